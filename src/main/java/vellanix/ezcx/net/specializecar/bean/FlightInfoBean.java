/*
 * Holds the flights found for one flight number as a list, since one flight can have several legs.
 * Each entry carries the flight number, scheduled arrival, arrival airport and arrival city, all
 * as plain strings.
 */
package vellanix.ezcx.net.specializecar.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 按航班号查到的航班(可能多段)
 */
public class FlightInfoBean extends BaseBean {

    /**
     * Null until set, because no default list is created, so callers should check both null and
     * size before taking an entry.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String, including the scheduled arrival, so comparing or ordering arrival
     * times means parsing arrScheduled first.
     */
    public static class DataBean {
        /**
         * 航班号
         */
        public String flightNo;
        /**
         * 计划到达时间 yyyy-MM-dd HH:mm:ss
         */
        public String arrScheduled;
        /**
         * 到达机场
         */
        public String arrPort;
        /**
         * 到达城市
         */
        public String arrCity;

        public String getFlightNo() {
            return flightNo;
        }

        public void setFlightNo(String flightNo) {
            this.flightNo = flightNo;
        }

        public String getArrScheduled() {
            return arrScheduled;
        }

        public void setArrScheduled(String arrScheduled) {
            this.arrScheduled = arrScheduled;
        }

        public String getArrPort() {
            return arrPort;
        }

        public void setArrPort(String arrPort) {
            this.arrPort = arrPort;
        }

        public String getArrCity() {
            return arrCity;
        }

        public void setArrCity(String arrCity) {
            this.arrCity = arrCity;
        }
    }
}
