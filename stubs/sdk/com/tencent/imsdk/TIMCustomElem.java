// Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: only the members the app calls.
package com.tencent.imsdk;

/**
 * 自定义元素（带一段描述）
 */
public class TIMCustomElem extends TIMElem {

    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
