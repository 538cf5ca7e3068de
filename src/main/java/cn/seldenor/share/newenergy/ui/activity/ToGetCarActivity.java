/*
 * Drives the screen a user sees while walking to a booked car: it loads the order through
 * ToGetCarPresenter, shows car and parking info, and runs a walking route to the car in the
 * embedded AMap navigation view. The order bean arrives asynchronously in onGetOrderDetailSuccess,
 * and the navigate, open-door and flash-light buttons do nothing until it is set. Location fixes
 * arrive in onLocationChangedSuccess and feed both the route and the screens launched from here. A
 * seconds countdown runs first, then a per-minute usage counter whose value decides whether
 * cancelling asks for a payment method. Light flashing goes over the network or over Bluetooth,
 * where mFlashingPending carries one request across the enable, connect and reply events from
 * EventBus and a Bluetooth broadcast receiver; onDestroy undoes the timers, receivers, Bluetooth
 * service and navigation set up here.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.bluetooth.BlueEvent;
import cn.seldenor.share.newenergy.bluetooth.BluetoothSet;
import cn.seldenor.share.newenergy.bluetooth.ClsUtils;
import cn.seldenor.share.newenergy.bluetooth.getDataThread;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.listener.NavigationListener;
import cn.seldenor.share.newenergy.listener.NavigationViewListener;
import cn.seldenor.share.newenergy.presenter.ToGetCarPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.NormalPopupWindow;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.newenergy.widget.RouteSelectWindow;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.bumptech.glide.Glide;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * 处理去接车详情的页面
 */
public class ToGetCarActivity extends BaseActivity<ToGetCarActivity, ToGetCarPresenter> implements View.OnClickListener {
    /**
     * Intent extra key that carries the order id from actionStart to initData.
     */
    private static final String PARAM_ORDER_ID = "orderId";
    /**
     * Static and replaced on each onCreate; carries message 101, the 500 ms retry of route
     * planning, and the delayed navigation restart in onActivityResult.
     */
    private static Handler mHandler;

    private HeadLayout mHlHead;
    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    private ImageView mIvCarImg, mIvService, mIvShow;
    private TextView mTvCarModelAndPlateNumber;
    private TextView mTvParkingFloorAndRemark;
    private TextView mTvNavigate;
    private TextView mTvOpenTheDoor;
    private TextView mTvFlashingLight;
    private TextView mTvTime;
    private TextView mTvTimeDesc;
    private RelativeLayout mRlContainer;

    private NormalPopupWindow mPromptWindow;
    private RouteSelectWindow mRouteSelectWindow;
    private PaymentSelectWindow mPaymentTypeSelectWindow;//取消选择支付方式弹出框
    private NormalPopupWindow mOperationTypeSelectWindow;

    /**
     * Order id from the launch intent; 0 when the extra is missing.
     */
    private int mOrderId;
    /**
     * Null until onGetOrderDetailSuccess; the click handlers check it before any car action.
     */
    private OrderDetailBean.DataBean mOrderBean;
    /**
     * Latest fix from onLocationChangedSuccess; 0 in both means no fix yet, which
     * onInitNaviSuccess treats as not ready and onActivityResult sets again to force a fresh fix.
     */
    private double mLocationLat, mLocationLng;
    /**
     * Created once in initMapNavi and reused when navigation is rebuilt, so MyHandler's retry
     * always calls the same instance.
     */
    private NavigationListener mNaviListener;
    private CountDownTimer mCountDownTimer;
    private Timer mCalculateAmountTimer;
    private TimerTask mTimerTask;
    /**
     * Minutes of use shown by the billing timer and written on the Timer thread; stays 0 until
     * billing starts, and any value above 0 makes the header cancel button ask for a payment
     * method first.
     */
    private int mUseTimeCount;
    /**
     * Reused text buffer shared by the countdown and the billing timer; they don't overlap, since
     * billing starts either instead of the countdown or from its onFinish.
     */
    private StringBuilder mTimeBuilder = new StringBuilder();
    private PayDealUtil mPayDealUtil;//支付宝微信支付处理方法类
    private DynamicReceiver mPayReceiver;//微信或者支付宝支付成功之后的广播

    //操作蓝牙相关
    private BluetoothSet mBluetoothSet;
    /**
     * Target car MAC in colon form, filled from the order; the PIN is answered automatically on
     * pairing requests from that device.
     */
    private String mBluetoothDeviceAddress, mBluetoothPin = "1234";
    /**
     * Set when the user picks Bluetooth flashing, cleared once the command is sent or the link is
     * reported lost; while set, Bluetooth-on and event 21 callbacks re-run
     * flashingLightByBlutooth.
     */
    private boolean mFlashingPending;

    /**
     * Launches this screen for one order; the id is read back in initData.
     */
    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ToGetCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mAMapNaviView is used right after this call, so it must already have been found by
        // initView by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy; onReceiveBlueEnent only gets events while registered.
        EventBus.getDefault().register(this);
        // The map view needs its lifecycle forwarded: onCreate here, then onResume, onPause and
        // onSaveInstanceState below.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(new NavigationViewListener());
        // Hides lane info, the navigation layout, the route list button, the settings menu and the
        // traffic line so only the route map remains.
        AMapNaviViewOptions viewOptions = mAMapNaviView.getViewOptions();
        viewOptions.setLaneInfoShow(false);
        viewOptions.setLayoutVisible(false);
        viewOptions.setRouteListButtonShow(false);
        viewOptions.setSettingMenuEnabled(false);
        mAMapNaviView.setViewOptions(viewOptions);
        mAMapNaviView.setTrafficLine(false);
        // Holds only a weak reference to this activity.
        mHandler = new MyHandler(this);
    }

    @Override
    protected ToGetCarPresenter initPresenter() {
        return new ToGetCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_to_get_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mIvCarImg = (ImageView) findViewById(R.id.iv_car_img);
        mTvCarModelAndPlateNumber = (TextView) findViewById(R.id.tv_car_model_and_plate_number);
        mTvParkingFloorAndRemark = (TextView) findViewById(R.id.tv_parking_floor_and_remark);
        mIvService = (ImageView) findViewById(R.id.iv_service);
        mIvShow = (ImageView) findViewById(R.id.iv_show);
        mTvNavigate = (TextView) findViewById(R.id.tv_navigate);
        mTvOpenTheDoor = (TextView) findViewById(R.id.tv_open_the_door);
        mTvFlashingLight = (TextView) findViewById(R.id.tv_flashing_light);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvTimeDesc = (TextView) findViewById(R.id.tv_time_desc);
        mRlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mIvService.setOnClickListener(this);
        mIvShow.setOnClickListener(this);
        mTvNavigate.setOnClickListener(this);
        mTvOpenTheDoor.setOnClickListener(this);
        mTvFlashingLight.setOnClickListener(this);
        // Once billing has started the user picks a payment method first, which calls cancelOrder
        // with code 1, 2 or 4; before that, code 0 is sent and onCancelOrderSuccess decides from
        // the server reply whether payment is still needed.
        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                if (mUseTimeCount > 0) {
                    showSelectWindow();
                } else {
                    cancelOrder(0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Navigation is set up before the order and location exist; onInitNaviSuccess keeps
        // retrying until both arrive.
        initMapNavi();
        mPresenter.initLocationClient();
        mPresenter.startLocation();
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        mPresenter.getOrderDetail(mOrderId);
        // Shared Bluetooth helper; its service is stopped in onDestroy.
        mBluetoothSet = BluetoothSet.getInstance(getApplicationContext());
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);// 用BroadcastReceiver来取得匹配状态广播
        // Highest priority so this receiver sees the pairing request before lower-priority
        // receivers and can abort it after answering with the PIN.
        intentFilter.setPriority(Integer.MAX_VALUE);// 设置优先级
        // mReceiver is a field initializer, so it already exists here although it is declared
        // further down.
        registerReceiver(mReceiver, intentFilter);
        mPayDealUtil = new PayDealUtil(this);
        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // On Android 13 and newer the receiver must state its export flag; not exported means only
        // broadcasts from this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, filter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_service) {//客服
            Intent intent = (Intent) Router.invoke(this, "activity://app.CustomerServiceAty");
            startActivity(intent);
        } else if (id == R.id.tv_navigate) {//开始导航
            if (mOrderBean != null) {
                showNavigationSelectWindow();
            }
        } else if (id == R.id.tv_open_the_door) {
            if (mOrderBean != null) {
                showOpenDoorPromptWindow();
            }
        } else if (id == R.id.tv_flashing_light) {//闪灯寻车
            if (mOrderBean != null) {
                showOperationTypeSelectWindow();
            }
        } else if (id == R.id.iv_show) {//显示或者隐藏底部View
            // Hiding the panel drops the toggle arrow to 70 dp above the bottom and turns it 180
            // degrees; showing it puts the arrow 50 dp above the panel's height and resets the
            // rotation.
            if (mRlContainer.getVisibility() == View.VISIBLE) {
                mIvService.setVisibility(View.GONE);
                mRlContainer.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DensityUtils.dpTopx(getApplicationContext(), 70);
                mIvShow.setLayoutParams(layoutParams);
                mIvShow.setRotation(180);
            } else {
                mRlContainer.setVisibility(View.VISIBLE);
                mIvService.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvShow.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mIvService.getId());
                layoutParams.bottomMargin = mRlContainer.getHeight() + DensityUtils.dpTopx(getApplicationContext(), 50);
                mIvShow.setLayoutParams(layoutParams);
                mIvShow.setRotation(0);
            }
        }
    }

    /**
     * 显示选择路线的窗口
     */
    private void showNavigationSelectWindow() {
        // Window and its listener are built on first use and reused afterwards.
        if (mRouteSelectWindow == null) {
            mRouteSelectWindow = new RouteSelectWindow(this);
            mRouteSelectWindow.setOnSelectListener(new RouteSelectWindow.OnSelectListener() {
                @Override
                public void onDriving() {
                    mRouteSelectWindow.dismiss();
                    // Navigation here is torn down before NavigateActivity starts;
                    // onActivityResult rebuilds it for request codes 1 and 2 when the result is
                    // OK.
                    destoryNavi();
                    NavigateActivity.actionStart(ToGetCarActivity.this, mLocationLat, mLocationLng, mOrderBean.getLat(), mOrderBean.getLng(), 1, 2, 1);
                }

                @Override
                public void onWalk() {
                    mRouteSelectWindow.dismiss();
                    destoryNavi();
                    NavigateActivity.actionStart(ToGetCarActivity.this, mLocationLat, mLocationLng, mOrderBean.getLat(), mOrderBean.getLng(), 2, 2, 2);
                }

                @Override
                public void onCancel() {
                    mRouteSelectWindow.dismiss();
                }
            });
        }
        mRouteSelectWindow.show();
    }

    /**
     * 显示闪灯寻车操作类型选择对话框
     */
    private void showOperationTypeSelectWindow() {
        // Confirm sends the request over the network; cancel chooses Bluetooth and raises
        // mFlashingPending first so the Bluetooth callbacks can resume the attempt.
        if (mOperationTypeSelectWindow == null) {
            mOperationTypeSelectWindow = new NormalPopupWindow(this)
                    .setPromptTitle(getString(R.string.operation_type_select_title))
                    .setPromptDesc(getString(R.string.operation_type_select_desc))
                    .setConfirmText(getString(R.string.use_net))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            flashingLightByNet();
                        }
                    })
                    .setCancelText(getString(R.string.use_bluetooth))
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            mFlashingPending = true;
                            flashingLightByBlutooth();
                        }
                    });
        }
        // Avoids showing the same window twice.
        if (!mOperationTypeSelectWindow.isShowing()) {
            mOperationTypeSelectWindow.show();
        }
    }

    /**
     * 通过网络 闪灯寻车
     */
    private void flashingLightByNet() {
        // Hands the car's device id to the presenter; no pending flag is involved since nothing
        // waits on Bluetooth events.
        mPresenter.flashingLight(mOrderBean.getDevice_id());
    }

    /**
     * 通过蓝牙 闪灯寻车
     */
    private void flashingLightByBlutooth() {
        // Re-entered from onReceiveBlueEnent until it reaches the send branch: first enabling
        // Bluetooth, then connecting to the car's address, then sending. The loading indicator is
        // hidden by the next BlueEvent.
        showLoading();
        if (!mBluetoothSet.isEnable()) {
            mBluetoothSet.openBluetooth();
        } else if (mBluetoothSet.isRegistered() && mBluetoothSet.isConnected()) {
            // Cleared before sending so later connection events do not send the command again.
            mFlashingPending = false;
            // The command joins B06, the device id and the Bluetooth password with plus signs and
            // ends with CR LF, e.g. id 88 and password abc give AT+B06+88+abc followed by CR LF;
            // the reply is matched on key B06 in onReceiveBlueEnent.
            mBluetoothSet.sendMessage("AT+B06" + "+" + mOrderBean.getDevice_id() + "+"
                    + mOrderBean.getBluetooth_pass() + "\r" + "\n");
        } else {
            // Not connected yet: connect to the MAC taken from the order; a later event 21 re-runs
            // this method.
            mBluetoothSet.ConnectDevices(mBluetoothDeviceAddress);
        }
    }


    /**
     * 闪灯寻车 成功
     */
    public void onFlashingLightSuccess() {
        // Also called by the Bluetooth reply handler; it only shows a toast.
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.flashing_light_success));
    }

    /**
     * 闪灯寻车 失败
     */
    public void onFlashingLightFailure() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.flashing_light_failure));
    }

    /**
     * 显示开车门提示窗口
     */
    public void showOpenDoorPromptWindow() {
        // Confirm opens the car-validation screen with the order id and current fix; cancel opens
        // the previous car info for this device.
        if (mPromptWindow == null) {
            mPromptWindow = (NormalPopupWindow) new NormalPopupWindow(this)
                    .setPromptTitle(getString(R.string.validate_car_prompt_title))
                    .setConfirmText(getString(R.string.validate_car_now))
                    .setCancelText(getString(R.string.show_previous_car_info))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TakingCarActivity.actionStart(ToGetCarActivity.this, mOrderId, mLocationLat, mLocationLng);
                        }
                    }).setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreviousCarInfoActivity.actionStart(ToGetCarActivity.this, mOrderBean.getDevice_id());
                        }
                    }).setPopOutsideTouchable(false);
        }
        mPromptWindow.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
        // Stops voice guidance while away and asks the main screen to refresh its car data.
        TTSController.getInstance(getApplicationContext()).stopSpeaking();
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Teardown runs EventBus, both timers, the Bluetooth service, both receivers, then
        // navigation, all before super.onDestroy.
        EventBus.getDefault().unregister(this);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // Timer and task are created together in startCalculateAmountTimer, so both are set or
        // both are null; purge drops the cancelled task from the queue.
        if (mCalculateAmountTimer != null && mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
            mCalculateAmountTimer.cancel();
            mCalculateAmountTimer.purge();
            mCalculateAmountTimer = null;
        }
        if (mBluetoothSet != null) {
            mBluetoothSet.stopBTService();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
        // Also removes any pending message 101 so no retry runs on a destroyed activity.
        destoryNavi();
        super.onDestroy();
    }

    /**
     * 成功获取到新位置后回调
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public void onLocationChangedSuccess(double latitude, double longitude) {
        // Only stored; navigation reads these when planning the route, and 0 means no fix yet.
        mLocationLat = latitude;
        mLocationLng = longitude;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1 and 2 with RESULT_OK restart navigation here.
        if ((requestCode == 1 || requestCode == 2)) {
            if (resultCode == RESULT_OK) {
                // After 500 ms the old fix is cleared, locating restarts and navigation is
                // rebuilt, so the walk route waits for a fresh fix through the 101 retry.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLocationLat = 0;
                        mLocationLng = 0;
                        mPresenter.startLocation();
                        initMapNavi();
                    }
                }, 500);
            }
        }
    }

    /**
     * 初始化地图导航
     */
    public void initMapNavi() {
        // getInstance gives the shared navigator, which destoryNavi destroys; each call here
        // registers the voice listener again along with the single route listener.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(TTSController.getInstance(getApplicationContext()));
        if (mNaviListener == null) {
            mNaviListener = new cn.seldenor.share.newenergy.listener.NavigationListener() {
                @Override
                public void onInitNaviSuccess() {
                    // Ready only when both coordinates are nonzero and the order is loaded;
                    // otherwise message 101 makes MyHandler call this method again after 500 ms,
                    // repeating until ready or until destoryNavi removes it. A coordinate of
                    // exactly 0 also counts as not ready.
                    if (mLocationLat != 0 && mLocationLng != 0 && mOrderBean != null) {
                        mAMapNavi.calculateWalkRoute(
                                new NaviLatLng(mLocationLat, mLocationLng),
                                new NaviLatLng(mOrderBean.getLat(), mOrderBean.getLng()));
                    } else {
                        //位置或订单还未就绪，稍后重试
                        mHandler.sendEmptyMessageDelayed(101, 500);
                    }
                }

                @Override
                public void onCalculateRouteSuccess(int[] ints) {
                    if (mAMapNavi != null) {
                        mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
                    }
                }
            };
        }
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }

    /**
     * 停止导航
     */
    public void destoryNavi() {
        // Pending retry is cancelled first so it cannot call onInitNaviSuccess after the navigator
        // is gone.
        mHandler.removeMessages(101);
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopGPS();
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            // Nulled so a later route callback and a second destoryNavi call do nothing.
            mAMapNavi = null;
        }
    }

    /**
     * 获取详情成功
     */
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean data) {
        mOrderBean = data;
        // Server MAC is converted to the colon form BluetoothDevice.getAddress uses, e.g.
        // 01-23-45-67-89-AB becomes 01:23:45:67:89:AB, so the address comparisons in mReceiver can
        // match.
        mBluetoothDeviceAddress = mOrderBean.getBluetooth_mac().replaceAll("-", ":");
        // Positive over_time means the pick-up window is still open, so it is counted down in
        // seconds; otherwise billing has started and the counter resumes from billing_time
        // minutes.
        if (mOrderBean.getOver_time() > 0) {
            startCountTimer(mOrderBean.getOver_time());
            mTvTimeDesc.setText(getString(R.string.get_car_timedown));
        } else {
            startCalculateAmountTimer(mOrderBean.getBilling_time());
            mTvTimeDesc.setText(getString(R.string.use_time_title));
        }
        mTvCarModelAndPlateNumber.setText(data.getCar_model() + " | " + data.getPlate_number());
        // Without a floor the placeholder text is shown even if a remark exists; with both, they
        // are joined by a bar.
        if (TextUtils.isEmpty(data.getFloor())) {
            mTvParkingFloorAndRemark.setText(getString(R.string.no_floor_info));
        } else if (TextUtils.isEmpty(data.getRemark())) {
            mTvParkingFloorAndRemark.setText(data.getFloor());
        } else {
            mTvParkingFloorAndRemark.setText(data.getFloor() + " | " + data.getRemark());
        }
        // Falls back to a bundled image when the order has no car image; skipMemoryCache keeps it
        // from being served from Glide's memory cache.
        Glide.with(this).load(
                TextUtils.isEmpty(mOrderBean.getCar_img()) ?
                        Integer.valueOf(R.mipmap.models_img) : mOrderBean.getCar_img())
                .skipMemoryCache(true).into(mIvCarImg);
    }

    /**
     * 开启去接车的倒计时
     * @param timeCount 倒计时的秒数
     */
    private void startCountTimer(int timeCount) {
        // Total length is timeCount seconds with one tick per second; e.g. 125000 ms left shows 2
        // minutes 5 seconds, since 125 / 60 = 2 and 125 % 60 = 5.
        mCountDownTimer = new CountDownTimer(timeCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                mTimeBuilder.append(millisUntilFinished / 1000 / 60)
                        .append(getString(R.string.minute))
                        .append(millisUntilFinished / 1000 % 60)
                        .append(getString(R.string.second));
                mTvTime.setText(mTimeBuilder.toString());
            }

            @Override
            public void onFinish() {
                // When the window runs out, billing starts at 1 minute and the label switches to
                // usage time.
                startCalculateAmountTimer(1);
                mTvTimeDesc.setText(getString(R.string.use_time_title));
            }
        };
        mCountDownTimer.start();
    }

    private void startCalculateAmountTimer(int minute) {
        // Starts from the given minutes and shows that value at once (delay 0), then adds one per
        // minute: billing_time 3 shows 3, then 4 a minute later.
        mUseTimeCount = minute;
        mCalculateAmountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the text is built here and only the view
                // update is posted to the UI thread.
                mTimeBuilder.delete(0, mTimeBuilder.length());
                mTimeBuilder.append(mUseTimeCount).append(getString(R.string.minute_two));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTime.setText(mTimeBuilder.toString());
                    }
                });
                mUseTimeCount++;
            }
        };
        mCalculateAmountTimer.schedule(mTimerTask, 0, 60 * 1000);
    }

    /**
     * payCode 0 asks the server without a payment method; 1, 2 and 4 come from the payment window.
     */
    private void cancelOrder(int payCode) {
        mPresenter.cancelOrder(mOrderId, payCode);
    }

    /**
     * No charge in the reply means nothing is owed: the saved user is marked with no shared order
     * (-1) and the screen closes. With a charge, code 0 opens the payment chooser and 1 or 2 hand
     * the charge to the WeChat or Alipay helper, with success then handled in DynamicReceiver;
     * code 4 leads to nothing further here.
     */
    public void onCancelOrderSuccess(PayDataBean.DataBean data, int payCode) {
        if (data.getCharge() == null) {
            UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
            user.setShared_order_state(-1);
            SPUtils.putBean(getApplicationContext(), "user", user);
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
            finish();
        } else {
            if (payCode == 0) {
                showSelectWindow();
            } else if (payCode == 1) {
                mPayDealUtil.dealWxPay(data.getCharge());
            } else if (payCode == 2) {
                mPayDealUtil.dealAliPay(data.getCharge());
            }
        }
    }

    /**
     * 显示支付方式选择的窗口
     */
    private void showSelectWindow() {
        // Each choice closes the window and repeats the cancel request with that method's code.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow.setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                @Override
                public void onPaymentWx() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(1);
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(2);
                }

                @Override
                public void onPaymentBalance() {
                    mPaymentTypeSelectWindow.dismiss();
                    cancelOrder(4);
                }

                @Override
                public void onCancel() {
                    mPaymentTypeSelectWindow.dismiss();
                }
            });
        }
        mPaymentTypeSelectWindow.show();
    }

    //用来监听蓝牙的广播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Acts only on the car's own address: ACTION_FOUND stops discovery and connects, and a
        // pairing request is confirmed and answered with mBluetoothPin. Discovery finishing is
        // received but leads to no action.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e(action);
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (device.getAddress().equals(mBluetoothDeviceAddress)) {
                    LUtil.e("find device " + device.getName() + " ,address = " + device.getAddress());
                    if (mBluetoothSet != null) {
                        mBluetoothSet.cancelDiscovery();
                        mBluetoothSet.ConnectDevices(device.getAddress());
                    }
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)
                    && device != null && device.getAddress().equals(mBluetoothDeviceAddress)) {
                try {
                    ClsUtils.setPairingConfirmation(device.getClass(), device, true);
                    // Aborting keeps lower-priority receivers from handling the same pairing
                    // request.
                    abortBroadcast();
                    boolean ret = ClsUtils.setPin(device.getClass(), device, mBluetoothPin);
                    LUtil.e(ret ? "配对成功" : "配对失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };


    /**
     * 接收EvenBus的订阅者
     *
     * @param blueEvent 收到的自定义事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueEnent(BlueEvent blueEvent) {
        // Any Bluetooth event ends the loading shown by flashingLightByBlutooth, even if the
        // attempt then continues.
        hideLoading();
        LUtil.e(blueEvent.toString());
        // Bluetooth just turned on: resume a pending flash, which now goes on to connect.
        if (blueEvent.getState() == BluetoothAdapter.STATE_ON) {//蓝牙 打开了
            if (mFlashingPending) {
                flashingLightByBlutooth();
            }
        } else if (blueEvent.getState() == 3) {
            if (blueEvent.getEvent() == 21) {
                if (mFlashingPending) {
                    flashingLightByBlutooth();
                }
            } else if (blueEvent.getEvent() == 22) {
                String data = blueEvent.getData();
                // A reply counts only with exactly six comma-separated fields and head 33 in field
                // 2; then field 4 must be B06 and field 5 must be 500 for success, anything else
                // with that head is a failure, and other replies are ignored.
                String[] split = data.split(",");
                if (split.length == 6) {
                    String receivedHead = getDataThread.cutString(split[2]);//按正常頭位算
                    if (receivedHead.equals("33")) {
                        String key = getDataThread.cutString(split[4]);
                        String val = getDataThread.cutString(split[5]);
                        if (key.equals("B06") && val.equals("500")) {
                            onFlashingLightSuccess();
                        } else {
                            onFlashingLightFailure();
                        }
                    }
                }
            }
        } else if (blueEvent.getEvent() == 0) {
            mFlashingPending = false;
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.title_not_connected));
        }
    }

    /**
     * 处理微信或者支付宝的广播
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Alipay success is accepted as is; WeChat success also needs errCode 0, which is also
            // the default when the extra is absent. Either one applies the same local cleanup as a
            // free cancellation and closes the screen.
            String action = intent.getAction();
            LUtil.e("action = " + action);
            int errCode = intent.getIntExtra("errCode", 0);
            //阿里支付成功或者微信支付成功
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                //修改用户
                UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
                user.setShared_order_state(-1);
                SPUtils.putBean(getApplicationContext(), "user", user);
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
                finish();
            }
        }
    }

    /**
     * Static with a weak reference so queued messages don't keep a finished activity reachable;
     * message 101 re-runs the navigation readiness check.
     */
    static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                ToGetCarActivity activity = (ToGetCarActivity) weakReference.get();
                if (activity != null) {
                    // mNaviListener is set before any 101 message exists, since only that listener
                    // posts it.
                    activity.mNaviListener.onInitNaviSuccess();
                }
            }
        }
    }
}
