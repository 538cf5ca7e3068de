/*
 * Loads one page of the car owner's orders for CarOwnerOrderActivity, using the same PageListParam
 * shape as the owner car list. The stored uid and token plus the page number go to the backend
 * through observerListener. A 200 response hands data.result to the view.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean
import cn.seldenor.yunda.carrental.model.param.PageListParam
import cn.seldenor.yunda.carrental.ui.activity.CarOwnerOrderActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

/**
 * desc:车主订单列表
 */
class CarOwnerOrderPresenter : BasePresenter<CarOwnerOrderActivity>() {

    fun getCarOwnerOrderList(page: Int) {
        mView.showLoading()
        val param: PageListParam = PageListParam().also {
            it.uid = SPUtils[mView, "uid", 0] as Int
            it.token = SPUtils[mView, "token", ""] as String
            it.page = page
        }

        observerListener(CarRentalModel.getInstance().getCarOwnerOrderList(param), mView, object :
            Observer<CarOwnerOrderListBean> {
            // Rx delivers onCompleted only after onNext and never after onError, so onSucceed runs
            // even when a non-200 status was ignored in onNext.
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CarOwnerOrderListBean) {
                if (t.status == 200) {
                    mView.getCarOwnerOrderListSuccess(t.data.result)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
