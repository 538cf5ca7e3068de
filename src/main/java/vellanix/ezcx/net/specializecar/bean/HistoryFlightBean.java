/*
 * Holds past airport-pickup flight records, nested one level deeper than a flight lookup. data
 * holds record_info, a list whose entries carry the same four strings as FlightInfoBean.DataBean.
 * Reading an entry means getData().getRecord_info().get(i), and each step can be null.
 */
package vellanix.ezcx.net.specializecar.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 接机历史航班记录
 */
public class HistoryFlightBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set, like data above it, so both levels need a null check before iterating.
         */
        public List<RecordInfoBean> record_info;

        public List<RecordInfoBean> getRecord_info() {
            return record_info;
        }

        public void setRecord_info(List<RecordInfoBean> record_info) {
            this.record_info = record_info;
        }

        /**
         * Its fields mirror FlightInfoBean.DataBean, but it is a separate type. A history record
         * cannot be passed where a lookup result is expected without copying each field across.
         */
        public static class RecordInfoBean {
            public String flightNo;
            public String arrScheduled;
            public String arrPort;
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
}
