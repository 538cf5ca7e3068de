/*
 * Lets the user top up an account balance. They pick one of nine fixed amounts from a three-column
 * grid, then choose a WX or Ali payment in a popup. The presenter turns that choice into a charge
 * string, and `onGetRechargeDataSuccess` hands it to `PayDealUtil`. `mRechargeAmount` is written
 * by grid taps and read both when a payment is started and when a success broadcast arrives, which
 * adds it to the balance shown on screen. The pay receiver is registered in `initData` and
 * unregistered in `onDestroy`.
 */
package cn.seldenor.share.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.RechargeCountBean;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.presenter.RechargePresenter;
import cn.seldenor.share.ui.adapter.RechargeCountAdapter;
import cn.seldenor.share.util.PayDealUtil;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class RechargeActivity extends BaseActivity<RechargeActivity, RechargePresenter> implements View.OnClickListener {
    /**
     * Intent extra key. `actionStart` writes the caller's balance under it and `initData` reads it
     * back.
     */
    private static final String PARAM_BALANCE = "balance";
    TextView mTvBalance;
    TextView mTvAccount;
    RecyclerView mRvRechargeCount;
    TextView mTvProtocol;

    private RechargeCountAdapter mAdapter;
    /**
     * Matches the value of the first grid option, so pressing recharge without tapping an item
     * requests 50.
     */
    private int mRechargeAmount = 50;
    /**
     * Starts from the intent extra and is then only grown locally by success broadcasts. It is
     * never re-read from a server here.
     */
    private float mBalanceValue;
    private PayDealUtil mPayDealUtil;
    private DynamicReceiver mPayReceiver;
    private PaymentSelectWindow mPaymentTypeSelectWindow;


    /**
     * The context is cast to `Activity` so it can start for a result; passing any other kind of
     * context throws `ClassCastException`.
     */
    public static void actionStart(Context context, float balance, int requestCode) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra(PARAM_BALANCE, balance);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_account_balance;
    }

    @Override
    protected void initView() {
        super.initView();

        // `FLAG_TRANSLUCENT_STATUS` exists from API 19 on, hence the check for greater than 18.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            //注意不是设置 ContentView 的 FitsSystemWindows, 而是设置 ContentView 的第一个子 View . 使 ContentView 内容不占据 system window 的空间,
            //这样 ContentView 就整体上移了，距离顶部 一个 status 布局的高度.
            mChildView.setFitsSystemWindows(false);
        }

        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mRvRechargeCount = (RecyclerView) findViewById(R.id.rv_recharge_count);
        mTvProtocol = (TextView) findViewById(R.id.tv_protocol);
        // The protocol text, back arrow and recharge button all route to `onClick`, which tells
        // them apart by view id.
        mTvProtocol.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        mPayDealUtil = new PayDealUtil(this);

        // Declared final so the item listener can read it. Each bean pairs the numeric amount with
        // a label made of the number plus the localized currency unit.
        final List<RechargeCountBean> data = new ArrayList<>();
        data.add(new RechargeCountBean(50, "50" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(100, "100" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(200, "200" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(500, "500" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(1000, "1000" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(1500, "1500" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(2000, "2000" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(3000, "3000" + this.getString(R.string.yuan)));
        data.add(new RechargeCountBean(5000, "5000" + this.getString(R.string.yuan)));

        mAdapter = new RechargeCountAdapter(this, R.layout.share_app_item_text_select, data);
        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // The position indexes the same list given to the adapter. For example, tapping
                // position 4 sets the amount to 1000.
                mRechargeAmount = data.get(position).getValue();
                mAdapter.setCurrentSelected(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                return false;
            }
        });
        // Three columns lay the nine options out as three rows of three.
        mRvRechargeCount.setLayoutManager(new GridLayoutManager(this, 3));
        mRvRechargeCount.setAdapter(mAdapter);


        // Falls back to 0 when the caller passed no balance extra.
        mBalanceValue = getIntent().getFloatExtra(PARAM_BALANCE, 0);
        changeBalanceShow();

        // Reads the stored user bean and masks the phone number. It keeps the first three
        // characters, inserts four asterisks, then keeps everything from index 7 on, so
        // "abcdefghijk" shows as "abc****hijk".
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        String mobilePhone = user.getMobile_phone();
        mTvAccount.setText(mobilePhone.substring(0, 3) + "****" + mobilePhone.substring(7));
        mTvProtocol.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.black, getString(R.string.recharge_if_you_agree_the_protocol), new String[]{getString(R.string.recharge_protocol)}));

        // One receiver handles both success actions.
        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // From API 33 on, `RECEIVER_NOT_EXPORTED` limits delivery to broadcasts from this app;
        // older versions register without a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, filter);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_recharge) {
            showSelectPaymentTypeWindow();
        } else if (id == R.id.tv_protocol) {
            // Opens the top-up instructions page in `WebActivity`, with the localized title.
            WebActivity.actionStart(this, getString(R.string.top_up_instructions), "https://share-app.example/api/content/app/page?id=36");
        }
    }

    /**
     * 选择支付方式窗口
     */
    private void showSelectPaymentTypeWindow() {
        // The window is built on the first tap and reused afterwards. Its listeners read the
        // `mRechargeAmount` field at tap time, so a later grid choice still applies.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow
                    // 微信、支付宝可选，余额支付不可选
                    .setPaymentVisable(true, true, false)
                    .setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                        @Override
                        public void onPaymentWx() {
                            mPaymentTypeSelectWindow.dismiss();
                            // Pay code 1 is the WX path and 2 is the Ali path; the same codes come
                            // back in `onGetRechargeDataSuccess`.
                            mPresenter.recharge(1, mRechargeAmount);
                        }

                        @Override
                        public void onPaymentAli() {
                            mPaymentTypeSelectWindow.dismiss();
                            mPresenter.recharge(2, mRechargeAmount);
                        }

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
     * Dispatches the charge string by pay code; any code other than 1 or 2 is ignored.
     */
    public void onGetRechargeDataSuccess(String charge, int payCode) {
        if (payCode == 1) {
            mPayDealUtil.dealWxPay(charge);
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(charge);
        }
    }

    /*
     * 更新余额
     * */
    private void changeBalanceShow() {
        mTvBalance.setText(Float.toString(mBalanceValue));
    }


    /**
     * 动态接受来自微信的支付广播、以及来自支付宝的支付广播
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            // A missing `errCode` defaults to 0, so a WX broadcast without the extra counts as
            // success. The Ali action counts as success whatever `errCode` holds.
            int errCode = intent.getIntExtra("errCode", 0);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                //支付成功的操作
                ToastSingleUtil.showLong(getApplicationContext(), getString(R.string.recharge_success));
                // The sum goes through `BigDecimalUtil`. For example, a balance of 120.5 with 100
                // selected becomes 220.5.
                mBalanceValue = BigDecimalUtil.add(mBalanceValue, mRechargeAmount);
                changeBalanceShow();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where `initData` never registered the receiver.
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
    }

}
