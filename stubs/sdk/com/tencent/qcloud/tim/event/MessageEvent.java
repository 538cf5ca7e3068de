// Stand-in for the Tencent IM demo layer (com.tencent.qcloud.tim), which ships with the IM SDK no registry serves.
package com.tencent.qcloud.tim.event;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * 新消息事件（单例、被观察者）：每条新消息通知给观察者
 */
public class MessageEvent extends Observable {

    private static final MessageEvent INSTANCE = new MessageEvent();

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        return INSTANCE;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    /**
     * 收到一条新消息（TIMManager 从 IM 云取到时调用）：存入它的会话，再通知所有观察者
     */
    public void onNewMessage(TIMMessage message) {
        if (message.getConversation() != null) {
            message.getConversation().addReceivedMessage(message);
        }
        setChanged();
        notifyObservers(message);
    }
}
