/*
 * One trip as Gson reads it from the trip list. It holds integer id, type and state codes, plus
 * price, creation time, duration and distance, all kept as text.
 */
package cn.seldenor.share.model.entity;

/**
 * 一条行程
 */
public class StrokeInfoBean {

    private int id;
    /** 2 为新能源共享车 */
    private int type;
    /** 0 待取车 1 用车中 2 待支付 3 已完成 */
    private int state;
    private String plate_number;
    /**
     * Price, time, duration and distance are strings, so arithmetic or sorting needs explicit
     * parsing first; sorting the text would put "10" before "9".
     */
    private String price;
    private String created_at;
    /** 分钟 */
    private String use_time;
    /** 公里 */
    private String mileage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUse_time() {
        return use_time;
    }

    public void setUse_time(String use_time) {
        this.use_time = use_time;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
