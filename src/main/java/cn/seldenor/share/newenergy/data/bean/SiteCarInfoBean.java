package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 按网点查询车辆信息的结果（shared/siteInfoByID，页面暂未使用）
 */
public class SiteCarInfoBean extends BaseBean {
}
