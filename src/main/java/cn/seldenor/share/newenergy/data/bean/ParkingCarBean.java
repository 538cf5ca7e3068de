/*
 * Models the home page response with nearby cars and sites. data holds devices, the cars shown as
 * cards, plus two marker lists: single for lone cars and doubleX for sites. DevicesBean implements
 * Parcelable so a chosen car can travel inside an Intent, writing and reading its 15 fields in one
 * fixed order. CarBean is the lighter marker type used by both marker lists; its type tells a car
 * from a site, and park_count gives the number of cars parked at a site.
 */
package cn.seldenor.share.newenergy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 首页附近的车和网点（shared/index）
 */
public class ParkingCarBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 卡片用的车辆和地图标记用的单车、网点
     */
    public static class DataBean {

        /**
         * The card list. Each entry is a DevicesBean, so a tapped card can be put straight into an
         * Intent extra.
         */
        private List<DevicesBean> devices;
        /** 单车标记 */
        private List<CarBean> single;
        /** 网点标记；JSON 中为 double */
        @SerializedName("double")
        private List<CarBean> doubleX;

        public List<DevicesBean> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesBean> devices) {
            this.devices = devices;
        }

        /**
         * Shares the CarBean type with getDoubleX. Each entry's type field still marks it as a car
         * (1) or a site (2).
         */
        public List<CarBean> getSingle() {
            return single;
        }

        public void setSingle(List<CarBean> single) {
            this.single = single;
        }

        /**
         * Named doubleX because double is a Java keyword; the annotation on the field maps it to
         * the JSON key double.
         */
        public List<CarBean> getDoubleX() {
            return doubleX;
        }

        public void setDoubleX(List<CarBean> doubleX) {
            this.doubleX = doubleX;
        }

        /**
         * 卡片中显示的一辆车；随 Intent 传递，故实现 Parcelable
         */
        public static class DevicesBean implements Parcelable {

            /**
             * Device id of the car; it is the first value written to and read from the parcel.
             */
            private String device_id;
            /** 1 单车 2 网点 */
            private int type;
            private int site_id;
            /**
             * Coordinates are doubles and travel as doubles in the parcel, so they keep full
             * precision when passed through an Intent.
             */
            private double lat;
            private double lng;
            private String address;
            /** 距离（米） */
            private int distance;
            private String plate_number;
            /** 停车楼层 */
            private String floor;
            private String remark;
            private String model;
            /** 剩余电量百分比（整数文本） */
            private String dump_energy;
            /** 续航（公里） */
            private String life_mileage;
            private String car_img;
            /** 座位数 */
            private String seating;

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getSite_id() {
                return site_id;
            }

            public void setSite_id(int site_id) {
                this.site_id = site_id;
            }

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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            /**
             * Whole metres; for example, 1350 is 1.35 km. Divide by 1000.0, not 1000, to keep the
             * fraction.
             */
            public int getDistance() {
                return distance;
            }

            public void setDistance(int distance) {
                this.distance = distance;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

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

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            /**
             * Text such as "65" for 65 percent; parse it before comparing it with a threshold.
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

            public String getCar_img() {
                return car_img;
            }

            public void setCar_img(String car_img) {
                this.car_img = car_img;
            }

            public String getSeating() {
                return seating;
            }

            public void setSeating(String seating) {
                this.seating = seating;
            }
            /**
             * Public no-argument constructor. It is needed alongside the Parcel constructor so the
             * bean can still be built empty and filled by setters or by JSON parsing.
             */
            public DevicesBean() {
            }

            /**
             * Rebuilds a car from a parcel by reading fields in exactly the order writeToParcel
             * wrote them: string, int, int, double, double, string, int, then eight strings. A
             * Parcel stores no field names, so a mismatched order, or a field added on only one
             * side, shifts every later value.
             */
            protected DevicesBean(Parcel in) {
                device_id = in.readString();
                type = in.readInt();
                site_id = in.readInt();
                lat = in.readDouble();
                lng = in.readDouble();
                address = in.readString();
                distance = in.readInt();
                plate_number = in.readString();
                floor = in.readString();
                remark = in.readString();
                model = in.readString();
                dump_energy = in.readString();
                life_mileage = in.readString();
                car_img = in.readString();
                seating = in.readString();
            }

            /**
             * Writes all 15 fields in the fixed order the Parcel constructor reads them. Any new
             * field must be added at the same position in both methods.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(device_id);
                dest.writeInt(type);
                dest.writeInt(site_id);
                dest.writeDouble(lat);
                dest.writeDouble(lng);
                dest.writeString(address);
                dest.writeInt(distance);
                dest.writeString(plate_number);
                dest.writeString(floor);
                dest.writeString(remark);
                dest.writeString(model);
                dest.writeString(dump_energy);
                dest.writeString(life_mileage);
                dest.writeString(car_img);
                dest.writeString(seating);
            }

            /**
             * Returns 0 because no field is a file descriptor, the only case Parcelable asks to be
             * flagged.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this static CREATOR field by name to rebuild a DevicesBean from an
             * Intent extra; without it, unparcelling fails.
             */
            public static final Creator<DevicesBean> CREATOR = new Creator<DevicesBean>() {
                @Override
                public DevicesBean createFromParcel(Parcel in) {
                    // Delegates to the Parcel constructor, which reads the fields back in order.
                    return new DevicesBean(in);
                }

                @Override
                public DevicesBean[] newArray(int size) {
                    // Returns an array of nulls of the requested size, for parcels that hold
                    // arrays of cars.
                    return new DevicesBean[size];
                }
            };
        }

        /**
         * 地图上的一个标记
         */
        public static class CarBean {

            /** 1 单车 2 网点 */
            private int type;
            private String device_id;
            private int site_id;
            private double lat;
            private double lng;
            /** 网点停放车辆数 */
            private int park_count;

            /**
             * A missing key leaves 0, which matches neither kind, so any branch on type should
             * have a fallback case.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getDevice_id() {
                return device_id;
            }

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }

            public int getSite_id() {
                return site_id;
            }

            public void setSite_id(int site_id) {
                this.site_id = site_id;
            }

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

            /**
             * Meaningful for sites; as an int, a missing key reads as 0 cars.
             */
            public int getPark_count() {
                return park_count;
            }

            public void setPark_count(int park_count) {
                this.park_count = park_count;
            }
        }
    }
}
