/*
 * Waiting page shown after a passenger publishes a trip. It displays the origin and destination
 * from the launching intent and offers cancellation. A confirmation dialog comes first; after the
 * user confirms, WaitAcceptOrderPresenter cancels the order and then finishes this page.
 */
package cn.seldenor.yueyun.ridesharing.ui.activity;

import android.app.AlertDialog;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.ridesharing.presenter.WaitAcceptOrderPresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 乘客发布顺风车行程后等待车主接单;车主接单由socket推送打开StrokeDetailActivity并关闭本页
 */
public class WaitAcceptOrderActivity extends BaseActivity<WaitAcceptOrderActivity, WaitAcceptOrderPresenter> {

    private int order_id;

    @Override
    protected WaitAcceptOrderPresenter initPresenter() {
        return new WaitAcceptOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ride_activity_wait_accept;
    }

    @Override
    protected void initView() {
        setTitle("等待车主接单", "", false, 0, null);
        // Without an order_id extra the id is 0, and the cancel request then sends 0.
        order_id = getIntent().getIntExtra("order_id", 0);
        ((TextView) findViewById(R.id.tv_start)).setText(getIntent().getStringExtra("origin"));
        ((TextView) findViewById(R.id.tv_end)).setText(getIntent().getStringExtra("destination"));
        // The negative button has no listener, so it only dismisses the dialog.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定取消本次行程吗？")
                .setNegativeButton("再等等", null)
                .setPositiveButton("取消行程", (dialog, which) -> mPresenter.cancelStroke(order_id))
                .show());
    }
}
