/*
 * Loads one order's details and cancels an order for the order-detail screen. Each call builds a
 * parameter map from the stored uid and token plus the order id, shows loading, and hands the
 * model's observable to observerListener with an inline observer. That observer reports onSucceed
 * on completion and onError on failure, and it forwards data only when the response status is 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class OrderDetailPresenter : BasePresenter<OrderDeatilActivity>() {

    /**
     * The order_id is sent unchanged. A reply whose status is not 200 passes nothing to the view,
     * but the view still reaches onSucceed when the stream completes.
     */
    fun getOrderDetail(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)!!
        map["token"] = SPUtils.get(mView, "token", "")!!
        map["order_id"] = order_id
        mView.showLoading()
        val observable = CarRentalModel.getInstance().getOrderDetail(map)
        observerListener(observable, mView, object : Observer<OrderDetailBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: OrderDetailBean?) {
                if (t!!.status == 200) {
                    mView.getOrderDetail(t.data)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    fun cancelOrder(order_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)!!
        map["token"] = SPUtils.get(mView, "token", "")!!
        map["order_id"] = order_id
        // The same fixed reason text is sent as both flag and description, so no cancel reason is
        // chosen by the user on this path.
        map["flag"] = "暂时不想用车"
        map["description"] = "暂时不想用车"
        mView.showLoading()
        val observable = CarRentalModel.getInstance().cancelOrder(map)
        observerListener(observable, mView, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200) {
                    mView.cancelSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
