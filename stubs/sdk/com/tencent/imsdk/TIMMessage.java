// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条 IM 消息：若干元素、发送者、时间（秒）。会话中的消息（收到的、发出的）由 TIMManager 用第二个
 * 构造方法构造。
 */
public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private final TIMConversation conversation;
    private final String sender;
    private final TIMUserProfile senderProfile;
    private final boolean self;
    private final long timestamp;

    /** 新建一条自己要发送的消息 */
    public TIMMessage() {
        this(null, null, null, true);
    }

    /**
     * 一条会话中的消息
     *
     * @param conversation 所属会话（TIMManager.getConversation 取得）
     * @param sender       发送者账号（手机号）
     * @param nickName     发送者昵称，null 表示没有资料
     * @param self         是否自己发出
     */
    public TIMMessage(TIMConversation conversation, String sender, String nickName, boolean self) {
        this.conversation = conversation;
        this.sender = sender;
        this.senderProfile = nickName == null ? null : new TIMUserProfile(nickName);
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    /** 群消息接收选项；没有群设置，总是 ReceiveAndNotify */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    /** 消息时间（秒） */
    public long timestamp() {
        return timestamp;
    }
}
