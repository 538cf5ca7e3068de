/*
 * Shows a rented car while the user waits to pick it up, with a timer and a cancel button. Order
 * data arrives as a Serializable extra; a positive over_time starts a per-second countdown, and
 * when it ends or if there was none, a per-minute usage counter starts. Cancel calls the presenter
 * with a pay code, and onCancelOrderSuccess either closes the screen or starts the chosen payment.
 * A receiver registered in initData closes the screen when a payment-success broadcast arrives,
 * and onDestroy unregisters it and stops both timers.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.WaitingForTheCarPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;

import java.util.Timer;
import java.util.TimerTask;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.PayDataBean;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class WaitingForTheCarActivity extends BaseActivity<WaitingForTheCarActivity, WaitingForTheCarPresenter>
        implements View.OnClickListener {

    private TextView mTvCarModel;
    private TextView mTvPlateNumber;
    private TextView mTvTimeCount;
    private TextView mTvCarLocation;
    private TextView mTvCancel;
    private TextView mTvTimeTitle;
    private CountDownTimer mCountDownTimer;
    private Timer mCalculateAmountTimer;
    /**
     * Reused text buffer shared by the countdown and the usage counter; only one of them runs at a
     * time, so they do not mix.
     */
    private StringBuilder mTimeBuilder = new StringBuilder();
    /**
     * Minutes of use; it stays 0 while the countdown runs and becomes at least 1 after the usage
     * counter's first run.
     */
    private int mUseTimeCount;
    private TimerTask mTimerTask;
    private OrderDetailBean.DataBean mOrderData;
    private static final String PARAM_ORDER_DATA = "orderData";
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    private PayDealUtil mPayDealUtil;
    private DynamicReceiver mPayReceiver;

    public static void actionStart(Context context, OrderDetailBean.DataBean orderData) {
        Intent intent = new Intent(context, WaitingForTheCarActivity.class);
        intent.putExtra(PARAM_ORDER_DATA, orderData);
        context.startActivity(intent);
    }

    @Override
    protected WaitingForTheCarPresenter initPresenter() {
        return new WaitingForTheCarPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_waiting_for_the_car;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvCarModel = (TextView) findViewById(R.id.tv_model);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvTimeTitle = (TextView) findViewById(R.id.tv_time_title);
        mTvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        mTvCarLocation = (TextView) findViewById(R.id.tv_location);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The extra is required: a missing or wrong-typed order would fail on the first getter
        // call below.
        mOrderData = (OrderDetailBean.DataBean) getIntent().getSerializableExtra(PARAM_ORDER_DATA);
        // over_time is treated as seconds left before use starts; zero or less goes straight to
        // counting usage from billing_time.
        if (mOrderData.getOver_time() > 0) {
            startCountTimer(mOrderData.getOver_time());
            mTvTimeTitle.setText(getString(R.string.time_down_title));
        } else {
            startCalculateAmountTimer(mOrderData.getBilling_time());
            mTvTimeTitle.setText(getString(R.string.use_time_title));
        }
        mTvCarModel.setText(getString(R.string.car_model_title) + mOrderData.getCar_model());
        mTvPlateNumber.setText(getString(R.string.plate_title) + mOrderData.getPlate_number());
        mTvCarLocation.setText(getString(R.string.location_title) + mOrderData.getPick_car_address());
        mPayDealUtil = new PayDealUtil(this);
        mPayReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // On API 33 and later the receiver must state its export flag; RECEIVER_NOT_EXPORTED
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, intentFilter);
        }
    }

    private void startCountTimer(int timeCount) {
        // Counts down timeCount seconds with a tick each second.
        mCountDownTimer = new CountDownTimer(timeCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                // Shows minutes and seconds without zero padding, e.g. 125000 ms left gives 2 and
                // 5, shown as "2:5".
                mTimeBuilder.append(millisUntilFinished / 1000 / 60).append(":").append(millisUntilFinished / 1000 % 60);
                mTvTimeCount.setText(mTimeBuilder.toString());
            }

            @Override
            public void onFinish() {
                // When the countdown ends, usage counting starts from 0 and the title changes to
                // the usage title.
                startCalculateAmountTimer(0);
                mTvTimeTitle.setText(getString(R.string.use_time_title));
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Uses java.util.Timer, so run executes on a background thread and only the setText is posted
     * to the UI thread.
     */
    private void startCalculateAmountTimer(int time) {
        mUseTimeCount = time;
        mCalculateAmountTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTimeBuilder.delete(0, mTimeBuilder.length());
                // The text is built on the timer thread and read later on the UI thread from the
                // same shared builder.
                mTimeBuilder.append(mUseTimeCount).append(getString(R.string.minute_two));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvTimeCount.setText(mTimeBuilder.toString());
                    }
                });
                // The value shown is the count before this increment: starting from 5, the first
                // run shows 5 and leaves 6.
                mUseTimeCount++;
            }
        };
        // Runs at once, then every 60000 ms, so the display moves by one each minute.
        mCalculateAmountTimer.schedule(mTimerTask, 0, 60000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // A positive count means usage has started, so a payment method is asked for; before
            // that the order is cancelled with pay code 0 and no payment.
            if (mUseTimeCount > 0) {
                showSelectWindow();
            } else {
                cancelOrder(0);
            }
        }
    }

    public void onCancelOrderSuccess(PayDataBean.DataBean data, int payCode) {
        // A null charge means nothing is owed, so the cancel is done and the screen closes.
        if (data.getCharge() == null) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
            finish();
            return;
        }
        // Pay code 0 with a charge means payment is needed but no method was chosen, so the
        // selection window opens; 1 and 2 hand the charge to WeChat or Alipay handling.
        if (payCode == 0) {
            showSelectWindow();
        } else if (payCode == 1) {
            mPayDealUtil.dealWxPay(data.getCharge());
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(data.getCharge());
        }
    }

    private void showSelectWindow() {
        // The window and its listener are created once and reused on later cancels.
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

                // Balance payment is not handled here; choosing it leaves the window open.
                @Override
                public void onPaymentBalance() {
                }

                @Override
                public void onCancel() {
                    mPaymentTypeSelectWindow.dismiss();
                }
            });
        }
        mPaymentTypeSelectWindow.show();
    }

    /**
     * Sends the order id with the pay code; the reply comes back through onCancelOrderSuccess with
     * the same code.
     */
    private void cancelOrder(int payCode) {
        mPresenter.cancelOrder(mOrderData.getId(), payCode);
    }

    @Override
    public void onDestroy() {
        // Release the pay receiver and stop the timers so they do not outlive the activity
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mCalculateAmountTimer != null) {
            mCalculateAmountTimer.cancel();
        }
        super.onDestroy();
    }

    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // A missing errCode reads as 0, which counts as success for the WeChat action.
            int errCode = intent.getIntExtra("errCode", 0);
            // An Alipay success action closes the screen whatever its errCode; a WeChat action
            // closes it only when errCode is 0.
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) ||
                    ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.cancel_success));
                finish();
            }
        }
    }
}
