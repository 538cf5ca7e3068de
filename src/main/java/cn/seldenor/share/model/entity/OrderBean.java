/*
 * Gson shape of the trip-list reply: BaseBean status, then data, then result, which holds
 * last_page and one page of StrokeInfoBean trips.
 */
package cn.seldenor.share.model.entity;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 我的行程（分页）
 */
public class OrderBean extends BaseBean {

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
             * There is no current_page here, so the caller must track which page it asked for and
             * compare it with this value.
             */
            private int last_page;
            /**
             * Null when the reply omits the list.
             */
            private List<StrokeInfoBean> data;

            public int getLast_page() {
                return last_page;
            }

            public void setLast_page(int last_page) {
                this.last_page = last_page;
            }

            public List<StrokeInfoBean> getData() {
                return data;
            }

            public void setData(List<StrokeInfoBean> data) {
                this.data = data;
            }
        }
    }
}
