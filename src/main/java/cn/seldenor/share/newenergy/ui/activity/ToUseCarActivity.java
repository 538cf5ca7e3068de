/*
 * Shows an active rental order: a map with the user's position and site markers, a panel of order
 * figures refreshed every minute, and buttons to unlock, lock, return the car or reach customer
 * service. The presenter does the location, network and door work and reports back through the
 * public on...Success and failure callbacks. onGetOrderDetailSuccess stores the order bean, which
 * gates every button tap and supplies the device id, Bluetooth MAC and pass. Door commands go over
 * the network through the presenter or over Bluetooth through BluetoothSet, whose progress comes
 * back as BlueEvent on the EventBus and resumes a pending command. A broadcast receiver watches
 * discovery and pairing for the order's device address and confirms pairing with a fixed PIN.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.bluetooth.BlueEvent;
import cn.seldenor.share.newenergy.bluetooth.BluetoothSet;
import cn.seldenor.share.newenergy.bluetooth.ClsUtils;
import cn.seldenor.share.newenergy.bluetooth.getDataThread;
import cn.seldenor.share.newenergy.data.bean.AllSiteBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.ToUseCarPresenter;
import cn.seldenor.share.newenergy.widget.NormalPopupWindow;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class ToUseCarActivity extends BaseActivity<ToUseCarActivity, ToUseCarPresenter> implements View.OnClickListener{

    /**
     * Intent extra key shared by actionStart and initData; a missing extra reads back as order id
     * 0.
     */
    private static final String PARAM_ORDER_ID = "orderId";

    private MapView mMapView;
    private AMap aMap;
    private ImageView mIvService;
    private TextView mTvPlateNumber, mTvDoorState, mTvStartTime, mTvEnduranceTiTle, mTvEndurance, mTvEnduranceUnit, mTvDuration, mTvDistance, mTvAmount, mTvOpenTheDoor, mTvCloseTheDoor, mTvReturnCar;
    private FrameLayout mFlBattery;
    private ImageView mIvBatteryShade;

    private ConstraintLayout mClContainer;
    private double mLocationLat, mLocationLng;
    /**
     * Vertical camera offset in pixels applied after every camera move. It is computed only while
     * still 0, on the first location update.
     */
    private int mMapCameraScrollPx;
    /**
     * Null until the first location fix, which decides whether the camera zooms in or only
     * recenters.
     */
    private Marker mLocationMarker;

    private int mOrderId;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Latest order detail from the timer poll. onClick ignores every tap while it is null.
     */
    private OrderDetailBean.DataBean mOrderBean;
    /**
     * Reused for each of the three panel texts and cleared before each one.
     */
    private StringBuilder mBuilder;
    private int mDoorState;

    private BluetoothSet mBluetoothSet;
    /**
     * PIN handed to the system when the order's device asks to pair.
     */
    private String mBluetoothPin = "1234";
    /**
     * MAC of the order's device with colons in place of dashes. It is null until the first order
     * detail arrives.
     */
    private String mBluetoothDeviceAddress;

    private NormalPopupWindow mOperationTypeSelectWindow;//操作车门方式选择（蓝牙还是网络）
    /**
     * 0 means unlock and 1 means lock. onClick sets it before the choice window opens, and both
     * the network path and the Bluetooth path read it.
     */
    private int mOperationType;//操作类型
    /**
     * True while a Bluetooth door command waits for the adapter or the link. BlueEvent handling
     * reruns operateDoorByBlutooth while it is set. It is cleared once the command is sent or
     * event 0 arrives.
     */
    private boolean mBluetoothOperationPending;

    public static void actionStart(Context context, int orderId) {
        Intent intent = new Intent(context, ToUseCarActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // mMapView is assigned in initView, so it must already be set when this line runs.
        // EventBus is registered first so BlueEvents reach onReceiveBlueEnent.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    protected ToUseCarPresenter initPresenter() {
        return new ToUseCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_to_use_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mMapView = (MapView) findViewById(R.id.map);

        mIvService = (ImageView) findViewById(R.id.iv_service);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvDoorState = (TextView) findViewById(R.id.tv_door_state);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mFlBattery = (FrameLayout) findViewById(R.id.fl_battery);
        mTvEnduranceTiTle = (TextView) findViewById(R.id.tv_car_can_driver_title);
        mTvEndurance = (TextView) findViewById(R.id.tv_car_can_driver);
        mTvEnduranceUnit = (TextView) findViewById(R.id.tv_car_can_driver_unit);
        mIvBatteryShade = (ImageView) findViewById(R.id.iv_battery_shade);

        mTvDuration = (TextView) findViewById(R.id.tv_user_duration);
        mTvDistance = (TextView) findViewById(R.id.tv_use_distance);
        mTvAmount = (TextView) findViewById(R.id.tv_use_amount);
        mTvOpenTheDoor = (TextView) findViewById(R.id.tv_open_the_door);
        mTvCloseTheDoor = (TextView) findViewById(R.id.tv_close_the_door);
        mTvReturnCar = (TextView) findViewById(R.id.tv_return_car);

        mClContainer = (ConstraintLayout) findViewById(R.id.cl_container);

        mTvOpenTheDoor.setOnClickListener(this);
        mTvCloseTheDoor.setOnClickListener(this);
        mTvReturnCar.setOnClickListener(this);
        mIvService.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The negative margin moves the map logo down past the bottom edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // The location client is initialised before it is started. Fixes come back through
        // onLocationChangedSuccess.
        mPresenter.initLocationClient();
        mPresenter.startLocation();
        // Read before startTimer, because the first timer run fires at once and uses mOrderId.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        startTimer();
        mBluetoothSet = BluetoothSet.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Matched in the receiver against BluetoothDevice.ACTION_PAIRING_REQUEST.
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        // Highest priority, so this receiver gets the ordered pairing broadcast early and can
        // abort it.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mReceiver, intentFilter);
        // Sites come back through onAllSiteSuccess, which adds one marker each.
        mPresenter.getAllSite();
    }

    //启动定时器，每分钟获取一次订单详情
    private void startTimer() {
        // The task runs on the Timer's own thread, not the UI thread. Delay 0 fetches at once,
        // then every 60,000 ms.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mPresenter.getOrderDetail(mOrderId);
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000 * 60);
    }

    @Override
    public void onClick(View v) {
        // Until the first order detail arrives, every button does nothing, customer service
        // included.
        if (mOrderBean != null) {
            int id = v.getId();
            if (id == R.id.iv_service) {
                Intent intent = (Intent) Router.invoke(this, "activity://app.CustomerServiceAty");
                startActivity(intent);
            } else if (id == R.id.tv_return_car) {
                StrokeDetailActivity.actionStart(this, mOrderId,false);
            } else if (id == R.id.tv_open_the_door) {
                //开门
                mOperationType = 0;
                // The window reads mOperationType only when its buttons are clicked, so one window
                // serves both lock and unlock.
                showOperationTypeSelectWindow();
            } else if (id == R.id.tv_close_the_door) {
                //关门
                mOperationType = 1;
                showOperationTypeSelectWindow();
            }
        }
    }

    //显示车门操作方式选择
    private void showOperationTypeSelectWindow() {
        if (mOperationTypeSelectWindow == null) {
            // Built once and reused. The confirm button chooses the network and the cancel button
            // chooses Bluetooth.
            mOperationTypeSelectWindow = new NormalPopupWindow(this)
                    .setPromptTitle(getString(R.string.operation_type_select_title))
                    .setPromptDesc(getString(R.string.operation_type_select_desc))
                    .setConfirmText(getString(R.string.use_net))
                    .setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            operateDoorByNet();
                        }
                    })
                    .setCancelText(getString(R.string.use_bluetooth))
                    .setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOperationTypeSelectWindow.dismiss();
                            // Set before the attempt so that, if the adapter is off or the link is
                            // down, the BlueEvent handler retries once it reports back.
                            mBluetoothOperationPending = true;
                            operateDoorByBlutooth();
                        }
                    });
        }
        // Keeps a second tap from showing the window twice.
        if (!mOperationTypeSelectWindow.isShowing()) {
            mOperationTypeSelectWindow.show();
        }
    }

    //通过网络操作车门
    private void operateDoorByNet() {
        if (mOperationType == 0) {
            mPresenter.unlock(mOrderBean.getDevice_id());
        } else {
            mPresenter.lock(mOrderBean.getDevice_id());
        }
    }

    //通过蓝牙操作车门
    private void operateDoorByBlutooth() {
        // The loading view is hidden by the next BlueEvent of any kind.
        showLoading();
        // Each call does one step. If the adapter is off, it is turned on and the call waits for
        // an event. If the link is not registered or not connected, it connects to the stored
        // address. Only a connected link gets the command.
        if (!mBluetoothSet.isEnable()) {
            mBluetoothSet.openBluetooth();
        } else {
            if (mBluetoothSet.isRegistered()) {
                if (mBluetoothSet.isConnected()) {
                    // Cleared before sending so later connection events do not send the command
                    // again.
                    mBluetoothOperationPending = false;
                    if (mOperationType == 0) {
                        // Unlock sends two messages, the pass first and then, 500 ms later, the
                        // command with device id and pass. Lock sends one message. The sleep
                        // blocks whichever thread calls it.
                        mBluetoothSet.sendMessage("ATVEBR=" + mOrderBean.getBluetooth_pass() + "\r\n");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mBluetoothSet.sendMessage("AT+B01+" + mOrderBean.getDevice_id() + "+" + mOrderBean.getBluetooth_pass() + "\r\n");
                    } else {
                        mBluetoothSet.sendMessage("AT+B81+" + mOrderBean.getDevice_id() + "+" + mOrderBean.getBluetooth_pass() + "\r\n");
                    }
                } else {
                    mBluetoothSet.ConnectDevices(mBluetoothDeviceAddress);
                }
            } else {
                mBluetoothSet.ConnectDevices(mBluetoothDeviceAddress);
            }
        }
    }

    public void onUnlockSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.unlock_success));
    }

    public void onLockSuccess() {
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.lock_success));
    }

    public void onOperationFailure(String msg) {
        // A null or empty message falls back to the generic failure text.
        if (TextUtils.isEmpty(msg)) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.operation_failure));
        } else {
            ToastSingleUtil.showShort(getApplicationContext(), msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Each pause posts a refresh event for the main screen's car data.
        EventBus.getDefault().post(new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyTimer();
        if (mReceiver != null) {
            // Paired with the registration in initData.
            unregisterReceiver(mReceiver);
        }
        if (mBluetoothSet != null) {
            // Stops the Bluetooth service that BluetoothSet holds when this screen goes away.
            mBluetoothSet.stopBTService();
        }
        if (mMapView != null) {
            // The map's overlays are cleared and aMap is dropped before the view itself is
            // destroyed.
            aMap.clear();
            aMap = null;
            mMapView.onDestroy();
        }
    }

    //销毁定时器
    private void destroyTimer() {
        if (mTimer != null) {
            // Both the task and the timer are cancelled and purged. The fields are then set to
            // null, so a second call does nothing.
            mTimerTask.cancel();
            mTimer.cancel();
            mTimer.purge();
            mTimerTask = null;
            mTimer = null;
        }
    }

    /**
     * Returns null after onDestroy.
     */
    public AMap getMap() {
        return aMap;
    }

    //定位成功回调
    public void onLocationChangedSuccess(double latitude, double longitude) {
        mLocationLat = latitude;
        mLocationLng = longitude;
        updateLocation(latitude, longitude);
    }

    //更新MARKER位置
    private void updateLocation(double locationLat, double locationLng) {
        LatLng latLng = new LatLng(locationLat, locationLng);
        if (mLocationMarker == null) {
            // The first fix zooms to the maximum level minus 4. Later fixes keep the zoom the user
            // chose and only recenter.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap.getMaxZoomLevel() - 4));
            mLocationMarker = aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_position))).title(""));
        } else {
            mLocationMarker.setPosition(new LatLng(locationLat, locationLng));
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        if (mMapCameraScrollPx == 0) {
            // Half of the panel height plus 32dp. For example, a 600 px panel at density 3 gives
            // (600 + 96) / 2 = 348 px. The result is never 0, so it is computed only once.
            mMapCameraScrollPx = (mClContainer.getHeight() + DensityUtils.dpTopx(getApplicationContext(), 32)) / 2;
        }
        // Runs after each recenter, so the same offset applies to every update.
        aMap.moveCamera(CameraUpdateFactory.scrollBy(0, mMapCameraScrollPx));
    }

    //获取订单详情成功回调
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean data) {
        mOrderBean = data;
        // The server MAC uses dashes and is converted to colons. The receiver compares the result
        // with BluetoothDevice addresses.
        mBluetoothDeviceAddress = mOrderBean.getBluetooth_mac().replaceAll("-", ":");
        mTvPlateNumber.setText(mOrderBean.getPlate_number());
        mTvStartTime.setText(getString(R.string.amount_start_at) + mOrderBean.getPick_car_time());
        // Battery and range views are shown only for device type "E6S". Nothing here hides them
        // again.
        if ("E6S".equals(data.getDevice_type())) {
            mFlBattery.setVisibility(View.VISIBLE);
            mTvEnduranceTiTle.setVisibility(View.VISIBLE);
            mTvEndurance.setVisibility(View.VISIBLE);
            mTvEnduranceUnit.setVisibility(View.VISIBLE);
            mTvEndurance.setText(Integer.toString(mOrderBean.getLife_mileage()));
        }
        // The bean goes out over EventBus only while StrokeDetailActivity is the current activity.
        if (StrokeDetailActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
            EventBus.getDefault().post(mOrderBean);
        }

        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());
        // The text reads value, unit, newline, label. changePartText gets the same number string
        // so it can restyle that part, for example "25" for use_time 25.
        mBuilder.append(data.getUse_time()).append(getString(R.string.minute)).append("\n").append(getString(R.string.use_time));
        mTvDuration.setText(SpannableUtil.changePartText(getApplicationContext(),
                3,
                R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp),
                mBuilder.toString(),
                new String[]{Integer.toString(data.getUse_time())})
        );

        mBuilder.delete(0, mBuilder.length());
        // The value is appended as a double, so 12.5 gives "12.5", the same text as the
        // Double.toString passed for styling.
        mBuilder.append(data.getTotal_mileage()).append(getString(R.string.kilometer)).append("\n").append(getString(R.string.use_distance));
        mTvDistance.setText(SpannableUtil.changePartText(getApplicationContext(),
                3,
                R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp),
                mBuilder.toString(),
                new String[]{Double.toString(data.getTotal_mileage())})
        );

        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(data.getBase_price()).append(getString(R.string.yuan)).append("\n").append(getString(R.string.use_amount));
        mTvAmount.setText(SpannableUtil.changePartText(getApplicationContext(),
                3,
                R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp),
                mBuilder.toString(),
                new String[]{data.getBase_price()})

        );
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvBatteryShade.getLayoutParams();
        // The shade covers the missing share of a 110dp bar. With energy "70" at density 3, (100 −
        // 70) × 330 / 100 = 99 px. Text that is not a number makes parseInt throw.
        params.width = ((100 - Integer.parseInt(data.getDump_energy())) * DensityUtils.dpTopx(getApplicationContext(), 110)) / 100;
        mIvBatteryShade.setLayoutParams(params);
    }

    //更改车辆门窗状态View
    private void changeCarDoorStateView(int state) {
        mDoorState = state;
        // State 1 shows the locked text with the view unselected. Any other value shows the
        // unlocked text with the view selected.
        mTvDoorState.setSelected(mDoorState != 1);
        mTvDoorState.setText(mDoorState == 1 ? getString(R.string.door_locked) : getString(R.string.door_no_lock));
    }

    //蓝牙回调事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueEnent(BlueEvent blueEvent) {
        // Runs on the main thread for every event, including ones that change nothing.
        hideLoading();
        LUtil.e(blueEvent.toString());
        // Both this state and event 21 under state 3 only resume a pending command, so a command
        // sent already is not repeated.
        if (blueEvent.getState() == 12) {
            if (mBluetoothOperationPending) {
                operateDoorByBlutooth();
            }
        } else if (blueEvent.getState() == 3) {//连接蓝牙后回调
            if (blueEvent.getEvent() == 21) {
                if (mBluetoothOperationPending) {
                    operateDoorByBlutooth();
                }
            } else if (blueEvent.getEvent() == 22) {
                String test2 = blueEvent.getData();
                // Handled only with exactly six comma-separated fields and "33" in the third. The
                // fifth field names the command and the sixth holds its result code.
                final String[] strArray = test2.split(",");
                if (strArray.length == 6 && getDataThread.cutString(strArray[2]).equals("33")) {
                    if (getDataThread.cutString(strArray[4]).equals("B01"))
                    {
                        if (getDataThread.cutString(strArray[5]).equals("500"))
                        {
                            // On success the presenter records the new door state: 0 after unlock,
                            // 1 after lock.
                            mPresenter.setDoorState(mOrderId,0);
                            onUnlockSuccess();
                        }else {
                            onOperationFailure(null);
                        }
                    }else if (getDataThread.cutString(strArray[4]).equals("B81")) {
                        if (getDataThread.cutString(strArray[5]).equals("500")) {
                            mPresenter.setDoorState(mOrderId,1);
                            onLockSuccess();
                        } else if (getDataThread.cutString(strArray[5]).equals("505")) {
                            onOperationFailure(getString(R.string.please_close_the_door_first));
                        } else if (getDataThread.cutString(strArray[5]).equals("506")) {
                            onOperationFailure(getString(R.string.please_close_the_power_first));
                        } else {
                            onOperationFailure(null);
                        }

                    }else {
                        onOperationFailure(null);
                    }
                }
            }
        } else if (blueEvent.getEvent() == 0) {
            // Reached only when the state is neither 12 nor 3. It drops the pending command and
            // reports that there is no connection.
            mBluetoothOperationPending = false;
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.title_not_connected));
        }
    }

    public void onAllSiteSuccess(List<AllSiteBean.DataBean.ResultBean> resultBeans) {
        // A null or empty list adds nothing. A fresh view is inflated for each site, and the bean
        // is attached to its marker with setObject.
        if (resultBeans != null && resultBeans.size() > 0) {
            for (AllSiteBean.DataBean.ResultBean resultBean : resultBeans) {
                View markerInfoView = getLayoutInflater().inflate(R.layout.layout_ne_custom_marker_parking_two, null);
                TextView tvCount = (TextView) markerInfoView.findViewById(R.id.tv_desc_of_parking_car);
                tvCount.setText(resultBean.getName());
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(resultBean.getLat(), resultBean.getLng())).icon(BitmapDescriptorFactory.fromView(markerInfoView));
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(resultBean);
            }
        }
    }

    /**
     * Registered in initData and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LUtil.e(action);
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // This match is case-sensitive, unlike the pairing check below. Discovery is
                // cancelled before connecting to the matched device.
                if (device.getAddress().equals(mBluetoothDeviceAddress)) {
                    LUtil.e("find device " + device.getName() + " ,address = "
                            + device.getAddress());
                    if (mBluetoothSet != null) {
                        mBluetoothSet.cancelDiscovery();
                        mBluetoothSet.ConnectDevices(device.getAddress());
                    }
                }

            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Pairing requests for other devices, or any that arrive before the order detail,
                // are left to other receivers.
                if (device == null || mBluetoothDeviceAddress == null
                        || !mBluetoothDeviceAddress.equalsIgnoreCase(device.getAddress())) {
                    return;
                }
                try {
                    // Confirms pairing and aborts the ordered broadcast so lower-priority
                    // receivers never get it, then sets the PIN. Failures in these calls are
                    // caught and only printed.
                    ClsUtils.setPairingConfirmation(device.getClass(), device,
                            true);
                    abortBroadcast();

                    boolean ret = ClsUtils.setPin(device.getClass(), device,
                            mBluetoothPin); // 手机和蓝牙设备配对
                    if (ret)
                        LUtil.e("配对成功");
                    else
                        LUtil.e("配对失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };
}
