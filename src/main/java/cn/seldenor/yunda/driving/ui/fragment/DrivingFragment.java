/*
 * Drives the chauffeur-booking home screen on an AMap map. The start comes from a one-shot
 * location fix or from an address picked through the host's StartSelectInterface, and a picked
 * destination sets the end. Once both exist, a driving route is planned asynchronously, and the
 * first path's distance and duration go to the presenter for a price. getPriceSuccess then reveals
 * the call panel. Calling needs a logged-in user, otherwise the login screen opens instead, and
 * callSuccess opens the waiting screen and clears the end and passenger fields. Coordinates are
 * kept as strings, an empty endLat means no destination, and route or price replies that arrive
 * while it is empty are ignored.
 */
package cn.seldenor.yunda.driving.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import cn.seldenor.yunda.driving.R;
import cn.seldenor.yunda.driving.presenter.Impl.DrivingHomePresenter;
import cn.seldenor.yunda.driving.ui.activity.OrderDetailActivity;
import cn.seldenor.yunda.driving.ui.activity.WaitDrivingActivity;
import ezcx.seldenor.thirdlibrary.router.Router;
import vellanix.ezcx.net.apublic.base.BasicFragment;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 代驾首页:定位起点,选择起终点,按路线估价,确认后呼叫代驾并进入等待页
 */
public class DrivingFragment extends BasicFragment<DrivingFragment, DrivingHomePresenter> implements AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {

    private TextureMapView mapview;
    private AMap aMap;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvHelpOthers;
    private AMapLocationClient mLocationClient;
    private GeocodeSearch mGeocodeSearch;
    private Marker mStartMarker;
    private Marker mEndMarker;
    private View llCall;
    private TextView tvPrice;
    private RouteSearch mRouteSearch;
    /**
     * Route length in meters from the last planned path; the detail screen receives it cut to an
     * int, e.g. 12345.7 becomes 12345.
     */
    private float distance;
    /**
     * Last price from the presenter, shown in the call panel and sent with the order; emptied by
     * clearEnd.
     */
    private String price = "";
    /**
     * Host callbacks; must be set through setOnItemSelect before the address or help-others taps,
     * which call it directly.
     */
    private StartSelectInterface mStartSelectInterface;

    private String city = "";
    private String cityCode = "";
    private String adCode = "";
    private String startAddress = "";
    /**
     * Coordinates are stored as decimal strings and parsed back with Double.parseDouble for route
     * searches and the waiting screen; an empty startLat means no start yet.
     */
    private String startLat = "";
    private String startLon = "";
    private String endAddress = "";
    private String endLat = "";
    private String endLon = "";
    /**
     * Passenger details for booking on someone else's behalf, set by getPhoneInfo, sent with the
     * call and reset after a successful call.
     */
    private String name = "";
    private String phone_number = "";
    private int is_inform;

    @Override
    protected int getLayoutResId() {
        return R.layout.driving_fragment_driving;
    }

    @Override
    protected DrivingHomePresenter initPresenter() {
        return new DrivingHomePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The map view needs its lifecycle forwarded: onCreate here, and onResume, onPause and
        // onDestroy in the overrides below.
        mapview.onCreate(savedInstanceState);
        aMap = mapview.getMap();
        // Zoom buttons, rotation and tilt are turned off so the map stays flat and north-up.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        mGeocodeSearch = new GeocodeSearch(getActivity());
        mGeocodeSearch.setOnGeocodeSearchListener(this);
        mRouteSearch = new RouteSearch(getActivity());
        mRouteSearch.setRouteSearchListener(this);
        // Both search listeners are wired before the first fix, so the location callback can start
        // a reverse geocode at once.
        startLocation();
        return view;
    }

    @Override
    protected void initView(View view) {
        mapview = (TextureMapView) view.findViewById(R.id.mapview);
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        tvEnd = (TextView) view.findViewById(R.id.tv_end);
        tvHelpOthers = (TextView) view.findViewById(R.id.help_others);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        view.findViewById(R.id.help_others_RL).setOnClickListener(this);
        view.findViewById(R.id.iv_location).setOnClickListener(this);
        llCall = view.findViewById(R.id.ll_call);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.tv_price_detail).setOnClickListener(this);
        view.findViewById(R.id.btn_call).setOnClickListener(this);
    }

    /**
     * 单次定位,结果作为起点
     */
    public void startLocation() {
        if (getActivity() == null) {
            return;
        }
        // The client is built once and reused; later calls, such as the locate button, only start
        // another fix.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Only one fix per startLocation call, so the start marker does not keep moving
            // afterwards.
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            mLocationClient.setLocationOption(option);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes (nonzero error code) and fixes arriving after the view is gone are dropped.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0 || getView() == null) {
            return;
        }
        city = aMapLocation.getCity();
        cityCode = aMapLocation.getCityCode();
        adCode = aMapLocation.getAdCode();
        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Without a POI name the marker is placed at once with a placeholder label, and a reverse
        // geocode within 200 meters fills in the name later through onRegeocodeSearched.
        if (TextUtils.isEmpty(aMapLocation.getPoiName())) {
            mGeocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, "autonavi"));
            setStart(latLng, "");
        } else {
            setStart(latLng, aMapLocation.getPoiName());
        }
        // A new fix with a destination already chosen re-plans the route so the price follows the
        // new start.
        if (!TextUtils.isEmpty(endLat)) {
            searchRoute();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
        // 1000 is the search service's success code; the first listed POI title becomes the start
        // address, otherwise the placeholder text stays.
        if (resultCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getPois() != null && !result.getRegeocodeAddress().getPois().isEmpty()) {
            PoiItem poi = result.getRegeocodeAddress().getPois().get(0);
            startAddress = poi.getTitle();
            tvStart.setText(startAddress);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    private void setStart(LatLng latLng, String address) {
        startLat = String.valueOf(latLng.latitude);
        startLon = String.valueOf(latLng.longitude);
        startAddress = address;
        tvStart.setText(TextUtils.isEmpty(address) ? "正在获取上车地点" : address);
        // Removing the old marker first keeps a single start marker on the map.
        if (mStartMarker != null) {
            mStartMarker.remove();
        }
        mStartMarker = aMap.addMarker(new MarkerOptions().position(latLng).title("在这里上车")
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.route_staring_point))));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Centers on the start and zooms three levels below the map's maximum, e.g. 16 when the
        // maximum is 19.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getMaxZoomLevel() - 3));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Request code 1 picks the start and 3 the destination; the fragment takes both answers in
        // getResultData.
        if (id == R.id.tv_start) {
            selectAddress(1);
        } else if (id == R.id.tv_end) {
            selectAddress(3);
        } else if (id == R.id.help_others_RL) {
            mStartSelectInterface.getPassengersInfos(10);
        } else if (id == R.id.iv_location) {
            startLocation();
        } else if (id == R.id.tv_price_detail) {
            // Opens the price breakdown with the planned distance truncated to whole meters, the
            // city code and the current price.
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("offer_distance", (int) distance);
            intent.putExtra("city_code", cityCode);
            intent.putExtra("price", price);
            startActivity(intent);
        } else if (id == R.id.btn_call) {
            callDriving();
        }
    }

    private void selectAddress(int requestCode) {
        // Address picking waits for the first start, since the picker is given the current city.
        if (TextUtils.isEmpty(startLat)) {
            ToastSingleUtil.showShort(getActivity(), "定位中，请稍后");
            return;
        }
        // The second argument is always 1; only requestCode tells start and end apart.
        mStartSelectInterface.selectAddress(getActivity(), 1, city, requestCode);
    }

    /**
     * 地址选择结果(1起点 3终点);起终点都有后弹出叫车窗口
     */
    public void getResultData(String city, String cityCode, String address, String lat, String lon, int requestCode, String adcode) {
        // A picked start also replaces the city, city code and area code later used for pricing;
        // lat and lon must parse as doubles or Double.parseDouble throws.
        if (requestCode == 1) {
            this.city = city;
            this.cityCode = cityCode;
            this.adCode = adcode;
            setStart(new LatLng(Double.parseDouble(lat), Double.parseDouble(lon)), address);
        } else if (requestCode == 3) {
            endAddress = address;
            endLat = lat;
            endLon = lon;
            tvEnd.setText(address);
            LatLng end = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            // Removing the old marker keeps a single destination marker on the map.
            if (mEndMarker != null) {
                mEndMarker.remove();
            }
            mEndMarker = aMap.addMarker(new MarkerOptions().position(end).title("在这里下车")
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.end_address))));
        }
        // The route is planned only when both ends are known; the matching check in
        // onLocationChanged covers a fix that arrives after the destination.
        if (!TextUtils.isEmpty(endLat) && !TextUtils.isEmpty(startLat)) {
            searchRoute();
        }
    }

    /**
     * 起终点都有后规划驾车路线,按距离估价
     */
    private void searchRoute() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                new LatLonPoint(Double.parseDouble(startLat), Double.parseDouble(startLon)),
                new LatLonPoint(Double.parseDouble(endLat), Double.parseDouble(endLon)));
        // Driving mode 0 with no waypoints, avoid areas or avoided road; the answer arrives in
        // onDriveRouteSearched.
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, ""));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // A destination cleared while the search was running makes the reply stale, so it is
        // ignored.
        if (TextUtils.isEmpty(endLat)) {
            return;
        }
        if (errorCode != 1000 || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            ToastSingleUtil.showShort(getActivity(), "路线规划失败");
            return;
        }
        // Only the first path is used; its distance and duration go to the presenter, which
        // answers through getPriceSuccess.
        DrivePath path = result.getPaths().get(0);
        distance = path.getDistance();
        mPresenter.getPrice(cityCode, adCode, distance, path.getDuration());
    }

    public void getPriceSuccess(String price) {
        // Same staleness guard as the route reply: a price arriving after the destination was
        // cleared does not reopen the call panel.
        if (TextUtils.isEmpty(endLat)) {
            return;
        }
        this.price = price;
        tvPrice.setText(price + "元");
        llCall.setVisibility(View.VISIBLE);
    }

    private void callDriving() {
        // A missing isLogin flag counts as logged out; the login screen is opened for a result
        // with logintype 1 and the order is not sent.
        if (!(boolean) SPUtils.get(getActivity(), "isLogin", false)) {
            Intent intent = (Intent) Router.invoke(getActivity(), "activity://app.LoginActivity");
            intent.putExtra("logintype", 1);
            getActivity().startActivityForResult(intent, Constant.TOLOGIN);
            return;
        }
        // Sends the current start, end, area codes, shown price and any passenger details; on
        // success the presenter calls callSuccess.
        mPresenter.callDriving(startLon, startLat, startAddress, endLon, endLat, endAddress, cityCode, adCode,
                price, name, phone_number, is_inform);
    }

    public void callSuccess(int order_id) {
        Intent intent = new Intent(getActivity(), WaitDrivingActivity.class);
        // The stored strings are parsed to doubles for the waiting screen, which is opened for a
        // result with request code 11 and state 0.
        intent.putExtra("startLat", Double.parseDouble(startLat));
        intent.putExtra("startLon", Double.parseDouble(startLon));
        intent.putExtra("endLat", Double.parseDouble(endLat));
        intent.putExtra("endLon", Double.parseDouble(endLon));
        intent.putExtra("order_id", order_id);
        intent.putExtra("state", 0);
        getActivity().startActivityForResult(intent, 11);
        // The start is kept while the destination, price and passenger fields are reset, so the
        // next booking begins from the same pickup.
        clearEnd();
        name = "";
        phone_number = "";
        is_inform = 0;
        tvHelpOthers.setText("帮人叫代驾");
    }

    private void clearEnd() {
        // Hides the call panel and forgets the destination and its price; the start and its marker
        // stay.
        llCall.setVisibility(View.GONE);
        price = "";
        endAddress = "";
        endLat = "";
        endLon = "";
        tvEnd.setText("您要去哪儿");
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    /**
     * 返回键:有终点时先清掉终点和估价,再交给宿主
     */
    public boolean onKeyDown() {
        // Returns true when the back press was used up clearing a destination, false so the host
        // handles it.
        if (!TextUtils.isEmpty(endLat)) {
            clearEnd();
            return true;
        }
        return false;
    }

    public void getPhoneInfo(String name, String phone_number, int is_inform) {
        // The name replaces the help-others label until callSuccess restores the default text.
        this.name = name;
        this.phone_number = phone_number;
        this.is_inform = is_inform;
        tvHelpOthers.setText(name);
    }

    public void setOnItemSelect(StartSelectInterface startSelectInterface) {
        this.mStartSelectInterface = startSelectInterface;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onDestroy() {
        // The location client is stopped, released and nulled before the map view is destroyed, so
        // a later startLocation would build a new one.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        mapview.onDestroy();
        super.onDestroy();
    }

    /**
     * 宿主实现:打开地址选择页,或打开帮人叫代驾页
     */
    public interface StartSelectInterface {
        /**
         * requestCode is 1 for the start or 3 for the end, matching the branches in getResultData.
         */
        void selectAddress(Context context, int inFlag, String city, int requestCode);

        /**
         * Called with request code 10 from the help-others row.
         */
        void getPassengersInfos(int requestCode);
    }
}
