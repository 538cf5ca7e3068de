/*
 * Holds the order detail that NewEnergyModel.getOrderDetail emits, as a BaseBean subclass whose
 * only own field is a DataBean. DataBean is a flat holder of the order's Bluetooth, timing,
 * billing, energy, mileage and location values, and LatLngBean holds one latitude/longitude pair
 * for the path list. Every field has a getter and setter that read or write it directly, with no
 * checks, conversion or copying. The setters are independent, so they may be called in any order.
 */
package cn.seldenor.share.newenergy.data.bean;

import java.io.Serializable;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * The payload sits one level down in data, which stays null until setData is called or the field
 * is filled some other way, so callers must null-check getData before reading any DataBean value.
 */
public class OrderDetailBean extends BaseBean {

    private DataBean data;

    /**
     * Returns the stored DataBean reference itself, so changes made through it show up in this
     * bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable so an instance can be written with Java serialization. Every field
     * is a primitive, String or List, and the List objects must be serializable implementations
     * such as ArrayList at write time, or writing throws NotSerializableException; path elements
     * need LatLngBean to be Serializable for the same reason.
     */
    public static class DataBean implements Serializable{

        /**
         * Fields that are never set keep the Java defaults: 0 for int, 0.0 for double, and null
         * for String and List. A 0 read back from any numeric getter can therefore mean a real
         * zero or no value at all.
         */
        private int id;
        /**
         * The Bluetooth name, MAC and pass are raw Strings with no format validation; a missing
         * one reads as null.
         */
        private String bluetooth_name;
        private String bluetooth_mac;
        private String bluetooth_pass;
        private String plate_number;
        /**
         * billing_time, use_time and over_time are ints, whereas end_time, return_car_time,
         * pay_time, created_at and pick_car_time are Strings that this class never parses, so any
         * comparison or formatting happens outside it.
         */
        private int billing_time;
        private String end_time;
        private String end_address;
        private int user_id;
        private int return_car_id;
        private String return_car_time;
        /**
         * type, state, pay_status, pay_type, location_state, flameout_state and door_state are
         * plain int codes with no constants or checks here, so any value is accepted and the
         * meaning lives entirely in the code that reads them.
         */
        private int type;
        private int use_time;
        private int state;
        //车门状态
        private int door_state;
        private int over_time;
        private int pay_status;
        private String pay_time;
        private int pay_type;
        /**
         * Amounts held as double carry binary rounding, for example 0.1 + 0.2 gives
         * 0.30000000000000004, so round before display or equality checks.
         */
        private double price;
        private double total_price;
        private String created_at;
        //当前地址
        private String current_address;
        //接车地址
        private String pick_car_address;
        //接车时间
        private String pick_car_time;
        //定位状态
        private int location_state;
        //剩余电量
        private String dump_energy;
        /**
         * dump_energy is a String while energy and start_energy are ints and use_energy is a
         * double; nothing here derives one from another or keeps them consistent.
         */
        private int energy;
        private int start_energy;
        private double use_energy;
        /**
         * life_mileage, mileage and start_mileage are ints while total_mileage is a double, and
         * the class computes none of them from the others.
         */
        private int life_mileage;
        private int mileage;
        private int start_mileage;
        //车图
        private String car_img;
        private String device_id;
        private int flameout_state;
        private int valid_car_id;
        private String car_model;

        //免单金额
        private String freedom_price;
        /**
         * These, with freedom_price above, are Strings, unlike price and total_price, so
         * arithmetic needs parsing first and a null or non-numeric value must be handled by the
         * caller.
         */
        private String extra_energy_price;
        private String base_price;
        private String coupon_value;
        private String flag_fall_rice;

        /**
         * No length or element order is enforced on these coordinate lists, so check size before
         * indexing: get(0) on an empty list throws IndexOutOfBoundsException, and on a null list
         * it throws NullPointerException.
         */
        private List<Double> start_location;
        private List<Double> end_location;

        //总里程
        private double total_mileage;

        //备注信息
        private String remark;
        private String floor;

        /**
         * A single point held apart from the start/end lists and from path; both default to 0.0
         * when unset.
         */
        private double lat;
        private double lng;

        /**
         * Kept in the order the list holds it. It may be null or empty when never set, so loops
         * over it need a null check first.
         */
        private List<LatLngBean> path;

        private String device_type;

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getCar_img() {
            return car_img;
        }

        public void setCar_img(String car_img) {
            this.car_img = car_img;
        }

        public String getCoupon_value() {
            return coupon_value;
        }

        public void setCoupon_value(String coupon_value) {
            this.coupon_value = coupon_value;
        }

        public String getFreedom_price() {
            return freedom_price;
        }

        public void setFreedom_price(String freedom_price) {
            this.freedom_price = freedom_price;
        }

        public String getExtra_energy_price() {
            return extra_energy_price;
        }

        public void setExtra_energy_price(String extra_energy_price) {
            this.extra_energy_price = extra_energy_price;
        }

        public String getBase_price() {
            return base_price;
        }

        public void setBase_price(String base_price) {
            this.base_price = base_price;
        }

        public String getCurrent_address() {
            return current_address;
        }

        public void setCurrent_address(String current_address) {
            this.current_address = current_address;
        }

        public String getDump_energy() {
            return dump_energy;
        }

        public void setDump_energy(String dump_energy) {
            this.dump_energy = dump_energy;
        }

        public String getCar_model() {
            return car_model;
        }

        public void setCar_model(String car_model) {
            this.car_model = car_model;
        }

        public String getBluetooth_mac() {
            return bluetooth_mac;
        }

        public void setBluetooth_mac(String bluetooth_mac) {
            this.bluetooth_mac = bluetooth_mac;
        }

        public String getBluetooth_pass() {
            return bluetooth_pass;
        }

        public void setBluetooth_pass(String bluetooth_pass) {
            this.bluetooth_pass = bluetooth_pass;
        }

        public String getBluetooth_name() {
            return bluetooth_name;
        }

        public void setBluetooth_name(String bluetooth_name) {
            this.bluetooth_name = bluetooth_name;
        }

        public double getUse_energy() {
            return use_energy;
        }

        public void setUse_energy(double use_energy) {
            this.use_energy = use_energy;
        }

        public String getPick_car_address() {
            return pick_car_address;
        }

        public void setPick_car_address(String pick_car_address) {
            this.pick_car_address = pick_car_address;
        }

        public String getPick_car_time() {
            return pick_car_time;
        }

        public void setPick_car_time(String pick_car_time) {
            this.pick_car_time = pick_car_time;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public int getLocation_state() {
            return location_state;
        }

        public void setLocation_state(int location_state) {
            this.location_state = location_state;
        }

        public int getUse_time() {
            return use_time;
        }

        public void setUse_time(int use_time) {
            this.use_time = use_time;
        }

        public double getPrice() {
            return price;
        }

        /**
         * Accepts any double, including negative values and NaN; no range check is made, and the
         * same holds for setTotal_price.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public double getTotal_price() {
            return total_price;
        }

        public void setTotal_price(double total_price) {
            this.total_price = total_price;
        }

        public double getTotal_mileage() {
            return total_mileage;
        }

        public void setTotal_mileage(double total_mileage) {
            this.total_mileage = total_mileage;
        }

        public int getLife_mileage() {
            return life_mileage;
        }

        public void setLife_mileage(int life_mileage) {
            this.life_mileage = life_mileage;
        }

        public int getValid_car_id() {
            return valid_car_id;
        }

        public void setValid_car_id(int valid_car_id) {
            this.valid_car_id = valid_car_id;
        }

        public int getFlameout_state() {
            return flameout_state;
        }

        public void setFlameout_state(int flameout_state) {
            this.flameout_state = flameout_state;
        }

        /**
         * Same String type that NewEnergyModel passes as device_id to lock, unlock and
         * flashingLight.
         */
        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getBilling_time() {
            return billing_time;
        }

        public void setBilling_time(int billing_time) {
            this.billing_time = billing_time;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDoor_state() {
            return door_state;
        }

        /**
         * NewEnergyModel.setDoorState sends a door_state to the server but does not touch this
         * field, so keeping this value in step is up to the caller.
         */
        public void setDoor_state(int door_state) {
            this.door_state = door_state;
        }

        public int getOver_time() {
            return over_time;
        }

        public void setOver_time(int over_time) {
            this.over_time = over_time;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * floor and remark are Strings here, the same types NewEnergyModel.returnCarV2 takes for
         * its floor and remark parameters.
         */
        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getReturn_car_id() {
            return return_car_id;
        }

        public void setReturn_car_id(int return_car_id) {
            this.return_car_id = return_car_id;
        }

        public int getMileage() {
            return mileage;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public int getStart_energy() {
            return start_energy;
        }

        public void setStart_energy(int start_energy) {
            this.start_energy = start_energy;
        }

        public int getStart_mileage() {
            return start_mileage;
        }

        public void setStart_mileage(int start_mileage) {
            this.start_mileage = start_mileage;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getEnd_address() {
            return end_address;
        }

        public void setEnd_address(String end_address) {
            this.end_address = end_address;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public int getPay_type() {
            return pay_type;
        }

        public void setPay_type(int pay_type) {
            this.pay_type = pay_type;
        }

        public String getReturn_car_time() {
            return return_car_time;
        }

        public void setReturn_car_time(String return_car_time) {
            this.return_car_time = return_car_time;
        }

        public String getFlag_fall_rice() {
            return flag_fall_rice;
        }

        public void setFlag_fall_rice(String flag_fall_rice) {
            this.flag_fall_rice = flag_fall_rice;
        }

        /**
         * Getter and setter share the list object rather than a copy: edits to the returned list
         * change this bean, and a list passed to the setter stays linked to the caller's
         * reference.
         */
        public List<Double> getStart_location() {
            return start_location;
        }

        public void setStart_location(List<Double> start_location) {
            this.start_location = start_location;
        }

        public List<Double> getEnd_location() {
            return end_location;
        }

        public void setEnd_location(List<Double> end_location) {
            this.end_location = end_location;
        }

        /**
         * Same reference sharing as the location lists; LatLngBean entries are mutable too, so
         * calling setLat on one element changes the stored path.
         */
        public List<LatLngBean> getPath() {
            return path;
        }

        public void setPath(List<LatLngBean> path) {
            this.path = path;
        }


        //经纬度坐标点
        public static class LatLngBean implements Serializable {
            /**
             * No access modifier, so code in the same package can read and write lat and lng
             * directly, bypassing the accessors.
             */
            double lat;
            double lng;

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

        }
    }
}
