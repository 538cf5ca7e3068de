/*
 * One tag on the evaluation page: its text plus a selected flag that the page toggles through
 * setState.
 */
package cn.seldenor.yunda.carrental.model.bean;

/**
 * 评价页的一个标签：文字和是否选中
 */
public class EvaluationDataBean {

    /** 标签文字 */
    private String data;
    /** 是否选中 */
    private boolean state;

    public EvaluationDataBean(String data, boolean state) {
        this.data = data;
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Named getState rather than isState. The flag can be changed in place with setState.
     */
    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
