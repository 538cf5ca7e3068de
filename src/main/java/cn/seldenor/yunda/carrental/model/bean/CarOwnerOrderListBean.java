/*
 * Models a paged list of owner-side orders as three nested levels: wrapper, then data, then
 * result, which holds one page of rows plus paging numbers. A caller keeps requesting pages while
 * current_page is below last_page. For example, current_page 2 and last_page 3 means one more
 * request, while 3 and 3 means stop. Each row is a flat set of display strings plus an integer id
 * and an integer state code, with no conversions.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 车主订单列表（rent/orderList）
 */
public class CarOwnerOrderListBean extends BaseBean {

    /**
     * Null when the response had no payload, so every path down to the rows needs a null check
     * here first.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * 列表外层
     */
    public static class DataBeanX {

        /**
         * A second wrapper level that only carries result. It may be null even when data is
         * present.
         */
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * 分页结果
         */
        public static class ResultBean {

            /**
             * The rows of the current page only, never the whole history. Append each page's list
             * to your own collection to build a full list.
             */
            private List<DataBean> data;
            /**
             * Index of this page. If the field is missing it reads as 0, which is below any real
             * last_page of 1 or more and would make a paging loop ask for more.
             */
            private int current_page;
            /**
             * Highest page number. When it equals current_page the list is complete.
             */
            private int last_page;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public int getLast_page() {
                return last_page;
            }

            public void setLast_page(int last_page) {
                this.last_page = last_page;
            }

            /**
             * 一笔订单
             */
            public static class DataBean {

                /**
                 * Integer id of the order. It defaults to 0 when absent.
                 */
                private int order_id;
                private String car_model;
                private String plate_number;
                /**
                 * Preformatted text that is shown as is. Nothing here derives it from start_date.
                 */
                private String use_time_str;
                private String user_name;
                private String start_date;
                /**
                 * Price as text. Parse it before comparing or summing.
                 */
                private String car_price;
                /** -1 已取消 0 已预约 1 进行中 2 已完成 */
                private int order_state;

                public int getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(int order_id) {
                    this.order_id = order_id;
                }

                public String getCar_model() {
                    return car_model;
                }

                public void setCar_model(String car_model) {
                    this.car_model = car_model;
                }

                public String getPlate_number() {
                    return plate_number;
                }

                public void setPlate_number(String plate_number) {
                    this.plate_number = plate_number;
                }

                public String getUse_time_str() {
                    return use_time_str;
                }

                public void setUse_time_str(String use_time_str) {
                    this.use_time_str = use_time_str;
                }

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public String getStart_date() {
                    return start_date;
                }

                public void setStart_date(String start_date) {
                    this.start_date = start_date;
                }

                public String getCar_price() {
                    return car_price;
                }

                public void setCar_price(String car_price) {
                    this.car_price = car_price;
                }

                /**
                 * A missing state reads as 0, which the field comment lists as a real state.
                 * Callers cannot tell an absent value from that state.
                 */
                public int getOrder_state() {
                    return order_state;
                }

                public void setOrder_state(int order_state) {
                    this.order_state = order_state;
                }
            }
        }
    }
}
