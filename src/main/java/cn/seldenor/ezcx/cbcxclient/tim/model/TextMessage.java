/*
 * Text message wrapper, built either around a received TIMMessage or as a new one-element message
 * for sending. Its summary joins the text of all text elements.
 */
package cn.seldenor.ezcx.cbcxclient.tim.model;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * 新建一条要发送的文本消息
     */
    public TextMessage(String text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        // Non-text elements are skipped with no separator: text "hi", then a non-text element,
        // then text "!" gives "hi!".
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem.getType() == TIMElemType.Text) {
                summary.append(((TIMTextElem) elem).getText());
            }
        }
        return summary.toString();
    }
}
