/*
 * Requests the estimated price breakdown for OrderDetailActivity, sending uid, token,
 * offer_distance, city_code and price. When the status is 200, it hands the reply's DataBean to
 * the activity. Loading starts before the call and ends with onSucceed or onError.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity

import java.util.HashMap

import rx.Observer
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils

/**
 * 代驾预估价(应答费)明细的请求
 */
class GetOrderDetailPresenter : BasePresenter<OrderDetailActivity>() {

    fun getOrderDetail(offer_distance: Int, city_code: String?, price: String?) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["offer_distance"] = offer_distance
        // HashMap<String, Any> accepts only non-null values, so a null city_code or price is sent
        // as an empty string.
        map["city_code"] = city_code ?: ""
        map["price"] = price ?: ""
        mView.showLoading()
        observerListener(DrivingModel.getInstance().getPriceDetail(map), mView, object : Observer<OrderBean?> {
            override fun onNext(t: OrderBean?) {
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
