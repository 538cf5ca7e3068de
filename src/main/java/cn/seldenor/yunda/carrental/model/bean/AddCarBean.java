package cn.seldenor.yunda.carrental.model.bean;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 发布车源结果（rent/addCar），只用 status
 */
public class AddCarBean extends BaseBean {
}
