/*
 * Fetches one owner order's detail by order id for CarOwnerOrderDetailActivity.
 * getCarOwnerOrderDetail builds a param carrying the stored uid and token plus the id, and runs it
 * through observerListener. On status 200 the whole response data goes to the view; completion
 * calls onSucceed and failure calls onError.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean
import cn.seldenor.yunda.carrental.model.param.CarOwnerOrderDetailParam
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderDetailActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

/**
 * desc:车主订单详情
 */
class CarOwnerOrderDetailPresenter : BasePresenter<CarOwnerOrderDetailActivity>() {

    fun getCarOwnerOrderDetail(orderId: Int) {
        mView.showLoading()
        val param: CarOwnerOrderDetailParam = CarOwnerOrderDetailParam().also {
            it.uid = SPUtils[mView, "uid", 0] as Int
            // Both casts throw if SPUtils returns a value of another type, before any request is
            // made but after showLoading has run.
            it.token = SPUtils[mView, "token", ""] as String
            it.order_id = orderId
        }

        observerListener(CarRentalModel.getInstance().getCarOwnerOrderDetail(param), mView, object :
            Observer<CarOwnerOrderDetailBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CarOwnerOrderDetailBean) {
                if (t.status == 200) {
                    mView.getCarOwnerOrderDetailSuccess(t.data)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
