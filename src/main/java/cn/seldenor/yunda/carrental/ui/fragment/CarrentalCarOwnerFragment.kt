/*
 * Shows a car owner either a map of their cars or a prompt to finish certification, chosen by the
 * cached user's shared_certify value. initView and initData both read that value, and only when it
 * is 1 do they wire the map controls and run initMap, which sets up the AMap and starts a location
 * request through the presenter. The public methods onLocationChangedSuccess, onGetCarDataSuccess
 * and updateCarStateSuccess take in results: a new position clears the map and moves the camera,
 * and car data becomes markers that each carry their DevicesBean. Tapping a marker makes that car
 * and marker the current selection, which the state and navigation buttons then act on, and
 * tapping the map hides the car panel again.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.os.Bundle
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.IndexBean
import cn.seldenor.yunda.carrental.presenter.CarrentalCarOwnerPresenter
import cn.seldenor.yunda.carrental.ui.activity.AddCarActivity
import cn.seldenor.yunda.carrental.ui.activity.CarAuditingActivity
import cn.seldenor.yunda.carrental.ui.activity.CarListActivity
import cn.seldenor.yunda.carrental.ui.activity.ModifyIdentityAuthenticationActivity
import cn.seldenor.yunda.carrental.ui.activity.NavigateActivity
import cn.seldenor.yunda.carrental.ui.activity.ReauthenticationAty
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions

import kotlinx.android.synthetic.main.carrental_fragment_car_owner.*

import vellanix.ezcx.net.apublic.base.BasicFragment
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

/**
 * @des 车主页面
 */
class CarrentalCarOwnerFragment :
    BasicFragment<CarrentalCarOwnerFragment, CarrentalCarOwnerPresenter>(), View.OnClickListener,
    AMap.OnMarkerClickListener, AMap.OnMapClickListener {
    /**
     * Assigned only in initMap, so only for certified owners; updateLocation and
     * onGetCarDataSuccess use it unchecked and rely on initMap having run first.
     */
    private lateinit var aMap: AMap
    /**
     * Built on the first showAuthPromptWindow call and reused after that.
     */
    private var mAuthPromptWindow: NormalPopupWindow? = null
    /**
     * Set by onMarkerClick. The tvCarState and tvCarNavigator handlers do nothing while it is
     * null, but changeCarState requires it to be non-null.
     */
    private var mCurrentCarInfo: IndexBean.DataBean.DevicesBean? = null//当前选中的车辆信息

    /**
     * A non-empty result replaces the whole list; an empty one leaves the old contents in place.
     */
    private val mCarList = mutableListOf<IndexBean.DataBean.DevicesBean>()
    /**
     * Kept so updateCarStateSuccess can put the updated bean back on the tapped marker.
     */
    private var mCurrentMarker: Marker? = null//当前选中的车辆图标
    override fun getLayoutResId(): Int {
        return R.layout.carrental_fragment_car_owner
    }

    override fun initPresenter(): CarrentalCarOwnerPresenter {
        return CarrentalCarOwnerPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView needs every lifecycle call forwarded. This onCreate is matched by onResume,
        // onPause, onSaveInstanceState and onDestroyView below.
        mMapView.onCreate(savedInstanceState)
    }

    /**
     * Casts the user bean cached under "user". A shared_certify value outside 0 to 3 matches no
     * branch, so no container visibility changes and no listener is set. Value 3 relabels
     * tvUploadCar to the view-audit text, while 0 and 2 keep the layout's own label.
     */
    override fun initView(view: View?) {
        val userBean: UserEntry.DataBean.UserBean =
            SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        when {
            userBean.shared_certify == 1 -> {//通过车主认证
                llDriverContainer.visibility = View.GONE
                flMapContainer.visibility = View.VISIBLE
                tvAddCar.setOnClickListener(this)
                tvCarList.setOnClickListener(this)
                ivLocation.setOnClickListener(this)
                tvCarNavigator.setOnClickListener(this)
                tvCarState.setOnClickListener(this)
            }
            userBean.shared_certify == 3 -> {//车主认证中
                llDriverContainer.visibility = View.VISIBLE
                flMapContainer.visibility = View.GONE
                tvUploadCar.text = getString(R.string.carrental_view_audit)
                tvUploadCar.setOnClickListener(this)
            }
            userBean.shared_certify == 0 || userBean.shared_certify == 2 -> {//未完善资料
                llDriverContainer.visibility = View.VISIBLE
                flMapContainer.visibility = View.GONE
                tvUploadCar.setOnClickListener(this)
            }
        }
    }

    /**
     * Only certified owners (1) get the map and location; values 3, 0 and 2 do nothing here.
     */
    override fun initData() {
        super.initData()
        val userBean: UserEntry.DataBean.UserBean =
            SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        when {
            userBean.shared_certify == 1 -> {//通过车主认证
                initMap()
            }
            userBean.shared_certify == 3 -> {//车主认证中
            }
            userBean.shared_certify == 0 || userBean.shared_certify == 2 -> {//未完善资料
            }
        }
    }

    private fun initMap() {
        aMap = mMapView.map
        aMap.uiSettings.logoBottomMargin = -50
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.setOnMarkerClickListener(this)
        aMap.setOnMapClickListener(this)
        // The location client must be initialised before startLocation asks the presenter to start
        // it.
        mPresenter.initLocationClient()
        startLocation()
    }

    /**
     * The rotation added here is stopped by clearAnimation in onSucceed or onError.
     */
    private fun startLocation() {
        mPresenter.startLocation()
        ivLocation.startAnimation(mPresenter.getRotateAnimation())
    }

    /**
     * 检测认证条件
     */
    private fun checkAuthenticationState() {
        // Reads the cached user again on every click, so a certification value saved after the
        // view was built is still honoured. 0 or 2 shows the auth prompt, 3 opens
        // ReauthenticationAty, and 1 does nothing.
        val userBean: UserEntry.DataBean.UserBean =
            SPUtils.getBean(context, "user") as UserEntry.DataBean.UserBean
        if (userBean.shared_certify == 0 || userBean.shared_certify == 2) {//未完善资料或实名认证未完善
            showAuthPromptWindow()
        } else if (userBean.shared_certify == 3) {//车主认证中
            toActivity(ReauthenticationAty::class.java)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvUploadCar -> {
                checkAuthenticationState()
            }
            R.id.tvAddCar -> {
                toActivity(AddCarActivity::class.java)
            }
            R.id.tvCarList -> {
                toActivity(CarListActivity::class.java)
            }
            R.id.ivLocation -> {//重新定位
                startLocation()
            }
            // certify_state 0 opens CarAuditingActivity with the car id under "carId". For
            // certify_state 1, state 1 asks to take the car down (showPromptWindow(0, id)) and any
            // other state asks to put it up (showPromptWindow(1, id)). Other values do nothing.
            R.id.tvCarState -> {//车辆上下架、审核
                mCurrentCarInfo?.let {
                    if (it.certify_state == 0) {//待审核
                        toActivity(
                            CarAuditingActivity::class.java,
                            Bundle().apply { putInt("carId", it.id) })
                    } else if (it.certify_state == 1) {//上下架
                        if (it.state == 1) {//下架
                            showPromptWindow(0, it.id)
                        } else {
                            showPromptWindow(1, it.id)
                        }
                    } else if (it.certify_state == 2) {//审核失败

                    }
                }
            }
            R.id.tvCarNavigator -> {//车辆导航
                mCurrentCarInfo?.let {
                    // The device's saved position is read as strings; if either is empty,
                    // return@let skips navigation.
                    var longitude = SPUtils[activity!!.applicationContext, "lon", ""] as String
                    var latitude = SPUtils[activity!!.applicationContext, "lat", ""] as String
                    if (latitude.isEmpty() || longitude.isEmpty()) return@let
                    // Navigation runs from the saved device position to the selected car's
                    // lat/lng.
                    NavigateActivity.actionStart(
                        activity,
                        latitude.toDouble(),
                        longitude.toDouble(),
                        it.lat,
                        it.lng,
                        1,
                        2,
                        1
                    )
                }
            }
        }
    }

    private fun showAuthPromptWindow() {
        // Confirm dismisses and opens identity authentication, cancel only dismisses, and outside
        // touches do not close the window.
        if (mAuthPromptWindow == null) {
            mAuthPromptWindow =
                NormalPopupWindow(mActivity)
                    .setPromptImg(R.mipmap.icon_tips)
                    .setPromptTitle(getString(R.string.carrental_auth_prompt_title))
                    .setConfirmText(getString(R.string.carrental_auth_now))
                    .setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mAuthPromptWindow!!.dismiss()
                            toActivity(ModifyIdentityAuthenticationActivity::class.java)
                        }
                    })
                    .setCancelListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            mAuthPromptWindow!!.dismiss()
                        }
                    })
                    .setPopOutsideTouchable(false) as NormalPopupWindow
        }
        mAuthPromptWindow!!.show()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    /**
     * The map is released before the fragment's own view teardown runs.
     */
    override fun onDestroyView() {
        mMapView.onDestroy()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * onSucceed and onError both stop the locate-button spin started in startLocation.
     */
    override fun onSucceed() {
        super.onSucceed()
        ivLocation.clearAnimation()
    }

    override fun onError() {
        super.onError()
        ivLocation.clearAnimation()
    }

    /**
     * 地图定位成功
     */
    fun onLocationChangedSuccess(
        locationLat: Double,
        locationLng: Double,
        city: String,
        cityCode: String,
        address: String
    ) {
        // Only the coordinates are used, to recentre the map.
        updateLocation(locationLat, locationLng)
    }

    /**
     * 移动到当前位置
     */
    private fun updateLocation(locationLat: Double, locationLng: Double) {
        // clear removes every marker, car markers included, so after a relocation no cars show
        // until onGetCarDataSuccess adds them again.
        aMap.clear()
        var latLng = LatLng(locationLat, locationLng)
        aMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng,
                aMap.maxZoomLevel - 5
            )
        )
    }

    /**
     * 刷新附近车辆
     */
    fun onGetCarDataSuccess(data: MutableList<IndexBean.DataBean.DevicesBean>) {
        // Markers are added without clearing the map, so repeated results stack on top of earlier
        // markers unless updateLocation cleared it in between.
        if (data.size > 0) {
            mCarList.clear()
            mCarList.addAll(data)
            for (carBean in mCarList) {
                // Each marker gets its own freshly inflated view, turned into a bitmap icon by
                // fromView.
                val markerInfoView: View =
                    activity!!.layoutInflater.inflate(
                        R.layout.layout_carrental_custom_marker_car,
                        null
                    )
                val markerOption: MarkerOptions = MarkerOptions()
                markerOption.position(
                    LatLng(
                        carBean.lat,
                        carBean.lng
                    )
                )
                    .icon(BitmapDescriptorFactory.fromView(markerInfoView))
                val marker: Marker = aMap.addMarker(markerOption)
                // Attaching the bean lets onMarkerClick recover the car from the tapped marker.
                marker.`object` = carBean
            }
        }
    }

    override fun onMapClick(latLng: LatLng?) {
        changeMapOperationContainerShow(true)
    }

    override fun onMarkerClick(marker: Marker?): Boolean {
        mCurrentMarker = marker
        // The cast relies on every marker carrying a DevicesBean set in onGetCarDataSuccess; a
        // null marker or any other object makes it throw.
        val carInfo = marker?.`object` as IndexBean.DataBean.DevicesBean
        mCurrentCarInfo = carInfo
        showCarInfoWindow(carInfo)
        // Returning true marks the click as handled by this listener.
        return true
    }

    /**
     * 切换底部操作栏是否显示
     */
    private fun changeMapOperationContainerShow(isShow: Boolean) {
        // The two panels never show together: true shows the operation bar and hides the car info,
        // and false does the reverse.
        flMapOperationContainer.visibility = if (isShow) View.VISIBLE else View.GONE
        rlCarInfoContainer.visibility = if (isShow) View.GONE else View.VISIBLE
    }

    private fun showCarInfoWindow(car: IndexBean.DataBean.DevicesBean) {
        changeMapOperationContainerShow(false)
        // Builds text such as "model | 5 seats | plate", with the seat count followed by the seat
        // string resource.
        tvCarInfo.text =
            car.car_model + " | " + car.zuo_wei_shu + getString(R.string.carrental_seat) + " | " + car.plate_number
        tvCarAddress.text = car.address.toString()
        changeCarState()
    }

    /**
     * 变更车辆状态
     */
    private fun changeCarState() {
        // Safe to force here because it is reached only after onMarkerClick set the selection or
        // inside updateCarStateSuccess's null check.
        mCurrentCarInfo!!.let {
            if (it.certify_state == 0) {//待审核
                tvCarState.text = getString(R.string.carrental_auditing)
            } else if (it.certify_state == 1) {//上下架
                if (it.state == 1) {//下架
                    tvCarState.text = getString(R.string.carrental_recycle_car)
                } else {
                    tvCarState.text = getString(R.string.carrental_put_in)
                }
            } else if (it.certify_state == 2) {//审核失败
                tvCarState.text = getString(R.string.carrental_audit_failure)
            }
        }
    }

    private fun showPromptWindow(state: Int, id: Int) {
        // A new window is built on every call. state is the target state, 1 to put the car up and
        // 0 to take it down, and it picks the title. Confirm passes id and state to the presenter.
        val mPromptWindow =
            NormalPopupWindow(activity)
        mPromptWindow.setPromptImg(R.mipmap.icon_tips)
            .setPromptTitle(if (state == 1) getString(R.string.carrental_put_in_now) else getString(R.string.carrental_recycle_car_now))
            .setConfirmListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPromptWindow.dismiss()
                    mPresenter.updateCarState(id, state)
                }
            }).setCancelListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mPromptWindow.dismiss()
                }
            }).setPopOutsideTouchable(false).show()
    }

    /**
     * 更新车辆状态成功
     */
    fun updateCarStateSuccess(state: Int) {
        // state is the state just requested; after the toast, the local bean is updated so the
        // button label flips without reloading the car list.
        ToastSingleUtil.showShort(
            activity!!.applicationContext,
            if (state == 1) getString(R.string.carrental_put_in_success) else getString(R.string.carrental_recycle_car_success)
        )
        mCurrentCarInfo?.let {
            it.state = state
            // Puts the updated selection back on the tapped marker, so a later tap reads the new
            // state.
            mCurrentMarker!!.`object` = mCurrentCarInfo
            changeCarState()
        }
    }
}
