package vellanix.ezcx.net.specializecar.presenter

import java.util.HashMap

import rx.Observer
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.model.SpecializecarModel
import vellanix.ezcx.net.specializecar.ui.activity.OrderDetailActivity

/**
 * 专车费用明细的请求
 */
class OrderDetailPresenter : BasePresenter<OrderDetailActivity>() {

    fun getOrderDetail(order_id: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["order_id"] = order_id
        map["coupon_id"] = couponsId
        mView.showLoading()
        observerListener(SpecializecarModel.getInstance().getOrderDetail(map), mView, object : Observer<OrderDetailBean?> {
            override fun onNext(t: OrderDetailBean?) {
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
