package cn.seldenor.share.model.entity;

import vellanix.ezcx.net.apublic.model.entity.BaseBean;

/**
 * 发票列表（暂未使用其内容）
 */
public class InvoiceListBean extends BaseBean {
}
