/*
 * Models a paged list of renter-side orders as three nested levels: wrapper, then data, then
 * result with rows and a page size. Unlike the owner order list, it carries no current or last
 * page number, so a caller needs some other rule to stop paging. One such rule is to stop when a
 * page returns fewer rows than per_page.
 */
package cn.seldenor.yunda.carrental.model.bean;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 租客订单列表（sharedRent/orderList）
 */
public class OrderListBean extends BaseBean {

    /**
     * Null when the response had no payload. Every path to the rows starts with a null check here.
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
         * May be null even when data is not.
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
             * The rows of one page only. Append each page to your own list when loading more.
             */
            private List<DataBean> data;
            /**
             * Rows per page. With per_page 10, a page of 7 rows means it was the last page. A
             * missing value gives 0, which would make that rule stop at once.
             */
            private int per_page;

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            public int getPer_page() {
                return per_page;
            }

            public void setPer_page(int per_page) {
                this.per_page = per_page;
            }

            /**
             * 一笔订单
             */
            public static class DataBean {

                /**
                 * Integer id of the order, 0 when absent.
                 */
                private int id;
                private String order_sn;
                private String pick_address;
                private String jiaoche_address;
                /** -1 已取消 0 未取车 1 进行中 2 已完成 */
                private int state;
                /**
                 * An integer code with no documented meaning here. A missing value reads as 0.
                 */
                private int pay_status;
                /**
                 * Text. Parse it before summing the totals of several orders.
                 */
                private String total_price;
                /**
                 * Kept as text exactly as received. Nothing here parses it.
                 */
                private String created_at;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public String getPick_address() {
                    return pick_address;
                }

                public void setPick_address(String pick_address) {
                    this.pick_address = pick_address;
                }

                public String getJiaoche_address() {
                    return jiaoche_address;
                }

                public void setJiaoche_address(String jiaoche_address) {
                    this.jiaoche_address = jiaoche_address;
                }

                /**
                 * The raw code. A missing state reads as 0, which the field comment gives a real
                 * meaning, so absence and that state look the same.
                 */
                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public int getPay_status() {
                    return pay_status;
                }

                public void setPay_status(int pay_status) {
                    this.pay_status = pay_status;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public void setTotal_price(String total_price) {
                    this.total_price = total_price;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }
            }
        }
    }
}
