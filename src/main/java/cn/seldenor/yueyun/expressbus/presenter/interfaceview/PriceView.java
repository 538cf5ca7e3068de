/*
 * Declares one callback through which a view receives the PirceBean holding an estimate result.
 */
package cn.seldenor.yueyun.expressbus.presenter.interfaceview;

import vellanix.ezcx.net.apublic.model.entity.PirceBean;

/**
 * 快车估价结果回调
 */
public interface PriceView {
    void getPriceData(PirceBean pirceBean);
}
