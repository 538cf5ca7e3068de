/*
 * Picks the Message subclass from the type of a TIMMessage's first element.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

import com.tencent.imsdk.TIMMessage;

/**
 * 按第一个元素的类型把 TIMMessage 包成对应的 Message
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * @return 文本或自定义消息；空消息及其它类型返回 null
     */
    public static Message getMessage(TIMMessage message) {
        // Checking the element count keeps getElement(0) from being called on an empty message.
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            // Every other element type yields null, so callers must handle a null result.
            default:
                return null;
        }
    }
}
