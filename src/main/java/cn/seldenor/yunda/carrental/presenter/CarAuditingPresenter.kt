/*
 * Loads one car's record by id for CarAuditingActivity, using the stored uid and token as
 * credentials. getCarInfoByID builds a fresh param and runs the request through observerListener.
 * When the status is 200, it hands the car object from the response data to the view.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean
import cn.seldenor.yunda.carrental.model.param.GetCarInfoParam
import cn.seldenor.yunda.carrental.ui.activity.CarAuditingActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarAuditingPresenter : BasePresenter<CarAuditingActivity>() {

    fun getCarInfoByID(carId: Int) {
        mView.showLoading()
        val param: GetCarInfoParam = GetCarInfoParam().also {
            it.uid = SPUtils[mView, "uid", 0] as Int
            it.token = SPUtils[mView, "token", ""] as String
            it.car_id = carId
        }

        observerListener(CarRentalModel.getInstance().getCarInfoByID(param), mView, object :
            Observer<CarInfoBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CarInfoBean) {
                if (t.status == 200) {
                    // Only data.car is passed on, so any other fields of the response data are
                    // dropped here.
                    mView.getCarInfoByIDSuccess(t.data.car)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
