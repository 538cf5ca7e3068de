/*
 * Keeps one process-wide map from account to nickname; Message.getSenderName fills it and the
 * conversation list reads it. All access goes through synchronized methods on the single, eagerly
 * created instance.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天对象的昵称缓存（取自收到消息的发送者资料），退出登录时清空。
 */
public class FriendshipInfo {

    private static FriendshipInfo instance = new FriendshipInfo();

    private final Map<String, String> nickNames = new HashMap<>();

    private FriendshipInfo() {
    }

    public static FriendshipInfo getInstance() {
        return instance;
    }

    /**
     * 记下某个账号的昵称，空昵称不记
     */
    public synchronized void putNickName(String identify, String nickName) {
        // Empty values are skipped, so a profile with no nickname never overwrites a name already
        // stored.
        if (!TextUtils.isEmpty(identify) && !TextUtils.isEmpty(nickName)) {
            nickNames.put(identify, nickName);
        }
    }

    /**
     * @return 记下的昵称，没有时返回账号本身
     */
    public synchronized String getNickName(String identify) {
        String nickName = nickNames.get(identify);
        // For example, an account "a1" with nothing stored returns "a1".
        return TextUtils.isEmpty(nickName) ? identify : nickName;
    }

    public synchronized void clear() {
        nickNames.clear();
    }
}
