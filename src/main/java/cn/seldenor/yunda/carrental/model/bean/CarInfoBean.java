/*
 * Holds the details of one car as a three-level tree. CarInfoBean adds a data payload to what it
 * inherits from BaseBean, DataBean wraps a single CarBean, and CarBean carries the car's
 * attributes as flat fields. Each level is a plain mutable holder with get/set pairs, and no
 * method validates, converts or derives anything. Code that wants a car attribute must go through
 * getData() and then getCar(), and either can return null until it has been set.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车辆信息
 */
public class CarInfoBean extends BaseBean {

    /**
     * Payload of the bean. It stays null until setData is called, so callers must check it before
     * reaching the car inside.
     */
    private DataBean data;

    /**
     * Returns the stored reference itself, not a copy, so edits made through the returned DataBean
     * show up in this bean.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Stores the given reference as it is; null is accepted and simply clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it can be created without an enclosing CarInfoBean. Its only
     * content is the car.
     */
    public static class DataBean {

        /**
         * The single car in the payload. It is null when setCar was never called or was given
         * null.
         */
        private CarBean car;

        public CarBean getCar() {
            return car;
        }

        /**
         * Keeps the caller's object itself without a null check, so later edits to that CarBean
         * are visible here.
         */
        public void setCar(CarBean car) {
            this.car = car;
        }

        /**
         * Flat record of one car's attributes, with one get/set pair per field and no logic of its
         * own. Each accessor reads or writes its field directly, so nothing here trims, checks or
         * converts a value on the way in or out.
         */
        public static class CarBean {
            /**
             * Primitive int fields such as this one start at 0 and can never hold null. A reader
             * therefore sees 0 both when the value really was 0 and when it was never set.
             */
            private int id;
            private int uid;
            private String sim;
            /**
             * Typed as Object, so whatever was stored comes back untyped and may be null. Callers
             * must check its runtime type before casting it.
             */
            private Object device_id;
            private String device_sn;
            private String device_type;
            /**
             * state, certify_state and register_state are plain ints. No constant or check in this
             * class limits them, so the meaning of each number lies wholly with the code that
             * reads them.
             */
            private int state;
            private int certify_state;
            private int register_state;
            /**
             * Also typed as Object, with the same untyped, possibly null contract as device_id.
             */
            private Object akey;
            /**
             * Kept as a String and never parsed here, so any date handling, and any format error,
             * belongs to the caller.
             */
            private String certify_time;
            /**
             * String fields like this one may be null as well as empty, because nothing in the
             * class assigns a default.
             */
            private String plate_number;
            private String car_model;
            private int car_model_id;
            private String pai_liang;
            private String bian_su_xiang;
            private int zuo_wei_shu;
            private int zhen_pi_zuo_yi;
            private String tian_chuang_pei_zhi;
            private String dao_che_fu_zhu;
            private String qu_dong_fang_shi;
            private String che_liang_yan_se;
            private String you_xing;
            private String li_cheng_shu;
            private int dao_hang_yi;
            private int xing_che_ji_lu_yi;
            private int wai_jie_yin_yuan;
            private int er_tong_zuo_yi;
            private int bei_yong_yao_shi;
            /**
             * Both price fields are Strings, so any sum or comparison must parse them first and
             * cope with null or non-numeric text. For example, "100" and "100.00" compare unequal
             * as Strings even though they parse to the same number.
             */
            private String day_price;
            private String month_price;
            /**
             * jiao_che_lng and jiao_che_lat are Strings too. Turning them into numbers is left to
             * whoever reads them, and either one can be null independently of the other.
             */
            private String jiao_che_lng;
            private String jiao_che_lat;
            private String jiao_che_address;
            private String che_liang_miao_shu;
            private String nian_jian;
            /**
             * che_jia_hao and fa_dong_ji_hao are held as int. They can only carry values within
             * the int range, and they read 0 when unset.
             */
            private int che_jia_hao;
            private int fa_dong_ji_hao;
            /**
             * Object-typed like device_id and akey. It may be null and needs a runtime type check
             * before use.
             */
            private Object yong_che_xu_zhi;
            private String bluetooth_mac;
            private String bluetooth_name;
            /**
             * No range check happens here, so any bound a caller expects for energy is not
             * enforced by its setter.
             */
            private int energy;
            private String last_address;
            /**
             * The four int fields from che_sun_xian to jiao_qiang_xian follow the rule of the
             * other ints: 0 stands both for an explicit zero and for a value never set.
             */
            private int che_sun_xian;
            private int san_zhe_ze_ren_xian;
            private int fu_jia_xian;
            private int jiao_qiang_xian;
            private String city_code;
            private String city;
            private String area;
            /**
             * The license and policy fields are unchecked Strings. Whatever text is stored comes
             * back unchanged, including null.
             */
            private String driver_license_positive;
            private String driver_license_sideline;
            private String jiaoqiang_insurance_policy;
            private String business_insurance_policy;
            /**
             * The image list is held by reference. setCar_images keeps the caller's list and
             * getCar_images hands back that same list, so adding to it changes this bean. It is
             * null, not empty, until set.
             */
            private List<String> car_images;

            /**
             * Returns 0 when no id was stored, so 0 alone cannot show whether an id was ever set.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getSim() {
                return sim;
            }

            public void setSim(String sim) {
                this.sim = sim;
            }

            public Object getDevice_id() {
                return device_id;
            }

            public void setDevice_id(Object device_id) {
                this.device_id = device_id;
            }

            public String getDevice_sn() {
                return device_sn;
            }

            public void setDevice_sn(String device_sn) {
                this.device_sn = device_sn;
            }

            public String getDevice_type() {
                return device_type;
            }

            public void setDevice_type(String device_type) {
                this.device_type = device_type;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getCertify_state() {
                return certify_state;
            }

            public void setCertify_state(int certify_state) {
                this.certify_state = certify_state;
            }

            public int getRegister_state() {
                return register_state;
            }

            public void setRegister_state(int register_state) {
                this.register_state = register_state;
            }

            public Object getAkey() {
                return akey;
            }

            public void setAkey(Object akey) {
                this.akey = akey;
            }

            public String getCertify_time() {
                return certify_time;
            }

            public void setCertify_time(String certify_time) {
                this.certify_time = certify_time;
            }

            public String getPlate_number() {
                return plate_number;
            }

            public void setPlate_number(String plate_number) {
                this.plate_number = plate_number;
            }

            public String getCar_model() {
                return car_model;
            }

            public void setCar_model(String car_model) {
                this.car_model = car_model;
            }

            public int getCar_model_id() {
                return car_model_id;
            }

            public void setCar_model_id(int car_model_id) {
                this.car_model_id = car_model_id;
            }

            public String getPai_liang() {
                return pai_liang;
            }

            public void setPai_liang(String pai_liang) {
                this.pai_liang = pai_liang;
            }

            public String getBian_su_xiang() {
                return bian_su_xiang;
            }

            public void setBian_su_xiang(String bian_su_xiang) {
                this.bian_su_xiang = bian_su_xiang;
            }

            public int getZuo_wei_shu() {
                return zuo_wei_shu;
            }

            public void setZuo_wei_shu(int zuo_wei_shu) {
                this.zuo_wei_shu = zuo_wei_shu;
            }

            public int getZhen_pi_zuo_yi() {
                return zhen_pi_zuo_yi;
            }

            public void setZhen_pi_zuo_yi(int zhen_pi_zuo_yi) {
                this.zhen_pi_zuo_yi = zhen_pi_zuo_yi;
            }

            public String getTian_chuang_pei_zhi() {
                return tian_chuang_pei_zhi;
            }

            public void setTian_chuang_pei_zhi(String tian_chuang_pei_zhi) {
                this.tian_chuang_pei_zhi = tian_chuang_pei_zhi;
            }

            public String getDao_che_fu_zhu() {
                return dao_che_fu_zhu;
            }

            public void setDao_che_fu_zhu(String dao_che_fu_zhu) {
                this.dao_che_fu_zhu = dao_che_fu_zhu;
            }

            public String getQu_dong_fang_shi() {
                return qu_dong_fang_shi;
            }

            public void setQu_dong_fang_shi(String qu_dong_fang_shi) {
                this.qu_dong_fang_shi = qu_dong_fang_shi;
            }

            public String getChe_liang_yan_se() {
                return che_liang_yan_se;
            }

            public void setChe_liang_yan_se(String che_liang_yan_se) {
                this.che_liang_yan_se = che_liang_yan_se;
            }

            public String getYou_xing() {
                return you_xing;
            }

            public void setYou_xing(String you_xing) {
                this.you_xing = you_xing;
            }

            public String getLi_cheng_shu() {
                return li_cheng_shu;
            }

            public void setLi_cheng_shu(String li_cheng_shu) {
                this.li_cheng_shu = li_cheng_shu;
            }

            public int getDao_hang_yi() {
                return dao_hang_yi;
            }

            public void setDao_hang_yi(int dao_hang_yi) {
                this.dao_hang_yi = dao_hang_yi;
            }

            public int getXing_che_ji_lu_yi() {
                return xing_che_ji_lu_yi;
            }

            public void setXing_che_ji_lu_yi(int xing_che_ji_lu_yi) {
                this.xing_che_ji_lu_yi = xing_che_ji_lu_yi;
            }

            public int getWai_jie_yin_yuan() {
                return wai_jie_yin_yuan;
            }

            public void setWai_jie_yin_yuan(int wai_jie_yin_yuan) {
                this.wai_jie_yin_yuan = wai_jie_yin_yuan;
            }

            public int getEr_tong_zuo_yi() {
                return er_tong_zuo_yi;
            }

            public void setEr_tong_zuo_yi(int er_tong_zuo_yi) {
                this.er_tong_zuo_yi = er_tong_zuo_yi;
            }

            public int getBei_yong_yao_shi() {
                return bei_yong_yao_shi;
            }

            public void setBei_yong_yao_shi(int bei_yong_yao_shi) {
                this.bei_yong_yao_shi = bei_yong_yao_shi;
            }

            public String getDay_price() {
                return day_price;
            }

            public void setDay_price(String day_price) {
                this.day_price = day_price;
            }

            public String getMonth_price() {
                return month_price;
            }

            public void setMonth_price(String month_price) {
                this.month_price = month_price;
            }

            public String getJiao_che_lng() {
                return jiao_che_lng;
            }

            public void setJiao_che_lng(String jiao_che_lng) {
                this.jiao_che_lng = jiao_che_lng;
            }

            public String getJiao_che_lat() {
                return jiao_che_lat;
            }

            public void setJiao_che_lat(String jiao_che_lat) {
                this.jiao_che_lat = jiao_che_lat;
            }

            public String getJiao_che_address() {
                return jiao_che_address;
            }

            public void setJiao_che_address(String jiao_che_address) {
                this.jiao_che_address = jiao_che_address;
            }

            public String getChe_liang_miao_shu() {
                return che_liang_miao_shu;
            }

            public void setChe_liang_miao_shu(String che_liang_miao_shu) {
                this.che_liang_miao_shu = che_liang_miao_shu;
            }

            public String getNian_jian() {
                return nian_jian;
            }

            public void setNian_jian(String nian_jian) {
                this.nian_jian = nian_jian;
            }

            public int getChe_jia_hao() {
                return che_jia_hao;
            }

            public void setChe_jia_hao(int che_jia_hao) {
                this.che_jia_hao = che_jia_hao;
            }

            public int getFa_dong_ji_hao() {
                return fa_dong_ji_hao;
            }

            public void setFa_dong_ji_hao(int fa_dong_ji_hao) {
                this.fa_dong_ji_hao = fa_dong_ji_hao;
            }

            public Object getYong_che_xu_zhi() {
                return yong_che_xu_zhi;
            }

            public void setYong_che_xu_zhi(Object yong_che_xu_zhi) {
                this.yong_che_xu_zhi = yong_che_xu_zhi;
            }

            public String getBluetooth_mac() {
                return bluetooth_mac;
            }

            public void setBluetooth_mac(String bluetooth_mac) {
                this.bluetooth_mac = bluetooth_mac;
            }

            public String getBluetooth_name() {
                return bluetooth_name;
            }

            public void setBluetooth_name(String bluetooth_name) {
                this.bluetooth_name = bluetooth_name;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public String getLast_address() {
                return last_address;
            }

            public void setLast_address(String last_address) {
                this.last_address = last_address;
            }

            public int getChe_sun_xian() {
                return che_sun_xian;
            }

            public void setChe_sun_xian(int che_sun_xian) {
                this.che_sun_xian = che_sun_xian;
            }

            public int getSan_zhe_ze_ren_xian() {
                return san_zhe_ze_ren_xian;
            }

            public void setSan_zhe_ze_ren_xian(int san_zhe_ze_ren_xian) {
                this.san_zhe_ze_ren_xian = san_zhe_ze_ren_xian;
            }

            public int getFu_jia_xian() {
                return fu_jia_xian;
            }

            public void setFu_jia_xian(int fu_jia_xian) {
                this.fu_jia_xian = fu_jia_xian;
            }

            public int getJiao_qiang_xian() {
                return jiao_qiang_xian;
            }

            public void setJiao_qiang_xian(int jiao_qiang_xian) {
                this.jiao_qiang_xian = jiao_qiang_xian;
            }

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getDriver_license_positive() {
                return driver_license_positive;
            }

            public void setDriver_license_positive(String driver_license_positive) {
                this.driver_license_positive = driver_license_positive;
            }

            public String getDriver_license_sideline() {
                return driver_license_sideline;
            }

            public void setDriver_license_sideline(String driver_license_sideline) {
                this.driver_license_sideline = driver_license_sideline;
            }

            public String getJiaoqiang_insurance_policy() {
                return jiaoqiang_insurance_policy;
            }

            public void setJiaoqiang_insurance_policy(String jiaoqiang_insurance_policy) {
                this.jiaoqiang_insurance_policy = jiaoqiang_insurance_policy;
            }

            public String getBusiness_insurance_policy() {
                return business_insurance_policy;
            }

            public void setBusiness_insurance_policy(String business_insurance_policy) {
                this.business_insurance_policy = business_insurance_policy;
            }

            public List<String> getCar_images() {
                return car_images;
            }

            /**
             * No copy is made and null is stored as given, so readers should test for null before
             * iterating.
             */
            public void setCar_images(List<String> car_images) {
                this.car_images = car_images;
            }
        }
    }
}
