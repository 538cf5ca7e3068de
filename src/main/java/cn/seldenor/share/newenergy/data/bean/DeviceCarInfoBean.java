package cn.seldenor.share.newenergy.data.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 按设备号查询车辆信息的结果（shared/carInfoByDeviceID，页面暂未使用）
 */
public class DeviceCarInfoBean extends BaseBean {
}
