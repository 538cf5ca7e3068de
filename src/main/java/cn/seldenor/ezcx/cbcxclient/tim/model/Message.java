/*
 * Base wrapper around a TIMMessage. Subclasses set message in their constructors and supply
 * getSummary, and the sender lookups here also feed the shared FriendshipInfo nickname cache.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

/**
 * 聊天消息：包着一条 TIMMessage，子类给出它在会话列表和通知里的摘要。
 */
public abstract class Message {

    protected TIMMessage message;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 发送者账号
     */
    public String getSender() {
        // A null sender becomes an empty string, which putNickName then refuses to store.
        return message.getSender() == null ? "" : message.getSender();
    }

    /**
     * 发送者昵称，资料里没有时用账号
     */
    public String getSenderName() {
        TIMUserProfile profile = message.getSenderProfile();
        if (profile != null) {
            // The nickname is cached before it is read back, so the result is the newest non-empty
            // nickname, or the account when none is known.
            FriendshipInfo.getInstance().putNickName(getSender(), profile.getNickName());
        }
        return FriendshipInfo.getInstance().getNickName(getSender());
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * 消息摘要
     */
    public abstract String getSummary();
}
