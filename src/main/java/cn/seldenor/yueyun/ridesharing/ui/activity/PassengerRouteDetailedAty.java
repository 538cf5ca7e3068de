/*
 * Lets a driver view one passenger trip and invite it. showStroke reads the trip and the driver
 * trip id from an intent, both at creation and whenever the SEND_ORDERS broadcast arrives, so a
 * new trip replaces the one shown in place. The invite button passes the current stroke and driver
 * trip id to PassengerRoutePresenter. inviteSuccess closes the page.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.presenter.PassengerRoutePresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 车主查看一条乘客行程并邀请同行;已打开时新的行程通过SEND_ORDERS广播替换当前行程
 */
public class PassengerRouteDetailedAty extends BaseActivity<PassengerRouteDetailedAty, PassengerRoutePresenter> {

    private static final String ACTION_SEND_ORDERS = "cn.seldenor.ezcx.cbcxclient.SEND_ORDERS";

    private FellowtravelerBean.DataBean.StrokeBean stroke;
    private int driverStrokeId;

    private final BroadcastReceiver ordersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStroke(intent);
        }
    };

    @Override
    protected PassengerRoutePresenter initPresenter() {
        return new PassengerRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ride_activity_passenger_route;
    }

    @Override
    protected void initView() {
        setTitle("乘客行程", "", false, 0, null);
        showStroke(getIntent());
        findViewById(R.id.btn_invite).setOnClickListener(v -> {
            // When the launching intent held no stroke, the button does nothing.
            if (stroke != null) {
                mPresenter.invitePassenger(driverStrokeId, stroke.getId());
            }
        });
        registerReceiver(ordersReceiver, new IntentFilter(ACTION_SEND_ORDERS));
    }

    private void showStroke(Intent intent) {
        // Using the current driverStrokeId as the default keeps the earlier id when a broadcast
        // carries no driver_store_id extra.
        driverStrokeId = intent.getIntExtra("driver_store_id", driverStrokeId);
        Object extra = intent.getSerializableExtra("stroke");
        // Without a StrokeBean extra, whether absent or of another type, the stroke already shown
        // and its fields stay as they are.
        if (!(extra instanceof FellowtravelerBean.DataBean.StrokeBean)) {
            return;
        }
        // start_time is in seconds and is multiplied by 1000 for Date. The seat text reads, for
        // example, 2人 · 拼车 when is_pooling is 1, and only 2人 otherwise.
        stroke = (FellowtravelerBean.DataBean.StrokeBean) extra;
        ((TextView) findViewById(R.id.tv_nickname)).setText(stroke.getNickname());
        ((TextView) findViewById(R.id.tv_start)).setText(stroke.getOrigin());
        ((TextView) findViewById(R.id.tv_end)).setText(stroke.getDestination());
        ((TextView) findViewById(R.id.tv_time)).setText(
                new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(new Date(stroke.getStart_time() * 1000)) + " 出发");
        ((TextView) findViewById(R.id.tv_seat)).setText(stroke.getSeat_num() + "人" + (stroke.getIs_pooling() == 1 ? " · 拼车" : ""));
        ((TextView) findViewById(R.id.tv_price)).setText(stroke.getPrice() + "元");
        ((TextView) findViewById(R.id.tv_remark)).setText(stroke.getRemark());
    }

    /**
     * The presenter calls this on status 200. Finishing leads to onDestroy, which unregisters the
     * receiver.
     */
    public void inviteSuccess() {
        ToastSingleUtil.showShort(this, "已邀请，等待乘客确认");
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(ordersReceiver);
        super.onDestroy();
    }
}
