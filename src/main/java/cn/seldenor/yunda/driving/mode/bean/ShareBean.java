/*
 * Wraps the trip-share reply. WaitDrivingPresenter.getsharelink passes data.url to
 * UmengUtil.sharePlane3, but only when the status is 200 and data is not null.
 */
package cn.seldenor.yunda.driving.mode.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 行程分享链接
 */
public class ShareBean extends BaseBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
