/*
 * Runs a map screen for ordering a car: the user sets a start and an end point, picks immediate,
 * scheduled, airport pickup or airport drop-off service and a car type, sees a price and submits
 * an order. Location, reverse geocoding, route search, pricing and ordering go through
 * SpecializeHomePresenter, which answers through the SpecializeView callbacks implemented here.
 * The order data sits in mutable fields that click handlers and callbacks both read and overwrite,
 * and call() sends whatever they hold at that moment. After an end point is chosen, the route is
 * planned and priced, and the screen swaps the address card for the call-car panel; onKeyDown
 * swaps back. Nearby cars are polled every 5 s through NearbySearch, filtered by service type and
 * drawn as SmoothMoveMarker objects tracked by user ID.
 */
package vellanix.ezcx.net.specializecar.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.location.AMapLocation
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.animation.AlphaAnimation
import com.amap.api.maps.model.animation.Animation
import com.amap.api.maps.model.animation.TranslateAnimation
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.nearby.NearbyInfo
import com.amap.api.services.nearby.NearbySearch
import com.amap.api.services.nearby.NearbySearchFunctionType
import com.amap.api.services.nearby.NearbySearchResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.bigkoo.pickerview.OptionsPickerView

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.ArrayList
import java.util.Arrays

import vellanix.ezcx.net.apublic.common.constant.Constant
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.FlightInfoBean
import vellanix.ezcx.net.specializecar.bean.GetPriceBean
import vellanix.ezcx.net.specializecar.bean.HistoryFlightBean
import vellanix.ezcx.net.specializecar.bean.nearinfo
import vellanix.ezcx.net.specializecar.presenter.SpecializeHomePresenter
import vellanix.ezcx.net.specializecar.presenter.view.SpecializeView
import vellanix.ezcx.net.specializecar.ui.activity.CallForOtherPersonActivity
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity
import vellanix.ezcx.net.specializecar.weight.SelectFlightWindow

/**
 * The map interfaces let this fragment supply info-window views and receive raw map touches. The
 * NearbySearch listener receives the nearby-car results that onNearbyInfoSearched turns into
 * markers.
 */
class SpecializecarFragment : Fragment(), SpecializeView, AMap.InfoWindowAdapter,
    AMap.OnMapTouchListener, View.OnClickListener, NearbySearch.NearbyListener {


    lateinit var aMap: AMap

    /**
     * The map view's onCreate, onResume, onPause and onDestroy are forwarded from the fragment's
     * own lifecycle methods. The map view needs these calls to manage its rendering.
     */
    lateinit var mapview: TextureMapView

    lateinit var mPresenter: SpecializeHomePresenter
    /**
     * Created in onCreateView on the thread that builds the view. SyncThread is posted to it, so
     * each 5 s nearby poll runs on that thread and not on a separate thread.
     */
    internal var handler: Handler? = null
    /**
     * The host must supply this through setOnItemSelect before any start or end selection.
     * actionStartForResult reads it, and an unset lateinit field throws there.
     */
    lateinit var mStartSelectInterface: StartSelectInterface
    /**
     * 起点城市
     */
    var startCityCode = ""
    /**
     * 起点纬度
     */
    var startLat = ""
    /**
     * 起点经度
     */
    var startLon = ""
    /**
     * 起点定位城市
     */
    var mLocationCity = ""
    /**
     * 起点地址
     */
    var startAddress = ""

    /**
     * 当前所处流程
     */
    var step = 0

    /**
     * 终点纬度
     */
    var endLat = ""
    /**
     * 终点经度
     */
    var endLon = ""
    /**
     * 终点地址
     */
    var endAddress = ""

    /**
     * 起点经纬度
     */
    var mStartLatLng: LatLng? = null
    /**
     * 终点经纬度
     */
    var mEndLatLng: LatLng? = null

    /**
     * Created once, on the first call to updateMarker_EndPosition. Later route searches reuse it.
     */
    var mMarker_End: Marker? = null
    /**
     * 距离米
     */
    var distance = 0f
    /**
     * 时间秒
     */
    var duration: Long = 0
    /**
     * 预约时间
     */
    var callCarTime: Long = 0
    /**
     * 是否预约 0代表为否   1代表为是
     */
    var is_appointment  = 0
    /**
     * 车型
     */
    var carType = 0
    /**
     * 是否代叫 0否 1是
     */
    var is_change = 0
    /**
     * 代叫人姓名
     */
    var name = ""
    /**
     * 代叫人电话
     */
    var phone_number = ""

    /**
     * One entry per nearby-car marker currently drawn, keyed by user_id, with its last known lat
     * and lon. onNearbyInfoSearched rebuilds it on each search result, and setNearbyQuery empties
     * it.
     */
    private var nearByMarker:ArrayList<nearinfo>?=null

    /**
     * 周边车辆线程控制标志   2代表结束
     */
    var threadSymbol = 0

    /**
     * 接送类型 0普通 1接机 2送机
     */
    var is_back = 0
    /**
     * 是否选择接送机
     */
    var isSelectJS = false
    /**
     * 接机选择的经纬度
     */
    var selectJsLatLng: LatLng? = null

    /**
     * true接机  false送机
     */
    var isJieji = true

    /**
     * Set by setFlightData from the chosen flight. The airport-pickup start label uses it only
     * while it is non-empty. tx_now, tx_before and rl_songji clear it.
     */
    var flightNo = ""

    /**
     * Holds the arrival time reformatted by DateTimeUtil.formatDate2, not the raw string from the
     * flight data. It is shown in the start label and in tv_time2.
     */
    var arrScheduled = ""

    /**
     * Area code of the start point. It is taken from the location fix, the reverse-geocoded POI or
     * a picked start, and it is sent with every price request and order.
     */
    var  adCode = ""

    /**
     * Reused buffer for the filtered nearby results. It is cleared at the start of each successful
     * search instead of being reallocated.
     */
    internal var temp1:MutableList<NearbyInfo>?=null

    private var mRouteSearch: RouteSearch? = null

    /**
     * Created once by setNearbyQuery and set to null by stopSearch.
     * startJumpAnimationAndAsynLocation updates its center only when it exists.
     */
    private var thread : SyncThread?=null

    /**
     * Built lazily on the first car-type tap and then reused, so the picker keeps its listener and
     * data between openings.
     */
    var mOptionsPickerView: OptionsPickerView<String>? = null

    /**
     * The presenter is created first because later steps call into it. The map view gets onCreate
     * before its map is read. The geocoder is initialised before the first location request, so a
     * location that arrives without a POI name can be passed on to asynLocation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the activity's inflater rather than the supplied one. This and the
        // presenter setup both need the fragment to be attached, through activity!!.
        val  rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_specializecar,container,false)
        mPresenter = SpecializeHomePresenter(this,activity!!)

        mapview = rootView.findViewById<View>(R.id.mapview) as TextureMapView
        mapview.onCreate(savedInstanceState)
        aMap = mapview.map

        nearByMarker = ArrayList<nearinfo>()
        handler = Handler()

        // The first getInstance result is discarded. The second call registers this fragment to
        // receive onNearbyInfoSearched results.
        NearbySearch.getInstance(activity!!.applicationContext)
        NearbySearch.getInstance(activity!!.applicationContext).addNearbyListener(this)

        // Turns off the zoom buttons, rotation gestures, tilt gestures and the built-in location
        // layer. The camera therefore stays flat and north-up, and the start is shown by the
        // presenter's own marker.
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false
        aMap.uiSettings.setLogoBottomMargin(-50)
        aMap.isMyLocationEnabled = false
        mPresenter.setOnGlobalLayoutListener(mapview)

        // The same fragment serves as info-window adapter and touch listener. onTouch is what
        // triggers re-geocoding after the user drags the map.
        aMap.setInfoWindowAdapter(this)
        aMap.setOnMapTouchListener(this)
        mPresenter.initGeocoderSearch()
        mPresenter.startLocation()
        return rootView
    }

    /**
     * Results that arrive after the view is gone are dropped by the view check. An errorCode of 0
     * is treated as success, and any other code is only logged.
     */
    override fun getUserLocation(aMapLocation: AMapLocation?) {
        if (aMapLocation!=null && view!=null){
            if(aMapLocation.errorCode==0) {
                startCityCode = aMapLocation.cityCode
                startLat = aMapLocation.latitude.toString()+""
                startLon = aMapLocation.longitude.toString()+""
                adCode = aMapLocation.adCode
                onLocationChangedSuccess(LatLng(aMapLocation.latitude,aMapLocation.longitude),aMapLocation.city,aMapLocation.poiName)
            }else{
                //定位错误
                Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.errorCode + ", errInfo:" + aMapLocation.errorInfo)
            }
        }
    }

    /**
     * The marker always moves to the fix. When the fix has no POI name, the address is filled in
     * later through asynLocation and onRegeocodeSearched. Otherwise the POI name becomes the start
     * address right away.
     */
    private fun onLocationChangedSuccess(latLng: LatLng,city:String?,poiName:String?){
        updateMarkerPosition(latLng)
        if (TextUtils.isEmpty(poiName)){
            mPresenter.asynLocation(latLng)
        }else{
            // In this branch, city is assumed to be non-null whenever poiName is non-empty.
            mLocationCity = city!!
            mStartLatLng = latLng
            // In airport-pickup mode, once a flight is chosen, the label reads as the flight
            // number, a line break, the arrival time, 到达, and then the place. For example, it
            // gives "AB1\n<time> 到达 <poi>".
            if (isSelectJS && !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arrScheduled) &&isJieji){
                view!!.findViewById<TextView>(R.id.specializetv_start).text = "$flightNo\n$arrScheduled 到达 $poiName"
            }else{
                view!!.findViewById<TextView>(R.id.specializetv_start).text = poiName
            }

            startAddress = poiName!!
        }
    }

    /**
     * A thin wrapper. The presenter places its marker at the given point on aMap.
     */
    private fun updateMarkerPosition(latLng: LatLng){
        mPresenter.addMarkerInScreenCenter(latLng,aMap)
    }

    /**
     * Both adapter methods inflate the same layout and ignore the marker, so every info window
     * looks alike.
     */
    override fun getInfoContents(marker: Marker?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    override fun getInfoWindow(marker: Marker?): View {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_info_window_publish_sfc, null)
        return view
    }

    /**
     * Each touch replaces the single camera-change listener with one that captures this event.
     * When the camera stops moving, the jump animation and re-geocoding run only if the last
     * captured event was ACTION_UP.
     */
    override fun onTouch(motionEvent: MotionEvent?) {
        aMap.setOnCameraChangeListener(object :AMap.OnCameraChangeListener{
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                if (motionEvent?.action==MotionEvent.ACTION_UP){
                    startJumpAnimationAndAsynLocation()
                }

            }
            override fun onCameraChange(cameraPosition: CameraPosition) {}
        })

    }
    /**
     * Click listeners are attached here because the view exists by onStart. After 1 s, the
     * fragment registers again as a NearbySearch listener, but only if it is still attached to an
     * activity.
     */
    override fun onStart() {
        super.onStart()
        addLisener()
        Handler().postDelayed({
            if (activity!=null) {
                NearbySearch.getInstance(activity!!.applicationContext)
                NearbySearch.getInstance(activity!!.applicationContext)
                    .addNearbyListener(this)
                Log.e("NearbySearch", "start")
            }

        },1000)

    }

    /**
     * Pauses the map view together with the fragment.
     */
    override fun onPause() {
        super.onPause()
        mapview.onPause()
        threadSymbol = 2
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    /**
     * stopSearch destroys the NearbySearch singleton and removes the pending 5 s poll. No nearby
     * results are requested after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
        stopSearch()
    }

    /**
     * Every listed view sends its clicks to onClick, which dispatches by view ID. The car-type
     * label is reset to "经济型" each time this runs.
     */
    private fun addLisener(){
        view!!.findViewById<TextView>(R.id.specialize_end).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.specializetv_start).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.help_others_RL).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.car_type_RL).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.car_type).text = "经济型"
        view!!.findViewById<Button>(R.id.callcar).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_location).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_now).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_before).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_time2).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tx_jiesong).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_jieji).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl_songji).setOnClickListener(this)

    }

    /**
     * 屏幕中心点跳跃动画执行，同时配合进行逆地理编码
     */

    private fun startJumpAnimationAndAsynLocation(){

        // While step is 1, map drags do not move the start or trigger searches.
        if (step==1){
            return
        }

        // Nothing can be animated or read until the presenter has placed its marker.
        if (mPresenter.mMarker==null){
            return
        }
        // In airport-pickup mode with a known airport position, a drag does not move the start. If
        // no destination is chosen yet, the marker and the address snap back to the airport.
        if (isJieji && selectJsLatLng!=null && isSelectJS){

            if (mEndLatLng==null) {
                updateMarkerPosition(selectJsLatLng!!)

                mPresenter.asynLocation(selectJsLatLng!!)
            }
        }else{
            val latLng = mPresenter.mMarker!!.position
            val point = aMap.projection.toScreenLocation(latLng)
            // The target is computed in screen pixels 30 dp above the marker and then converted
            // back to map coordinates. This keeps the height of the jump the same at every zoom
            // level.
            point.y -= DensityUtils.dpTopx(activity, 30f)
            val target = aMap.projection.fromScreenLocation(point)
            val animation = TranslateAnimation(target)
            // The rise is linear for the first 20% of the time. With b = 0.2, input 0.1 gives 0.5
            // and input 0.2 gives 1.0, the full 30 dp. After that the second formula applies:
            // input 0.4 gives 0 and input 1.0 gives (0.6)/(-0.8) = -0.75.
            animation.setInterpolator(Interpolator { input ->
                val b = 0.2// 动画被执行的时间
                val a = 1f // 动画被执行的距离
                (if (java.lang.Double.compare(input.toDouble(), b) <= 0) a * input / b else a * (input - 2 * b) / (b - 1)).toFloat()
            })
            //整个移动所需要的时间
            animation.setDuration(500)
            //设置动画
            mPresenter.mMarker!!.setAnimation(animation)
            //开始动画
            mPresenter.mMarker!!.startAnimation()

            val latitude = mPresenter.mMarker!!.position.latitude
            val longitude = mPresenter.mMarker!!.position.longitude
            mStartLatLng = LatLng(latitude,longitude)
            // The search circle is reset to its initial state and then redrawn around the new
            // start point.
            mPresenter.setInit_circle(0)
            mPresenter.initCircle(mStartLatLng!!)
            // The nearby search and its 5 s polling use latLng, which was read before the
            // animation started, while the start point uses the marker's position after
            // startAnimation.
            thread?.setLatLngData(latLng)
            // Runs one query right away for the new center. The 5 s polls then use the center set
            // on the thread just above.
            initNearbyQuery(latLng)
            mPresenter.asynLocation(mStartLatLng!!)
        }


    }

    /**
     * 规划路线回调
     */
    override fun onDriveRouteSearched(p0: DriveRouteResult?, errorCode: Int, mMarker: Marker) {
        // aMap.clear removes every overlay, including the nearby-car markers and the end marker,
        // before the route is drawn. The zoom to 1.0 is then replaced by zoomToSpan, which fits
        // the camera to the route.
        aMap.clear()
        mMarker.remove()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1.0f))
        // 1000 is the success code. Any other code is shown as a toast and no price is requested.
        if (errorCode == 1000) {
            // A success with no paths leaves the map cleared and requests no price.
            if (p0!=null && p0.paths!=null && p0.paths.size>0){
                val drivePath = p0.paths[0]
                // Only the first path is used. Its distance in meters and duration in seconds feed
                // both the price request and the order.
                distance = drivePath.distance
                Log.e("distance",""+distance)
                duration = drivePath.duration
                val dStart = p0.startPos
                val dEnd = p0.targetPos

                val drivingRouteOverlay =
                    DrivingRouteOverlay(activity, aMap, drivePath, dStart, dEnd, null)
                drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr)//更换路线样式
                // Removing the overlay before adding it keeps the route from being drawn twice if
                // the overlay had already been placed.
                drivingRouteOverlay.removeFromMap()
                drivingRouteOverlay.addToMap()
                drivingRouteOverlay.zoomToSpan()

                // The reply arrives in getSpecialzeCarPrice, which switches to the call-car panel
                // the first time.
                mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,distance,duration,carType,adCode)
            }
        } else {
            ToastSingleUtil.showShort(activity, errorCode)
        }
    }

    /**
     * 进入打车界面
     */
    private fun showCallCarAndHideSelectAddress(){
        // Each animation is set before the visibility change, so the card slides down while hiding
        // and the info panel slides up while showing.
        view!!.findViewById<CardView>(R.id.cardview1).animation =  AnimationUtil.moveToViewBottom()
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.GONE
        view!!.findViewById<View>(R.id.specializecar_info).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.specializecar_info).animation =  AnimationUtil.moveToViewLocation()

        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.GONE

        view!!.findViewById<LinearLayout>(R.id.ll_select_type).visibility = View.GONE

    }


    /**
     * 进入选择地址界面
     */
    private fun showSelectAddressAndHideCallCar(){
        // The placeholder text "到哪里去" also works as a flag. onRegeocodeSearched and the tv_time
        // click treat this exact text as meaning that no end point has been chosen. Changing the
        // text here without changing those checks would break them.
        view!!.findViewById<TextView>(R.id.specialize_end).text = "到哪里去"
        view!!.findViewById<TextView>(R.id.help_others).text = "帮人叫车"
        name = ""
        phone_number = ""
        is_change = 0
        view!!.findViewById<TextView>(R.id.car_type).text = "经济型"
        carType = 0
        view!!.findViewById<TextView>(R.id.tv_time).text = "出发时间"
        view!!.findViewById<LinearLayout>(R.id.ll_select_type).visibility = View.VISIBLE

        view!!.findViewById<CardView>(R.id.cardview1).animation =  AnimationUtil.moveToViewLocation()
        view!!.findViewById<CardView>(R.id.cardview1).visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.specializecar_info).visibility = View.GONE
        view!!.findViewById<View>(R.id.specializecar_info).animation =  AnimationUtil.moveToViewBottom()

        view!!.findViewById<ImageView>(R.id.iv_location).visibility = View.VISIBLE
        // When airport pickup with a known airport position is active, the screen re-centers on
        // the airport. Otherwise it asks for a fresh location fix.
        if (isSelectJS && selectJsLatLng!=null){
            //如果是接机
            updateMarkerPosition(selectJsLatLng!!)

            mPresenter.asynLocation(selectJsLatLng!!)

            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE

            view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"
        }else{
            mPresenter.startLocation()
        }
        // Clearing the end point lets later drags in pickup mode snap back to the airport again.
        mEndLatLng = null
    }

    /**
     * 逆地理编号回调
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
        // Only result code 1000 is handled. Other codes are ignored without any message.
        if (resultCode == 1000) {

            // The start is overwritten only while the end label still shows the placeholder, that
            // is, before a destination has been picked.
            if (view != null && view!!.findViewById<TextView>(R.id.specialize_end).text.toString() == "到哪里去"){
                //如果结束点还是去哪里 并且要修改起点位置
                if (result!=null
                    && result.regeocodeAddress!=null
                    && !result.regeocodeAddress.pois.isNullOrEmpty()
                    && view!=null){
                    for (i in result.getRegeocodeAddress().getPois().indices) {
                        Log.e("---", result.getRegeocodeAddress().getPois().get(i).getTitle())
                    }
                    //拿取最近地址
                    val lastEndAddress = result.getRegeocodeAddress().getPois().get(0).getTitle()
                    //修改当前地址
                    changeStart(lastEndAddress)
                    // All start fields come from the first POI, so the start point is that POI's
                    // position and not the point that was dragged to.
                    startCityCode = result.getRegeocodeAddress().cityCode
                    val latLonPoint: LatLonPoint = result.getRegeocodeAddress().getPois().get(0).getLatLonPoint()
                    mLocationCity = result.getRegeocodeAddress().city
                    startLat = latLonPoint.getLatitude().toString() + ""
                    startLon = latLonPoint.getLongitude().toString() + ""
                    adCode = result.getRegeocodeAddress().getPois().get(0).getAdCode()
                    // Parses back the strings written just above, so mStartLatLng matches startLat
                    // and startLon exactly.
                    mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
                }else{
                    ToastSingleUtil.showShort(context, "未搜索到结果")
                }
            }

        }
    }

    /**
     * Uses the same label rule as onLocationChangedSuccess. In pickup mode with a chosen flight,
     * the flight number and arrival time go before the place name.
     */
    private fun changeStart(start:String){
        if (isSelectJS && !TextUtils.isEmpty(flightNo) && !TextUtils.isEmpty(arrScheduled) &&isJieji){
            view!!.findViewById<TextView>(R.id.specializetv_start).text = "$flightNo\n$arrScheduled 到达 $start"
        }else{
            view!!.findViewById<TextView>(R.id.specializetv_start).text = start
        }
        startAddress = start
    }


    /**
     * If v is null, then id is null and no branch matches, so the click is ignored.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.specialize_end){

            // In airport drop-off mode, picking the destination goes through onSelectStart(2),
            // which searches for airports. Otherwise onSelectStart(3) opens a plain end-point
            // search.
            if (isSelectJS && !isJieji){
                onSelectStart(2)
            }else{
                onSelectStart(3)
            }
        }else if (id == R.id.specializetv_start){
            // In airport-pickup mode, the start is chosen by flight number rather than by address
            // search.
            if (isSelectJS && isJieji){
                showSelectFlightWindow()
            }else{
                onSelectStart(1)
            }
        }else if (id == R.id.help_others_RL){
            chooseOhterPerson()
        }else if (id == R.id.car_type_RL){
            //车型选择
            chooseCarType()
        }else if (id == R.id.callcar){
            call()

        }else if(id == R.id.iv_location){
            mPresenter.startLocation()
        }
        else if(id == R.id.tx_now){
            // 立即服务
            flightNo = ""
            //将接机位置置空
            selectJsLatLng = null

            view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFFBABCC0.toInt())
            view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFFBABCC0.toInt())
            view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFF313131.toInt())
            is_appointment = 0
            view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
            isSelectJS = false
            mPresenter.startLocation()

            view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_time).animation = AnimationUtil.moveToViewBottom()
            view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_time).text = "出发时间"
            view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_time2).text = "出发时间"
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE

            // If the call-car panel is already open, the price is requested again with the
            // departure time cleared to 0.
            if (view!!.findViewById<View>(R.id.specializecar_info).visibility == View.VISIBLE ) {

                callCarTime = 0
                mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,distance,duration,carType,adCode)
            }
        }else if (id == R.id.tx_jiesong){
                // 选择接送服务
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
                // Airport service starts in pickup mode. The destination view is hidden until
                // setFlightData has geocoded the chosen airport.
                view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFFBABCC0.toInt())

                view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFF313131.toInt())
                view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFFBABCC0.toInt())
                view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"

            // Pickup mode is left as isSelectJS = true, isJieji = true and is_back = 1, with no
            // appointment.
            isSelectJS = true
            view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            isJieji = true
            is_appointment = 0
            is_back = 1

        }else if(id == R.id.tx_before){
            //  预约服务

            selectJsLatLng = null
            // Scheduled service: the start comes from a fresh location fix, and both time views
            // are shown so that a departure time can be picked.
            view!!.findViewById<TextView>(R.id.tx_before).setTextColor(0xFF313131.toInt())
            view!!.findViewById<TextView>(R.id.tx_now).setTextColor(0xFFBABCC0.toInt())
            view!!.findViewById<TextView>(R.id.tx_jiesong).setTextColor(0xFFBABCC0.toInt())
            view!!.findViewById<LinearLayout>(R.id.ll_select_jiesong).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
            isSelectJS = false
            mPresenter.startLocation()

            is_appointment = 1
            view!!.findViewById<TextView>(R.id.tv_time).animation = AnimationUtil.moveToViewLocation()
            view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.GONE
            flightNo = ""

        }else if (id == R.id.tv_time){
            // A departure time can be set from tv_time only after an end point exists, because
            // selectTime(1) plans the route right away.
            if (view!!.findViewById<TextView>(R.id.specialize_end).text.toString() == "到哪里去"){
                ToastSingleUtil.showShort(context,"请先选择终点位置")
            }else {
                selectTime(1)
            }
        }else if (id == R.id.tv_time2){
            selectTime(2)
        }else if (id == R.id.rl_jieji){
            //接送界面-接
            is_appointment = 0
            // Returns to pickup within airport service. This is an immediate order, and both the
            // time view and the destination view are hidden until a flight is chosen.
            view!!.findViewById<TextView>(R.id.specializetv_start).text = "输入航班号,享更多接机服务"
            view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFF313131.toInt())
            view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFFBABCC0.toInt())

            view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_time).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.GONE
            isJieji = true
        }else if (id == R.id.rl_songji){
            //接送界面-送
            is_appointment = 1
            // Drop-off is scheduled (is_appointment = 1), and its start comes from a fresh
            // location fix instead of an airport.
            selectJsLatLng = null

            view!!.findViewById<TextView>(R.id.tx_songji).setTextColor(0xFF313131.toInt())
            view!!.findViewById<TextView>(R.id.tx_jieji).setTextColor(0xFFBABCC0.toInt())

            mPresenter.startLocation()

            view!!.findViewById<TextView>(R.id.tv_jieji).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_songji).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
            isJieji = false
            flightNo = ""

        }

    }

    /**
     * 选择接机航班
     */
    private fun showSelectFlightWindow(){
        // Choosing a live flight and choosing one from history both lead to setFlightData with the
        // same four fields, and both close the window.
        val mSelectFlightWindow = SelectFlightWindow(activity!!)
        mSelectFlightWindow.setFlightListener {data:FlightInfoBean.DataBean ->
            setFlightData(data.flightNo,data.arrScheduled,data.arrPort,data.arrCity)
            mSelectFlightWindow.dismiss()

        }
        mSelectFlightWindow.setFlightHistroyListener {data: HistoryFlightBean.DataBean.RecordInfoBean ->
            setFlightData(data.flightNo,data.arrScheduled,data.arrPort,data.arrCity)
            mSelectFlightWindow.dismiss()
        }
        mSelectFlightWindow.show()
    }

    /**
     * callCarTime becomes the arrival time in seconds, because getStringToDate returns
     * milliseconds and the code divides by 1000. arrScheduled is then re-formatted from those
     * seconds for display.
     */
    private fun setFlightData(flightNo: String, arrScheduled: String, arrPort: String, arrCity: String){

        this.flightNo = flightNo
        callCarTime = TimeUtil.getStringToDate(arrScheduled)/1000
        this.arrScheduled = DateTimeUtil.formatDate2(callCarTime)
        view!!.findViewById<TextView>(R.id.specializetv_start).text = "$flightNo\n" + this.arrScheduled + " 到达 $arrPort"
        // Geocodes the arrival airport name within its city. The first match becomes the pickup
        // point.
        val geocodeSearch = GeocodeSearch(activity)
        val query = GeocodeQuery(arrPort,arrCity)
        geocodeSearch.getFromLocationNameAsyn(query)
        geocodeSearch.setOnGeocodeSearchListener(object:GeocodeSearch.OnGeocodeSearchListener{
            override fun onRegeocodeSearched(p0: RegeocodeResult?, p1: Int) {

            }

            // Uses the first geocoded address; a null result or an empty address list is ignored.
            // The destination and detail views are shown only once the airport position is known.
            override fun onGeocodeSearched(p0: GeocodeResult?, p1: Int) {
                if (p0 == null || p0.geocodeAddressList.isNullOrEmpty()) return
                selectJsLatLng = LatLng(p0!!.geocodeAddressList[0].latLonPoint.latitude,p0!!.geocodeAddressList[0].latLonPoint.longitude)
                Log.e("---",""+selectJsLatLng!!.longitude)
                Log.e("---",""+selectJsLatLng!!.latitude)
                updateMarkerPosition(selectJsLatLng!!)
                mPresenter.asynLocation(selectJsLatLng!!)
                view!!.findViewById<TextView>(R.id.specialize_end).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_detail).visibility = View.VISIBLE
            }
        })
    }
    /**
     * 选择车型
     */
    private fun chooseCarType(){
        // options1 is the index into the list below, so carType runs from 0 to 3 in this order:
        // economy, comfort, business, luxury. Each pick refreshes the price with the new type.
        if (mOptionsPickerView == null) {
            mOptionsPickerView = OptionsPickerView<String>(activity)
            val mData = Arrays.asList("经济型", "舒适型", "商务型", "豪华型")
            val dataList = ArrayList<String>()
            dataList.addAll(mData)
            mOptionsPickerView?.setPicker(dataList)
            mOptionsPickerView?.setCyclic(false)
            mOptionsPickerView?.setSelectOptions(0)
            mOptionsPickerView?.setTitle("选择车型")
            mOptionsPickerView?.setOnoptionsSelectListener { options1, option2, options3 ->
                carType = options1
                view!!.findViewById<TextView>(R.id.car_type).text = mData[options1]
                mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,distance,duration,carType,adCode)
            }
        }
        mOptionsPickerView?.show()
    }



    /**
     * 选择时间
     */
    private fun selectTime(type:Int){
        // time comes in milliseconds and is stored in seconds. For example, 1234567 ms gives 1234.
        // Type 1 plans the route again, which also reprices it. Type 2 only reprices with the
        // route data already held.
        val selectTimeUtils = SelectTimeUtils()
        selectTimeUtils.showChooseTimeDialog2(context)
        selectTimeUtils.setOnTimeSelectedListener(object : SelectTimeUtils.OnTimeSelectedListener {
            override fun onTimeSelected(time: Long, timePicked: String) {
                view!!.findViewById<TextView>(R.id.tv_time).text = timePicked
                view!!.findViewById<TextView>(R.id.tv_time2).text = timePicked
                callCarTime = time/1000

                if (type == 1){
                    //重新规划路线并计算价格
                    updateMarker_EndPosition()
                }else{
                    mPresenter.getSpecialzeCarPrice(startCityCode,is_appointment,callCarTime,distance,duration,carType,adCode)
                }

            }
        })
    }

    /**
     * 改变起点和终点
     */
    private fun onSelectStart(requestCode:Int){
        // No search opens until a start location is known. Until then a "定位中，请稍后" toast is shown.
        if (mStartLatLng!=null) {
            if (requestCode != 2) {
                // Request code 1 picks the start and 3 picks the end. Code 2 is turned into 3 with
                // the search text "机场", so a drop-off destination is searched among airports.
                actionStartForResult(activity!!, requestCode, mLocationCity, 1, "")
            } else {
                //送机选择目的地
                actionStartForResult(activity!!, 3, mLocationCity, 1, "机场")
            }
        }else{
            ToastSingleUtil.showShort(context, "定位中，请稍后")
        }
    }


    /**
     * Implemented by the host. It opens the address or passenger search that this fragment cannot
     * start by itself.
     */
    interface StartSelectInterface{
        fun selectAddress(context: Context, inFlag: Int, city: String, requestCode: Int, address: String)
        fun getPassengersInfos(requestCode: Int)
    }

    fun setOnItemSelect(mStartSelectInterface:StartSelectInterface){
        this.mStartSelectInterface = mStartSelectInterface
    }

    /**
     * Reorders the arguments for the host callback. Note that CityCode receives mLocationCity, the
     * located city name passed by onSelectStart.
     */
    private fun actionStartForResult(
        context: Context,
        requestCode: Int,
        CityCode: String,
        inType: Int,
        inAddress: String
    ) {
        mStartSelectInterface.selectAddress(context, inType, CityCode, requestCode, inAddress)
    }


    /**
     * 选择成功
     */
    fun getResultData(city: String,cityCode:String,address:String,lat:String,lon:String,requestCode:Int,adcode:String){
        if (requestCode == 1){
            view!!.findViewById<TextView>(R.id.specializetv_start).text = address
            startCityCode = cityCode
            startLat = lat
            startLon = lon
            startAddress = address
            adCode = adcode
            mStartLatLng = LatLng(startLat.toDouble(), startLon.toDouble())
            updateMarkerPosition(mStartLatLng!!)
        }
        if (requestCode == 3){
            view!!.findViewById<TextView>(R.id.specialize_end).text = address
            endLat = lat
            endLon = lon
            endAddress = address
            mEndLatLng = LatLng(endLat.toDouble(), endLon.toDouble())
            // An immediate order plans the route at once. A scheduled one first asks for a time,
            // and that choice then plans the route through selectTime(1).
            if (is_appointment == 0){
                //如果是立即叫车  不需要显示选择时间界面
                // 如果是接机叫车，显示航班到达时间
                if (isSelectJS){
                    view!!.findViewById<TextView>(R.id.tv_time2).text = arrScheduled
                    view!!.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                }
                updateMarker_EndPosition()
            }else{
                //如果是预约叫车  需要显示选择时间界面
                selectTime(1)
            }
        }
    }

    /**
     * 获取代叫人信息
     */
    fun getPhoneInfo(name:String,phone_number:String,is_inform: Int){
        // is_inform is only logged and is not stored.
        Log.e("name","$name-$phone_number-$is_inform")
        is_change = 1//代叫状态上传1 即是联系人
        view!!.findViewById<TextView>(R.id.help_others).text = name
        this.name = name
        this.phone_number = phone_number
    }

    /**
     * 添加终点marker并规划路线
     */
    private fun updateMarker_EndPosition(){

        // Both branches request the route. The marker is built only on the first call, with its
        // title and end icon. The route result comes back in onDriveRouteSearched.
        if (mMarker_End == null) {
            val markerOptions = MarkerOptions()
            markerOptions.title("在这里下车")

            markerOptions.visible(true)
            val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(resources,R.mipmap.end_address))
            markerOptions.icon(bitmapDescriptor)
            mMarker_End = aMap.addMarker(markerOptions)
            mPresenter.searchRouteResult(mStartLatLng,mEndLatLng)

        }else{
            mPresenter.searchRouteResult(mStartLatLng,mEndLatLng)
        }

    }


    /**
     * Returns true when back was used to leave the call-car panel for the address card. It returns
     * false when the address card is already showing.
     */
    fun onKeyDown():Boolean{
        return if (view!!.findViewById<CardView>(R.id.cardview1).visibility != View.VISIBLE){
            showSelectAddressAndHideCallCar()
            true
        }else{
            false
        }
    }

    /**
     * 跳转到帮人叫车界面
     */
    private fun chooseOhterPerson(){
        // Request code 10 goes to the activity, so the result reaches this fragment only through
        // getPhoneInfo.
        val intent = Intent(activity, CallForOtherPersonActivity::class.java)
        activity!!.startActivityForResult(intent, 10)
    }

    /**
     * 打车
     */
    fun call() {
        // A scheduled order with no departure time stops here. An immediate order sends
        // callCarTime as it stands.
        if (is_appointment == 1) {
            if (callCarTime == 0L) {
                ToastSingleUtil.showShort(activity, "请选择出发时间")
                return
            }
        }
        // Without a login, isLogin opens the login screen and the order is not sent.
        if (isLogin()) {
            // is_back is derived again here: 0 for plain service, 1 for airport pickup and 2 for
            // drop-off. The price sent is whatever text the price view shows.
            if (!isSelectJS){
                is_back = 0
            }else{
                if (isJieji){
                    is_back = 1
                }else{
                    is_back = 2
                }
            }
            //提交到服务器
            mPresenter.callCar(
                    startLon, startLat, startAddress, endLon, endLat, endAddress,
                startCityCode, carType, is_change, name, phone_number, is_appointment, callCarTime,
                distance, duration, view!!.findViewById<TextView>(R.id.specialize_price).text.toString(), is_back,adCode
            )
        }
    }

    /**
     * Stops nearby-car polling, opens the waiting screen with both endpoints and the order ID,
     * then resets the screen for a new order. startLat, startLon, endLat and endLon must parse as
     * doubles.
     */
    override fun callCarSuccess(order_id: Int) {
        stopSearch()
        val intent = Intent(context, WaitSpecializeCarActivity::class.java)
        intent.putExtra("startLat", startLat.toDouble())
        intent.putExtra("startLon", startLon.toDouble())
        intent.putExtra("endLat", endLat.toDouble())
        intent.putExtra("endLon", endLon.toDouble())
        intent.putExtra("order_id", order_id)
        intent.putExtra("state", 0)
        // Request code 11 delivers the result to the activity.
        activity?.startActivityForResult(intent, 11)
        showSelectAddressAndHideCallCar()
    }
    /**
     * 价格查询成功回调
     */
    override fun getSpecialzeCarPrice(t: GetPriceBean) {
        // The first price after a route switches to the call-car panel. Later prices only update
        // the text.
        if (view!!.findViewById<View>(R.id.specializecar_info).visibility == View.GONE){
            showCallCarAndHideSelectAddress()
        }
        view!!.findViewById<TextView>(R.id.specialize_price).text =  t.data.price
    }

    fun startLocation() {
        mPresenter.startLocation()
    }

    /**
     * Reads the stored login flag, with false as the default. When the flag is false, it starts
     * the login activity with Constant.TOLOGIN and returns false.
     */
    protected fun isLogin():Boolean{
        val isLogin = SPUtils.get(activity, "isLogin",false) as Boolean
        if(isLogin) return true
        else{
            var intent = Router.invoke(activity, "activity://app.LoginActivity") as Intent
            intent.putExtra("logintype",1)
            activity!!.startActivityForResult(intent, Constant.TOLOGIN)

            return false
        }
    }

    /**
     * 查找周边车辆对象
     */
    fun initNearbyQuery(target: LatLng) {
        // Searches around the given center within radius 3000 and a time range of 20, using
        // driving distance. Results arrive asynchronously in onNearbyInfoSearched.
        val query = NearbySearch.NearbyQuery()
        query.setCenterPoint(LatLonPoint(target.latitude, target.longitude))
        query.setCoordType(1)
        query.setRadius(3000)
        query.setTimeRange(20)
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH)
        NearbySearch.getInstance(activity!!.applicationContext).searchNearbyInfoAsyn(query)
    }


    /**
     * 清理用户信息回调
     */
    override fun onUserInfoCleared(p0: Int) {

    }

    /**
     * 上传车辆信息回调
     */
    override fun onNearbyInfoUploaded(p0: Int) {

    }

    /**
     * 周边车辆查找回调
     */
    override fun onNearbyInfoSearched(nearbySearchResult: NearbySearchResult?, resultCode: Int) {
        // Locking on the class object means that no two result callbacks, even from different
        // instances, update markers at the same time.
        synchronized(SpecializecarFragment::class.java) {
            if (resultCode == 1000) {
                if (nearbySearchResult != null
                    && nearbySearchResult.nearbyInfoList != null
                    && nearbySearchResult.nearbyInfoList.size > 0){
                    //判断是否服务类型为专车
                    var temp = nearbySearchResult.nearbyInfoList

                    // Keeps only entries whose userID splits on "-" into exactly two parts with
                    // "3" as the second. For example, "abc-3" is kept, "abc-1" is dropped, and
                    // "a-b-3" is dropped because it has three parts.
                    if (temp1==null){
                        temp1 = ArrayList<NearbyInfo>()
                    }else{
                        temp1!!.clear()
                    }

                    for (i in temp!!) {
                        Log.e("全部车辆个数","" + temp.size)
                        val split = i.userID.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        if (split.size == 2){
                            val serviceType = split[1]
                            if (!TextUtils.isEmpty(serviceType) && serviceType =="3"){
                                temp1!!.add(i)
                            }
                        }
                    }
                    // temp is the result's own list. After this it holds only the filtered cars,
                    // and the matching loop below reads from a copy of it.
                    temp.clear()
                    temp.addAll(temp1!!)


                    Log.e("车辆个数",""+temp.size)
                    for (i in temp){
                        Log.e("车辆id",i.userID)
                        Log.e("车辆位置",""+i.point.longitude)
                    }



                    val moveMarker = ArrayList<nearinfo>()
                    // temp 与搜索结果是同一个列表，循环中会从 temp 移除，故遍历副本
                    val searchedList = ArrayList(nearbySearchResult.nearbyInfoList)
                    //判断是否有位置发生改变的车辆
                    for(i in 0 until searchedList.size){
                        // A car whose user ID is already on the map is animated from its stored
                        // position to the new one. It is removed from temp so that it is not added
                        // again below.
                        for (j in 0 until nearByMarker!!.size){
                            if (searchedList.size > 0) {
                                var nearinfo = searchedList[i].userID
                                if (nearinfo == nearByMarker!![j].user_id){
                                    val new_lon = searchedList[i].point.longitude
                                    val new_lat = searchedList[i].point.latitude
                                    val old_lon: Double? = nearByMarker!![j].lon
                                    val old_lat: Double? = nearByMarker!![j].lat
                                    val smoothMarker = nearByMarker!![j].marker
                                    //有，使该车辆id移动
                                    MovePoint(new_lon,new_lat,old_lon!!,old_lat!!,smoothMarker,j)
                                    // The moved entries become the new tracked list once the stale
                                    // entries have faded out.
                                    moveMarker.add(nearByMarker!![j])
                                    temp.remove(searchedList.get(i))
                                }
                            }

                        }

                    }

                    //移除方法
                    nearByMarker!!.removeAll(moveMarker)

                    // The entries left over belong to cars that are missing from this result. Each
                    // one fades over 500 ms, and its marker is removed when the fade ends.
                    for (j  in 0.. nearByMarker!!.size-1) {
                        //没有，使其消失
                        val gone = nearByMarker!![j]
                        val animation: AlphaAnimation
                        animation = AlphaAnimation(1.0F,0.0F)
                        animation.setDuration(500)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {}

                            override fun onAnimationEnd() {
                                // The entry taken before the fade is removed from the map when it
                                // ends.
                                gone.marker?.removeMarker()
                            }
                        })
                        (nearByMarker!![j].marker as SmoothMoveMarker).marker.setAnimation(animation)
                        (nearByMarker!![j].marker as SmoothMoveMarker).marker.startAnimation()


                    }
                    // Only the moved cars stay tracked. New cars are appended by addNearCar just
                    // below.
                    nearByMarker!!.clear()
                    nearByMarker!!.addAll(moveMarker)

                    // What is left in temp are the cars not drawn before. Each one gets a new
                    // marker that fades in.
                    for (i in 0..temp.size-1) {
                        //没有，添加车辆对象
                        val nearinfo = temp[i]
                        val new_lat = nearinfo.point.latitude
                        val new_lon = nearinfo.point.longitude
                        addNearCar(new_lat,new_lon, nearinfo.userID)
                    }


                }else{
                    //没有车辆，全部隐藏
                    for (j  in 0.. nearByMarker!!.size-1) {


                        // An empty or null result fades out and removes every tracked car in the
                        // same way.
                        val gone = nearByMarker!![j]
                        val animation: AlphaAnimation
                        animation = AlphaAnimation(1.0F,0.0F)
                        animation.setDuration(500)
                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart() {}

                            override fun onAnimationEnd() {
                                gone.marker?.removeMarker()
                            }
                        })
                        (nearByMarker!![j].marker as SmoothMoveMarker).marker.setAnimation(animation)
                        (nearByMarker!![j].marker as SmoothMoveMarker).marker.startAnimation()


                    }
                    nearByMarker!!.clear()
                }
            } else {
                // On an error code, the markers and the tracked list stay as they were.
                Log.e("周边搜索出现异常", "异常码为：" + resultCode)
            }
        }
    }

    /**
     * 车辆移动实现方法
     */
    fun MovePoint(new_lon: Double, new_lat: Double, old_lon: Double, old_lat: Double, smoothMarker:SmoothMoveMarker, j:Int){
        // Builds a two-point path from the old position to the new one, using the longitude,
        // latitude order that readLatLngs expects. The car then glides along it over 3 s.
        val realPositionForTest = doubleArrayOf(old_lon,old_lat,new_lon,new_lat)
        val points = readLatLngs(realPositionForTest)
        //设置平滑移动的轨迹list
        val lastMarkerPosition = points[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(
                points, lastMarkerPosition)
        // The first value of the pair is used as an index. That point is overwritten with the
        // start, and the list is trimmed from there, so the move begins at the marker's last
        // position.
        points[pair.first] = lastMarkerPosition
        smoothMarker.setPoints(points.subList(pair.first, points.size))
        //设置平滑移动的总时间  单位  秒
        smoothMarker.setTotalDuration(3)
        //开始移动
        smoothMarker.startSmoothMove()

        // j still indexes the entry matched in onNearbyInfoSearched, because the list is only
        // reduced after all the moves have started.
        nearByMarker!![j].lat = new_lat
        nearByMarker!![j].lon = new_lon

    }

    /**
     * 车辆添加实现方法
     */
    fun addNearCar(lat: Double, lon: Double, user_id: String) {
        //向list里添加车辆
        val realPositionForTest = doubleArrayOf(lon, lat)
        // A one-point path. The marker appears at the car's position, fades in, and then calls
        // startSmoothMove.
        val points = readLatLngs(realPositionForTest)
        //设置平滑移动的轨迹list
        val nearmarker = SmoothMoveMarker(aMap)
        nearmarker.setDescriptor(
                BitmapDescriptorFactory.fromResource(R.drawable.seldenor_special_car))
        val lastMarkerPosition = points[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(
                points, lastMarkerPosition)
        points[pair.first] = lastMarkerPosition
        nearmarker.setPoints(points.subList(pair.first, points.size))
        //设置平滑移动的总时间  单位  秒
        nearmarker.setTotalDuration(3)
        //淡入显示
        initAppear(nearmarker)
        // The new entry is tracked with its position, so the next search result can move it
        // instead of creating it again.
        var a = nearinfo()
        a.marker = nearmarker
        a.user_id = user_id
        a.lat = lat
        a.lon = lon
        nearByMarker!!.add(a)



    }

    /**
     * Reads the array in pairs of longitude and latitude. For example, [lon0, lat0, lon1, lat1]
     * gives LatLng(lat0, lon0) and LatLng(lat1, lon1). Callers pass arrays of even length.
     */
    private fun readLatLngs(coords:DoubleArray):MutableList<LatLng> {
        val points:MutableList<LatLng> = arrayListOf<LatLng>()
        var index = 0
        while (index < coords.size) {
            points.add(LatLng(coords[index+1], coords[index]))
            index += 2
        }

        return points
    }

    /**
     * 车辆出现实现方法
     */
    fun initAppear(nearmarker: SmoothMoveMarker) {
        // Fades in over 500 ms and starts the smooth move only after the fade ends.
        val animation: AlphaAnimation
        animation = AlphaAnimation(0.0F, 1.0F)
        animation.setDuration(500)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart() {}

            override fun onAnimationEnd() {
                nearmarker.startSmoothMove()
            }
        })
        nearmarker.marker.setAnimation(animation)
        nearmarker.marker.startAnimation()
    }





    /**
     * Stops tracking the old cars, points the polling task at the new center and runs it at once.
     * Removing the task before posting leaves only one poll chain pending.
     */
    override fun setNearbyQuery(latLng: LatLng) {
        nearByMarker!!.clear()

        if (thread == null){
            thread = SyncThread()
        }

        thread!!.setLatLngData(latLng)

        handler!!.removeCallbacks(thread)
        handler!!.post(thread)

    }

    /**
     * Destroys the NearbySearch singleton and removes the pending poll. Setting thread to null
     * means setNearbyQuery builds a new one next time.
     */
    private fun stopSearch(){
        NearbySearch.destroy()
        threadSymbol = 2
        if (thread != null) {
            handler!!.removeCallbacks(thread)
            thread = null
        }
    }

    /**
     * Used as a Runnable posted to handler and never started as a thread here, so run executes on
     * the handler's thread.
     */
    inner class SyncThread: Thread() {
        var latLng:LatLng? = null

        /**
         * With a center set, it queries once and posts the thread field again after 5000 ms, which
         * repeats every 5 s. With no center, it removes its pending posts instead.
         */
        override fun run() {
            super.run()
            if (latLng != null){
                initNearbyQuery(latLng!!)
                handler!!.postDelayed(thread, 5000)
            }else{
                handler!!.removeCallbacks(thread)
            }
        }

        fun setLatLngData(la:LatLng){
            latLng = la
        }
    }
}
