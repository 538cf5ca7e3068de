/*
 * Gson shape of the version-check reply: BaseBean status plus the new version's number, notes,
 * forced flag and download link.
 */
package cn.seldenor.share.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 版本检查结果
 */
public class UpdateInfoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * 新版本：版本号、说明、是否强制更新、下载地址
     */
    public static class DataBean {
        private String version;
        private String description;
        /**
         * An integer flag rather than a boolean; a missing key reads as 0.
         */
        private int is_required;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getDescription() {
            return description;
        }

        public int getIs_required() {
            return is_required;
        }

        public String getUrl() {
            return url;
        }
    }
}
