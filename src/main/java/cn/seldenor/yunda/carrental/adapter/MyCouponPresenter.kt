/*
 * Requests one page of rental coupons for a price and passes the result to MyCouponAty. uid and
 * token are read from SPUtils, the page size is fixed at 10, and service_type is 15. The view
 * receives onNext data, then onSucceed on completion or onError on failure.
 */
package cn.seldenor.yunda.carrental.adapter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CouponBean
import cn.seldenor.yunda.carrental.ui.activity.MyCouponAty
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class MyCouponPresenter : BasePresenter<MyCouponAty>() {
    fun getMyCoupon(price: Double, by_no: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["price"] = price
        map["count"] = 10
        map["by_no"] = by_no //第几页
        map["service_type"] = 15 //租车

        observerListener(CarRentalModel.getInstance().getMyCoupon(map), mView, object : Observer<CouponBean?> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CouponBean?) {
                // A null response throws here because of the non-null assertion.
                mView.getMyCoupon(t!!.data)
            }
        })
    }
}
