// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个会话（类型 + 对方账号），在本地保存收发的消息与未读数：取消息、标已读在本地完成，发送经
 * TIMManager 交给 IM 云。回调都在主线程异步进行。
 */
public class TIMConversation {

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    private long unread;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * 取消息，按新到旧
     *
     * @param count   最多条数
     * @param lastMsg 从这条之前开始取，null 表示从最新的开始
     */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callBack) {
        final List<TIMMessage> result = new ArrayList<>();
        // Only messages held in this object are read, newest first; unlike the SDK's getMessage,
        // nothing is fetched from the IM cloud.
        synchronized (messages) {
            int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
            if (end < 0) {
                end = messages.size();
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    /** 标为已读（未读数清零） */
    public void setReadMessage(TIMMessage lastMsg, final TIMCallBack callBack) {
        // Only the local unread count is cleared here; the SDK also reports the read state to the
        // server.
        synchronized (messages) {
            unread = 0;
        }
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess();
                }
            });
        }
    }

    /** 发送消息（经 IM 云发给对方）；未登录或被拒时回调 onError */
    public void sendMessage(TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, msg, callBack);
    }

    /** 最后一条消息，没有时为 null */
    public TIMMessage getLastMsg() {
        synchronized (messages) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public long getUnreadMessageNum() {
        synchronized (messages) {
            return unread;
        }
    }

    /** 一条消息存入本会话，别人发的计为未读（收到时由 MessageEvent.onNewMessage、发出时由 TIMManager 调用） */
    public void addReceivedMessage(TIMMessage msg) {
        synchronized (messages) {
            messages.add(msg);
            if (!msg.isSelf()) {
                unread++;
            }
        }
    }

    boolean hasMessages() {
        synchronized (messages) {
            return !messages.isEmpty();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
