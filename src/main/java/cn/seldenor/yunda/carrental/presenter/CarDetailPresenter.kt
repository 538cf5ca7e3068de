/*
 * Backs CarDetailActivity with two independent requests: a paged detail list for one device, and
 * the signed-in user's personal information. Both read uid and token from SPUtils, show loading
 * first and route results through observerListener. A 200 status reaches a view success method,
 * while completion maps to onSucceed and failure to onError.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.api.ApiModel
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class CarDetailPresenter : BasePresenter<CarDetailActivity>() {

    fun getCarDetails(device_id: String, page: Int) {

        // Unlike the presenters built on param objects, this request is a plain map. The uid and
        // token go in uncast, so whatever type SPUtils returns is sent as it is.
        var map = HashMap<String, Any>()
        map["device_id"] = device_id
        map["page"] = page
        map["uid"] = SPUtils[mView, "uid", 0]
        map["token"] = SPUtils[mView, "token", ""]
        mView.showLoading()
        observerListener(
            CarRentalModel.getInstance().getCarDetails(map),
            mView,
            object : Observer<CarDetailBean> {
                override fun onCompleted() {
                    mView.onSucceed()
                }

                override fun onNext(t: CarDetailBean) {
                    if (t.status == 200) {
                        mView.getCarDetails(t.data)
                    }
                }

                override fun onError(e: Throwable?) {
                    mView.onError()
                }
            })
    }
    fun getPersonalinformation() {
        mView.showLoading()
        // Reads credentials through applicationContext rather than the activity itself. Its error
        // path also prints the stack trace.
        observerListener(
            ApiModel.getInstance().getpersonalinformation(
                SPUtils[mView.applicationContext, "uid", 0] as Int,
                SPUtils[mView.applicationContext, "token", ""] as String
            ), mView, object :
                Observer<UserEntry> {
                override fun onCompleted() {
                    mView.onSucceed()
                }

                override fun onError(e: Throwable) {
                    mView.onError()
                    e.printStackTrace()
                }

                override fun onNext(strokeListBean: UserEntry) {
                    if (strokeListBean.status == 200) {
                        mView.onGetpersonalinformationSuccess(strokeListBean.data)
                    }
                }
            })
    }
}
