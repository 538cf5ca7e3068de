/*
 * Holds one evaluation tag's text and a selected flag that starts false and changes only through
 * setOnclick.
 */
package cn.seldenor.yueyun.ridesharing.bean;

/**
 * 一个评价标签及是否选中
 */
public class EvaluateBean {

    private String title;
    private boolean onclick;

    public EvaluateBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
