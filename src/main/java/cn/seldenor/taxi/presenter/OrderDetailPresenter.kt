/*
 * Requests the taxi fare breakdown for OrderDetailActivity. getOrderDetail sends the stored uid
 * and token with the order id and chosen coupon id through TaxiModel.getOrderDetail. It then
 * passes the reply's data to the activity's getOrderDetail. The activity shows loading first and
 * hears back through onSucceed or onError.
 */
package cn.seldenor.taxi.presenter

import cn.seldenor.taxi.model.TaxiModel
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.ui.activity.OrderDetailActivity

import java.util.HashMap

import rx.Observer
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils

/**
 * 出租车费用明细的请求
 */
class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {

    fun getOrderDetail(order_id: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["coupon_id"] = couponsId
        mView.showLoading()
        observerListener(TaxiModel.getInstance().getOrderDetail(map), mView, object : Observer<OrderDetailBean?> {
            override fun onNext(t: OrderDetailBean?) {
                // Only a non-null reply with status 200 and a data object reaches the activity;
                // anything else leaves the breakdown unchanged.
                if (t != null && t.status == 200 && t.data != null) {
                    mView.getOrderDetail(t.data)
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
