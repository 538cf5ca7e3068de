/*
 * Backs the car rental list screen with location and search. startLocation creates a location
 * client whose listener passes every fix straight to the activity. getCarList packs the search
 * filters into a map, adds the stored uid and token, and hands the reply data to the activity.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.CarListBean
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener

import vellanix.ezcx.net.apublic.base.BaseApplication
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/*
 * @Describe 汽车租赁列表页面Presenter
 */
class CarrentalListPresenter : BasePresenter<CarrentalListAty>() {


    /**
     * 开始定位
     */
    fun startLocation() {
        // A new client is built on each call and kept only in this local, so calling it twice
        // starts two clients.
        val mGDLocationUtil = GDLocationUtil(BaseApplication.context)
        mGDLocationUtil.setLocationListener(GlobalLocationListener())
        mGDLocationUtil.setLocationOptions(0, true, false)
        mGDLocationUtil.startLocation()
    }


    /**
     * 获取车辆列表
     */
    fun getCarList(lng: Double, lat: Double, city: String, car_model: String, area: String, start_price: String, end_price: String, start_time: String, end_time: String, page: Int, soft: Int) {
        // The filter strings are sent exactly as given, with these key names.
        val params = HashMap<String, Any>()
        params["lng"] = lng
        params["lat"] = lat
        params["city"] = city
        params["car_model"] = car_model
        params["area"] = area
        params["start_price"] = start_price
        params["end_price"] = end_price
        params["start_time"] = start_time
        params["end_time"] = end_time
        params["page"] = page
        params["soft"] = soft
        // uid falls back to 0 and token to "" when nothing is stored.
        params["uid"] = SPUtils.get(mView, "uid", 0)
        params["token"] = SPUtils.get(mView, "token", "")
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().getCarList(params), mView, object : Observer<CarListBean> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: CarListBean?) {
                // The !! throws on a null reply. The data is passed on without a status check.
                mView.getCarListData(t!!.data)
            }
        })
    }

    /**
     * @Describe 高德定位监听
     */
    inner class GlobalLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            // The !! throws on a null location. Failed fixes are passed on as well, since
            // errorCode is not checked here.
            mView.getStartLocation(aMapLocation!!)
        }
    }
}
