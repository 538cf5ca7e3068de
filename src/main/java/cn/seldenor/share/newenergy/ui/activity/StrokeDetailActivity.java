/*
 * Shows the details of one car rental order and runs the return-then-pay flow for it. The order id
 * comes from the launching intent, and the presenter fetches the order. The bottom button does one
 * of two things. Before payment it asks the presenter for the car's state and, if that passes,
 * opens the return screen. Once the order is waiting to pay, it opens a payment window whose
 * choices call the presenter's pay methods with the chosen coupon id. Results come back through
 * the public presenter callbacks, through EventBus order updates that rerender the same views, and
 * through a local broadcast that DynamicReceiver turns into onPaySuccess.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.CarStateBean;
import cn.seldenor.share.newenergy.data.bean.OrderDetailBean;
import cn.seldenor.share.newenergy.presenter.StrokeDetailPresenter;
import cn.seldenor.share.newenergy.utils.PayDealUtil;
import cn.seldenor.share.newenergy.widget.StrokePaymentSelectWindow;

import ezcx.seldenor.thirdlibrary.router.Router;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.event.MainActivityEvent;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.FileUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class StrokeDetailActivity extends BaseActivity<StrokeDetailActivity, StrokeDetailPresenter>

        implements View.OnClickListener {

    //-----静态常量-----
    private static final String PARAM_ORDER_ID = "orderId";
    /**
     * Intent extra key read in initData; it picks the button's starting mode.
     */
    private static final String PARAM_WAITING_PAY = "waitingPay";
    /**
     * Request codes that onActivityResult uses to tell the return-car result from the
     * coupon-selection result.
     */
    private static final int REQUEST_RETURN_CAR = 12;
    private static final int REQUEST_SELECT_COUPON = 13;

    //-----View-----
    private HeadLayout mHlHead;
    private TextView mTvDuration;
    private TextView mTvDistance;
    private View mVLineEnergy;
    private TextView mTvUseEnergy;
    private TextView mTvAmount;
    private TextView mTvPlateNumber;
    private TextView mTvReturnCar;
    private TextView mTvInfo;
    private TextView mTvFireState;
    private TextView mTvDoorState;
    private TextView mTvWindowState;

    //-----变量-----
    private int mOrderId;
    /**
     * Decides both the button's label and its action. It starts from the intent extra and becomes
     * true after the return screen reports RESULT_OK.
     */
    private boolean mWaitingPay;
    /**
     * Stays null until the first order detail arrives, and onClick ignores taps while it is null.
     */
    private OrderDetailBean.DataBean mOrderBean;
    /**
     * One builder is reused for every text block in onGetOrderDetailSuccess, so each block clears
     * it first.
     */
    private StringBuilder mBuilder;
    private StrokePaymentSelectWindow mPaymentTypeSelectWindow;
    private DynamicReceiver mPayReceiver;
    private PayDealUtil mPayDealUtil;

    /**
     * Stays 0 until a coupon is chosen in UsefulCouponActivity. Every payment call passes the
     * current value.
     */
    private int mCouponId;
    /**
     * Coupon amount as a string, shown next to the order price in the payment window.
     */
    private String mCouponPrice = "0.00";

    /**
     * Public entry point. Callers must pass the order id and whether the order already awaits
     * payment, because both are read back in initData.
     */
    public static void actionStart(Context context, int orderId, boolean waitingPay) {
        Intent intent = new Intent(context, StrokeDetailActivity.class);
        intent.putExtra(PARAM_ORDER_ID, orderId);
        intent.putExtra(PARAM_WAITING_PAY, waitingPay);
        context.startActivity(intent);
    }

    @Override
    protected StrokeDetailPresenter initPresenter() {
        return new StrokeDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_stroke_detailed;
    }



    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mTvDuration = (TextView) findViewById(R.id.tv_user_duration);
        mTvDistance = (TextView) findViewById(R.id.tv_use_distance);
        mVLineEnergy = findViewById(R.id.v_line_energy);
        mTvUseEnergy = (TextView) findViewById(R.id.tv_use_energy);
        mTvAmount = (TextView) findViewById(R.id.tv_use_amount);
        mTvPlateNumber = (TextView) findViewById(R.id.tv_plate_number);
        mTvReturnCar = (TextView) findViewById(R.id.tv_commit);
        mTvInfo = (TextView) findViewById(R.id.tv_order_info);
        mTvFireState = (TextView) findViewById(R.id.tv_fire_state);
        mTvDoorState = (TextView) findViewById(R.id.tv_door_state);
        mTvWindowState = (TextView) findViewById(R.id.tv_window_state);

        mHlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                Intent kefu = (Intent) Router.invoke(StrokeDetailActivity.this, "activity://app.CustomerServiceAty");
                startActivity(kefu);
            }
        });

        mTvReturnCar.setOnClickListener(this);
        // Kept disabled until onGetOrderDetailSuccess enables it, so the return or pay action
        // cannot start before the order is known.
        mTvReturnCar.setEnabled(false);
    }

    @Override
    protected void initData() {

        super.initData();

        // Needed for onOrderDataUpdateEvent to receive updates. It pairs with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        mPayDealUtil = new PayDealUtil(this);

        // Falls back to 0 when the extra is missing. The detail request is sent at once, while the
        // button label is set from the pay flag right after.
        mOrderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0 );
        mPresenter.getOrderDetail(mOrderId);
        changeWaitingPayState(getIntent().getBooleanExtra(PARAM_WAITING_PAY, false));

        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists only from API 33,
        // so older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, filter);
        }
    }

    /**
     * 更改待支付状态
     *
     * @param waitToPay 待支付状态
     */
    private void changeWaitingPayState(boolean waitToPay) {
        // Changes only the flag and the label. Whatever the button does next is decided in onClick
        // from this flag.
        mWaitingPay = waitToPay;
        mTvReturnCar.setText(mWaitingPay ? getString(R.string.to_pay) : getString(R.string.i_want_to_return_car));
    }

    @Override
    public void onClick(View v) {
        if (mOrderBean == null) {
            return;
        }
        //确认还车
        if (v.getId() == R.id.tv_commit) {
            // Not yet waiting to pay, so the car state is checked first. The answer arrives in
            // onGetCarStateSuccess.
            if (!mWaitingPay) {
                mPresenter.getCarState(mOrderId);
            } else {
                //去支付
                showSelectPaymentTypeWindow();
            }
        }
    }

    /**
     * 获取车锁状态成功
     *
     * @param data 车锁状态信息
     */
    public void onGetCarStateSuccess(CarStateBean.DataBean data) {
        // The checks run in order. A flameout_state of 0 gives the handbrake toast, and a
        // door_state of 0 gives the close-door toast. Only when both are nonzero does the return
        // screen open, with the order's current address, and its result comes back under
        // REQUEST_RETURN_CAR.
        if (data.getFlameout_state() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.not_pull_the_handbrake));
        } else if (data.getDoor_state() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_close_the_door_first));
        } else {
            ReturnCarActivity.actionStart(this, mOrderId, mOrderBean.getCurrent_address(), REQUEST_RETURN_CAR);
        }
    }

    /**
     * 显示订单支付信息页面
     */
    private void showSelectPaymentTypeWindow() {
        // The window is built once and then reused. Its price text is set only here and after a
        // coupon result, so later order updates do not change it.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new StrokePaymentSelectWindow(this);
            //修改中程订单支付金额
            mPaymentTypeSelectWindow.changePriceText(Double.toString(mOrderBean.getPrice()), mCouponPrice);
            mPaymentTypeSelectWindow.setOnSelectListener(new StrokePaymentSelectWindow.OnSelectListener() {

                @Override
                public void onFeeQuestionClick() {
                    WebActivity.actionStart(StrokeDetailActivity.this, getString(R.string.accounting_rules),
                            "https://app.carshare.example/api/content/app/page?id=37");
                }

                @Override
                public void onCouponClick() {
                    // Passes the order price as a decimal string, so the coupon list can be based
                    // on that amount. The choice returns under REQUEST_SELECT_COUPON.
                    UsefulCouponActivity.actionStart(StrokeDetailActivity.this, Double.toString(mOrderBean.getPrice()),
                            REQUEST_SELECT_COUPON);
                }

                @Override
                public void onPaymentWx() {
                    // Each payment choice dismisses the window first and pays only while waiting
                    // to pay. The Wx handler sends pay code 1 and the Ali handler sends 2; the
                    // balance handler uses payOrderByBalance with 4.
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        mPresenter.payOrder(mOrderId, 1, mCouponId);
                    }
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        mPresenter.payOrder(mOrderId, 2, mCouponId);
                    }
                }

                @Override
                public void onPaymentBalance() {
                    mPaymentTypeSelectWindow.dismiss();
                    if (mWaitingPay) {
                        mPresenter.payOrderByBalance(mOrderId, 4, mCouponId);
                    }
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
     * 获取订单详情成功
     *
     * @param data 订单详情
     */
    public void onGetOrderDetailSuccess(OrderDetailBean.DataBean data) {
        // Re-enables the button every time a detail arrives, including updates from EventBus.
        mTvReturnCar.setEnabled(true);
        mOrderBean = data;
        if (mBuilder == null) {
            mBuilder = new StringBuilder();
        }
        mBuilder.delete(0, mBuilder.length());
        // For example, a use_time of 35 builds "35", the minute label, a newline and the use-time
        // label. The string "35" is then passed to changePartText to be shown in the accent color
        // at the 25sp size.
        mBuilder.append(data.getUse_time())
                .append(getString(R.string.minute))
                .append("\n")
                .append(getString(R.string.use_time));
        mTvDuration.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(),
                new String[]{Integer.toString(data.getUse_time())}));
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(data.getTotal_mileage())
                .append(getString(R.string.kilometer))
                .append("\n")
                .append(getString(R.string.use_distance));
        mTvDistance.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(),
                new String[]{Double.toString(data.getTotal_mileage())}));
        // Only the "E6S" device type shows energy use. Any other type hides both the energy text
        // and its divider line.
        if ("E6S".equals(data.getDevice_type())) {
            mBuilder.delete(0, mBuilder.length());
            mBuilder.append(data.getUse_energy())
                    .append(getString(R.string.electricity_unit))
                    .append("\n")
                    .append(getString(R.string.use_electricity));
            mTvUseEnergy.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                    getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(),
                    new String[]{Double.toString(data.getUse_energy())}));
        } else {
            mTvUseEnergy.setVisibility(View.GONE);
            mVLineEnergy.setVisibility(View.GONE);
        }
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(data.getPrice())
                .append(getString(R.string.yuan))
                .append("\n")
                .append(getString(R.string.use_amount));
        mTvAmount.setText(SpannableUtil.changePartText(getApplicationContext(), 3, R.color.colorAccent,
                getResources().getDimension(R.dimen.dimen_25sp), mBuilder.toString(),
                new String[]{Double.toString(data.getPrice())}));
        // Shows the car model and plate number, separated by " | ".
        mTvPlateNumber.setText(mOrderBean.getCar_model() + " | " + mOrderBean.getPlate_number());
        mBuilder.delete(0, mBuilder.length());
        // The info block lists, each on its own line: range (E6S only), pickup time, pickup
        // address and mileage. It then adds the extra energy fee (E6S only) and, last, the
        // free-return area fee.
        if ("E6S".equals(data.getDevice_type())) {
            mBuilder.append(getString(R.string.electricity_endurance_title))
                    .append(mOrderBean.getLife_mileage())
                    .append(getString(R.string.kilometer))
                    .append("\n");
        }
        mBuilder.append(getString(R.string.pick_car_time_title))
                .append(mOrderBean.getPick_car_time())
                .append("\n")
                .append(getString(R.string.pick_car_address_title))
                .append(mOrderBean.getPick_car_address())
                .append("\n")
                .append(getString(R.string.use_distance_title))
                .append(mOrderBean.getTotal_mileage())
                .append(getString(R.string.kilometer))
                .append("\n");

        if ("E6S".equals(data.getDevice_type())) {
            mBuilder.append(getString(R.string.extra_energy_title))
                    .append("+" + mOrderBean.getExtra_energy_price() + getString(R.string.yuan))
                    .append("\n");
        }
        // A location_state of 1 adds the optional-return area fee. This is the final line, so it
        // has no trailing newline.
        if (mOrderBean.getLocation_state() == 1) {
            mBuilder.append(getString(R.string.return_optional_title))
                    .append("+" + mOrderBean.getFreedom_price()
                            + getString(R.string.yuan)
                            + getString(R.string.area_fee));
        }
        mTvInfo.setText(mBuilder.toString());
        // The fire and door indicators are selected only when their state is 1. The window
        // indicator is always selected.
        mTvFireState.setSelected(mOrderBean.getFlameout_state() == 1);
        mTvDoorState.setSelected(mOrderBean.getDoor_state() == 1);
        mTvWindowState.setSelected(true);
    }

    /**
     * 支付成功
     */
    public void onPaySuccess() {
        // Sets shared_order_state to -1 in the stored "user" bean so later reads of it see the new
        // value. It then removes ToUseCarActivity and this activity through ActivityController.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(),
                "user");
        user.setShared_order_state(-1);
        SPUtils.putBean(getApplicationContext(), "user", user);
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.pay_success));
        ActivityController.removeActivity(ToUseCarActivity.class.getName(), StrokeDetailActivity.class.getName());
    }

    /**
     * 获取支付信息成功
     *
     * @param charge  支付信息
     * @param type    支付类型
     * @param payCode 支付方式
     */
    public void onGetPayDataSuccess(String charge, int type, int payCode) {
        // A type of 1 means the charge string goes to a wallet SDK: pay code 1 goes to dealWxPay
        // and 2 goes to dealAliPay, and any other code does nothing. That payment's success then
        // comes back through DynamicReceiver. Any other type is handled as already paid and calls
        // onPaySuccess directly.
        if (type == 1) {
            if (payCode == 1) {
                mPayDealUtil.dealWxPay(charge);
            } else if (payCode == 2){
                mPayDealUtil.dealAliPay(charge);
            }
        } else {
            onPaySuccess();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus and receiver registrations made in initData, and also deletes the
        // default cache directory.
        EventBus.getDefault().unregister(this);
        FileUtil.deleteDir(FileUtil.getDefaultCacheDir());
        super.onDestroy();
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
    }

    /**
     * Subscribe the order detail update
     *
     * @param dataBean order detail
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderDataUpdateEvent(OrderDetailBean.DataBean dataBean) {
        // Runs on the main thread, so the detail views can be updated directly.
        onGetOrderDetailSuccess(dataBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return switches to pay mode and removes ToUseCarActivity. It then posts a
        // refresh event so the main screen reloads car data, and opens the payment window right
        // away.
        if (requestCode == REQUEST_RETURN_CAR && resultCode == Activity.RESULT_OK) {
            changeWaitingPayState(true);
            ActivityController.removeActivity(ToUseCarActivity.class.getName());
            //更新主页车辆地点信息
            EventBus.getDefault().post(
                    new MainActivityEvent(MainActivityEvent.EventType.REFRESH_CAR_DATA));
            //直接调用支付窗口
            showSelectPaymentTypeWindow();
        } else if (requestCode == REQUEST_SELECT_COUPON && resultCode == Activity.RESULT_OK) {
            // The coupon id falls back to 0 when the extra is missing. The returned amount string
            // replaces mCouponPrice, and the window's price text is refreshed with it.
            mCouponId = data.getIntExtra("coupon_id", 0);
            mCouponPrice = data.getStringExtra("coupon_amount");
            mPaymentTypeSelectWindow.changePriceText(Double.toString(mOrderBean.getPrice()), mCouponPrice);
        }
    }

    /**
     * Receives the two pay-success actions registered in initData and finishes the order through
     * onPaySuccess.
     */
    public class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // errCode falls back to 0, so a WX broadcast with no extra counts as success. The ALI
            // action counts as success whatever its errCode.
            int errCode = intent.getIntExtra("errCode", 0);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action)
                    || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                onPaySuccess();
            }
        }
    }
}
