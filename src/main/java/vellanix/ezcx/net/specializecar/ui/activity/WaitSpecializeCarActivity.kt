/*
 * Runs one ride-hailing trip screen: order placement, driver pickup, the ride, payment and rating.
 * The starting layout comes from the intent's state extra, and order-status pushes move it
 * forward. A handler loop sends an order-status query over the shared WebSocket every 15 seconds.
 * Replies arrive as EventBus events on the main thread and advance the screen through one-shot
 * flags. Two single-thread executors poll Redis: one reads the fare list keyed by order_id, the
 * other the driver's location trail keyed by stroke_id, which stays -1 until driver info arrives.
 * onDestroy clears isGetJedisData under the activity lock before closing both Redis connections on
 * their own threads.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import cn.seldenor.taxi.listener.DriveRouteSearchListener
import cn.seldenor.taxi.weight.CancelOrderWindow
import cn.seldenor.taxi.weight.StrokeTipWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.SmoothMoveMarker
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RouteSearch
import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.TIMConversationType

import ezcx.seldenor.thirdlibrary.router.Router

import java.util.TreeMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors


import kotlinx.android.synthetic.main.specialize_activity_tripdetail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.constant.NetConfig
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.EventData
import vellanix.ezcx.net.apublic.model.entity.JedisBean
import vellanix.ezcx.net.apublic.model.entity.NetWorkChangeBean
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.presenter.view.PayView
import vellanix.ezcx.net.apublic.ui.CallPoliceActivity
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.AnimationUtil
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.PointMoveUtils
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TTSController
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtil
import vellanix.ezcx.net.apublic.utils.WebSocketUtils
import vellanix.ezcx.net.apublic.widget.DrivingRouteOverlay
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.TripBean
import vellanix.ezcx.net.specializecar.bean.UserInfoBean
import vellanix.ezcx.net.specializecar.bean.WaitInfoBean
import vellanix.ezcx.net.specializecar.presenter.TripDetailPresenter
import vellanix.ezcx.net.specializecar.weight.PayWindow

import redis.clients.jedis.Jedis

/***
 * 叫车
 */
class WaitSpecializeCarActivity : BaseActivity<WaitSpecializeCarActivity, TripDetailPresenter>(), AMap.InfoWindowAdapter, View.OnClickListener, XLHRatingBar.OnRatingChangeListener, PayWindow.PayOnclickListener, PayView, CancelOrderWindow.OnCancelOnclickListener, WebSocketUtil.ConnectSocketListener, WebSocketUtils.WebSocketConnectListener {

    lateinit var aMap: AMap
    /**
     * Rebuilt on every cancel tap by showCancelWIndow; onDestroy dismisses it if it is still
     * showing.
     */
    var cancelWindow: CancelOrderWindow? = null
    var payWindow: PayWindow? = null
    lateinit var smoothMarker: SmoothMoveMarker
    lateinit var mMarker: Marker

    lateinit var mStartLatLng: LatLng
    lateinit var mEndLatLng: LatLng
    var order_id: Int = 0
    /**
     * Order stage read from the intent. onDataSynEvent sets it to 1 when order_status 1 arrives.
     * The cancel_order button also forces 1, so onclickListener opens CancelOrderActivity instead
     * of cancelling through the presenter.
     */
    var state = 0
    var cancelDialog: AlertDialog? = null
    lateinit var timeHandler: Handler
    private lateinit var mRouteSearch: RouteSearch
    /**
     * Minutes and seconds of the wait clock. getInfoWindow seeds them from createtime, and
     * TimerTask adds one second per tick, carrying into time_min once waitTime passes 59.
     */
    var time_min = 0
    var waitTime = 0
    /**
     * Ticks counted by TTsTimerTask at one per second; at 300 the reminder is spoken and counting
     * stops.
     */
    var waitDriverTime = 0
    /**
     * One-shot guards for order-status pushes, so each stage's setup runs once even if the same
     * status arrives again on later polls.
     */
    var isToAddress = false
    var isToPay = false
    var isTolocation = false
    lateinit var windowView: View
    /**
     * Stays 0 until getInfoWindow has inflated windowView; every later call returns that same
     * view.
     */
    var infowindow: Int = 0
    var uid: Int = 0
    var token: String = ""
    var isCancelOrder: Boolean = false
    /**
     * Set once the driver-accepted announcement in getDriverInfo has been spoken.
     */
    var voice_1 = false
    /**
     * Never changes here, so the layout listener in initMap removes itself on its first callback.
     */
    var hasSelectedEnd = true

    private val ROUTE_TYPE_DRIVE = 2
    var helpPhone: String = ""
    var mStrokeTipWindow: StrokeTipWindow? = null
    var driver_id = 0
    var emergencyWindow: AlertDialog? = null

    override fun initPresenter(): TripDetailPresenter? = TripDetailPresenter()

    override fun getLayoutResId(): Int = R.layout.specialize_activity_tripdetail


    /**
     * Cleared by the first order_status 1 push. While it is true, waitDriver neither sets the
     * waiting title nor starts the TTS countdown.
     */
    var isWaitDriver: Boolean = true
    /**
     * Cleared by the first order_status 2 push, so the in-trip setup runs once.
     */
    var isToUser: Boolean = true
    override fun onStart() {
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before any request goes out, so main-thread events reach
        // onDataSynEvent, onWxPayEvent and netWorkChangeListener; onDestroy unregisters.
        EventBus.getDefault().register(this)

        // Missing coordinate extras default to 0.0.
        mStartLatLng = LatLng(intent.getDoubleExtra("startLat", 0.0), intent.getDoubleExtra("startLon", 0.0))
        mEndLatLng = LatLng(intent.getDoubleExtra("endLat", 0.0), intent.getDoubleExtra("endLon", 0.0))
        order_id = intent.getIntExtra("order_id", 0)
        state = intent.getIntExtra("state", 0)
        uid = SPUtils.get(this, "uid", 0) as Int
        token = SPUtils.get(this, "token", "") as String
        // Epoch seconds: getInfoWindow subtracts it from currentTimeMillis()/1000 to get the
        // elapsed wait.
        createtime = intent.getIntExtra("createtime", 0)

        // The MapView needs onCreate forwarded before initMap reads mapview.map.
        mapview.onCreate(savedInstanceState)
        initMap()
        addOnClickListener()
        getHelpPhone()

        // The route search must exist before any state branch below calls searchRouteResult. Its
        // results go to MyDriveRouteSearchListener.
        mRouteSearch = RouteSearch(this)
        mRouteSearch.setRouteSearchListener(MyDriveRouteSearchListener())
        // Clears the map and adds the start marker; showing that marker's info window calls
        // getInfoWindow.
        addMarkerInScreenCenter(mStartLatLng)
        // Created before the pollers start, because both post their UI updates through this
        // handler. TimerTask, WaitDriverTask and the TTS countdown also run on it.
        timeHandler = Handler()
        // Each poller resubmits itself from its finally block while isGetJedisData is true, so
        // each executor has a single Redis connection in use.
        locationExecutor = Executors.newSingleThreadExecutor()
        locationExecutor.execute(LocationRedis())
        redisExecutor = Executors.newSingleThreadExecutor()
        redisExecutor.execute(RedisTask())
        // A single instance is kept so connectSuccess can remove it before posting again, leaving
        // one 15-second loop.
        waitDriverTask = WaitDriverTask()
        headview.ivClose.visibility = View.GONE
        // Initial layout per stage. A state with no branch here, such as 5, keeps the layout
        // defaults, but the polling and socket loop still start.
        when (state) {
            0 -> {
                card_xiaofei.visibility = View.VISIBLE
                // Starts the one-second wait clock shown in tv_location_title.
                timeHandler.postDelayed(TimerTask(), 1000)
            }
            1 -> {
                getDriverInfo()
            }
            2 -> {
                getDriverInfo()
            }
            3 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                cancel.visibility = View.GONE
                tx_share.visibility = View.GONE
                getDriverInfo()
            }
            4 -> {
                headview.title = "行程结束"
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                // Both pollers were started above, so clearing the flag lets each finish its
                // current run without resubmitting itself.
                isGetJedisData = false
                cancel.visibility = View.GONE
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                getpaymentamount(0)
                getDriverInfo()
                comment()
            }
            6, 7 -> {
                headview.ivClose.visibility = View.VISIBLE
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
                // Drops anything already queued on the handler; connectSuccess at the end of
                // onCreate still starts the socket loop.
                timeHandler.removeCallbacksAndMessages(null)
                headview.title = "行程结束"
                cancel.visibility = View.GONE
                ll_pay.visibility = View.VISIBLE;
                cancel_order.visibility = View.GONE
                tx_share.visibility = View.GONE
                ll_yhq.visibility = View.GONE
                btn_topay.visibility = View.GONE
                lookdetail.visibility = View.VISIBLE
                getpaymentamount(0)
                getDriverInfo()
            }
        }
        // Runs in every state and schedules the first WaitDriverTask 500 ms later.
        connectSuccess()
    }

    /**
     * The number comes back through the public getHelpPhone(String) callback, and the emergency
     * dialog dials it.
     */
    private fun getHelpPhone() {
        mPresenter.getEmergencyCall()
    }

    fun getHelpPhone(helpPhone: String) {
        this.helpPhone = helpPhone
    }

    private fun addOnClickListener() {
        cancel.setOnClickListener(this)
        cancel_order.setOnClickListener(this)
        // The chat entry is shown only when NetConfig.isOpenTim is set.
        img_chat.visibility = if (NetConfig.isOpenTim) View.VISIBLE else View.GONE
        img_chat.setOnClickListener(this)
        img_call.setOnClickListener(this)

        rating.setOnRatingChangeListener(this)
        // Ratings start at five stars, and tx_titles changes only once onChange fires.
        rating.setCountSelected(5)
        btn_specialize_comment.setOnClickListener(this)
        tx_help.setOnClickListener(this)
        tx_help_call.setOnClickListener(this)
        tx_share.setOnClickListener(this)
        lookdetail.setOnClickListener {
            mPresenter.commentDetails(order_id)
        }
        detailclose.setOnClickListener {
            detail.setAnimation(AnimationUtil.moveToViewBottom())
            detail.visibility = View.GONE
        }
        call_police.setOnClickListener {
            startActivity(Intent(this@WaitSpecializeCarActivity, CallPoliceActivity::class.java))
        }
        card_xiaofei.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tocomment.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                showCancelWIndow()
            }
            R.id.cancel_order -> {
                // Forcing state to 1 sends onclickListener down the CancelOrderActivity path, even
                // while still waiting for a driver.
                state = 1
                showCancelWIndow()
            }
            R.id.img_chat -> {
                chatWithDriver()
            }
            R.id.img_call -> {
                // driver_mobile must be present first, so a missing driver record is reported.
                // After that, axb_mobile is dialled whenever it is non-empty.
                if (TextUtils.isEmpty(driver_mobile)) {
                    ToastSingleUtil.showShort(this,"获取司机电话失败")
                    return
                }
                if (!TextUtils.isEmpty(axb_mobile)) {
                    callPhone(axb_mobile)
                } else {
                    callPhone(driver_mobile)
                }
            }
            R.id.btn_specialize_comment -> {
                subComment()

            }
            R.id.tx_help -> {
                val aboutAty: Intent = Router.invoke(this, "activity://app.AboutAty") as Intent
                aboutAty.putExtra("type", 8)
                startActivity(aboutAty)
            }
            R.id.tx_help_call -> {
                showEmergencyWindow()

            }
            R.id.tx_share -> {
                mPresenter.getsharelink(order_id)
            }
            R.id.card_xiaofei -> {
                showStrokeTipWindow()
            }
            R.id.iv_close -> {
                toComment()
            }
            R.id.tocomment -> {
                comment()
            }
        }

    }

    /**
     * Created lazily and reused until addThanksSuccess dismisses and drops it, so the next open
     * builds a fresh window.
     */
    private fun showStrokeTipWindow() {
        if (mStrokeTipWindow == null) {
            mStrokeTipWindow = StrokeTipWindow(this)
            mStrokeTipWindow!!.setOnConfirmListener(object : StrokeTipWindow.OnConfirmListener {
                override fun onConfirm(tip: String) {
                    addthankfee(tip)
                }
            })
        }
        mStrokeTipWindow!!.show()
    }

    private fun addthankfee(tip: String) {
        mPresenter.addThankFee(tip, order_id)
    }

    /**
     * Presenter callback after the tip is accepted. It hides the tip card so no second tip can be
     * added from this screen.
     */
    fun addThanksSuccess() {
        ToastSingleUtil.showShort(this, "添加小费成功")
        card_xiaofei.visibility = View.GONE
        if (mStrokeTipWindow != null) {
            mStrokeTipWindow?.dismiss()
            mStrokeTipWindow = null
        }
    }

    /**
     * Sends the selected star count, the label onChange put in tx_titles, and the typed text.
     */
    private fun subComment() {
        mPresenter.subCommit(order_id, rating.countSelected, tx_titles.text.toString(), ed_content.text.toString())

    }

    /**
     * After a successful submit, the comment panel slides away and the driver panel returns. It
     * shows the view-detail link and hides the link that reopens the comment panel.
     */
    fun subSuccess() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE;
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        lookdetail.visibility = View.VISIBLE
        tocomment.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())

    }

    /**
     * Same as subSuccess, except it keeps tocomment visible and hides lookdetail, so the rating
     * can still be given later.
     */
    fun toComment() {
        comment.setAnimation(AnimationUtil.moveToViewBottom())
        comment.visibility = View.GONE
        ll_pay.visibility = View.VISIBLE;
        ll_yhq.visibility = View.GONE
        btn_topay.visibility = View.GONE
        tocomment.visibility = View.VISIBLE
        lookdetail.visibility = View.GONE
        driverinfo.visibility = View.VISIBLE
        driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
    }

    private fun chatWithDriver() {
        if (!TextUtils.isEmpty(driver_mobile) && !TextUtils.isEmpty(driver_mobile)) {
            val intent = Router.invoke(this,"activity://app.ChatActivity") as Intent
            intent.putExtra("identify", driver_mobile)
            intent.putExtra("nickName", driver_nickname)
            intent.putExtra("type", TIMConversationType.C2C)
            startActivity(intent)
        } else {
            ToastSingleUtil.showShort(this,"获取司机信息失败")
        }
    }

    /**
     * A new window is built on each call, and its confirm callback is onclickListener.
     */
    private fun showCancelWIndow() {
        cancelWindow = CancelOrderWindow(this)
        cancelWindow?.show()
        cancelWindow?.setOnCancelOnclickListener(this)
    }

    /**
     * PointMoveUtils is given the map and the car icon here. LocationRedis later moves that marker
     * through PointMoveUtils.Move.
     */
    private fun initMap() {
        aMap = mapview.map
        val instace = PointMoveUtils.getInstace()
        instace.initMarker(aMap, R.drawable.seldenor_special_car)
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false
        aMap.uiSettings.setLogoBottomMargin(-50)
        mapview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (hasSelectedEnd) {
                    mapview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        aMap.setInfoWindowAdapter(this)
        // Returning true consumes marker taps, so a tap does not change the info window or move
        // the camera.
        aMap.setOnMarkerClickListener { true }
    }

    /**
     * Moves the camera to latLng at two levels below maximum zoom and clears every overlay. It
     * then places the start marker at mStartLatLng, not at the argument; onCreate passes that same
     * point.
     */
    private fun addMarkerInScreenCenter(latLng: LatLng) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng))
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2))
        aMap.clear()
        val markerOption = MarkerOptions()
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.resources, R.mipmap.route_staring_point))).title("").anchor(0.5f, 0.5f)
        mMarker = aMap.addMarker(markerOption)
        mMarker.position = mStartLatLng
        mMarker.showInfoWindow()

    }

    override fun getInfoContents(p0: Marker?): View {
        val layoutInflater = layoutInflater
        val view = layoutInflater.inflate(R.layout.layout_specialize_window, null)
        return view
    }

    var createtime: Int = 0
    /**
     * Built once, guarded by infowindow. It picks window1, window2 or window3 from state 0, 1 or
     * 2, and seeds the wait clock from createtime. For example, 185 seconds since createtime gives
     * time_min 3 and waitTime 5, shown as 03:05. TimerTask keeps counting from those values.
     */
    override fun getInfoWindow(p0: Marker?): View {
        if (infowindow == 0) {
            infowindow = 1
            val layoutInflater = layoutInflater
            windowView = layoutInflater.inflate(R.layout.layout_specialize_window, null)
            window1.visibility = if (state == 0) View.VISIBLE else View.GONE
            window2.visibility = if (state == 1) View.VISIBLE else View.GONE
            window3.visibility = if (state == 2) View.VISIBLE else View.GONE
            if (createtime > 0) {
                val nowTime = (System.currentTimeMillis() / 1000 - createtime).toInt()
                time_min = nowTime / 60
                waitTime = nowTime - (time_min * 60)
            }

            tv_location_title.text = "%02d:%02d".format(time_min, waitTime)
        }


        return windowView
    }

    /**
     * Builds the order-status query that WaitDriverTask sends every 15 seconds. The TreeMap makes
     * Gson write keys in sorted order: content, deviceno, method, type, uid. content is the
     * UserInfoBean of order_id, uid and token, and deviceno falls back to an empty string.
     */
    fun getWaitCarJsonData(): String {
        val user = UserInfoBean(order_id, uid, token)
        val deviceNo = SPUtils.get(this, "DeviceId", "") as String
        val userMap = TreeMap<String, Any>()
        userMap["content"] = user
        userMap["method"] = "isReceiving"
        userMap["type"] = "orderstatus"
        userMap["uid"] = uid
        userMap["deviceno"] = deviceNo
        val json = Gson().toJson(userMap)
        return json
    }

    /**
     * Handles each order-status reply on the main thread. Separate ifs let one message trigger
     * several stages. Every stage is guarded by its own flag, so repeated replies do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataSynEvent(event: EventData) {
        Log.e("onDataSynEvent","执行了")
        // The raw JSON is checked before parsing. A status of 16 sends the force-offline
        // broadcast, and processing of the same message still continues.
        if (JsonUtils.getFieldValue(event.data, "status") == "16") {
            sendBroadcast(Intent("cn.seldenor.ezcx.cbcxclient.FORCE_OFFLINE"))
        }

        val userInfoBean = JsonUtils.parseJsonToBean(event.data, WaitInfoBean::class.java)
        // order_status 1: a driver has accepted. The pickup window replaces the waiting window.
        if (userInfoBean.data.order_status == 1 && isWaitDriver) {
            state = 1
            isWaitDriver = false
            window1.visibility = View.GONE
            window2.visibility = View.VISIBLE
            window3.visibility = View.GONE
            // state was set to 1 just above, so getDriverInfo inside this call can play the
            // accepted announcement.
            waitDriver()
        }
        // order_status 2: the in-trip title and alarm button are shown, and the route from start
        // to end is requested.
        if (userInfoBean.data.order_status == 2 && isToUser) {
            isToUser = false
            waitDriver()
            cancel_order.visibility = View.GONE
            call_police.visibility = View.VISIBLE
            headview.title = "行程中"
            // Stops the pickup-reminder countdown that waitDriver started.
            timeHandler.removeCallbacks(ttsTimerTask)
            searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认您上车，请系好安全带，开启悦途的快乐之旅")
        }
        // order_status 3 with stroke_status 130 shows the payment panel but keeps btn_topay
        // disabled and grey.
        if (userInfoBean.data.order_status == 3 && userInfoBean.data.stroke_status == 130 && !isTolocation) {
            isTolocation = true
            waitDriver()
            btn_topay.isEnabled = false
            btn_topay.setBackgroundColor(resources.getColor(R.color.gray_666))
            driverToAddress()
        }
        // order_status 3 with stroke_status 133 or 134 enables btn_topay. driverToAddress does
        // nothing new if the 130 push already ran it, but the amount is refreshed either way.
        if (userInfoBean.data.order_status == 3 && (userInfoBean.data.stroke_status == 133 || userInfoBean.data.stroke_status == 134) && !isToPay) {
            isToPay = true
            waitDriver()
            driverToAddress()
            btn_topay.setBackgroundColor(resources.getColor(R.color.btn_blue_pressed))
            btn_topay.isEnabled = true
        }
        //订单已取消
        if (userInfoBean.data.order_status == 8 && !isCancelOrder) {

            // order_status 8 shows the blocking cancellation dialog once.
            isCancelOrder = true
            showCancelDialog()
        }
    }

    /**
     * Runs its body once, guarded by isShowDriverInfo. The waiting title and the 300-second
     * reminder start only after status 1 has cleared isWaitDriver. It also hides the tip card and
     * loads driver info.
     */
    private fun waitDriver() {
        if (!isShowDriverInfo) {
            isShowDriverInfo = true
            if (!isWaitDriver) {
                headview.title = "等待接驾"
                timeHandler.post(ttsTimerTask)
            }
            card_xiaofei.visibility = View.GONE
            getDriverInfo()
        }
    }

    /**
     * Posts to a new main-thread Handler, so the query starts after the current callback returns.
     * Only ROUTE_TYPE_DRIVE issues a query: drive mode 0, with no waypoints, avoid areas or avoid
     * roads.
     */
    private fun searchRouteResult(routeType: Int, mode: Int, mStartLatLng: LatLng, mEndLatLng: LatLng) {

        Handler().post {
            val fromAndTo = RouteSearch.FromAndTo(
                    LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude),
                    LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude))

            if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")// 第一个参数表示路径规划的起终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                mRouteSearch.calculateDriveRouteAsyn(query)// 异步路径规划驾车模式查询
            }
        }
    }


    /**
     * Builds the dialog on ActivityController's current activity, which may not be this one, and
     * makes it non-cancelable so only tv_ensure closes it.
     */
    private fun showCancelDialog() {
        val activity = ActivityController.getCurrActivity()
        val view = View.inflate(activity, R.layout.dialog_driver_cancel_order, null)
        cancelDialog = AlertDialog.Builder(activity).setView(view).setCancelable(false).create()
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        // If driver info was never shown, the no-driver timeout text replaces the layout's
        // description.
        if (!isShowDriverInfo) {
            tvDesc.text = "长时间未有司机接单\n系统已为您取消订单"
        }
        view.findViewById<View>(R.id.tv_ensure).setOnClickListener {
            cancelDialog!!.dismiss()
            // Closes every tracked activity except the one with the main-activity tag, so the user
            // lands back on that screen.
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
        }

        if (cancelDialog != null) {
            cancelDialog!!.show()
        }
    }


    /**
     * Confirm callback of CancelOrderWindow. While state is 0, the presenter cancels directly. Any
     * other state goes to CancelOrderActivity with order_id.
     */
    override fun onclickListener() {
        if (state == 0) {
            //叫车中
            mPresenter.cancelOrder(order_id)
        } else {
            val intent = Intent(this, CancelOrderActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }

    }

    var showInfo = false
    var isShowDriverInfo = false
    private val ttsTimerTask = TTsTimerTask()
    /**
     * Guarded by showInfo, so the driver info request is sent at most once per screen. The spoken
     * announcement is limited to states 0 and 1.
     */
    private fun getDriverInfo() {
        if (!showInfo) {
            showInfo = true
            if ((state == 0 || state == 1) && !voice_1) {
                voice_1 = true
                TTSController.getInstance(this).stopSpeaking()
                TTSController.getInstance(this).startSpeaking("有司机接单啦，请提前在路边等候上车")
            }
            mPresenter.getdriverInfo(order_id)
        }
    }

    var driver_mobile: String = ""
    var driver_nickname: String = ""
    var axb_mobile: String = ""
    var isShowDriving = false
    var stroke_id = -1
    /**
     * Presenter callback with driver details. Setting stroke_id here is what lets LocationRedis
     * start reading the driver's trail.
     */
    fun getDrivingInfo(data: DriverInfosBean.DataBean) {
        if (!isShowDriving) {
            isShowDriving = true
            showdrivingInfo()
        }
        stroke_id = data.stroke_id
        Glide.with(applicationContext).load(data.driver_info.driver_avatar).transform(GlideCircleTransformer(this)).into(driver_icon)
        order_num.text = "${data.driver_info.order_num}单"
        tx_name.text = "${data.driver_info.driver_real_name}"
        tx_cartype.text = "${data.driver_info.car_color}·${data.driver_info.car_version}"
        driver_mobile = data.driver_info.driver_mobile
        driver_id = data.driver_info.driver_uid
        // An empty axb_mobile never overwrites an earlier value.
        if (!TextUtils.isEmpty(data.driver_info.axb_mobile)) {
            axb_mobile = data.driver_info.axb_mobile
        }
        driver_nickname = data.driver_info.driver_real_name
        car_num.text = "${data.driver_info.license_plate}"
        // A gender of 1 loads the male icon; any other value loads the other icon.
        if (data.driver_info.driver_gender == 1) {
            Glide.with(applicationContext).load(R.mipmap.male_sex).into(iv_sex)

        } else {
            Glide.with(applicationContext).load(R.mipmap.girl_sex).into(iv_sex)

        }
    }

    /**
     * In state 4 the comment panel is showing, so the driver panel is left hidden.
     */
    private fun showdrivingInfo() {
        cancel.visibility = View.GONE
        if (state != 4) {
            driverinfo.visibility = View.VISIBLE
        }

    }

    var couponsId = 0
    internal var discount_price = 0.0
    /**
     * Arrival layout, shown once: hides trip controls, shows the payment panel, and plays the
     * arrival announcement.
     */
    private fun driverToAddress() {
        if (!isToAddress) {
            isToAddress = true
            driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
            cancel_order.visibility = View.GONE
            call_police.visibility = View.GONE
            tx_share.visibility = View.GONE
            ll_pay.visibility = View.VISIBLE
            driverinfo.setPadding(0, 0, 0, 0)
            headview.title = "行程结束"
            TTSController.getInstance(this).stopSpeaking()
            TTSController.getInstance(this).startSpeaking("车主已确认将您送达目的地，请及时支付车费，下车时请注意安全，期待您再次乘坐悦途专车。")
            // isSHowDistance is cleared when a route overlay has been drawn, so the route is
            // requested here only if no earlier search drew one.
            if (isSHowDistance) {
                searchRouteResult(ROUTE_TYPE_DRIVE, 0, mStartLatLng, mEndLatLng)
            }
            driverinfo.setAnimation(AnimationUtil.moveToViewLocation())
        }
        // Outside the guard, so every arrival-stage push reloads the amount.
        getpaymentamount(0)

    }

    private fun getpaymentamount(coupon_id: Int) {
        mPresenter.getPayMentAmount(order_id, coupon_id)
    }

    /**
     * Presenter callback with the amount to pay. A coupon_id of 0 shows the full price. Otherwise
     * it shows discount_price and stores the saving: price 30.00 with discount_price 25.50 gives
     * discount_price 4.5.
     */
    fun getPayMentAmount(bean: PayMentBean) {
        val data = bean.data

        couponsId = data.coupon_id
        if (couponsId == 0) {
            tx_pay_pirce.text = data.price
        } else {
            tx_pay_pirce.text = data.discount_price
            discount_price = data.price.toDouble() - data.discount_price.toDouble()
        }
        tx_coupon_value.text = "优惠券抵扣${data.coupon_value}元"
        tx_coupon_num.text = "有${data.coupon_num}张可用券"
        // Rebound on every callback, so each listener captures the newest data and coupon count.
        tx_coupon_num.setOnClickListener {
            if (data.coupon_num == 0) {
                ToastSingleUtil.showShort(this, "暂无优惠券")
            } else {
                val myCouponAty = Router.invoke(this, "activity://app.MyCouponAty") as Intent
                myCouponAty.putExtra("orderId", order_id)
                // Request code 1 is what onActivityResult checks to read the chosen coupon.
                startActivityForResult(myCouponAty, 1)
            }
        }
        btn_topay.setOnClickListener {
            // A discount_price of 0.0 pays straight away with pay code 6 and no pay window; any
            // other amount opens PayWindow.
            if (data.discount_price.toDouble() == 0.0) {
                mPresenter.pay(order_id, 6,couponsId)
            } else {
                showPayWindow()
            }
        }
        tx_lookdetails.setOnClickListener {

            val intent = Intent(this, OrderDetailActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("couponsId", couponsId)
            startActivity(intent)

        }
    }

    private fun showPayWindow() {
        payWindow = PayWindow(this)
        payWindow?.show()
        payWindow?.setPayOnclickListener(this)
    }

    /**
     * Pay codes sent to the presenter: 2 here, 4 from yuePay, and 1 through Wxpay. Results come
     * back through getPayOrder, paySuccess or onWxPayEvent.
     */
    override fun alipay() {
        mPresenter.pay(order_id, 2,couponsId)
    }

    override fun yuePay() {
        mPresenter.pay(order_id, 4,couponsId)
    }

    override fun wxpay() {
        mPresenter.Wxpay(order_id, 1,couponsId)
    }

    /**
     * Gives the charge string to PayUtil with this activity as the PayView, whose getRusult
     * receives the outcome.
     */
    fun getPayOrder(charge: String?) {
        PayUtil.zhifubao(this, charge, this)
    }

    /**
     * errCode 0 leads to the comment panel, just as paySuccess does. -1 and -2 show their
     * messages, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(result: WxPayResult) {
        val code = result.errCode
        if (code == 0) {
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            comment()
        } else if (code == -1) {
            ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
        } else if (code == -2) {
            ToastSingleUtil.showShort(baseContext, "用户取消支付")
        }
    }

    fun paySuccess() {
        ToastSingleUtil.showShort(this, "支付成功")
        payWindow?.dismiss()
        comment()
    }

    override fun getRusult(paySuccess: Boolean) {
        if (paySuccess) {
            ToastSingleUtil.showShort(this, "支付成功")
            payWindow?.dismiss()
            comment()
        } else {
            ToastSingleUtil.showShort(this, "支付失败")
        }

    }
    /**
     * Switches to the rating panel and shows the header close button. INVISIBLE keeps the call and
     * chat buttons' layout space while hiding them.
     */
    fun comment() {
        driverinfo.setAnimation(AnimationUtil.moveToViewBottom())
        driverinfo.visibility = View.GONE
        headview.ivClose.visibility = View.VISIBLE
        comment.visibility = View.VISIBLE
        img_call.visibility = View.INVISIBLE
        img_chat.visibility = View.INVISIBLE
        comment.setAnimation(AnimationUtil.moveToViewLocation())
    }

    /**
     * Maps the star count to the label sent by subComment. One and two stars share the same label,
     * and other counts leave the text unchanged.
     */
    override fun onChange(countSelected: Int) {
        when (countSelected) {
            5 -> tx_titles.text = "非常满意，无可挑剔"
            4 -> tx_titles.text = "比较满意，仍可改善"
            3 -> tx_titles.text = "一般还需改善"
            2 -> tx_titles.text = "不满意，比较差"
            1 -> tx_titles.text = "不满意，比较差"
        }
    }

    private fun Move(point: MutableList<LatLng>) {
        Log.e("-----point", "" + point.size)
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(point[0]))

        val drivePoint = point[0]
        val pair = SpatialRelationUtil.calShortestDistancePoint(point, drivePoint)
        point[(pair.first)] = drivePoint
        val subList = point.subList(pair.first, point.size)
        Log.e("-----subList", "" + subList.size)
        lastData = subList
        smoothMarker.setPoints(subList)
        smoothMarker.setTotalDuration(6)
        if (!smoothMarker.getMarker().isInfoWindowShown) {
            smoothMarker.getMarker().showInfoWindow()
        }

        smoothMarker.startSmoothMove()

    }

    /**
     * The coupon screen returns couponsId, and the amount is reloaded with that coupon. Any other
     * request or a cancelled result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            couponsId = data?.getIntExtra("couponsId", 0)!!
            getpaymentamount(couponsId)
        }
    }

    lateinit var waitDriverTask: WaitDriverTask

    /**
     * Stops timers and the socket loop, then stops the pollers in order. Clearing isGetJedisData
     * under the lock means a sleeping poller will not resubmit once it wakes.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        timeHandler.removeCallbacksAndMessages(null)
        // Sends "1" over the shared socket as this screen goes away.
        WebSocketUtils.getInstance().sendMsg("1")
        synchronized(this) {
            isGetJedisData = false
        }
        // Each connection is closed by a task on its own executor, so the close queues behind any
        // poll still running on that thread. shutdown() still lets this queued task run.
        locationExecutor.execute {
            if (locationJedis != null) {
                try {
                    locationJedis?.close()
                } catch (e: Exception) {

                }
                locationJedis = null
            }
        }
        locationExecutor.shutdown()
        redisExecutor.execute {
            if (jedis != null) {
                try {
                    jedis?.close()
                } catch (e: Exception) {

                }
                jedis = null
            }
        }
        redisExecutor.shutdown()
        if (cancelWindow != null) {
            if (cancelWindow!!.isShowing) {
                cancelWindow?.dismiss()
            }
        }
        if (cancelDialog != null) {
            if (cancelDialog!!.isShowing) {
                cancelDialog!!.dismiss()
            }
            cancelDialog = null
        }
        super.onDestroy()
    }

    fun getCommentDetail(t: DetailBean) {
        detailcomment.text = t.data.my_comment.label
        ratingdetail.countSelected = t.data.my_comment.rank
        detail.visibility = View.VISIBLE
        detail.setAnimation(AnimationUtil.moveToViewLocation())
    }

    /**
     * Empty override: the system back key does not leave this screen.
     */
    override fun onBackPressed() {
    }

    @SuppressLint("MissingPermission")
    private fun callPhone(telephone: String) {
        val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone))
        if (ActivityCompat.checkSelfPermission(this@WaitSpecializeCarActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(intent)
        }
    }

    var onPauseTime: Long = 0
    var isonPause = false
    /**
     * After more than 15000 ms in the background, the socket loop is restarted. For example, a
     * 20-second pause triggers it, a 10-second pause does not.
     */
    override fun onResume() {
        super.onResume()
        val l = System.currentTimeMillis() - onPauseTime
        if (l > 15000 && isonPause) {
            sendSocketMsg()
            isonPause = false
        }
    }

    private fun sendSocketMsg() {
        connectSuccess()
    }

    override fun onPause() {
        super.onPause()
        onPauseTime = System.currentTimeMillis()
        isonPause = true
    }


    /**
     * Every network change restarts the socket loop, so a reconnection gets a fresh query within
     * 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netWorkChangeListener(bean: NetWorkChangeBean) {
        sendSocketMsg()
    }

    /**
     * Removing first keeps one WaitDriverTask chain no matter how often this is called, from
     * socket connects, resumes or network changes.
     */
    override fun connectSuccess() {
        timeHandler.removeCallbacks(waitDriverTask)
        timeHandler.postDelayed(waitDriverTask, 500)
    }

    /**
     * Non-cancelable dialog 300 dp wide. Confirming dismisses it and dials helpPhone, which stays
     * empty until getHelpPhone(String) has been called.
     */
    private fun showEmergencyWindow() {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.tv_cancel_emergency -> {
                    emergencyWindow?.dismiss()
                    emergencyWindow = null
                }
                R.id.tv_commit_emergency -> {
                    emergencyWindow?.dismiss()
                    emergencyWindow = null
                    callPhone(helpPhone)
                }
            }
        }
        val view = View.inflate(this, R.layout.dialog_emergency, null)
        emergencyWindow = AlertDialog.Builder(this).setView(view).setCancelable(false).create()
        emergencyWindow!!.show()
        view.findViewById<View>(R.id.tv_cancel_emergency).setOnClickListener(listener)
        view.findViewById<View>(R.id.tv_commit_emergency).setOnClickListener(listener)
        val dialogWindow = emergencyWindow!!.window!!
        val attributes = dialogWindow.attributes
        attributes.width = DensityUtils.dpTopx(this, 300f)
        dialogWindow.attributes = attributes
        // 返回键关闭紧急求助弹窗
        emergencyWindow!!.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && emergencyWindow != null) {
                if (emergencyWindow!!.isShowing) {
                    emergencyWindow!!.dismiss()
                    emergencyWindow = null
                }
            }
            // Returning false leaves the key event unconsumed, so the dialog's own handling still
            // runs.
            false
        }
    }

    /**
     * Sends the order-status query and schedules itself again 15 seconds later. Only
     * removeCallbacks in connectSuccess, or clearing the handler, ends the chain.
     */
    inner class WaitDriverTask : Runnable {
        override fun run() {
            WebSocketUtils.getInstance().sendMsg(getWaitCarJsonData())
            timeHandler.postDelayed(this, 15000)
        }

    }

    /**
     * Advances the wait clock once per second and keeps rescheduling until the handler is cleared.
     */
    inner class TimerTask : Runnable {
        override fun run() {


            if (tv_location_title != null) {
                waitTime++

                if (waitTime > 59) {
                    waitTime = 0
                    time_min++
                }

                // Pads minutes and seconds below 10 with a zero: 9 minutes and 7 seconds shows
                // 09:07, 12 and 45 shows 12:45.
                if (time_min < 10) {
                    if (waitTime < 10) {
                        tv_location_title.text = "0${time_min}:0${waitTime}"
                    } else {
                        tv_location_title.text = "0${time_min}:${waitTime}"
                    }
                } else {
                    if (waitTime < 10) {
                        tv_location_title.text = "${time_min}:0${waitTime}"
                    } else {
                        tv_location_title.text = "${time_min}:${waitTime}"
                    }
                }


            }
            timeHandler.postDelayed(this, 1000)
        }
    }

    /**
     * 路径规划监听器
     */
    inner class MyDriveRouteSearchListener : DriveRouteSearchListener() {

        override fun onDriveRouteSearched(driveRouteResult: DriveRouteResult?, errorCode: Int) {
            // The start marker is removed and window3 shown for every result, including failed
            // searches.
            mMarker.remove()
            window1.visibility = View.GONE
            window2.visibility = View.GONE
            window3.visibility = View.VISIBLE
            // 1000 is the success code of the AMap search services; other codes draw nothing.
            if (errorCode == 1000) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null) {

                    try {
                        Log.e("onDriveRouteSearched", "解析result获取算路结果---1")
                        if (driveRouteResult.getPaths().size > 0) {
                            Log.e("onDriveRouteSearched", "解析result获取算路结果---2")
                            // Only the first returned path is drawn. Start and target are reset to
                            // this screen's own points before the overlay is built.
                            val drivePath = driveRouteResult.getPaths()[0] as DrivePath
                            driveRouteResult.startPos = LatLonPoint(mStartLatLng.latitude, mStartLatLng.longitude)
                            driveRouteResult.targetPos = LatLonPoint(mEndLatLng.latitude, mEndLatLng.longitude)

                            val drivingRouteOverlay = DrivingRouteOverlay(
                                    baseContext, aMap, drivePath,
                                    driveRouteResult.startPos,
                                    driveRouteResult.targetPos, null)
                            drivingRouteOverlay.setNodeIconVisibility(false)//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(false)//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.setPolylineTexture(R.mipmap.map_alr);
                            // Removing first clears this overlay's own earlier elements before
                            // they are added again.
                            drivingRouteOverlay.removeFromMap()
                            drivingRouteOverlay.addToMap()
                            drivingRouteOverlay.zoomToSpan()
                            // Tells driverToAddress that a route is already on the map.
                            isSHowDistance = false
                        }
                    }catch (e:Exception){
                        if(!TextUtils.isEmpty(e.message)){
                            Log.e("onDriveRouteSearched",e.message)
                        }
                        Log.e("onDriveRouteSearched","异常----")
                    }

                }
            }


        }
    }

    /**
     * Counts seconds while waiting for pickup. At 300 it speaks the reminder, but only if the
     * title still reads as waiting, then stops rescheduling.
     */
    inner class TTsTimerTask : Runnable {
        override fun run() {
            waitDriverTime++

            if (waitDriverTime == 300) {
                if (headview.title.equals("等待接驾")) {
                    TTSController.getInstance(application).stopSpeaking()
                    TTSController.getInstance(application).startSpeaking("司机正在加速赶来")
                }
                timeHandler.removeCallbacks(this)
            } else {
                timeHandler.postDelayed(this, 1000)
            }

        }
    }

    var isSHowDistance = true
    var isStartLine = true

    /**
     * Main-thread update of the fare label; empty prices and a missing view are skipped.
     */
    inner class ShowPiceTask(var price: String) : Runnable {
        override fun run() {
            if (!TextUtils.isEmpty(price)) {
                if (total_price != null) {
                    total_price.text = price
                }
            }
        }

    }

    /**
     * Polls the fare list for this order every 3 seconds and shows the price of its last entry.
     */
    inner class RedisTask : Runnable {
        override fun run() {

            try {
                if (jedis == null) {
                    jedis = Jedis(NetConfig.redis_host, NetConfig.redis_port.toInt())
                    // Opens and authenticates the connection only when none exists, using database
                    // 1. A failed poll drops the connection so the next run reconnects.
                    jedis!!.auth("REDIS_PASSWORD")
                    jedis!!.select(1)
                }

                // Reads from index position to the end of the list, since -1 means the last
                // element.
                val resultList = jedis!!.lrange(NetConfig.redis_perfix + "sync_price_" + order_id, position, -1)
                // List.toString gives "[a, b]", which parses as a JSON array when each stored
                // entry is a JSON object.
                val resultList1 = resultList.toString()

                if (!TextUtils.isEmpty(resultList1)) {
                    val parseJsonToList = JsonUtils.parseJsonToList(resultList1, object : TypeToken<List<TripBean>>() {}.type) as List<TripBean>
                    if (parseJsonToList.size > 0) {
                        Log.e("jedis", "" + parseJsonToList[parseJsonToList.size - 1].toString())
                        timeHandler.post(ShowPiceTask(parseJsonToList[parseJsonToList.size - 1].price))

                    }
                } else {
                    Log.e("jedisData", "没数据")
                }
            } catch (e: Exception) {
                if(!TextUtils.isEmpty(e.message)){
                    Log.e("jedisException",e.message)
                }
                // The connection is closed and cleared only while polling is still active; after
                // onDestroy the close task on this executor handles it.
                if (isGetJedisData) {
                    if (jedis != null) {
                        try {
                            jedis!!.close()
                        } catch (e: Exception) {

                        }
                        jedis = null
                    }
                }
            } finally {
                // Sleeps on the poller thread and then resubmits. The second check inside the lock
                // matches onDestroy's write, so nothing is submitted once shutdown has begun.
                if (isGetJedisData) {
                    Thread.sleep(3000)
                    synchronized(this@WaitSpecializeCarActivity) {
                        if (isGetJedisData) redisExecutor.execute(this)
                    }
                }
            }
        }

    }

    internal var lastData: List<LatLng> = ArrayList()
    internal var lastDataPoint: List<LatLng> = ArrayList()
    /**
     * Polls the driver's location trail every 6 seconds once stroke_id is known. It draws the new
     * part as a polyline, moves the car marker and updates the distance and duration labels.
     */
    inner class LocationRedis : Runnable {
        // Reset at the start of every run, so it holds only the points read by this poll.
        var latLngs: ArrayList<LatLng> = ArrayList()
        override fun run() {
            latLngs.clear()
            try {
                if (locationJedis == null) {
                    locationJedis = Jedis(NetConfig.redis_host, NetConfig.redis_port.toInt())
                    locationJedis!!.auth("REDIS_PASSWORD")
                    // Location data lives in database 3, separate from the fare data.
                    locationJedis!!.select(3)
                }
                if (stroke_id != -1) {
                    val resultList = locationJedis?.lrange(NetConfig.redis_perfix + "stroke_location_" + stroke_id, 0, -1)
                    if (resultList != null && resultList.size > 0) {
                        lrangeLastData.clear()
                        // Copies entries from locationPosition on, then moves locationPosition to
                        // the last index, so the next poll starts with the last point already seen
                        // and the polylines join. With 5 entries then 8, the first poll takes
                        // indices 0 to 4, the second 4 to 7.
                        for (i in 0..(resultList.size - 1)) {
                            if (i >= locationPosition) {
                                lrangeLastData.add(resultList[i])
                            }
                        }
                        Log.e("lrange --size", "" + lrangeLastData.size)
                        val resultList1 = lrangeLastData.toString()
                        locationPosition = (resultList.size - 1).toLong()
                        val parseJsonToList = JsonUtils.parseJsonToList(resultList1, object : TypeToken<List<JedisBean>>() {}.type) as List<JedisBean>
                        if (parseJsonToList.size > 0) {
                            for (i in 0..(parseJsonToList.size - 1)) {
                                if (parseJsonToList[i] != null) {
                                    latLngs.add(LatLng(parseJsonToList[i].lat, parseJsonToList[i].lon))
                                }
                            }
                            // The newest entry feeds the distance and duration labels on the main
                            // thread.
                            timeHandler.post(UserLocationTask(parseJsonToList[parseJsonToList.size - 1]))
                            // Before the trip-ended title, every poll draws its segment. After it,
                            // only one segment is drawn, if isStartLine is still set.
                            if (headview.getTitle() != "行程结束") {
                                polyline(latLngs)
                            } else {
                                if (isStartLine) {
                                    isStartLine = false
                                    polyline(latLngs)
                                }
                            }


                            // On the first poll the marker gets two copies of the newest point, so
                            // it is placed without animating. Later polls move it along every new
                            // point when there are at least two.
                            if (headview.getTitle() != "行程结束") {
                                if (isStartLine) {
                                    isStartLine = false
                                    if (latLngs.size >= 1) {
                                        val move = ArrayList<LatLng>()
                                        move.add(latLngs[latLngs.size - 1])
                                        move.add(latLngs[latLngs.size - 1])
                                        PointMoveUtils.getInstace().Move(move)
                                    }
                                } else {
                                    if (latLngs.size > 1) {
                                        PointMoveUtils.getInstace().Move(latLngs)
                                    }
                                }
                            }


                        }
                    }
                }


            } catch (e: Exception) {
                if(!TextUtils.isEmpty(e.message)){
                    Log.e("jedisException",e.message)
                }
                if (isGetJedisData) {
                    if (locationJedis != null) {
                        try {
                            locationJedis?.close()
                        } catch (e: Exception) {

                        }
                        locationJedis = null
                    }
                }
            } finally {
                if (isGetJedisData) {
                    Thread.sleep(6000)
                    synchronized(this@WaitSpecializeCarActivity) {
                        if (isGetJedisData) locationExecutor.execute(this)
                    }
                }
            }
        }

        // Draws one textured polyline, 30 px wide, through the given points; an empty list draws
        // nothing.
        private fun polyline(data: List<LatLng>) {
            if (data.size > 0) {
                aMap.addPolyline(PolylineOptions().setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.grasp_trace_line1)).width(30f).addAll(data).width(30f).color(0xFF0000FF.toInt()))
            }
        }


    }

    /**
     * Runs on the main thread and writes the bean's duration and distance into both label pairs,
     * skipping empty values and missing views.
     */
    inner class UserLocationTask(var bean: JedisBean) : Runnable {
        override fun run() {
            if (tv_location != null) {
                tv_location.text = "司机距离您大约"
            }
            if(!TextUtils.isEmpty(bean.tvDuration)){
                if(duration!=null){
                    duration.text=bean.tvDuration
                }
                if(remain_duration!=null){
                    remain_duration.text=bean.tvDuration
                }
            }
            if(!TextUtils.isEmpty(bean.tvDistance)){
                if(remain_distance!=null){
                    remain_distance.text=bean.tvDistance
                }
                if(distance!=null){
                    distance.text=bean.tvDistance
                }
            }
        }

    }


    var jedis: Jedis? = null
    lateinit var redisExecutor: ExecutorService
    /**
     * Index of the last location entry already read; LocationRedis starts its next copy from here.
     */
    var locationPosition: Long = 0L
    /**
     * Shared stop flag for both pollers. It is written under the activity lock in onDestroy and
     * checked again under that lock before each resubmit.
     */
    var isGetJedisData = true
    /**
     * Start index of the fare lrange; at 0 every poll reads the whole list.
     */
    var position = 0L
    lateinit var locationExecutor: ExecutorService
    var locationJedis: Jedis? = null
    /**
     * Reused buffer of raw JSON strings, cleared before each location poll fills it.
     */
    var lrangeLastData: ArrayList<String> = ArrayList()
}
