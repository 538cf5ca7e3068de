/*
 * One booked period whose start and end are stored as formatted text. They must be parsed before
 * any comparison.
 */
package cn.seldenor.yunda.carrental.model.bean;

/**
 * 一段已租时间（yyyy-MM-dd HH:mm:ss），由选日期页从 JSON 还原
 */
public class DateTimeBean {

    /**
     * Stored as text, so sorting or comparing strings works only because the stated format puts
     * the largest units first.
     */
    private String start_date;
    private String end_date;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
