/*
 * One car in a vehicle list, with its plate, model, remaining charge and range. Every field is
 * text, so numbers must be parsed before any comparison or sum.
 */
package cn.seldenor.share.newenergy.data.bean;

/**
 * 车辆列表中的一辆新能源车
 */
public class CarInfoBean {

    private String plate_number;
    private String model;
    /** 剩余电量百分比（整数文本） */
    private String dump_energy;
    /** 续航（公里） */
    private String life_mileage;

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Returns text such as "80" for 80 percent. Integer.parseInt throws on null or non-numeric
     * text, so guard before parsing.
     */
    public String getDump_energy() {
        return dump_energy;
    }

    public void setDump_energy(String dump_energy) {
        this.dump_energy = dump_energy;
    }

    public String getLife_mileage() {
        return life_mileage;
    }

    public void setLife_mileage(String life_mileage) {
        this.life_mileage = life_mileage;
    }
}
