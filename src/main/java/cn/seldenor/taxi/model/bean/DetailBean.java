/*
 * Holds the reply to the comment-details request, with the passenger's own comment at
 * data.my_comment; WaitTaxiActivity.getCommentDetail reads label and rank only when both data and
 * my_comment are non-null.
 */
package cn.seldenor.taxi.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 乘客对本单的评价详情
 */
public class DetailBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * When this is non-null but its label is empty, the activity shows a fixed text in place
         * of the label while still using rank for the stars.
         */
        public MyCommentBean my_comment;

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public void setMy_comment(MyCommentBean my_comment) {
            this.my_comment = my_comment;
        }

        public static class MyCommentBean {
            /**
             * 评价标签
             */
            public String label;
            /**
             * 星级 1-5
             */
            public int rank;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }
        }
    }
}
