/*
 * Shows a driver trip's fellow passengers as a list of text rows. The trip id comes from the
 * launching intent, and initData loads the passengers through DriverRoutePresenter. A receiver for
 * the passenger-get-on broadcast reloads them each time it fires. The receiver is registered in
 * initView and unregistered in onDestroy, so those two calls must stay paired.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.presenter.DriverRoutePresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 车主行程详情:同行乘客列表,乘客上车或行程结束的广播到达时刷新
 */
public class DriverRouteDatailedAty extends BaseActivity<DriverRouteDatailedAty, DriverRoutePresenter> {

    private static final String ACTION_PASSENGER_GET_ON = "cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON";

    private int driverStrokeId;
    private LinearLayout llPassengers;

    /**
     * The intent's extras are ignored; any matching broadcast reloads the whole list for the
     * current trip.
     */
    private final BroadcastReceiver getOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.getPassengers(driverStrokeId);
        }
    };

    @Override
    protected DriverRoutePresenter initPresenter() {
        return new DriverRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ride_activity_driver_route;
    }

    @Override
    protected void initView() {
        setTitle("我的行程", "", false, 0, null);
        // The extra key is driver_store_id; when the extra is missing, the id is 0.
        driverStrokeId = getIntent().getIntExtra("driver_store_id", 0);
        llPassengers = (LinearLayout) findViewById(R.id.ll_passengers);
        registerReceiver(getOnReceiver, new IntentFilter(ACTION_PASSENGER_GET_ON));
    }

    @Override
    protected void initData() {
        mPresenter.getPassengers(driverStrokeId);
    }

    public void showPassengers(List<FellowtravelerBean.DataBean.StrokeBean> strokes) {
        // Clearing first makes each refresh replace the rows instead of appending to them.
        llPassengers.removeAllViews();
        // A null or empty list shows the empty hint and adds no rows.
        boolean empty = strokes == null || strokes.isEmpty();
        findViewById(R.id.tv_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (FellowtravelerBean.DataBean.StrokeBean stroke : strokes) {
            TextView item = (TextView) View.inflate(this, R.layout.item_ride_passenger, null);
            // For example, a stroke with seat_num 2 shows the nickname, two spaces and 2人 on one
            // line, then origin → destination on the next.
            item.setText(stroke.getNickname() + "  " + stroke.getSeat_num() + "人\n"
                    + stroke.getOrigin() + " → " + stroke.getDestination());
            llPassengers.addView(item);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(getOnReceiver);
        super.onDestroy();
    }
}
