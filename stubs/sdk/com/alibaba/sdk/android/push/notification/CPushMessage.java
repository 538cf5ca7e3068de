// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push), which no registry serves: only the members the app calls.
package com.alibaba.sdk.android.push.notification;

/**
 * 一条透传（自定义）消息
 */
public class CPushMessage {

    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
