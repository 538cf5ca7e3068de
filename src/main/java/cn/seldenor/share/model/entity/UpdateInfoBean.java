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
     * 新版本信息；设置页收到后不读取其中字段
     */
    public static class DataBean {
    }
}
