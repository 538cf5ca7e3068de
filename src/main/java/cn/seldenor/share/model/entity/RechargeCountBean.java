/*
 * Immutable amount choice for the recharge page, made of a whole-yuan value and its display text.
 */
package cn.seldenor.share.model.entity;

/**
 * 充值页的一个金额选项
 */
public class RechargeCountBean {

    /** 金额（元） */
    private int value;
    /** 显示的文字 */
    private String title;

    /**
     * No setters, so an option cannot change after it is built.
     */
    public RechargeCountBean(int value, String title) {
        this.value = value;
        this.title = title;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }
}
