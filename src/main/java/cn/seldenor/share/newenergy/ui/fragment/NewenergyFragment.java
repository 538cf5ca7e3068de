/*
 * Shows a map of nearby shared cars, lets the user pick one, and starts a reservation for it. The
 * fragment finds the user's location through the presenter, centres the map there, and receives
 * car data through onGetCarDataSuccess. That data fills a shared device list behind a ViewPager
 * and puts one map marker per car or parking site. Tapping a marker or shaking the phone selects a
 * device, shows the pager and asks the presenter for a route, which onRouteSearchSuccess then
 * frames on screen. Login, certification and deposit checks on the stored user decide whether "use
 * car" books the car or opens another screen.
 */
package cn.seldenor.share.newenergy.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.ParkingCarBean;
import cn.seldenor.share.newenergy.presenter.NewenergyPresenter;
import cn.seldenor.share.newenergy.ui.activity.SelectAddressActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.WebActivity;
import cn.seldenor.share.newenergy.ui.adapter.CarPagerAdapter;
import cn.seldenor.share.newenergy.widget.NormalPopupSingleWindow;
import cn.seldenor.share.newenergy.widget.RadarWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vellanix.ezcx.net.apublic.base.BasicFragment;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ShakeUtil;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 新能源车页面
 */

public class NewenergyFragment extends BasicFragment<NewenergyFragment ,NewenergyPresenter>
        implements View.OnClickListener ,AMap.OnMarkerClickListener ,AMap.OnMapClickListener{

    /**
     * Request code for the address picker opened from the radar window; onActivityResult matches
     * it to update the radar's location text.
     */
    private static final int REQUEST_RADAR_SELECT_ADDRESS = 101;

    private TextureMapView mMapView;

    private AMap aMap;  //地图总控制器
    private ImageView mIvService;  //联系客服
    private ImageView mIvLocation; //定位按钮
    private ImageView mIvRadar;  //雷达按钮
    private ViewPager mVpCarInfo; //车辆信息
    private TextView mTvShake;  //摇一摇

    //定位数据
    private double mLocationLat;
    private double mLocationLng;
    private String mLocationCity;  //定位所在城市名
    private String mLocationCityCode; //定位所在城市区号
    private String mLocationAddress;  //定位的中文地址

    /**
     * Backing list for the car pager; the adapter gets this same list, so it is cleared and
     * refilled in place and never replaced while the adapter is alive.
     */
    private List<ParkingCarBean.DataBean.DevicesBean> mCarDevicesList;
    private CarPagerAdapter mCarPagerAdapter;
    /**
     * Index into mCarDevicesList used for route queries and reservations; kept in step with the
     * pager by changePagerItem and onPageSelected.
     */
    private int mCurrentItemPosition; //正在浏览车辆信息位置

    private NormalPopupSingleWindow mAuthPromptWindow; //未认证提示框
    private ShakeUtil mShakeUtil;
    private RadarWindow mRadarWindow;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_energy;
    }

    @Override
    protected NewenergyPresenter initPresenter() {
        return new NewenergyPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before the map view's onCreate, because mMapView is only assigned in
        // initView.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initView(view);

        // The saved state is passed on so the map view can restore itself after recreation.
        mMapView.onCreate(savedInstanceState);   //创建地图
        return view;
    }

    @Override
    protected void initView(View view) {
        mMapView = (TextureMapView) view.findViewById(R.id.map);
        mIvService = (ImageView) view.findViewById(R.id.iv_service);
        mIvLocation = (ImageView) view.findViewById(R.id.iv_location);
        mIvRadar = (ImageView) view.findViewById(R.id.iv_radar);
        mVpCarInfo = (ViewPager) view.findViewById(R.id.vp_car_info);
        mTvShake = (TextView) view.findViewById(R.id.tv_shake);

        mIvService.setOnClickListener(this);
        mIvLocation.setOnClickListener(this);
        mIvRadar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // startLocation below clears this list, so it must be created first.
        mCarDevicesList = new ArrayList<>();
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setLogoBottomMargin(-50);// 隐藏logo
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏内置缩放按钮
        aMap.getUiSettings().setRotateGesturesEnabled(false); //禁止旋转手势
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        //实例化摇一摇工具类
        mShakeUtil = new ShakeUtil(getActivity().getApplicationContext());
        mShakeUtil.setOnShakeListener(new ShakeUtil.OnShakeListener() {
            @Override
            public void onShake() {
                dealShakeEvent();
            }
        });
        // The location client must be set up before startLocation, which asks the presenter to
        // locate.
        mPresenter.initLocationClient();
        startLocation();
        mPresenter.initRouteSearch();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // Shake detection is only active while the fragment is resumed and is unregistered again
        // in onPause.
        mShakeUtil.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
        if (mShakeUtil != null) {
            mShakeUtil.unRegister();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView sets mMapView to null after destroying it, so this guard skips a second
        // destroy when the view was already torn down.
        if (mMapView != null) {
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    /**
     * 地图总控制器
     *
     * @return 地图总控制器
     */
    public AMap getMap() {
        // Returns null once the map has been released in onDestroy or onDestroyView.
        return aMap;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Car and site markers carry their CarBean as the marker object; the user's own position
        // marker has none, so it lands in the null branch.
        ParkingCarBean.DataBean.CarBean carBean = (ParkingCarBean.DataBean.CarBean) marker.getObject();
        if (carBean == null) {
            // Returning true marks the click as handled, so the map's default marker behaviour is
            // skipped in every case.
            return true;
        }
        if (carBean.getType() == 1) {  //单
            matchData(carBean.getType(), carBean.getDevice_id());
        } else if (carBean.getType() == 2) {  //双
            // Double-car sites are matched by site id, passed as text and parsed back in
            // matchData; for example site 7 becomes "7" and then 7 again.
            matchData(carBean.getType(), Integer.toString(carBean.getSite_id()));
        }
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map closes the car details and brings back the continue button.
        changeCarViewPagerVisibility(false);
        changeContinueBtnVisibility(true);
    }


    /**
     * 开始定位
     */
    public void startLocation() {
        // Resets the screen before a new fix: pager hidden, first item selected, device list
        // emptied and shake re-enabled until new car data arrives.
        changeCarViewPagerVisibility(false);
        changeContinueBtnVisibility(false);
        changePagerItem(0);
        mCarDevicesList.clear();
        mShakeUtil.setEnable(true);
        mPresenter.startLocation();
        // The spinning icon is stopped in onSucceed or onError.
        mIvLocation.startAnimation(mPresenter.getRotateAnimation());
    }

    /**
     * 定位成功
     *
     * @param city        所在城市
     * @param address     具体的地址信息
     * @param cityCode    城市区号
     * @param locationLat 纬度
     * @param locationLng 经度
     */
    public void onLocationChangedSuccess(double locationLat, double locationLng, String city, String cityCode,
                                         String address) {
        // The position is kept for later route queries; until the first fix these values are still
        // 0.0.
        mLocationLat = locationLat;
        mLocationLng = locationLng;
        mLocationCity = city;
        mLocationCityCode = cityCode;
        mLocationAddress = address;
        updateLocation(locationLat, locationLng);
    }

    /**
     * 更新位置任务,清除当前所有的 Marker ,设置地图所在位置发生变化,增加自定义 Marker
     *
     * @param locationLat 所在纬度
     * @param locationLng 经度
     */
    private void updateLocation(double locationLat, double locationLng) {
        // Clearing removes every marker and overlay, including car markers from earlier data, so
        // only the new position marker remains.
        aMap.clear();
        LatLng latLng = new LatLng(locationLat, locationLng);
        // Zooms five levels below the map's maximum; with a maximum of 20 the camera ends at level
        // 15.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 5));
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.my_position)))
                .title(""));
    }

    /**
     * 改变继续按钮的可见性
     *
     * @param visibility 是否可见
     */
    public void changeContinueBtnVisibility(boolean visibility) {
        // The continue button is not owned by this fragment; the event goes to the default
        // EventBus for whichever subscriber handles MainActivityEvent.
        EventBus.getDefault().post(new MainActivityEvent(visibility ?
                MainActivityEvent.EventType.SHOW_CONTINUE_BTN :
                MainActivityEvent.EventType.HIDDEN_CONTINUE_BTN));
    }

    /**
     * 改变车辆信息列表的可见性,为不可见时移除所有的覆盖物
     *
     * @param visibility 是否可见
     */
    public void changeCarViewPagerVisibility(boolean visibility) {
        if (visibility) {
            // Showing needs at least one device: it reselects the current item and queries a route
            // to it, while an empty list shows a toast and hides the pager instead.
            if (mCarDevicesList != null && mCarDevicesList.size() > 0) {
                mVpCarInfo.setVisibility(View.VISIBLE);
                changePagerItem(mCurrentItemPosition);
                queryRoute(mCurrentItemPosition);
            } else {
                ToastSingleUtil.showShort(mActivity.getApplicationContext(), getString(R.string.there_is_no_car_can_use));
                mVpCarInfo.setVisibility(View.GONE);
                // Any drawn route is removed whenever the pager ends up hidden, so no route stays
                // on the map without its car details.
                mPresenter.removeRouteOverlay();
            }
        } else {
            mVpCarInfo.setVisibility(View.GONE);
            mPresenter.removeRouteOverlay();
        }
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Both presenter callbacks stop the location icon animation started in startLocation.
        mIvLocation.clearAnimation();
    }

    @Override
    public void onError() {
        super.onError();
        mIvLocation.clearAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_location) {
            startLocation();
        } else if (id == R.id.iv_service) {
            Intent intent;
            // The login flag is read from shared preferences and defaults to false when absent.
            if ((boolean) SPUtils.get(mActivity, "isLogin", false)) {
                intent = (Intent) Router.invoke(mActivity, "activity://app.CustomerServiceAty");
            } else {
                intent = (Intent) Router.invoke(mActivity, "activity://app.LoginActivity");
                // Not logged in: the login screen is opened with logintype 1, the same extra used
                // when booking without a login.
                intent.putExtra("logintype", 1);
            }
            startActivity(intent);
        } else if (id == R.id.iv_radar) {
            showRadarWindow();
        }
    }

    /**
     * 展示雷达窗口
     */
    private void showRadarWindow() {
        // The window is built once and reused; its location text is set only on first creation, so
        // later fixes change it only through an address picked via onActivityResult.
        if (mRadarWindow == null) {
            mRadarWindow = new RadarWindow(mActivity);
            mRadarWindow.setOnRadarStateListener(new RadarWindow.OnRadarStateListener() {
                @Override
                public void onOpen() {
                    // Opening the radar only closes the window here.
                    mRadarWindow.dismiss();
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onLocationClick() {
                    // The picker starts in the last located city and reports back under
                    // REQUEST_RADAR_SELECT_ADDRESS.
                    SelectAddressActivity.actionStart(mActivity, mLocationCity, REQUEST_RADAR_SELECT_ADDRESS);
                }
            });
            mRadarWindow.setLocation(mLocationAddress);
        }
        mRadarWindow.show();
    }

    /**
     * 获取车辆数据成功
     *
     * @param data 返回的数据
     */
    public void onGetCarDataSuccess(ParkingCarBean.DataBean data) {
        if (data != null) {
            // The list is refilled in place so an existing adapter sees the new devices after
            // notifyDataSetChanged.
            mCarDevicesList.clear();
            if (data.getDevices() != null) {
                mCarDevicesList.addAll(data.getDevices());
            }
            if (mCarDevicesList.size() > 0) {
                // The first non-empty result creates the adapter and attaches the page and button
                // listeners; later results only refresh it.
                if (mCarPagerAdapter == null) {
                    mCarPagerAdapter = new CarPagerAdapter(getActivity(), mCarDevicesList);
                    mVpCarInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Swiping to a page makes it the current car and re-plans the route to
                            // it.
                            mCurrentItemPosition = position;
                            queryRoute(mCurrentItemPosition);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    mCarPagerAdapter.setOnClickListener(new CarPagerAdapter.OnClickListener() {
                        //计费规则点击事件
                        @Override
                        public void onRegulationClick() {
                            WebActivity.actionStart(mActivity, getString(R.string.accounting_rules),
                                    "https://app.eancn.com/api/content/app/page?id=37");
                        }

                        //用车按钮点击事件
                        @Override
                        public void onUseCarClick() {
                            // Booking needs a login, then certification state 1, then either a
                            // paid deposit or the other credit state equal to 1; each failed check
                            // opens a different screen.
                            if ((boolean) SPUtils.get(mActivity, "isLogin", false)) {
                                // The stored user bean is read fresh on every tap, so changes
                                // saved elsewhere in preferences are picked up.
                                UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
                                if (userBean.getShared_certify() == 1) {
                                    // 1 已认证
                                    if (userBean.getShared_certify_pay_state() == 1 || userBean.getShared_certify_zm_state() == 1) {
                                        //已缴纳押金或芝麻信用
                                        mPresenter.appointment(mCarDevicesList.get(mCurrentItemPosition).getDevice_id(), mLocationCityCode);
                                    } else {
                                        //未缴纳押金
                                        Intent intent = (Intent) Router.invoke(mActivity, "activity://app.DepositActivity");
                                        startActivity(intent);
                                    }
                                } else {
                                    //未认证弹窗提示
                                    showAuthPromptWindow();
                                }
                            } else {
                                Intent intent = (Intent) Router.invoke(mActivity, "activity://app.LoginActivity");
                                intent.putExtra("logintype", 1);
                                startActivity(intent);
                            }
                        }
                    });
                    mVpCarInfo.setAdapter(mCarPagerAdapter);
                } else {
                    mCarPagerAdapter.notifyDataSetChanged();
                }
            } else {
                // With no devices the pager stays hidden, but the markers below are still handled
                // and the continue button is still shown.
                mVpCarInfo.setVisibility(View.GONE);
            }
        }

        // Only null data stops here; an empty device list still goes on to marker handling.
        if (data == null) {
            return;
        }

        //添加单推车
        List<ParkingCarBean.DataBean.CarBean> single = data.getSingle();
        // Markers are added on top of the current map without clearing it; the old ones are
        // removed only by updateLocation.
        if (single != null && single.size() > 0) {  //从后台获取的数据
            for (ParkingCarBean.DataBean.CarBean carBean : single) {
                View markerInfoView = getActivity().getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_car, null);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(carBean.getLat(), carBean.getLng()))
                        .icon(BitmapDescriptorFactory.fromView(markerInfoView));
                Marker marker = aMap.addMarker(markerOption);
                // Attaching the bean lets onMarkerClick find the matching device later.
                marker.setObject(carBean);
            }
        }

        // 添加双推车停车位
        List<ParkingCarBean.DataBean.CarBean> doubleX = data.getDoubleX();
        if (doubleX != null && doubleX.size() > 0) {
            for (ParkingCarBean.DataBean.CarBean carBean : doubleX) {
                // Sites with no parked cars get no marker; the others show their car count inside
                // the marker view.
                if (carBean.getPark_count() > 0) {
                    View markerInfoView = getActivity().getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_parking, null);
                    TextView tvCount = (TextView) markerInfoView.findViewById(R.id.tv_number_of_parking_car);
                    tvCount.setText(Integer.toString(carBean.getPark_count()));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.position(new LatLng(carBean.getLat(), carBean.getLng()))
                            .icon(BitmapDescriptorFactory.fromView(markerInfoView));
                    Marker marker = aMap.addMarker(markerOption);
                    marker.setObject(carBean);
                }
            }
        }
        // Posted whenever data was received, even when no cars were found.
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.SHOW_CONTINUE_BTN));
    }

    /**
     * 显示认证提示窗
     */
    private void showAuthPromptWindow() {
        // Created once and reused; outside touches do not dismiss it, so the confirm button is the
        // way through.
        if (mAuthPromptWindow == null) {
            mAuthPromptWindow = (NormalPopupSingleWindow) new NormalPopupSingleWindow(mActivity)
                    .setPromptTitle(getString(R.string.auth_prompt_title))
                    .setConfirmText(getString(R.string.auth_now))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed first so the prompt is gone before the next screen opens.
                            mAuthPromptWindow.dismiss();
                            toAuth();
                        }
                    })
                    .setPopOutsideTouchable(false);
        }
        mAuthPromptWindow.show();
    }

    /**
     * 去认证
     */
    private void toAuth() {
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
        // State 3 opens the waiting page, 0 or 2 opens the identity form on index 1, and any other
        // value does nothing.
        if (userBean.getShared_certify() == 3) {
            Intent intent = (Intent) Router.invoke(mActivity, "activity://app.WaitingVerifyActivity");
            startActivity(intent);
        } else if (userBean.getShared_certify() == 0 || userBean.getShared_certify() == 2) {
            Intent intent = (Intent) Router.invoke(mActivity, "activity://app.ModifyIdentityAuthenticationActivity");
            intent.putExtra("index",1);
            startActivity(intent);
        }
    }

    /**
     * 预约车辆成功
     *
     * @param orderId 订单id
     */
    public void onAppointmentSuccess(int orderId) {
        //修改本地预约状态
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getContext(), "user");
        // Order state 0 is saved back to preferences right away, so other readers of the "user"
        // bean see the new reservation.
        userBean.setShared_order_state(0);
        SPUtils.putBean(getActivity().getApplicationContext(),"user",userBean);
        // When this flag is 1, the description variant has each "3" character replaced with the
        // remaining free appointment count.
        int sharedIsRechargeAppointment = userBean.getShared_is_recharge_appointment();
        String sharedFreeAppointmentCount = Integer.toString(userBean.getShared_free_appointment_count());

        final NormalPopupSingleWindow mPromptWindow = (NormalPopupSingleWindow) new NormalPopupSingleWindow(mActivity)
                .setPromptTitle(getString(R.string.appointment_success_title))
                .setPromptDesc(sharedIsRechargeAppointment == 1 ?
                        getString(R.string.appointment_success_desc_two).replace("3", sharedFreeAppointmentCount) :
                        getString(R.string.appointment_success_desc))
                .setConfirmText(getString(R.string.to_get_car))
                .setPopOutsideTouchable(false);
        // The confirm button only dismisses; opening the pickup screen is left to the dismiss
        // listener, so every way of closing the popup leads there with this order id.
        mPromptWindow.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptWindow.dismiss();
            }
        })
                .setPopDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ToGetCarActivity.actionStart(mActivity, orderId);
                    }
                });
        mPromptWindow.show();
    }

    /**
     * 匹配数据
     *
     * @param type 单推车还是双推车
     * @param id   单推车id或双推车站点id
     */
    private void matchData(int type, String id) {
        // Searches the device list in order for the first entry of the same type whose id matches;
        // if none matches, the screen is left as it is.
        int size = mCarDevicesList.size();
        for (int i = 0; i < size; i++) {
            if (type == mCarDevicesList.get(i).getType()) {
                if ((type == 1 && id.equals(mCarDevicesList.get(i).getDevice_id()) || (type == 2 && Integer.parseInt(id) == mCarDevicesList.get(i).getSite_id()))) {
                    // Selects the item before showing the pager, because
                    // changeCarViewPagerVisibility(true) plans its route to mCurrentItemPosition.
                    changePagerItem(i); //选中相应的车辆
                    changeContinueBtnVisibility(false);
                    changeCarViewPagerVisibility(true);
                    break;
                }
            }
        }
    }

    /**
     * 改变数据项
     *
     * @param position 选中的位置
     */
    private void changePagerItem(int position) {
        // The index is updated only while the pager exists, so it never runs ahead of the pager.
        if (mVpCarInfo != null) {
            mCurrentItemPosition = position;
            mVpCarInfo.setCurrentItem(position);
        }
    }

    /**
     * 路径规划
     */
    private void queryRoute(int position) {
        // Routes from the last located point to the device at this index; the caller must pass a
        // valid index into mCarDevicesList.
        mPresenter.queryRoute(new LatLonPoint(mLocationLat, mLocationLng), new LatLonPoint(mCarDevicesList.get(position).getLat(), mCarDevicesList.get(position).getLng()));
    }

    /**
     * 摇一摇事件
     */
    private void dealShakeEvent() {
        // With cars available, a shake picks the first one and plans a route to it; otherwise a
        // spoken message says no car is available.
        if (mCarDevicesList != null && mCarDevicesList.size() > 0) {
            //处理摇一摇逻辑,沿着定位点到第一个车辆位置开始路径规划
            mShakeUtil.setEnable(false);
            showLoading();
            // Speech starts only when nothing is already being spoken, so repeated shakes do not
            // overlap messages.
            if (!TTSController.getInstance(mActivity.getApplicationContext()).isPlaying()) {
                TTSController.getInstance(mActivity.getApplicationContext()).startSpeaking(getString(R.string.get_the_car_info_and_recommend_for_you));
            }
            changePagerItem(0);
            changeContinueBtnVisibility(false);
            changeCarViewPagerVisibility(true);
        } else if (!TTSController.getInstance(mActivity.getApplicationContext()).isPlaying()) {
            TTSController.getInstance(mActivity.getApplicationContext()).startSpeaking(getString(R.string.there_is_no_car_can_use));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the map with the view; mMapView becomes null so the guard in onDestroy does not
        // run a second time.
        if (mMapView != null) {
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
            mMapView = null;
        }
        // The list and adapter are dropped too; the adapter is made again with the next car data
        // after a new view.
        if (mCarDevicesList != null) {
            mCarDevicesList.clear();
            mCarDevicesList = null;
        }
        mCarPagerAdapter = null;
    }

    /**
     * 路径搜索成功
     *
     * @param startPos 搜索的开始地点
     * @param targetPos 搜索的目标地点
     */
    public void onRouteSearchSuccess(LatLonPoint startPos, LatLonPoint targetPos) {
        // Ends the loading state and re-enables shaking, both turned off in dealShakeEvent.
        hideLoading();
        mShakeUtil.setEnable(true);
        //自适应缩放地图，使所有的Marker点，都在最佳可视区域显示。
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(LatLngBounds.builder()
                .include(new LatLng(startPos.getLatitude(), startPos.getLongitude()))
                .include(new LatLng(targetPos.getLatitude(), targetPos.getLongitude())).build(),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 60.0f),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 60.0f),
                DensityUtils.dpTopx(mActivity.getApplicationContext(), 65.0f),
                mVpCarInfo.getHeight() - DensityUtils.dpTopx(mActivity.getApplicationContext(), 20.0f)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RADAR_SELECT_ADDRESS:
                // Any result other than the address page's RESULT_SELECTED leaves the radar text
                // unchanged.
                if (resultCode == SelectAddressActivity.RESULT_SELECTED) {  //从选择地址页面回来
                    // The radar window exists here because the picker is only opened from its
                    // location click.
                    String city = data.getStringExtra("city");   //取城市名
                    String address = data.getStringExtra("address");  //取地址名
                    mRadarWindow.setLocation(city + " · " + address);
                }
                break;
        }
    }
}
