/*
 * Drives the car-address picker, where both a location fix and keyword POI searches fill
 * SetCarAddressActivity's list through setData. startLocation creates a location helper whose
 * listener turns a successful fix into a one-item list. search builds a city-limited query, keeps
 * it in mQuery, and runs it asynchronously with this presenter as the listener. onPoiSearched then
 * checks results against mQuery so that only the latest query's results reach the view.
 */
package cn.seldenor.yunda.carrental.presenter

import android.util.Log
import cn.seldenor.yunda.carrental.ui.activity.SetCarAddressActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.GDLocationUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

class SetCarAddressPresenter : BasePresenter<SetCarAddressActivity>(), PoiSearch.OnPoiSearchListener {

    /**
     * A new instance replaces this one on each startLocation call.
     */
    private var mGDLocationUtil: GDLocationUtil? = null
    private var mQuery: PoiSearch.Query? = null


    fun startLocation(){

        mGDLocationUtil = GDLocationUtil(mView.applicationContext)
        mGDLocationUtil!!.setLocationListener(NewEnergyLocationListener())
        mGDLocationUtil!!.setLocationOptions(0, true, false)
        mGDLocationUtil!!.startLocation()

    }

    fun search(city: String,keyWord: String){

        mView.showLoading()
        mQuery = PoiSearch.Query(keyWord, "", city)// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        mQuery!!.setCityLimit(true)//设置查询是否只限定城市内。
        mQuery!!.pageSize = 30// 设置每页最多返回多少条poiitem
        mQuery!!.pageNum = 0//设置查询页码

        val poiSearch = PoiSearch(mView, mQuery)
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, rCode: Int) {

        mView.hideLoading()
        // Only code 1000 is acted on; any other code just ends the loading state and shows no
        // message.
        if (rCode == 1000) {
            if (result != null && result.query != null) {// 搜索poi的结果
                if (result.query == mQuery) {// 是否是同一条
                    val poiItems = result.pois// 取得第一页的poiitem数据，页数从数字0开始
                    mView.setData(poiItems)
                }
            } else {
                // Reached only when the result or its query is null. A non-null result that
                // belongs to an older query is dropped without a message.
                ToastSingleUtil.showShort(mView, "未搜索到结果")
            }
        }
    }

    /**
     * search only issues page searches, so this callback just clears loading.
     */
    override fun onPoiItemSearched(poiItem: PoiItem, i: Int) {
        mView.hideLoading()
    }

    /**
     * It is an inner class so it can reach the enclosing presenter's mView.
     */
    private inner class NewEnergyLocationListener : AMapLocationListener {
        override fun onLocationChanged(aMapLocation: AMapLocation?) {
            if (aMapLocation != null && mView != null) {
                // An errorCode of 0 is handled as success. The view first gets the province, city
                // and coordinates, then a one-item list built from the fix's POI name, address,
                // city code, city and district.
                if (aMapLocation.errorCode == 0) {
                    mView.onLocationChangedSuccess(aMapLocation.province, aMapLocation.city, aMapLocation.latitude, aMapLocation.longitude)

                    val poiItems = ArrayList<PoiItem>()
                    val item = PoiItem("", LatLonPoint(aMapLocation.latitude,aMapLocation.longitude) ,aMapLocation.poiName ,aMapLocation.address)
                    item.cityCode = aMapLocation.cityCode
                    item.cityName = aMapLocation.city
                    item.adName = aMapLocation.district
                    poiItems.add(item)
                    mView.setData(poiItems)
                } else {
                    // On a nonzero code the view is told of the error, and the code with its info
                    // is logged under the tag AmapError.
                    mView.onError()
                    val errorText = "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo
                    Log.e("AmapError", errorText)
                }
            } else {
                // the view may already be detached here
                mView?.onError()
            }
        }
    }

}
