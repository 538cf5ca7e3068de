/*
 * Starts a rental of a device over a chosen date range for SelectDateAty. It sends the stored uid,
 * token and city code along with the device id and both dates, and passes the returned data to the
 * view when the status is 200.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.ui.activity.SelectDateAty
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

class SelectDatePresenter : BasePresenter<SelectDateAty>() {

    fun startRent(device_id: String, start_date: String, end_date: String) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)!!
        map["token"] = SPUtils.get(mView, "token", "")!!
        map["device_id"] = device_id
        map["start_date"] = start_date
        map["end_date"] = end_date
        // The city code comes from storage under the key citycode, not from the caller, so it
        // holds whatever value was saved there last.
        map["city_code"] = SPUtils.get(mView, "citycode", "")!!
        mView.showLoading()
        val observable = CarRentalModel.getInstance().startRent(map)
        observerListener(observable, mView, object : Observer<RentBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: RentBean?) {
                if (t!!.status == 200) {
                    mView.startRent(t.data)
                }
            }
        })
    }
}
