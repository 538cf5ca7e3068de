/*
 * Drives CarListActivity for a car owner: getOwnerCarList fetches one page of the owner's devices,
 * and updateCarState changes one car's state. Each call builds its own param with the stored uid
 * and token, shows loading and sends the request through observerListener. The two calls share no
 * state, and nothing here orders them or guards against overlap.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean
import cn.seldenor.yunda.carrental.model.param.PageListParam
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.SPUtils
import rx.Observer

/**
 * desc:车主车辆列表
 */
class CarListPresenter : BasePresenter<CarListActivity>() {

    fun getOwnerCarList(page: Int) {
        mView.showLoading()
        val param: PageListParam = PageListParam().also {
            it.uid = SPUtils[mView, "uid", 0] as Int
            it.token = SPUtils[mView, "token", ""] as String
            it.page = page
        }

        observerListener(CarRentalModel.getInstance().getOwnerCarList(param), mView, object :
            Observer<OwnerCarListBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: OwnerCarListBean) {
                if (t.status == 200) {
                    // Only the devices list inside data is forwarded to the view.
                    mView.getOwnerCarListSuccess(t.data.devices)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    fun updateCarState(carId: Int, state: Int) {
        mView.showLoading()
        val param: UpdateCarStateParam = UpdateCarStateParam().also {
            it.uid = SPUtils[mView, "uid", 0] as Int
            it.token = SPUtils[mView, "token", ""] as String
            it.car_id = carId
            it.state = state
        }

        observerListener(CarRentalModel.getInstance().updateCarState(param), mView, object :
            Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            // The view receives the state value this call was given, captured by the closure, not
            // anything read from the response, which is checked only for status 200. For example,
            // updateCarState(5, 1) reports 1 on success.
            override fun onNext(t: BaseBean) {
                if (t.status == 200) {
                    mView.updateCarStateSuccess(state)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }
}
