/*
 * Wraps the engine and door state of the car on an order as two int flags under data.
 */
package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车辆状态（shared/getDeviceStateByOrderId）
 */
public class CarStateBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 熄火与车门
     */
    public static class DataBean {

        /** 0 未熄火 */
        private int flameout_state;
        /** 0 车门未关 */
        private int door_state;

        /**
         * A missing key also reads as 0, which the field comment treats as the engine still
         * running.
         */
        public int getFlameout_state() {
            return flameout_state;
        }

        public void setFlameout_state(int flameout_state) {
            this.flameout_state = flameout_state;
        }

        /**
         * Likewise, a missing key reads as 0, the door-open case.
         */
        public int getDoor_state() {
            return door_state;
        }

        public void setDoor_state(int door_state) {
            this.door_state = door_state;
        }
    }
}
