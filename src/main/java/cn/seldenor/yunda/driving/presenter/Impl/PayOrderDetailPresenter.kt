/*
 * Loads the payment fee breakdown for one order with the chosen coupon. When the status is 200 and
 * data is present, it passes the whole PayOrderDeatilBean to PayOrderDetailActivity.
 */
package cn.seldenor.yunda.driving.presenter.Impl

import cn.seldenor.yunda.driving.mode.DrivingModel
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.ui.activity.PayOrderDetailActivity

import java.util.HashMap

import rx.Observer
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils

/**
 * 代驾订单支付费用明细的请求
 */
class PayOrderDetailPresenter : BasePresenter<PayOrderDetailActivity>() {

    fun getOrderDetail(order_id: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        // coupon_id carries couponsId as given; WaitDrivingActivity puts its own couponsId into
        // the intent that opens PayOrderDetailActivity.
        map["coupon_id"] = couponsId
        mView.showLoading()
        // mView serves both as the context given to observerListener and as the target of every
        // callback.
        observerListener(DrivingModel.getInstance().getPayOrderDetail(map), mView, object : Observer<PayOrderDeatilBean?> {
            override fun onNext(t: PayOrderDeatilBean?) {
                if (t != null && t.status == 200 && t.data != null) {
                    mView.getOrderDetail(t)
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
