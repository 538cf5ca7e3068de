/*
 * Wraps one comment in two levels, data then my_comment, so a caller reads the score as
 * getData().getMy_comment().getRank(); every field is public and also has a getter and setter over
 * the same value.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of comments/commentdetails: the passenger's comment on an order.
 */
public class EvaluatefinishBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public MyCommentBean my_comment;

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public void setMy_comment(MyCommentBean my_comment) {
            this.my_comment = my_comment;
        }

        public static class MyCommentBean {
            public String label;
            /**
             * An int that reads 0 until set, so a missing rank cannot be told apart from a rank of
             * 0.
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
