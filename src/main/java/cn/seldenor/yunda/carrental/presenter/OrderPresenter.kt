/*
 * Fetches one page of the user's orders for MyOrderActivity. It sends the stored uid and token
 * with the page number and passes the result list to the view when the status is 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class OrderPresenter : BasePresenter<MyOrderActivity>() {

    fun getOrderList(pageNum: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)!!
        map["token"] = SPUtils.get(mView, "token", "")!!
        map["page"] = pageNum
        mView.showLoading()
        val observable = CarRentalModel.getInstance().getOrderList(map)
        observerListener(observable, mView, object : Observer<OrderListBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: OrderListBean?) {
                if (t!!.status == 200) {
                    // Only the innermost page is forwarded, as its data list together with its
                    // per_page value; the outer data and result wrappers are not passed on.
                    mView.getOrderList(t.data.result.data, t.data.result.per_page)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
