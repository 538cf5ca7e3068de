/*
 * Holds the share settings the server returns: data wraps the title, description and url that an
 * invitation shows and opens, each reached through a plain getter and setter.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of the share config: what a shared invitation shows and links to.
 */
public class RecommendBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any of title, desc or url stays null when the answer leaves it out, so code building a share
     * from them should check each one first.
     */
    public static class DataBean {
        private String title;
        private String desc;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
