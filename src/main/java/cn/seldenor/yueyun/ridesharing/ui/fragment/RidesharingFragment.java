/*
 * Passenger home page for publishing a trip. The start is the last saved location, the destination
 * is typed text, and the seat count cycles on each tap. Publishing runs in two asynchronous steps.
 * First, searchEnd checks the inputs and geocodes the destination name within the saved city. Then
 * onGeocodeSearched takes the first match's coordinates and calls RideHomePresenter.publishStroke,
 * and the presenter passes the order id back to publishSuccess, which opens
 * WaitAcceptOrderActivity.
 */
package cn.seldenor.yueyun.ridesharing.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.ridesharing.presenter.RideHomePresenter;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import vellanix.ezcx.net.apublic.base.BasicFragment;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 顺风车首页(乘客):以当前位置为起点,输入目的地和人数后发布行程,进入等待车主接单页
 */
public class RidesharingFragment extends BasicFragment<RidesharingFragment, RideHomePresenter>
        implements GeocodeSearch.OnGeocodeSearchListener {

    private TextView tvStart;
    private EditText etEnd;
    private TextView tvSeat;
    /**
     * Stays between 1 and 4 and starts at 1.
     */
    private int seatNum = 1;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Set in searchEnd and read later in onGeocodeSearched and publishSuccess, so it holds the
     * text as it was when publish was tapped.
     */
    private String endAddress = "";
    private String endLat = "";
    private String endLon = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.ride_fragment_ridesharing;
    }

    @Override
    protected RideHomePresenter initPresenter() {
        return new RideHomePresenter();
    }

    @Override
    protected void initView(View view) {
        tvStart = (TextView) view.findViewById(R.id.tv_start);
        etEnd = (EditText) view.findViewById(R.id.et_end);
        tvSeat = (TextView) view.findViewById(R.id.tv_seat);
        tvSeat.setOnClickListener(v -> {
            // Cycles 1→2→3→4→1; for example, 4 % 4 + 1 = 1.
            seatNum = seatNum % 4 + 1;
            tvSeat.setText(seatNum + "人");
        });
        view.findViewById(R.id.btn_publish).setOnClickListener(v -> searchEnd());
        mGeocodeSearch = new GeocodeSearch(getActivity());
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 起点取定位服务保存的最后位置
        String address = (String) SPUtils.get(getActivity(), "address", "");
        // This is read on every resume, so a location saved while the page was away shows when the
        // user returns.
        tvStart.setText(TextUtils.isEmpty(address) ? "正在定位" : address);
    }

    /**
     * 先把目的地名称地理编码成坐标,再发布
     */
    private void searchEnd() {
        // Without a saved latitude there are no start coordinates, so publishing stops here.
        if (TextUtils.isEmpty((String) SPUtils.get(getActivity(), "lat", ""))) {
            ToastSingleUtil.showShort(getActivity(), "定位中，请稍后");
            return;
        }
        endAddress = etEnd.getText().toString().trim();
        if (TextUtils.isEmpty(endAddress)) {
            ToastSingleUtil.showShort(getActivity(), "请输入目的地");
            return;
        }
        // The saved city scopes the search. The result arrives asynchronously in
        // onGeocodeSearched.
        mGeocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(endAddress, (String) SPUtils.get(getActivity(), "city", "")));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
        // Any code other than 1000, a null result or an empty match list ends with a toast, and no
        // request is sent.
        if (code != 1000 || result == null || result.getGeocodeAddressList() == null || result.getGeocodeAddressList().isEmpty()) {
            ToastSingleUtil.showShort(getActivity(), "未找到该目的地");
            return;
        }
        // Only the first match is used, even when the name matches several places.
        GeocodeAddress address = result.getGeocodeAddressList().get(0);
        LatLonPoint point = address.getLatLonPoint();
        endLat = String.valueOf(point.getLatitude());
        endLon = String.valueOf(point.getLongitude());
        // The origin text and coordinates are read at this point, not when publish was tapped. The
        // start time is now in whole seconds; for example, 12345678 ms gives 12345.
        mPresenter.publishStroke(tvStart.getText().toString(), (String) SPUtils.get(getActivity(), "lat", ""),
                (String) SPUtils.get(getActivity(), "lon", ""), endAddress, endLat, endLon,
                (String) SPUtils.get(getActivity(), "citycode", ""), seatNum, System.currentTimeMillis() / 1000);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    /**
     * The presenter calls this on status 200 with data. It passes the origin shown and the
     * destination name that was geocoded to the waiting page.
     */
    public void publishSuccess(int order_id) {
        Intent intent = new Intent(getActivity(), WaitAcceptOrderActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("origin", tvStart.getText().toString());
        intent.putExtra("destination", endAddress);
        startActivity(intent);
        // Clears the destination field so the next trip starts from an empty entry.
        etEnd.setText("");
    }
}
