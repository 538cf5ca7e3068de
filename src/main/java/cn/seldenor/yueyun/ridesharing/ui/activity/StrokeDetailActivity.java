/*
 * Shows a passenger's ride order after a driver accepts it. The order id arrives in the intent
 * built by actionStart, initData loads the detail through StrokeDetailPresenter, and showOrder
 * fills the status, route, time, price, driver and car fields. One receiver handles both the
 * driver-arrive and the passenger-get-on broadcasts for this order id. Arrival changes only the
 * status text, while get-on reloads the order. The driver's mobile number saved by showOrder backs
 * the call button.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.ridesharing.bean.RideOrderBean;
import cn.seldenor.yueyun.ridesharing.presenter.StrokeDetailPresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 乘客顺风车订单详情:车主接单后的行程、车主和车辆信息;车主到达、乘客上车、行程结束的广播到达时刷新
 */
public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> {

    private static final String ACTION_DRIVER_ARRIVE = "cn.seldenor.ezcx.cbcxclient.DRIVER_ARRIVE";
    private static final String ACTION_PASSENGER_GET_ON = "cn.seldenor.ezcx.cbcxclient.PASSENGER_GET_ON";

    /**
     * Starts empty, so the call button shows a failure toast until an order has been shown.
     */
    private String driverMobile = "";
    private int orderId;

    private final BroadcastReceiver tripReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for other orders are ignored. A broadcast without an order_id extra reads
            // as 0 and is ignored too, unless this page's id is also 0.
            if (intent.getIntExtra("order_id", 0) != orderId) {
                return;
            }
            // Arrival is shown locally without a request; the other action in the filter reloads
            // the order.
            if (ACTION_DRIVER_ARRIVE.equals(intent.getAction())) {
                ((TextView) findViewById(R.id.tv_status)).setText("车主已到达");
            } else {
                mPresenter.getOrderDetail(orderId);
            }
        }
    };

    public static void actionStart(Context context, int order_id) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra("order_id", order_id);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ride_activity_stroke_detail;
    }

    @Override
    protected void initView() {
        setTitle("行程详情", "", false, 0, null);
        orderId = getIntent().getIntExtra("order_id", 0);
        // One filter with two actions lets a single receiver handle both events. It is registered
        // here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ACTION_DRIVER_ARRIVE);
        filter.addAction(ACTION_PASSENGER_GET_ON);
        registerReceiver(tripReceiver, filter);
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            // Covers a null or empty number, for example before the first response arrives.
            if (TextUtils.isEmpty(driverMobile)) {
                ToastSingleUtil.showShort(this, "获取车主电话失败");
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverMobile)));
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getOrderDetail(orderId);
    }

    public void showOrder(RideOrderBean.DataBean data) {
        // Status 0 to 3 maps by index to the four texts, and 8 shows the cancelled text. Any other
        // value shows an empty text; for example, 2 shows 行程中.
        String[] states = {"等待车主接单", "车主已接单", "行程中", "行程已完成"};
        ((TextView) findViewById(R.id.tv_status)).setText(data.order_status == 8 ? "行程已取消"
                : data.order_status >= 0 && data.order_status < states.length ? states[data.order_status] : "");
        ((TextView) findViewById(R.id.tv_start)).setText(data.origin);
        ((TextView) findViewById(R.id.tv_end)).setText(data.destination);
        ((TextView) findViewById(R.id.tv_time)).setText(
                new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(data.start_time * 1000)) + " 出发 · " + data.seat_num + "人");
        ((TextView) findViewById(R.id.tv_price)).setText(data.price + "元");
        ((TextView) findViewById(R.id.tv_driver)).setText(data.driver_nickname);
        ((TextView) findViewById(R.id.tv_car)).setText(data.plate_number + "  " + (data.car_info == null ? "" : data.car_info));
        // Kept for the call button and replaced on every refresh.
        driverMobile = data.driver_mobile;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(tripReceiver);
        super.onDestroy();
    }
}
