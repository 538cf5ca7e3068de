package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.content.Context;
import android.content.Intent;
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
 * 乘客顺风车订单详情:车主接单后的行程、车主和车辆信息
 */
public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter> {

    private String driverMobile = "";

    public static void actionStart(Context context, int order_id) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra("order_id", order_id);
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
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            if (TextUtils.isEmpty(driverMobile)) {
                ToastSingleUtil.showShort(this, "获取车主电话失败");
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driverMobile)));
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter.getOrderDetail(getIntent().getIntExtra("order_id", 0));
    }

    public void showOrder(RideOrderBean.DataBean data) {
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
        driverMobile = data.driver_mobile;
    }
}
