/*
 * Sends a new car's details to the rental backend for the signed-in user and reports back to
 * AddCarActivity, mapping the Rx callbacks onto the view's success, completion and error hooks.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.AddCarBean
import cn.seldenor.yunda.carrental.model.param.AddCarParam
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

/**
 * desc:添加车辆
 */
class AddCarPresenter : BasePresenter<AddCarActivity>() {

    fun addCar(param: AddCarParam) {
        mView.showLoading()
        // Mutates the caller's param in place, overwriting any uid or token already set. The casts
        // throw if SPUtils returns a value of another type, after showLoading has already run.
        param.uid = SPUtils[mView, "uid", 0] as Int
        param.token = SPUtils[mView, "token", ""] as String

        observerListener(CarRentalModel.getInstance().addCar(param), mView, object :
            Observer<AddCarBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: AddCarBean) {
                // addCarSuccess fires only on status 200. Other statuses pass silently, and
                // onCompleted still calls onSucceed.
                if (t.status == 200) {
                    mView.addCarSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
