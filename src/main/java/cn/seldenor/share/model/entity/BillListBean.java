/*
 * Gson shape of the bill-detail reply. BaseBean supplies the common status part, and data, then
 * result, then a list hold one page of entries. current_page and last_page come with the page so
 * the caller can decide whether to request more. Each entry carries a note, an update time, an
 * amount text and a status code.
 */
package cn.seldenor.share.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 账单明细（按月分页）
 */
public class BillListBean extends BaseBean {

    /**
     * Gson leaves this null when the reply has no data key, so callers must check before walking
     * down to result.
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
             * Page numbers exactly as the server sends them; a missing key reads as 0 because Gson
             * leaves int fields at their default.
             */
            private int current_page;
            private int last_page;
            /**
             * Null when the page carries no list, rather than an empty list.
             */
            private List<DataBean> data;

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

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * 一笔收支
             */
            public static class DataBean {

                private String note;
                private String updated_at;
                /** JSON 中为 status；30 为收入 */
                @SerializedName("status")
                private int statusX;
                /**
                 * The amount stays as text; nothing here parses it or adds a sign.
                 */
                private String price_log;

                public String getNote() {
                    return note;
                }

                public void setNote(String note) {
                    this.note = note;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public int getStatusX() {
                    return statusX;
                }

                public void setStatusX(int statusX) {
                    this.statusX = statusX;
                }

                public String getPrice_log() {
                    return price_log;
                }

                public void setPrice_log(String price_log) {
                    this.price_log = price_log;
                }
            }
        }
    }
}
