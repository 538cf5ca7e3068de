/*
 * Wraps a custom-element TIMMessage and uses the first element's description as its summary.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 自定义消息（如对方正在输入的提示），不发通知，摘要取其描述
 */
public class CustomMessage extends Message {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public String getSummary() {
        // Only element 0 is read. A non-custom element or a null description gives an empty
        // summary.
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getDesc() != null) {
            return ((TIMCustomElem) elem).getDesc();
        }
        return "";
    }
}
