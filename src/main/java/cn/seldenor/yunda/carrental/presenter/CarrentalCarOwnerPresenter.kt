/*
 * Finds the car owner's position and loads the cars tied to it, and lets the owner change a car's
 * state. initLocationClient must run before startLocation, because startLocation does nothing
 * while mGDLocationUtil is still null. Each location fix with error code 0 goes to the fragment
 * and then triggers getParkingCarData for that latitude and longitude. The devices in the reply
 * reach the fragment only when status is 200. updateCarState sends the car id and state together
 * with the stored uid and token, and on status 200 reports the requested state back.
 */
package cn.seldenor.yunda.carrental.presenter

import android.util.Log
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.IndexBean
import cn.seldenor.yunda.carrental.model.param.UpdateCarStateParam
import cn.seldenor.yunda.carrental.ui.fragment.CarrentalCarOwnerFragment

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.route.RouteSearch

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.LUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.widget.WalkRouteOverlay

import rx.Observer

/*
 *    @Describe 汽车租赁 车主presenter
 */
class CarrentalCarOwnerPresenter : BasePresenter<CarrentalCarOwnerFragment>() {

    private var mRouteSearch: RouteSearch? = null
    private var mWalkRouteOverlay: WalkRouteOverlay? = null
    /**
     * Set only by initLocationClient; it stays null until that runs.
     */
    private var mGDLocationUtil: GDLocationUtil? = null

    //获取GD地图Utils的实例
    fun initLocationClient() {
        // The !! throws if the fragment has no activity at the time of the call.
        mGDLocationUtil = GDLocationUtil(mView.activity!!.applicationContext)
        mGDLocationUtil!!.setLocationListener(NewEnergyLocationListener())
        mGDLocationUtil!!.setLocationOptions(0, true, false)
    }

    //开始定位
    fun startLocation() {
        // The safe call makes this a no-op when initLocationClient has not run yet.
        mGDLocationUtil?.startLocation()
    }

    /**
     * 根据经纬度获取 车主的车辆信息
     */
    fun getParkingCarData(lat: Double, lng: Double) {
        // The uid (default 0) and token (default "") are read fresh on each call. The subscription
        // goes into compositeSubscription from the base class.
        compositeSubscription.add(CarRentalModel.getInstance().getIndexData(SPUtils.get(mView.activity!!.applicationContext, "uid", 0) as Int, SPUtils.get(mView.activity!!.applicationContext, "token", "") as String, lat, lng)
                .compose(SchedulerMapTransformer<IndexBean>(mView.activity!!.applicationContext))
                .subscribe(object : Observer<IndexBean> {
                    // onSucceed runs whenever the stream completes, whether or not the status was
                    // 200.
                    override fun onCompleted() {
                        mView.onSucceed()
                    }

                    override fun onError(e: Throwable) {
                        mView.onError()
                        e.printStackTrace()
                    }

                    override fun onNext(indexBean: IndexBean) {
                        // A reply whose status is not 200 is dropped without notice. The fragment
                        // still gets onSucceed from onCompleted.
                        if (indexBean.status == 200) {
                            mView.onGetCarDataSuccess(indexBean.data.devices)
                        }
                    }
                }))
    }


    /**
     * 旋转动画
     */
    fun getRotateAnimation(): Animation {
        // The pivot is at 0.5 of the view's own width and height, its centre. One full turn takes
        // 1000 ms at constant speed and repeats with no end.
        val rotate_image = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotate_image.duration = 1000
        rotate_image.interpolator = LinearInterpolator()
        rotate_image.repeatMode = Animation.RESTART
        rotate_image.repeatCount = Animation.INFINITE
        return rotate_image
    }


    private inner class NewEnergyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // If the location is null, onError is sent to the view when one is present. Nothing
            // else happens for that fix.
            if (aMapLocation == null || mView == null) {
                mView?.onError()
                return
            }
            // Every successful fix starts a new getParkingCarData request, so repeated fixes mean
            // repeated requests.
            if (aMapLocation.errorCode == 0) {
                mView.onLocationChangedSuccess(aMapLocation.latitude, aMapLocation.longitude, aMapLocation.city, aMapLocation.cityCode, aMapLocation.address)
                LUtil.e(aMapLocation.toString())
                //根据经纬度获取 车主对应的车辆信息
                getParkingCarData(aMapLocation.latitude, aMapLocation.longitude)
            } else {
                mView.onError()
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.errorCode + ", errInfo:"
                        + aMapLocation.errorInfo)
            }

        }

    }

    /**
     * 车主上下架车辆
     */
    fun updateCarState(carId: Int, state: Int) {
        // The loading state is ended by onSucceed or onError in the observer below.
        mView.showLoading()
        val updateCarStateParam = UpdateCarStateParam()
        updateCarStateParam.uid = SPUtils.get(mView.activity, "uid", 0) as Int
        updateCarStateParam.token = SPUtils.get(mView.activity, "token", "") as String
        updateCarStateParam.car_id = carId
        updateCarStateParam.state = state
        observerListener(CarRentalModel.getInstance().updateCarState(updateCarStateParam), mView.activity, object : Observer<BaseBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: BaseBean) {
                if (t.status == 200) {
                    // The view gets the state that was sent, not a value read from the reply.
                    mView.updateCarStateSuccess(state)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

}
