/*
 * Wraps the unread-message count the server returns in data.unread.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of message/unreadcount: the number of unread messages.
 */
public class UnreadMsgCountBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int that is 0 until set, so a missing value reads the same as having no unread
         * messages.
         */
        private int unread;

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }
}
