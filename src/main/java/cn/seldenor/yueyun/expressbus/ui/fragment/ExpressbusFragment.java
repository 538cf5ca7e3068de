/*
 * Runs the map screen for booking an express car, from finding the user's position to placing the
 * order. A location fix or a map drag recentres a pinned start marker, restarts a ripple around it
 * and starts a 5-second poll for nearby cars, whose markers are moved, added or faded out. The
 * nearest POI becomes the start. The hosting activity supplies the start or destination, the
 * passenger and the scanned driver. Picking a destination draws a driving route and asks for a
 * price, and the price reply opens one of two call panels. The call button sends the order and
 * opens the waiting screen. The start and end coordinates are kept both as LatLng values for the
 * map and as strings that the price and call requests send, so code that changes one must also
 * change the other.
 */
package cn.seldenor.yueyun.expressbus.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galtenex.seldenor.shake.activity.PairingActivity;
import cn.galtenex.seldenor.shake.manager.ShakeManager;
import cn.galtenex.seldenor.shake.view.ShakeView;
import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import cn.seldenor.yueyun.expressbus.model.bean.ExpressbussNearinfo;
import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.GetPricePresenter;
import cn.seldenor.yueyun.expressbus.presenter.Impl.CallCarPresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.Impl.GetPricePresenterImpl;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;
import cn.seldenor.yueyun.expressbus.utils.AnimationUtil;
import cn.seldenor.yueyun.expressbus.utils.JsonUtils;
import cn.seldenor.yueyun.expressbus.weight.DrivingRouteOverLay;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.nearby.NearbyInfo;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.zxing.integration.android.IntentIntegrator;

import ezcx.seldenor.thirdlibrary.router.Router;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.service.GeoFenceService;
import vellanix.ezcx.net.apublic.ui.ScanActivity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.DensityUtils;
import vellanix.ezcx.net.apublic.utils.PoiSearchUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SelectTimeUtils;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * Acts as the listener for every asynchronous source it uses: nearby-car search, location, reverse
 * geocoding, route search, POI search, the price and call presenters, shaking and map touches.
 * Three bottom panels act as the screen's state: select_address_rl picks addresses, ll_call_car
 * calls a car now and ll_before_call books ahead. At most one of them is shown at a time, and most
 * click and back handling branches on which one is visible.
 */
public class ExpressbusFragment extends Fragment implements NearbySearch.NearbyListener, AMap.InfoWindowAdapter, AMap.OnMapTouchListener,
        AMapLocationListener, View.OnClickListener, RouteSearch.OnRouteSearchListener, PriceView, CallCarView, PoiSearchUtil.PoiSearchListener, ShakeManager.ShakerListener {
    private TextureMapView mMapView;
    private AMap aMap;
    private ImageView iv_location;
    private RelativeLayout help_others_rl;
    private RelativeLayout help_others_rl_2;
    private RelativeLayout car_type_rl;
    private RelativeLayout car_type_rl_2;
    private TextView tx_now;
    private TextView tx_before;
    private RelativeLayout bu_pinche;
    private RelativeLayout pinche;
    private RelativeLayout call;
    private RelativeLayout call_1;
    private TextView car_type;
    private TextView car_type_2;
    private TextView tv_start, tv_end;/*选择轨迹的起点、终点*/
    private TextView tv_time, tx_time_2;/*选择的上车时间*/
    private String mLocationCity;//获得定位的城市
    /**
     * The current pickup point. It is set by a location fix, a map drag, the POI reply, the
     * address picker or a driver scan. While it is still null, onSelectStart refuses to open the
     * address search.
     */
    private LatLng mStartLatLng;
    /**
     * The destination. Only getResultData with request code 3 sets it, and searchRouteResult may
     * nudge it when it equals the start.
     */
    private LatLng mEndLatLng;
    private AMapLocationClient mLocationClient;
    private Circle accuracyCircle;//外圈
    private Circle centerCircle;//扩散动画的圆圈
    /**
     * Handles reverse-geocoding replies started by asynLocation. A reply is applied only if its
     * code is 1000 and tv_end still shows its placeholder, so a late reply cannot move the start
     * once a destination has been chosen. It takes the first POI of the address as the new start.
     */
    private GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (rCode == 1000 && tv_end.getText().toString().equals("到哪里去")) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && view != null) {
                    changeStart(regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());
                    startCityCode = regeocodeResult.getRegeocodeAddress().getCityCode();
                    LatLonPoint point = regeocodeResult.getRegeocodeAddress().getPois().get(0).getLatLonPoint();
                    adCode = regeocodeResult.getRegeocodeAddress().getPois().get(0).getAdCode();
                    mLocationCity = regeocodeResult.getRegeocodeAddress().getCity();
                    Log.e("mLocationCity", mLocationCity);
                    // The coordinates are stored first as strings, because the price and call
                    // requests send these strings, and then parsed back into mStartLatLng so the
                    // two forms match.
                    startLat = point.getLatitude() + "";
                    startLon = point.getLongitude() + "";
                    mStartLatLng = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));
                    Log.e("mStartLatLng_2", mStartLatLng.latitude + "---" + mStartLatLng.longitude);
                } else {
                    ToastSingleUtil.showShort(getContext(), "未搜索到结果");
                }
            }
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    private TextView tx_line;
    private TextView tx_text;

    private ShakeView shakeview;
    private ImageView iv_scan;

    private LinearLayout select_address_rl;/*选择起点、终点的父布局*/


    private LinearLayout ll_call_car;/*呼叫中的总布局*/


    private TextView tx_help_others;/*帮谁呼车*/
    private TextView tx_help_others_2;/*帮谁呼车*/
    private TextView tx_type_1, tx_type_2;
    private TextView tx_price, tx_price_2, tx_price_3;
    private TextView tx_1, tx_2;

    private View view_line;

    /**
     * Switched by 现在 and 预约 on the address-selection panel, and back to true when the call
     * panel closes. It decides whether picking a destination prices the trip at once or asks for a
     * time first.
     */
    private boolean isNow = true; /*true：现在   false：预约*/

    private LinearLayout ll_before_call;/*呼叫之前的总布局*/

    private View ll_select;
    private int init_circle;
    public static int step;

    /**
     * The only route type that searchRouteResult acts on; any other value makes it build the query
     * ends and then do nothing.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private RouteSearch mRouteSearch;
    public int threadSymbol = 0;
    /**
     * Car markers currently on the map, each entry holding its SmoothMoveMarker, the car's user id
     * and its last known position. onNearbyInfoSearched reconciles this list against every search
     * result, and addMarkerInScreenCenter empties it when it clears the map.
     */
    private List<ExpressbussNearinfo> nearByMarker = new ArrayList<ExpressbussNearinfo>() {
    };
    private TTSController ttsMessge;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * The uptime at which the current ripple cycle began. Scalecircle sets it and circleTask reads
     * it and resets it on the timer thread.
     */
    private long start;/*动画相关*/
    private final Interpolator interpolator1 = new LinearInterpolator();
    /**
     * Bound to the looper of the thread that creates the fragment, which is the main thread, so
     * SyncThread's nearby searches are posted and repeated there.
     */
    Handler handler = new Handler(Looper.myLooper());

    private int center_width;
    private int center_height;
    /**
     * The start pin. It is placed by screen pixels at the map centre, so it stays in the middle
     * while the map is dragged and its position reads as the centre point.
     */
    private Marker mMarker;
    Marker mMarker_End;

    private View view;
    private int mMapWidth;/*地图的宽高*/
    private int mMapHeight;

    /**
     * The string forms of the start and end coordinates. These, not the LatLng fields, go into the
     * price and call requests, and callCar(CallCarBean) parses all four, so they must hold numbers
     * before an order succeeds.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    private String startCityCode;
    private String adCode;

    /**
     * Supplied by the host through setOnItemSelect. It must be set before the start, destination
     * or help-others buttons are tapped, because those call it without a null check.
     */
    StartSelectInterface mStartSelectInterface;
    /**
     * A reused buffer that holds the cars kept by the type filter in onNearbyInfoSearched.
     */
    List<NearbyInfo> temp1;
    private boolean hasSelectedEnd;
    /**
     * Picker labels whose index is sent as car_Type, so 0 is the first label.
     */
    private List<String> car_type_list = Arrays.asList("普通型", "舒适型", "商务型", "豪华型");
    private int uid;
    private String token;
    private String startAddress;
    private String endAddress;
    OptionsPickerView mOptionsPickerView;
    private OptionsPickerView mOptionsPickerView_1;
    ArrayList<ExpressbussNearinfo> nearinfos = new ArrayList<>();
    int is_appointment = 0;/*0 现在 1预约*/
    int is_pooling = 0;/*0 不拼车， 1拼车*/
    /**
     * Seats requested; showSelectNumPicker sets it from 1 to 4 and the pooling buttons reset it to
     * 1.
     */
    int needNum = 1;
    int car_Type = 0;
    /**
     * 0 for an immediate price and 1 for an appointment price. calculateExpressPrice stores it so
     * that getPriceData knows which call panel to open.
     */
    int type = 0;
    /**
     * The fare the order is sent with. callCar parses it with Double.parseDouble, so getPriceData
     * must have filled it with a number first.
     */
    String pay_price = "";
    private String price;/*不拼车的价格*/
    private String pinche_price;/*拼车价格*/
    /**
     * Appointment time in milliseconds; the booking button divides it by 1000 before sending.
     */
    long call_time;/*呼叫时间*/
    String name = "";
    String phone_number = "";
    int is_inform = 0;
    /*扫码相关参数*/
    List<Marker> markerList = new ArrayList<>();
    /**
     * True only after scanDriverInfo accepts a driver code. While it is true, the start is fixed
     * at the geofence centre and a destination is priced at once. Most panel changes reset it.
     */
    boolean is_scan = false;
    /**
     * The centre and custom id of the last geofence reported to showSacn. They become the start
     * coordinates and address when a scan succeeds.
     */
    String scanLat = "";
    String scanLon = "";
    String driver_user_id = "";
    String driver_id = "";
    boolean isShowScan = false;
    /**
     * Looks up every view in the inflated layout. It must run after view is inflated and before
     * addListener, which uses these fields.
     */
    private void initView() {
        mMapView = (TextureMapView) view.findViewById(R.id.mapview);
        iv_location = (ImageView) view.findViewById(R.id.iv_location);
        iv_location.setSelected(false);/*定位中的状态，初始为未选中*/

        tv_start = view.findViewById(R.id.tv_start);
        tv_end = view.findViewById(R.id.tv_end);
        tx_now = (TextView) view.findViewById(R.id.tx_now);
        tx_before = (TextView) view.findViewById(R.id.tx_before);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        select_address_rl = (LinearLayout) view.findViewById(R.id.select_address_RL);
        ll_call_car = view.findViewById(R.id.ll_call_car);
        bu_pinche = (RelativeLayout) view.findViewById(R.id.bu_pinche);
        pinche = (RelativeLayout) view.findViewById(R.id.pinche);
        tx_need_num = (TextView) view.findViewById(R.id.tx_need_num);
        tx_type_1 = (TextView) view.findViewById(R.id.tx_type_1);
        tx_type_2 = (TextView) view.findViewById(R.id.tx_type_2);
        tx_price = (TextView) view.findViewById(R.id.tx_price);
        tx_price_2 = (TextView) view.findViewById(R.id.tx_price_2);
        tx_price_3 = (TextView) view.findViewById(R.id.tx_price_3);
        tx_1 = (TextView) view.findViewById(R.id.tx_1);
        tx_2 = (TextView) view.findViewById(R.id.tx_2);
        ll_before_call = (LinearLayout) view.findViewById(R.id.ll_before_call);
        tx_time_2 = (TextView) view.findViewById(R.id.tv_time_2);
        tx_help_others = (TextView) view.findViewById(R.id.help_others);
        tx_help_others_2 = (TextView) view.findViewById(R.id.help_others_2);
        car_type = (TextView) view.findViewById(R.id.car_type);
        car_type_2 = (TextView) view.findViewById(R.id.car_type_2);
        help_others_rl = view.findViewById(R.id.help_others_RL);
        help_others_rl_2 = view.findViewById(R.id.help_others_RL_2);
        car_type_rl = view.findViewById(R.id.car_type_RL);
        car_type_rl_2 = view.findViewById(R.id.car_type_RL_2);
        call = view.findViewById(R.id.call);
        call_1 = view.findViewById(R.id.call_1);
        tx_text = view.findViewById(R.id.tx_text);
        tx_line = view.findViewById(R.id.tx_line);
        shakeview = view.findViewById(R.id.shakeview);
        iv_scan = view.findViewById(R.id.iv_scan);
        view_line = view.findViewById(R.id.view_line);
        ll_select = view.findViewById(R.id.ll_select);
        // A disabled pooling button marks the chosen option, so disabling bu_pinche here starts
        // the screen on the non-pooled fare. The pinche and bu_pinche clicks swap these states.
        bu_pinche.setEnabled(false);
    }


    /**
     * Sends every tappable view to onClick, which tells them apart by view id.
     */
    private void addListener() {
        iv_location.setOnClickListener(this);
        tx_now.setOnClickListener(this);
        tx_before.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        bu_pinche.setOnClickListener(this);
        pinche.setOnClickListener(this);
        help_others_rl.setOnClickListener(this);
        help_others_rl_2.setOnClickListener(this);
        car_type_rl.setOnClickListener(this);
        car_type_rl_2.setOnClickListener(this);
        tx_time_2.setOnClickListener(this);
        call.setOnClickListener(this);
        call_1.setOnClickListener(this);
        tx_need_num.setOnClickListener(this);
        iv_scan.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        view = LayoutInflater.from(getContext()).inflate(R.layout.activity_publish_express, container, false);
        uid = (Integer) SPUtils.get(getContext(), "uid", 0);
        token = (String) SPUtils.get(getContext(), "token", "");
        initVoice();/*初始化语音*/
        NearbySearch.getInstance(getActivity().getApplicationContext());
        NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(this);
        initView();
        addListener();
        executorService = Executors.newSingleThreadExecutor();//保证某一时间段只能有一个线程进行工作
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // A negative margin moves the map logo below the visible edge.
        aMap.getUiSettings().setLogoBottomMargin(-50);//隐藏logo
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜手势

        aMap.setMyLocationEnabled(false);
        // Records the map's measured size on the first layout pass. addMarkerInScreenCenter uses
        // half of each size as the pixel position of the start pin. The listener stays attached
        // unless hasSelectedEnd is true, but the draw flag keeps the size from being read again.
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (draw == 0) {
                    mMapWidth = mMapView.getMeasuredWidth();/*得到地图的宽高*/
                    mMapHeight = mMapView.getMeasuredHeight();
                    if (hasSelectedEnd) {
                        mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    draw = 1;
                }
            }
        });
        aMap.setInfoWindowAdapter(this);/*设置自定义信息窗口*/
        aMap.setOnMapTouchListener(this);/*滑动事件*/
        initGeocoderSearch();/*地理位置信息查询*/
        initLocationClient();/*定位*/
        return view;
    }

    /**
     * 0 until the layout listener has read the map size, then 1.
     */
    private int draw = 0;
    /******************地理位置相关*****************************/
    private GeocodeSearch mGeocoderSearch;/* 声明 GeocodeSearch*/
    private String customId;
    private TextView tx_need_num;
    private TextView tx_need_num1;

    /*********************************************定位sdk相关*********************************************/
    public void initLocationClient() {
        mLocationClient = new AMapLocationClient(getContext());
        mLocationClient.setLocationListener(this);/* 设置定位监听*/
        initLocationOption();
        mLocationClient.startLocation(); /*启动定位*/
    }

    /*********************************************初始化定位参数*********************************************/
    private void initLocationOption() {
        // Single, latest, high-accuracy fixes. The locate button, cancelScan and the panel-closing
        // methods refresh the start by calling startLocation again.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//单次定位
        mLocationOption.setOnceLocationLatest(true);//定位最新数据
        mLocationOption.setInterval(2000);//定位间隔
        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
    }

    /**
     * Reverse-geocoding replies go to listener and driving-route replies go to
     * onDriveRouteSearched.
     */
    private void initGeocoderSearch() {
        mGeocoderSearch = new GeocodeSearch(getContext());/*method 1： 初始化地理信息搜索*/
        mGeocoderSearch.setOnGeocodeSearchListener(listener);/*method 2：设置监听函数*/
        mRouteSearch = new RouteSearch(getActivity());/* method 3：路线规划*/
        mRouteSearch.setRouteSearchListener(this);
    }

    /*********************************************初始化语音播报*********************************************/
    public void initVoice() {
        ttsMessge = TTSController.getInstance(getActivity().getApplicationContext());//语音播报
    }

    @Override
    public void onUserInfoCleared(int i) {

    }

    /**
     * Reconciles the drawn car markers with a nearby-search reply. Only cars whose user id has the
     * form "x-2" are kept. A drawn car still reported is animated to its new point, a drawn car no
     * longer reported loses its marker, and a newly reported car gets a marker. For example, with
     * A and B drawn and a reply of A and C, A moves, B is removed and C is added. An empty or
     * missing reply fades out all drawn cars. Replies with any code other than 1000 change
     * nothing.
     */
    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        // Locks on the class, so two replies cannot reconcile nearByMarker at the same time.
        synchronized (ExpressbusFragment.class) {
            if (resultCode == 1000) {
                if (nearbySearchResult != null && nearbySearchResult.getNearbyInfoList() != null && nearbySearchResult.getNearbyInfoList().size() > 0) {
                    List<NearbyInfo> temp = new ArrayList<>(nearbySearchResult.getNearbyInfoList());
                    if (temp1 == null) {
                        temp1 = new ArrayList<>();
                    } else {
                        temp1.clear();
                    }
                    for (NearbyInfo bean : temp) {
                        String user_id = bean.getUserID();
                        // An id with no hyphen, or with more than one, splits into a different
                        // number of parts and is skipped.
                        String[] user_id_array = user_id.split("-");
                        if (user_id_array.length == 2) {
                            String car_type = user_id_array[1];
                            if (!TextUtils.isEmpty(car_type) && car_type.equals("2")) {
                                temp1.add(bean);
                            }
                        }
                    }
                    // From here temp holds only the kept cars, while matching below still walks
                    // the full reply list.
                    temp.clear();
                    temp.addAll(temp1);

                    Log.e("车辆个数", temp.size() + "");
                    for (NearbyInfo bean : temp) {
                        Log.e("车辆个数", bean.getUserID());
                    }
                    List<ExpressbussNearinfo> old_nearinfo_list = new ArrayList<>();
                    Log.e("nearbySearchResult", nearbySearchResult.getNearbyInfoList().size() + "");
                    // For each reply entry that equals a drawn car's user id, the car is moved
                    // from its stored position and then dropped from temp. Whatever is left in
                    // temp afterwards is a new car.
                    for (int i = 0; i < nearbySearchResult.getNearbyInfoList().size(); i++) {
                        for (int j = 0; j < nearByMarker.size(); j++) {
                            if (nearbySearchResult.getNearbyInfoList().size() > 0) {
                                if (nearbySearchResult.getNearbyInfoList().get(i).getUserID().equals(nearByMarker.get(j).getUser_id())) {
                                    MovePoint(nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLongitude(), nearbySearchResult.getNearbyInfoList().get(i).getPoint().getLatitude(),
                                            nearByMarker.get(j).getLon(), nearByMarker.get(j).getLat(), nearByMarker.get(j).getMarker(), j);
                                    old_nearinfo_list.add(nearByMarker.get(j));
                                    temp.remove(nearbySearchResult.getNearbyInfoList().get(i));
                                }
                            }
                        }
                    }
                    // Removing the matched cars leaves only the cars missing from this reply, and
                    // the loop below removes their markers before the list is refilled with the
                    // matched ones.
                    nearByMarker.removeAll(old_nearinfo_list);/*移除重合的车，保留不重合的车*/
                    Log.e("nearByMarker", nearByMarker.size() + "");
                    for (int h = 0; h < nearByMarker.size(); h++) {
                        Log.e("nearByMarker", nearByMarker.get(h).getUser_id());
                        nearByMarker.get(h).getMarker().getMarker().remove();
                    }
                    nearByMarker.clear();
                    nearByMarker.addAll(old_nearinfo_list);/*把余下的必要车辆信息重新复制回去*/
                    //剩余的车辆是新增的，直接添加marker
                    for (int i = 0; i < temp.size(); i++) {
                        NearbyInfo nearbyInfo = temp.get(i);
                        addNearCar(nearbyInfo.getPoint().getLatitude(), nearbyInfo.getPoint().getLongitude(), nearbyInfo.getUserID());
                    }
                } else {
                    // Each fading car is removed from the map and from the list only when its 500
                    // ms fade ends, so the list still holds it until then.
                    for (int h = 0; h < nearByMarker.size(); h++) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);//透明度从1到0消失
                        alphaAnimation.setDuration(500);
                        ExpressbussNearinfo fadingInfo = nearByMarker.get(h);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart() {
                            }

                            @Override
                            public void onAnimationEnd() {
                                fadingInfo.getMarker().getMarker().remove();
                                nearByMarker.remove(fadingInfo);
                            }
                        });
                        nearByMarker.get(h).getMarker().getMarker().setAnimation(alphaAnimation);
                        nearByMarker.get(h).getMarker().getMarker().startAnimation();

                    }
                }
            }
        }
    }

    @Override
    public void onNearbyInfoUploaded(int i) {

    }

    /**
     * 车平滑移动
     *
     * @param new_lon     终点经度
     * @param new_lat     终点纬度
     * @param old_lon     起点经度
     * @param old_lat     起点纬度
     * @param smoothMoveMarker 起点终点所在的Marker
     */
    public void MovePoint(double new_lon, double new_lat, double old_lon, double old_lat, SmoothMoveMarker smoothMoveMarker, int m) {

        double[] points = {
                old_lon, old_lat, new_lon, new_lat
        };
        List<LatLng> latLngList = readLatLngs(points);
        LatLng drivePoint = latLngList.get(0);//起点经纬度
        // Setting the nearest-point index to the marker's own first point and cutting the list
        // there makes the track begin at the car's last stored position.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, drivePoint);//计算轨迹与移动车辆的最近的一个点
        latLngList.set(pair.first, drivePoint);//list插入点，按照插入的点作为起点
        List<LatLng> subList = latLngList.subList(pair.first, latLngList.size());
        smoothMoveMarker.setPoints(subList);
        smoothMoveMarker.setTotalDuration(3);
        smoothMoveMarker.startSmoothMove();
        nearByMarker.get(m).setLat(new_lat);
        nearByMarker.get(m).setLon(new_lon);
    }

    //添加附近的车到地图上
    public void addNearCar(double lat, double lon, String user_id) {
        double[] points = {lon, lat};
        List<LatLng> latLngList = readLatLngs(points);
        SmoothMoveMarker nearmarker = new SmoothMoveMarker(aMap);
        nearmarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.seldenor_express));
        LatLng drivePoint = latLngList.get(0);//起点经纬度
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngList, drivePoint);//计算轨迹与移动车辆的最近的一个点
        latLngList.set(pair.first, drivePoint);//list插入点，按照插入的点作为起点
        List<LatLng> subList = latLngList.subList(pair.first, latLngList.size());
        nearmarker.setPoints(subList);
        nearmarker.setTotalDuration(3);
        initAppear(nearmarker);
        ExpressbussNearinfo nearInfo = new ExpressbussNearinfo();
        nearInfo.setMarker(nearmarker);
        nearInfo.setUser_id(user_id);
        nearInfo.setLat(lat);
        nearInfo.setLon(lon);
        nearByMarker.add(nearInfo);
    }

    /**
     * Reads alternating longitude and latitude values and swaps each pair, because LatLng takes
     * latitude first. For example, {113.2, 23.1} becomes LatLng(23.1, 113.2). An array of odd
     * length would read past its end.
     */
    private List<LatLng> readLatLngs(double[] arrays) {
        List<LatLng> points = new ArrayList<LatLng>();
        for (int i = 0; i < arrays.length; i += 2) {
            points.add(new LatLng(arrays[i + 1], arrays[i]));
        }
        return points;
    }

    //车出现时的动画效果
    public void initAppear(SmoothMoveMarker nearmarker) {
        AlphaAnimation alphaanimation = new AlphaAnimation(0, 1);//透明度从0到1出现
        alphaanimation.setDuration(500);
        alphaanimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                nearmarker.startSmoothMove();
            }
        });
        nearmarker.getMarker().setAnimation(alphaanimation);
        nearmarker.getMarker().startAnimation();
    }

    /**
     * 自定义标签的view
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_publish_sfc, null);
        return layout;
    }


    @Override
    public View getInfoContents(Marker marker) {
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_info_window_publish_sfc, null);
        return layout;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        // The map view must receive each lifecycle call. The shake listener registered here is
        // unregistered in onPause, so shaking only works while the screen is in front.
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        Log.e("---", "onResume");
        ShakeManager.getInstace().regist(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mLocationClient != null) {
            mLocationClient.startLocation();//重新定位
        }
    }

    @Override
    public void onStart() {
        // Runs one second after start, and only if the fragment is still attached by then.
        // Removing the listener before adding it keeps a single registration of this fragment on
        // NearbySearch. A logged-in user also has GeoFenceService started.
        super.onStart();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    NearbySearch.getInstance(getActivity().getApplicationContext()).removeNearbyListener(ExpressbusFragment.this);
                    NearbySearch.getInstance(getActivity().getApplicationContext()).addNearbyListener(ExpressbusFragment.this);
                    boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
                    if (isLogin) {
                        getActivity().startService(new Intent(getActivity(), GeoFenceService.class));
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        // Besides pausing the map, this stops shake detection and sets threadSymbol to 2.
        super.onPause();
        mMapView.onPause();
        threadSymbol = 2;
        ShakeManager.getInstace().unregist();
        Log.e("NearbySearch", "onPause");
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        // Releases the location client and the map, destroys NearbySearch and stops the polling
        // through stopSearch, stops GeoFenceService for a logged-in user and unregisters from
        // EventBus, undoing what onCreateView and onStart set up.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        if (mMapView != null) {
            aMap = null;
            mMapView.onDestroy();
            mMapView = null;
        }
        stopSearch(false);
        boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
        if (isLogin) {
            getActivity().stopService(new Intent(getActivity(), GeoFenceService.class));
        }
        EventBus.getDefault().unregister(this);
        Log.e("NearbySearch", "destroy");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(final MotionEvent motionEvent) {
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (select_address_rl.getVisibility() == View.VISIBLE) {//滑动--->进行定位等操作
                        startJumpAnimationAndAsynLocation();
                    }
                }
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                if (ll_before_call.getVisibility() == View.VISIBLE) {
                    hidebeforeCallCarAndShowSelect();
                }
                if (ll_call_car.getVisibility() == View.VISIBLE) {
                    hideCallCarAndShowSelect();
                }
            }
        });
    }

    /**
     * 动画效果并开启定位
     */
    private void startJumpAnimationAndAsynLocation() {
        if (mMarker != null) {

            if(is_scan){
                updateMarkerPosition(mStartLatLng);/*更新标记，获取数据*/
            }else{
                LatLng latLng = mMarker.getPosition();/*获取地图屏幕中心点经纬度*/
                Point point = aMap.getProjection().toScreenLocation(latLng);/*获取经纬度转化为屏幕上的一个点*/
                // A point 30 dp above the pin on screen is the animation target.
                point.y -= DensityUtils.dpTopx(getActivity(), 30);
                LatLng target = aMap.getProjection().fromScreenLocation(point);/*屏幕上的点对应的经纬度*/
                Animation animation = new TranslateAnimation(target);
                // The custom curve rises and falls: 0 at the start, 0.5 at the midpoint and 0
                // again at the end. The pin therefore rises about 15 dp, half of the 30 dp target
                // distance, and lands back in place.
                animation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        if (input <= 0.5) {
                            return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                        } else {
                            return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                        }
                    }
                });
                animation.setDuration(500);
                mMarker.setAnimation(animation);
                mMarker.startAnimation();
                mStartLatLng = new LatLng(mMarker.getPosition().latitude, mMarker.getPosition().longitude);
                init_circle = 0;
                initCircle(mStartLatLng);
                // thread is null from a call until the next fix, when the polling starts anew.
                if (thread != null) {
                    thread.setLatLng(mStartLatLng);
                }
                initNearbyQuery(mStartLatLng);
                PoiSearchUtil.search("", latLng, this);
            }
        }
    }
    /*搜索附近的车辆*/
    public void initNearbyQuery(LatLng target) {
        NearbySearch.NearbyQuery query = new NearbySearch.NearbyQuery();

        query.setCenterPoint(new LatLonPoint(target.latitude, target.longitude));
        query.setCoordType(1);
        query.setRadius(3000);
        query.setTimeRange(20);
        query.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);
        NearbySearch.getInstance(getActivity().getApplicationContext()).searchNearbyInfoAsyn(query);
    }

    /*地理位置信息查询
* 选择起点 ---》 由经纬度转地址
* */
    private void asynLocation(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        /*point–反查的点。radius–查找范围。strLatLonType–点的坐标类型，只支持GPS和高德坐标*/
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        mGeocoderSearch.getFromLocationAsyn(query);/*开始逆地理编码异步查询*/
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        if (amapLocation != null && view != null) {
            // An error code of 0 means the fix succeeded. Failed fixes are logged, leave the
            // current start unchanged and free the locate button again.
            if (amapLocation.getErrorCode() == 0) {
                // The string coordinates and codes are stored before onLocationChangedSuccess,
                // because the price request reads these fields.
                startCityCode = amapLocation.getCityCode(); /*城市编码*/
                startLat = amapLocation.getLatitude() + "";
                startLon = amapLocation.getLongitude() + "";
                adCode = amapLocation.getAdCode();
                onLocationChangedSuccess(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), amapLocation.getCity(), amapLocation.getPoiName());
            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                iv_location.setSelected(false);
            }
        }
    }

    /**
     * Recentres on the fix, names the nearest POI and frees the locate button for the next
     * request. The city and title arguments are not read.
     */
    public void onLocationChangedSuccess(LatLng latLng, String city, String title) {
        updateMarkerPosition(latLng);
        PoiSearchUtil.search("", latLng, this);
        iv_location.setSelected(false);
    }

    /*****************************************
     * 定位成功后，在地图上添加标记
     *
     * @param latLng 经纬度
     *****************************************
     * 1.圆形图
     * 2.marker
     */
    private void updateMarkerPosition(LatLng latLng) {
        addMarkerInScreenCenter(latLng);
    }

    /**
     * Recentres the map at two levels below the maximum zoom and clears every overlay. That
     * includes car markers, POI bubbles, the route and the start pin, so nearByMarker is emptied
     * to match. It then draws two circles of radius 30 and restarts the ripple. It creates the
     * poller once and reposts it, where removeCallbacks first keeps a single pending run.
     */
    private void addMarkerInScreenCenter(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 设置当前地图显示为当前位置
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 2));
        aMap.clear();
        nearByMarker.clear();
        accuracyCircle = aMap.addCircle(new CircleOptions().
                center(latLng).
                fillColor(Color.argb(100, 255, 218, 185)).
                // 设置圆形的填充颜色
                radius(30).
                strokeColor(Color.argb(255, 255, 228, 185)).
                // 设置圆形的边框颜色
                        strokeWidth(5));

        centerCircle = aMap.addCircle(new CircleOptions().
                center(latLng).
                fillColor(Color.argb(70, 255, 218, 185)).
                // 设置圆形的填充颜色
                radius(30).
                strokeColor(Color.argb(255, 255, 228, 185)).
                // 设置圆形的边框颜色
                        strokeWidth(0));
        init_circle = 0;
        initCircle(latLng);
        if (thread == null) {
            thread = new SyncThread();
        }
        thread.setLatLng(latLng);
        handler.removeCallbacks(thread);
        handler.post(thread);
        // The start pin is added in a posted runnable, only while an activity is attached, and
        // then pinned at half the measured map size in pixels.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    MarkerOptions options = new MarkerOptions();
                    options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.route_staring_point))).title("").anchor((float) 0.5, (float) 0.5);
                    mMarker = aMap.addMarker(options);
                    mMarker.setPositionByPixels(mMapWidth / 2, mMapHeight / 2);
                    center_width = mMapWidth / 2;
                    center_height = mMapHeight / 2;
                    mMarker.showInfoWindow();// 显示信息窗口
                }
            }
        });
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        Log.e("startLocation", "****");
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }
    /*摇一摇*/

    @Override
    public void shakeSuccess() {
        // A detected shake plays the shake animation and opens PairingActivity only when that
        // animation ends.
        shakeview.startShakeAnimation(new ShakeView.ShakeAnimationListener() {
            @Override
            public void onAnimationEnd() {
                Intent intent = new Intent(getActivity(), PairingActivity.class);
                startActivity(intent);
            }
        });
    }

    private SyncThread thread;

    private ExecutorService executorService;

    /**
     * Puts both circles on the new centre at radius 30. It then restarts the growth of
     * centerCircle, which circleTask measures from that radius.
     */
    private void initCircle(LatLng latLng) {
        accuracyCircle.setCenter(latLng);
        accuracyCircle.setRadius(30);
        centerCircle.setCenter(latLng);
        centerCircle.setRadius(30);
        Scalecircle(centerCircle);
    }

    /**
     * Cancels the previous ripple task and runs a new one every 30 ms from now on a fresh Timer
     * thread. Resetting start first makes the new cycle begin at the base radius.
     */
    public void Scalecircle(Circle circle) {
        start = SystemClock.uptimeMillis();
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new circleTask(circle, 1000);

        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 0, 30);

    }

    /**
     * Grows the circle linearly on the timer thread. The radius is r * (1 + elapsed / duration),
     * with r = 30 and duration = 1000 ms, so 500 ms gives 45 and 2000 ms gives 90. Once more than
     * two periods have passed, start is reset, and the next tick draws the circle back near 30.
     * Any Throwable is caught, so one failing tick cannot stop the timer thread.
     */
    private class circleTask extends TimerTask {
        private Circle circle;
        private double r;
        private long duration = 1000;

        public circleTask(Circle circle, long rate) {
            super();
            this.circle = circle;
            r = circle.getRadius();
            if (rate > 0) {
                this.duration = rate;
            }
        }

        public void run() {
            try {
                init_circle++;
                long elapsed = SystemClock.uptimeMillis() - start;
                float input = (float) elapsed / duration;/*计算时间与周期的百分比*/
                float t = interpolator1.getInterpolation(input);/*获得插值以供t使用*/
                double v = t + 1;
                circle.setRadius(v * r);
                if (input > 2) {
                    start = SystemClock.uptimeMillis();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Not a thread but a Runnable on handler. Each run searches around the stored point and posts
     * itself again after 5000 ms, so the loop only ends when stopSearch removes it. A null point
     * skips the search but keeps the loop going.
     */
    class SyncThread implements Runnable {
        LatLng latLng;

        public void setLatLng(LatLng latLng) {
            this.latLng = latLng;
        }

        @Override
        public void run() {//每5秒搜索一次附近车辆
            if (latLng != null) {
                initNearbyQuery(latLng);
            }
            handler.postDelayed(this, 5000);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_location) {
            // The selected state marks a fix in progress and blocks repeated requests until the
            // fix, or its failure, clears it.
            if (iv_location.isSelected()) {
                ToastSingleUtil.showShort(getActivity(), "正在获取您的位置中，请勿点击");
            } else {
                iv_location.setSelected(true);//改变地图定位小图标 当处于刷新状态时
                mLocationClient.startLocation();
            }
        }

        if (v.getId() == R.id.tx_now) {/*现在*/

            tx_before.setTextColor(0xFFBABCC0);
            tx_now.setTextColor(0xFF313131);
            is_appointment = 0;
            // Reads the pooling choice back from the buttons, where the disabled one is the chosen
            // one. An enabled pinche means non-pooled (0). An enabled bu_pinche, which is the
            // state after tapping pinche, means pooled (1).
            if(pinche.isEnabled()){
                is_pooling = 0;
            }
            if(bu_pinche.isEnabled()){
                is_pooling = 1;
            }
            // On the address panel this only switches the mode, and it opens the call panel
            // directly if a destination is already set. On the booking panel it swaps to the
            // immediate-call panel without asking for a new price.
            if (select_address_rl.getVisibility() == View.VISIBLE) {
                isNow = true;
                tv_time.setAnimation(AnimationUtil.moveToViewBottom());
                tv_time.setVisibility(View.GONE);
                if (!tv_end.getText().toString().equals("到哪里去")) {
                    hideSelectAndShowCallCar();
                }
            } else {
                ll_call_car.setVisibility(View.VISIBLE);
                ll_call_car.setAnimation(AnimationUtil.moveToViewLocation());
                ll_before_call.setAnimation(AnimationUtil.moveToViewBottom());
                ll_before_call.setVisibility(View.GONE);
            }
            driver_id = "";
            driver_user_id = "";
            is_scan = false;
        }

        // Booking never pools. On the call panel it swaps to the booking panel, and if no time was
        // chosen, the label still reads "时间" and the time defaults to now.
        if (v.getId() == R.id.tx_before) {/*预约*/
            is_appointment = 1;
            tx_before.setTextColor(0xFF313131);
            tx_now.setTextColor(0xFFBABCC0);
            is_pooling = 0;
            if (select_address_rl.getVisibility() == View.VISIBLE) {
                isNow = false;
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setAnimation(AnimationUtil.moveToViewLocation());
            } else {
                ll_before_call.setVisibility(View.VISIBLE);
                ll_call_car.setAnimation(AnimationUtil.moveToViewBottom());
                if (tx_time_2.getText().toString().equals("时间")) {
                    call_time = System.currentTimeMillis();
                    tx_time_2.setText(DateTimeUtil.formatDate2(call_time));
                }
                ll_before_call.setAnimation(AnimationUtil.moveToViewLocation());
                ll_call_car.setVisibility(View.GONE);
            }
            driver_id = "";
            driver_user_id = "";
            is_scan = false;
        }
        // Request codes 1 and 3 are the codes that getResultData checks when the host returns the
        // chosen address.
        if (v.getId() == R.id.tv_start) {/*选择上车地点*/
            onSelectStart(1);
        }
        if (v.getId() == R.id.tv_end) {/*选择终点*/
            onSelectStart(3);
        }
        if (v.getId() == R.id.tv_time) {/*选择上车时间*/
            // A booking time can only be chosen after a destination, because choosing a time also
            // prices the trip.
            if (tv_end.getText().toString().equals("到哪里去")) {
                ToastSingleUtil.showShort(getContext(), "请先选择终点位置");
            } else {
                selectTime();
            }
        }
        // Selects the pooled fare. The seat count resets to 1, so the pooled price applies, and
        // the seat picker becomes visible.
        if (v.getId() == R.id.pinche) {
            tx_type_1.setTextColor(0xFF1F75FE);
            tx_price.setTextColor(0xFF1F75FE);
            tx_1.setTextColor(0xFF1F75FE);
            is_pooling = 1;
            needNum = 1;
            pay_price = pinche_price;
            tx_price.setText(pay_price);
            pinche.setEnabled(false);
            bu_pinche.setEnabled(true);
            tx_need_num.setText("1人乘车");
            tx_type_2.setTextColor(0xFFBABCC0);
            tx_price_2.setTextColor(0xFFBABCC0);
            tx_2.setTextColor(0xFFBABCC0);
            tx_need_num.setVisibility(View.VISIBLE);
            tx_need_num.setAnimation(AnimationUtil.moveToViewLocation());
            tx_text.setAnimation(AnimationUtil.moveToViewBottom());
            tx_text.setVisibility(View.GONE);
        }
        if (v.getId() == R.id.bu_pinche) {
            pinche.setEnabled(true);
            bu_pinche.setEnabled(false);
            tx_type_1.setTextColor(0xFFBABCC0);
            tx_price.setTextColor(0xFFBABCC0);
            tx_1.setTextColor(0xFFBABCC0);
            is_pooling = 0;
            needNum = 1;
            pay_price = price;
            tx_type_2.setTextColor(0xFF1F75FE);
            tx_price_2.setTextColor(0xFF1F75FE);
            tx_2.setTextColor(0xFF1F75FE);
            tx_need_num.setAnimation(AnimationUtil.moveToViewBottom());
            tx_need_num.setVisibility(View.GONE);
            tx_text.setVisibility(View.VISIBLE);
            tx_text.setAnimation(AnimationUtil.moveToViewLocation());
        }

        if (v.getId() == R.id.car_type_RL || v.getId() == R.id.car_type_RL_2) {/*车型*/
            showUseTimePicker();
        }
        // The host receives request code 10 and is expected to return the passenger through
        // getPhoneInfo.
        if (v.getId() == R.id.help_others_RL || v.getId() == R.id.help_others_RL_2) {
            mStartSelectInterface.getPassengersInfo(10);
        }
        if (v.getId() == R.id.tv_time_2) {/*修改上车时间*/
            updataTime();
        }

        if(v.getId() == R.id.call){/*呼叫*/

            // An immediate call is sent with the current time in seconds.
            callCar(is_appointment, is_pooling, this.needNum, System.currentTimeMillis()/1000, car_Type, name, phone_number, 0);
        }
        if(v.getId() == R.id.tx_need_num){
            showSelectNumPicker();
        }
        if(v.getId() == R.id.call_1){/*预约呼叫*/
            // A booking is sent with the chosen time converted from milliseconds to seconds, for
            // example 1700000000000 to 1700000000.
            callCar(is_appointment, is_pooling, this.needNum, call_time/1000, car_Type, name, phone_number, 0);
        }

        if(v.getId() == R.id.iv_scan){
            // IntentIntegrator is built on the activity, so the scan result arrives in the
            // activity, not in this fragment.
            IntentIntegrator scanIntegrator = new IntentIntegrator(getActivity());
            scanIntegrator.setOrientationLocked(false);
            scanIntegrator.setCaptureActivity(ScanActivity.class);
            scanIntegrator.initiateScan();
        }
    }

    /**
     * Sends the order through the presenter once the user is logged in; otherwise isLogin opens
     * the login screen and nothing is sent. It sends the string coordinates, addresses, codes,
     * passenger, scan fields and pay_price, which must already parse as a number. A successful
     * reply arrives in callCar(CallCarBean).
     */
    private void callCar(final int is_appointment, final int is_pooling,final int num, long time, final int car_type, String change_name, String change_mobile, int is_change) {
        if(!isLogin()) return;
        CallCarPresenter mPresenter = new CallCarPresenterImpl(this, getContext());
        mPresenter.callCar(uid, token, is_appointment, is_pooling, startLon, startLat, startAddress, startCityCode, endLon, endLat, endAddress, time + "", num, Double.parseDouble(pay_price), 0, "android", car_type, change_name, change_mobile, is_change, is_inform,driver_id,is_scan,driver_user_id,adCode);
    }

    /**
     * Builds the seat picker once and reuses it. Option index 0 to 3 means 1 to 4 seats. Three or
     * more seats switch the fare to the non-pooled price; for example, index 2 gives 3 seats and
     * pay_price = price.
     */
    private void showSelectNumPicker() {
        if(mOptionsPickerView_1 == null)
        {
            mOptionsPickerView_1 = new OptionsPickerView<>(getActivity());
            ArrayList<String> mData = new ArrayList<>();
            mData.add("需要1个座位");
            mData.add("需要2个座位");
            mData.add("需要3个座位");
            mData.add("需要4个座位");

            mOptionsPickerView_1.setPicker(mData);
            mOptionsPickerView_1.setCyclic(false);
            mOptionsPickerView_1.setSelectOptions(0);
            mOptionsPickerView_1.setTitle("您需要几个座位");

            tx_need_num.setText("1人乘车");
            mOptionsPickerView_1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {


                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    needNum = (options1 + 1);
                    tx_need_num.setText((options1 + 1) + "人乘车");
                    if(needNum >=3){
                        pay_price = price;
                    }else {
                        pay_price = pinche_price;
                    }
                    tx_price.setText(pay_price);
                }
            });
        }
        mOptionsPickerView_1.show();
    }

    /**
     * 车型选择
     */
    private void showUseTimePicker() {
        if (mOptionsPickerView == null) {
            mOptionsPickerView = new OptionsPickerView<String>(getActivity());
            List<String> mData = new ArrayList<>();
            for (int i = 0; i < car_type_list.size(); i++) {
                mData.add(car_type_list.get(i));
            }
            mOptionsPickerView.setPicker((ArrayList) mData);
            mOptionsPickerView.setCyclic(false);//不循环
            mOptionsPickerView.setSelectOptions(0);
            mOptionsPickerView.setTitle("选择车型");
            mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    car_Type = options1;
                    car_type.setText(car_type_list.get(options1));
                    car_type_2.setText(car_type_list.get(options1));
                }
            });

        }
        mOptionsPickerView.show();
    }

    /**
     * 选择具体时间
     */
    private void selectTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils.setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time, String timePicked) {
                tv_time.setText(timePicked);
                if (!tv_end.getText().toString().equals("到哪里去")) {
                    tx_time_2.setText(timePicked);
                    call_time = time;
                    updateMarker_EndPosition();
                    calculateExpressPrice(1, time);
                }
            }
        });
    }

    /**
     * 修改预约时间
     */
    private void updataTime() {
        SelectTimeUtils selectTimeUtils = new SelectTimeUtils();
        selectTimeUtils.showChooseTimeDialog2(getContext());
        selectTimeUtils.setOnTimeSelectedListener(new SelectTimeUtils.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time, String timePicked) {
                tx_time_2.setText(timePicked);
                tv_time.setText(timePicked);
                call_time = time;
            }
        });
    }

    /**
     * Asks the host to open address search only after a start point is known. The host returns the
     * choice through getResultData with the same request code.
     */
    private void onSelectStart(int type) {
        if (mStartLatLng != null) {
            actionStartForResult(getActivity(), type, mLocationCity, 1, 0);
        } else {
            ToastSingleUtil.showShort(getContext(), "定位中，请稍后");
        }
    }

    /**
     * 通过地址搜索页面，选择具体地址
     *
     * @param context
     * @param reqeustCode 1 选择起点 3选择终点
     */
    private void actionStartForResult(Context context, int reqeustCode, String city, int inFlag, int mode) {
        mStartSelectInterface.selectAddress(context, inFlag, city, reqeustCode);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        aMap.clear();// 清理地图上的所有覆盖物
        mMarker.remove();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(1));
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    DrivingRouteOverLay drivingRouteOverlay = new DrivingRouteOverLay(
                            getActivity(), aMap, drivePath,
                            new LatLonPoint(mStartLatLng.latitude, mStartLatLng
                                    .longitude), new LatLonPoint(mEndLatLng.latitude,
                            mEndLatLng.longitude), null);
                    drivingRouteOverlay.setIsColorfulline(false);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.setThroughPointIconVisibility(true);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }
        } else {
            ToastSingleUtil.showShort(getActivity(), errorCode);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /********************************带有经纬度的地址**************************/
    public void getResultData(String city, String cityCode, String address, String lat, String lon, int reqeustCode, String adcode) {

        if (reqeustCode == 1) {
            tv_start.setText(address);
            startCityCode = cityCode;
            startLat = lat;
            startLon = lon;
            startAddress = address;
            adCode = adcode;
            mStartLatLng = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));
            updateMarkerPosition(mStartLatLng);
        }

        if (reqeustCode == 3) {
            tv_end.setText(address);
            endLat = lat;
            endLon = lon;
            endAddress = address;
            mEndLatLng = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));
            if (isNow || is_scan) {//现在或扫码
                updateMarker_EndPosition();
                calculateExpressPrice(0, System.currentTimeMillis());
            } else {
                selectTime();/*选择乘车时间*/
            }
        }
    }

    /**
     * The end marker is created only once, without a position, and later calls reuse it. Both
     * branches then search the driving route, and the locate button is hidden while a trip is
     * planned.
     */
    private void updateMarker_EndPosition() {
        if (mMarker_End == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.title("在这里下车");
            markerOptions.visible(true);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.end_address));
            markerOptions.icon(bitmapDescriptor);
            mMarker_End = aMap.addMarker(markerOptions);/*添加marker*/
            searchRouteResult(ROUTE_TYPE_DRIVE, 0);
        } else {
            searchRouteResult(ROUTE_TYPE_DRIVE, 0);
        }
        iv_location.setVisibility(View.GONE);
    }

    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(int routeType, int mode) {
        if (mStartLatLng == null) {
            ToastSingleUtil.showShort(getActivity(), "定位中，稍后再试...");
        } else {
            if (mEndLatLng == null) {
                ToastSingleUtil.showShort(getActivity(), "终点未设置");
            }
            if (mStartLatLng.latitude == mEndLatLng.latitude && mStartLatLng.longitude == mEndLatLng.longitude) {
                mEndLatLng = new LatLng(mEndLatLng.latitude + 0.001, mEndLatLng.longitude + 0.001);
            }
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    new LatLonPoint(mStartLatLng.latitude, mStartLatLng
                            .longitude), new LatLonPoint(mEndLatLng.latitude,
                    mEndLatLng.longitude));

            if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                        fromAndTo, mode,  null, null, "");
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            }
        }
    }

    /**
     * The time is sent in milliseconds as a string. The reply arrives in getPriceData, which uses
     * the stored type to pick the panel.
     */
    private void calculateExpressPrice(int type, long time) {
        this.type = type;
        GetPricePresenter mPresenter = new GetPricePresenterImpl(this, getContext());
        mPresenter.getPrice(uid, token, startCityCode, startLon, startLat, endLon, endLat, type, time + "", adCode);
    }

    /**
     * Back-key handling for the host; true means the press was used. An open call panel or booking
     * panel is closed back to address selection, while the address panel itself lets the press
     * through. Before the views exist it returns false.
     */
    public boolean onKeyDown() {
        if (ll_call_car == null || select_address_rl == null || ll_before_call == null) {
            return false;
        }
        if (ll_call_car.getVisibility() == View.VISIBLE) {/*取消呼车*/
            hideCallCarAndShowSelect();
            iv_location.setVisibility(View.VISIBLE);
            return true;
        }

        if (select_address_rl.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (ll_before_call.getVisibility() == View.VISIBLE) {
            hidebeforeCallCarAndShowSelect();
            iv_location.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void getPriceData(PirceBean pirceBean) {

        if (type == 0) {
            hideSelectAndShowCallCar();
        } else {
            hideSelectAndShowBeforeCallCar();
        }
        price = pirceBean.data.price;
        pinche_price = pirceBean.data.pinche_price;
        // The non-pooled fare is the default, so every new price selects bu_pinche again, as it
        // starts. The pooled fare is shown apart in tx_price.
        pay_price = price;
        onClick(bu_pinche);
        tx_price.setText(pirceBean.data.pinche_price);
        tx_price_2.setText(pirceBean.data.price);
        tx_price_3.setText(pirceBean.data.price);
    }

    /**
     * Called by the host with the passenger chosen for help-others. name, phone_number and
     * is_inform are sent with the next order, until a panel closes or an order succeeds.
     */
    public void getPhoneInfo(String name, String phone_num, int is_inform) {
        tx_help_others.setText(name);
        tx_help_others_2.setText(name);
        this.name = name;
        this.phone_number = phone_num;
        this.is_inform = is_inform;
    }

    @Override
    public void callCar(CallCarBean bean) {
        /*进入等待应答页面*/
        stopSearch(false);
        Intent intent = new Intent(getContext(), WaitAnswerActivity.class);
        intent.putExtra("startLat", Double.parseDouble(startLat));
        intent.putExtra("order_id", bean.data.order_id);
        intent.putExtra("startLon", Double.parseDouble(startLon));
        intent.putExtra("endLat", Double.parseDouble(endLat));
        intent.putExtra("endLon", Double.parseDouble(endLon));
        intent.putExtra("state", bean.data.state);
        intent.putExtra("stroke_status", 0);
        intent.putExtra("is_pooling", is_pooling);
        getActivity().startActivityForResult(intent, 11);

        name = "";
        phone_number = "";
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_type.setText("普通型");
        car_type_2.setText("普通型");
        car_Type = 0;
        is_inform = 0;
        iv_location.setVisibility(View.VISIBLE);
        if(ll_before_call.getVisibility() == View.VISIBLE){
            hidebeforeCallCarAndShowSelect();
        }
        if(ll_call_car.getVisibility() == View.VISIBLE){
            hideCallCarAndShowSelect();
        }
    }

    private void changeStart(String start) {
        tv_start.setText(start);
        startAddress = start;
    }

    /**
     * Implemented by the host. selectAddress opens address search for request code 1 or 3, and
     * getPassengersInfo opens the passenger choice for code 10.
     */
    public interface StartSelectInterface {
        void selectAddress(Context context, int in_flag, String city, int requestCode);

        void getPassengersInfo(int requestCode);
    }

    public void setOnItemSelect(StartSelectInterface startSelectInterface) {
        mStartSelectInterface = startSelectInterface;
    }

    private void hideSelectAndShowCallCar() {
        tx_line.setVisibility(View.GONE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewBottom());
        select_address_rl.setVisibility(View.GONE);
        ll_call_car.setVisibility(View.VISIBLE);
        ll_call_car.setAnimation(AnimationUtil.moveToViewLocation());
        ll_select.setVisibility(View.GONE);
    }

    private void hideSelectAndShowBeforeCallCar() {
        tx_line.setVisibility(View.GONE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewBottom());
        select_address_rl.setVisibility(View.GONE);
        ll_before_call.setVisibility(View.VISIBLE);
        ll_before_call.setAnimation(AnimationUtil.moveToViewLocation());
        ll_select.setVisibility(View.GONE);
    }

    /**
     * 隐藏 呼叫汽车
     */

    private void hideCallCarAndShowSelect() {
        tx_line.setVisibility(View.VISIBLE);
        tv_end.setText("到哪里去");
        name = "";
        phone_number = "";
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_Type = 0;
        is_inform=0;
        car_type.setText("车型选择");
        car_type_2.setText("车型选择");
        tv_time.setVisibility(View.GONE);
        tv_time.setText("时间");
        mLocationClient.startLocation();//重新定位
        iv_location.setVisibility(View.VISIBLE);
        ll_call_car.setAnimation(AnimationUtil.moveToViewBottom());
        ll_call_car.setVisibility(View.GONE);
        select_address_rl.setVisibility(View.VISIBLE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewLocation());
        driver_id = "";
        driver_user_id = "";
        is_scan = false;

        is_appointment = 0;
        isNow = true;
        ll_select.setVisibility(View.VISIBLE);
        tx_before.setTextColor(0xFFBABCC0);
        tx_now.setTextColor(0xFF313131);
    }

    /**
     * 隐藏 预约汽车
     */
    private void hidebeforeCallCarAndShowSelect() {
        tx_line.setVisibility(View.VISIBLE);
        tv_end.setText("到哪里去");
        name = "";
        phone_number = "";
        is_inform = 0;
        tx_help_others.setText("帮人叫车");
        tx_help_others_2.setText("帮人叫车");
        car_Type = 0;
        car_type.setText("车型选择");
        car_type_2.setText("车型选择");
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText("时间");
        mLocationClient.startLocation();//重新定位
        iv_location.setVisibility(View.VISIBLE);
        ll_before_call.setAnimation(AnimationUtil.moveToViewBottom());
        ll_before_call.setVisibility(View.GONE);
        select_address_rl.setVisibility(View.VISIBLE);
        select_address_rl.setAnimation(AnimationUtil.moveToViewLocation());
        driver_id = "";
        driver_user_id = "";
        is_scan = false;
        ll_select.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the login flag. When it is false, it opens the login screen through Router with
     * request code Constant.TOLOGIN and returns false, so the caller should stop.
     */
    protected boolean isLogin() {
        boolean isLogin = (boolean) SPUtils.get(getActivity(), "isLogin", false);
        if (!isLogin) {
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.LoginActivity");
            intent.putExtra("logintype",1);
            getActivity().startActivityForResult(intent, Constant.TOLOGIN);
        }
        return isLogin;
    }

    @Override
    public void onPoiSearched(PoiItem poiItem) {
        mStartLatLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        tv_start.setText(poiItem.getTitle());
        startAddress = poiItem.getTitle();
        mLocationCity = poiItem.getCityName();
        startCityCode = poiItem.getCityCode();
        startLat = poiItem.getLatLonPoint().getLatitude()+"";
        startLon = poiItem.getLatLonPoint().getLongitude()+"";
    }

    @Override
    public void onNearPoiItemSearched(List<PoiItem> list) {
        /*清除旧的标记，按搜索结果绘制气泡*/
        if (markerList.size() > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
            markerList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(getActivity(), R.layout.item_marker_title, null);
            TextView tv_name = view.findViewById(R.id.tv_name);
            tv_name.setText(list.get(i).getTitle());
            Bitmap bitmap = convertViewToBitmap(view);
            Marker marker = drawMarkerOnMap(new LatLng(list.get(i).getLatLonPoint().getLatitude(), list.get(i).getLatLonPoint().getLongitude()), bitmap, list.get(i).getTitle());
            markerList.add(marker);
        }
    }

    /**
     * Measuring with UNSPECIFIED lets the label take its natural size before it is laid out and
     * drawn into the drawing cache, which becomes the bubble icon.
     */
    public Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Returns null, drawing nothing, once aMap has been released.
     */
    private Marker drawMarkerOnMap(LatLng point, Bitmap bitmap, String id) {
        if (aMap != null && point != null) {
            return aMap.addMarker(new MarkerOptions()
                    // 设置标记的锚点为图标的底部中心点
                    .anchor(0.5f, 1)
                    // 设置标记在地图上的位置经纬度值
                    .position(point)
                    .title(id)
                    // 设置标记使用的图标
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        }
        return null;
    }



    /**
     * Destroys the shared NearbySearch unless goToAddFence is true; every call here passes false.
     * It also stops the 5-second poll and drops the poller, so the next addMarkerInScreenCenter
     * creates a new one.
     */
    private void stopSearch(boolean goToAddFence) {

        if (!goToAddFence) {
            NearbySearch.destroy();//暂停搜索
        }
        if (thread != null) {
            handler.removeCallbacks(thread);
            thread = null;
        }
    }

    /**
     * Both ids must be present in the scanned driver data. If one is missing, only a failure toast
     * is shown. On success the start becomes the last geofence from showSacn, with the city code
     * read from preferences, and the destination search opens at once. scanLat and scanLon must
     * already hold numbers.
     */
    public void scanDriverInfo(String driverInfo) {
        driver_id = JsonUtils.getFieldValue(driverInfo, "driver_id");
        driver_user_id = JsonUtils.getFieldValue(driverInfo, "driver_user_id");
        if(TextUtils.isEmpty(driver_id) || TextUtils.isEmpty(driver_user_id)){
            ToastSingleUtil.showShort(getActivity(),"扫码失败");
        }else{
            is_scan = true;
            tv_start.setText(customId);
            startCityCode = (String) SPUtils.get(getActivity(),"citycode","");
            startLat = scanLat;
            startLon = scanLon;
            startAddress = customId;
            mStartLatLng = new LatLng(Double.parseDouble(startLat),Double.parseDouble(startLon));
            addMarkerInScreenCenter(mStartLatLng);/*扫码成功更新中心点*/
            onSelectStart(3);/*扫码成功后立刻进入选择终点*/
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showSacn(GeoFence geoFence) {
        if(geoFence.getCenter() == null){
            Log.e("showSacn","隐藏");
           view_line.setVisibility(View.GONE);
           iv_scan.setVisibility(View.GONE);
           is_scan = false;
           driver_id = "";
           driver_user_id = "";
           isShowScan = false;
        }else{
            view_line.setVisibility(View.VISIBLE);
            iv_scan.setVisibility(View.VISIBLE);
            scanLat = geoFence.getCenter().getLatitude() + "";
            scanLon = geoFence.getCenter().getLongitude() + "";
            customId = geoFence.getCustomId();
            isShowScan = true;
        }
    }


    /**
     * 取消
     */
    public void cancelScan() {
        is_scan = false;
        driver_user_id = "";
        driver_id = "";
        startLocation();
    }
}
