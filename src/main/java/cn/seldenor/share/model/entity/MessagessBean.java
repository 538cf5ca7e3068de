/*
 * Gson shape of the message-list reply. BaseBean gives the status, and data holds a more flag and
 * one page of messages. Each message carries an id, a read flag, a type code, text, a link, an
 * image link and a creation time in seconds. The id is the value to send back when marking a
 * message read or deleting it.
 */
package cn.seldenor.share.model.entity;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 消息列表（分页）
 */
public class MessagessBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 消息列表
     */
    public static class DataBean {

        /** 大于 0 表示还有下一页 */
        private int more;
        /**
         * Gson leaves this null when the key is absent, so check it before iterating.
         */
        private List<MessagesBean> messages;

        public int getMore() {
            return more;
        }

        public void setMore(int more) {
            this.more = more;
        }

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public void setMessages(List<MessagesBean> messages) {
            this.messages = messages;
        }

        /**
         * 一条消息
         */
        public static class MessagesBean {

            /**
             * Identifies the message in later read or delete requests.
             */
            private int id;
            /** 0 未读 */
            private int is_readed;
            private String url;
            /**
             * The codes are not defined anywhere in this class; the value is stored exactly as
             * sent.
             */
            private int type;
            private String content;
            /** 秒 */
            private long created_at;
            /**
             * Link text only; nothing here loads or validates it.
             */
            private String imgurl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getIs_readed() {
                return is_readed;
            }

            public void setIs_readed(int is_readed) {
                this.is_readed = is_readed;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreated_at() {
                return created_at;
            }

            public void setCreated_at(long created_at) {
                this.created_at = created_at;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
