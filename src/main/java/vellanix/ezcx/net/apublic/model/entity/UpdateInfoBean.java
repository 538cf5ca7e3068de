/*
 * Carries an update check: data holds the offered version text, its release notes, a required flag
 * and the url to download from.
 */
package vellanix.ezcx.net.apublic.model.entity;

/**
 * Answer of version/checkUpdate: the newer version, its notes, whether it is required and its download url.
 */
public class UpdateInfoBean extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The version stays text, so any comparison with the installed version is left to the
         * caller.
         */
        private String version;
        private String description;
        /**
         * An int flag rather than a boolean; it is 0 until set, the same value an absent key
         * leaves.
         */
        private int is_required;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getIs_required() {
            return is_required;
        }

        public void setIs_required(int is_required) {
            this.is_required = is_required;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
