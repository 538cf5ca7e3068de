/*
 * Screen for paying or refunding the rental deposit. initData loads the cached user, asks
 * DepositPresenter for the deposit state, and registers a receiver for payment-success broadcasts.
 * The presenter answers through the public on…Success methods, which store mData and call
 * changeView to draw one of four display states. The commit button opens payment selection while
 * the user's shared_certify_pay_state is 0, and otherwise requests a refund. A payment broadcast
 * sets that state to 1 and saves it back under "user". mUser and mData are shared by all of these
 * paths, and commit only runs after mData has arrived.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.DepositStateBean;
import cn.seldenor.yunda.carrental.model.bean.FreeCertifyBean;
import cn.seldenor.yunda.carrental.presenter.DepositPresenter;
import cn.seldenor.yunda.carrental.util.PayDealUtil;
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow;
import cn.seldenor.yunda.carrental.widget.PaymentSelectWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class CarrentalDepositAty extends BaseActivity<CarrentalDepositAty, DepositPresenter>
                                              implements View.OnClickListener {
    
    /**
     * These views are bound in initView and are null before then. changeView writes all four.
     */
    TextView tvDepositPrice;
    TextView tvDepositTitle;
    TextView tvDepositRemark;
    TextView tvDepositCommit;
    
    /**
     * Holds the latest deposit state from the presenter. It is null until
     * onGetDepositStateStateSuccess runs, and onClick ignores the commit button while it is null.
     */
    private DepositStateBean.DataBean mData;
    /**
     * Holds the cached user from SPUtils key "user". Its shared_certify_pay_state chooses between
     * recharge and refund, and paySuccess updates it and writes it back.
     */
    private UserEntry.DataBean.UserBean mUser;
    /**  广播接收器 */
    private DynamicReceiver mPayReceiver;
    private PayDealUtil mPayDealUtil;
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    /** 订单支付方式*/
    private int mPayCode;
    
    /**
     * No extras are needed, because the screen loads everything from the cache and the presenter.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CarrentalDepositAty.class);
        context.startActivity(intent);
    }
    
    @Override protected DepositPresenter initPresenter() {
        return new DepositPresenter();
    }
    
    @Override protected int getLayoutResId() {
        return R.layout.carrental_activity_deposit;
    }
    
    @Override protected void initView() {
        super.initView();
        // On API 19 and above, the status bar becomes translucent and the first content child
        // stops fitting system windows, so the layout draws under the status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            mContentView.getChildAt(0)
                    .setFitsSystemWindows(false);
        }
        
        tvDepositPrice = (TextView) findViewById(R.id.tv_deposit_price);
        tvDepositTitle = (TextView) findViewById(R.id.tv_deposit_title);
        tvDepositRemark = (TextView) findViewById(R.id.tv_deposit_remark);
        tvDepositCommit = (TextView) findViewById(R.id.tv_deposit_commit);
        
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_deposit_commit).setOnClickListener(this);
        // Colours the substrings "20" and "7" inside the remark string with colorAccent.
        tvDepositRemark.setText(SpannableUtil.changePartText(getApplicationContext(),
                                                             1,
                                                             R.color.colorAccent,
                                                             getString(R.string.carrental_a_deposit_is_required_for_a_deposit),
                                                             new String[]{"20", "7"}));
    }
    
    @Override protected void initData() {
        super.initData();
        // Must run before any presenter callback arrives, because every branch in commit and
        // onGetDepositStateStateSuccess reads mUser.
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        // The answer comes back asynchronously through onGetDepositStateStateSuccess.
        mPresenter.getDepositState();
        mPayDealUtil = new PayDealUtil(this);
        // 注册支付回调
        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        // Older releases use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mPayReceiver, filter);
        }
    }
    
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_deposit_commit) { // 提交
            // The button does nothing until the deposit state has loaded, because commit and the
            // views it triggers read mData.
            if (null!= mData) {
                commit();
            }
        }
    }
    
    /** 充值或退款处理 */
    private void commit() {
        // Pay state 0 opens payment selection. Otherwise a refund is requested only for deposit
        // state -1 or 2. State 0 (refund under review) and any other state do nothing.
        if (0 == mUser.getShared_certify_pay_state()) { // 充值
            showSelectPaymentTypeWindow();
        } else if (mData.getState() == -1 || mData.getState() == 2) { // 退款
            mPresenter.applyRefund();
        }
    }
    
    /** 申请退款成功 */
    public void onApplyRefundSuccess() {
        ToastSingleUtil.showLong(getApplicationContext(), getString(R.string.carrental_apply_refund_success_prompt));
        // After a refund request is accepted, the screen switches to the under-review view, which
        // disables the button.
        changeView(0, mData.getCash());
    }
    
    /** 获取押金提交状态结果成功*/
    public void onGetDepositStateStateSuccess(DepositStateBean.DataBean data) {
        mData = data;
        // Unpaid with zm_state 1 shows view 1 with cash 0. Unpaid otherwise shows view -2 with the
        // deposit and the Zhima prompt. Paid maps state -1 or 2 to view -1 and state 0 to view 0,
        // and any other state leaves the views unchanged.
        if (0 == mUser.getShared_certify_pay_state()) {
            if (data.getZm_state() == 1) {
                changeView(1, 0);
            } else {
                changeView(-2, data.getCash());
                showZhimaWindow();
            }
        } else {
            switch (data.getState()) {
                case -1:
                case 2: // 可退款或退款失败
                    changeView(-1, data.getCash());
                    break;
                case 0: // 退款审核中
                    changeView(0, data.getCash());
                    break;
            }
        }
    }
    
    /** 显示芝麻认证提示窗口 */
    private void showZhimaWindow() {
        // The prompt is built as two string resources around mData's zm_score, so this method may
        // only run after mData is set.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.carrental_zm_prompt_one));
        sb.append(mData.getZm_score());
        sb.append(getString(R.string.carrental_zm_prompt_two));
        // 芝麻认证提示窗
        final NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(this);
        zhimaAuthWindow.setPromptImg(R.mipmap.sesame_logo)
                .setPromptTitle(getString(R.string.carrental_zm_auth_title))
                .setPromptDescGravity(Gravity.LEFT)
                .setPromptTitle(getString(R.string.zm_auth_title))
                .setPromptDesc(sb.toString())
                .setConfirmText(getString(R.string.carrental_confirm_auth))
                .setConfirmListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        zhimaAuthWindow.dismiss();
                        // 免押金请求信息准入免押认证及退还结果查询
                        mPresenter.getFreeCertifyState();
                    }
                })
                .setCancelText(getString(R.string.carrental_not_auth_and_next))
                .setCancelListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        zhimaAuthWindow.dismiss();
                    }
                }).show();
    }
    
    /** 获取信息准入免押认证及退还结果查询成功 */
    public void onGetFreeCertifyStateSuccess(FreeCertifyBean.DataBean data) {
        // Only state 1 switches to the certified view. Every state, including a failure, opens the
        // result window.
        if (data.getState() == 1) {
            changeView(1, 0);
        }
        showZhimaAuthResultWindow(data.getState());
    }
    
    /** 芝麻认证结果窗口 */
    private void showZhimaAuthResultWindow(int state) {
        final NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(this);
        // State 1 gets the adopt icon and the success title. Any other state gets the logo and the
        // failure title.
        zhimaAuthWindow.setPromptImg(state == 1 ? R.mipmap.icon_adopt : R.mipmap.sesame_logo)
                .setPromptTitle(state == 1 ? getString(R.string.carrental_zm_auth_success) : getString(R.string.carrental_zm_auth_failure))
                .setConfirmText(getString(R.string.carrental_get_it))
                .setConfirmListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        zhimaAuthWindow.dismiss();
                    }
                }).show();
    }
    
    /**
     *
     * @param state   -1可退款或退款失败,0退款审核中, -2 芝麻可认证, 1 芝麻已认证
     */
    private void changeView(int state, int cash) {
        // Example for view -2 with cash 299: the price shows 0.0 followed by the yuan string, with
        // the yuan part resized to text_title. The title reads the deposit label, then 299, then
        // yuan, with "299" highlighted. The button is enabled for recharge.
        if (state == -2) {
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),
                                                                    getResources().getDimension(R.dimen.text_title),
                                                                    0.0 + getString(R.string.carrental_string_yuan),
                                                                    getString(R.string.carrental_string_yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(),
                                                                1,
                                                                R.color.colorAccent,
                                                                getString(R.string.carrental_deposit) + cash
                                                                        + getString(R.string.carrental_string_yuan),
                                                                new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_recharge));
            tvDepositCommit.setEnabled(true);
    
        } else if (state == -1) {
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),
                                                                    getResources().getDimension(R.dimen.text_title),
                                                                    cash + getString(R.string.carrental_string_yuan),
                                                                    getString(R.string.carrental_string_yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(),
                                                                1,
                                                                R.color.colorAccent,
                                                                getString(R.string.carrental_deposit) + cash
                                                                        + getString(R.string.carrental_string_yuan),
                                                                new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.carrental_apply_for_drawback));
            tvDepositCommit.setEnabled(true);
            
        } else if (state == 0) {
            tvDepositPrice.setText(getString(R.string.carrental_doing_refund));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(),
                                                                1,
                                                                R.color.colorAccent,
                                                                getString(R.string.carrental_apply_for_drawback) + cash
                                                                        + getString(R.string.carrental_string_yuan),
                                                                new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_refund_verify));
            tvDepositCommit.setEnabled(false);
            
        } else if (state == 1) {
            tvDepositPrice.setText(getString(R.string.carrental_deposit_zm_verify));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(),
                                                                1,
                                                                R.color.colorAccent,
                                                                getString(R.string.carrental_deposit) + cash
                                                                        + getString(R.string.carrental_string_yuan),
                                                                new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.carrental_deposit_zm_verify));
            tvDepositCommit.setEnabled(false);
            tvDepositRemark.setText(R.string.carrental_zm_score_auth_success_prompt);
        }
    }
    
    /**
     * 选择支付方式
     */
    private void showSelectPaymentTypeWindow() {
        // The window is built once and reused, so its listener is attached only on the first call.
        if (null == mPaymentTypeSelectWindow) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(CarrentalDepositAty.this);
            mPaymentTypeSelectWindow.setPaymentVisable(true, true, false)
                    .setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                        // Code 1 and code 2 here match the two branches in onGetPayDataSuccess.
                        // onPaymentBalance is empty, so it requests nothing.
                        @Override public void onPaymentWx() {
                            mPaymentTypeSelectWindow.dismiss();
                            mPresenter.getPayData(1);
                        }
    
                        @Override public void onPaymentAli() {
                            mPaymentTypeSelectWindow.dismiss();
                            mPresenter.getPayData(2);
                        }
    
                        @Override public void onPaymentBalance() {
                        }
    
                        @Override public void onCancel() {
                            mPaymentTypeSelectWindow.dismiss();
                        }
                    });
        }
        mPaymentTypeSelectWindow.show();
    }
    
    /** 获取支付数据 */
    public void onGetPayDataSuccess(String charge, int payCode) {
        // The charge string is handed to PayDealUtil, and codes other than 1 or 2 are ignored.
        // Payment success is not reported here; it arrives later as a broadcast.
        if (1 == payCode) {
            mPayDealUtil.dealWxPay(charge);
        } else if (2 == payCode) {
            mPayDealUtil.dealAliPay(charge);
        }
    }
    
    private void paySuccess() {
        // The screen switches to the refundable view, and the pay state 1 is saved under "user".
        // From then on, commit takes the refund branch, and a reopened screen reads the new state.
        changeView(-1, mData.getCash());
        mUser.setShared_certify_pay_state(1);
        SPUtils.putBean(getApplicationContext(), "user", mUser);
    }
    
    /**
     * An inner class, so it can call paySuccess on this activity. Both registered actions lead to
     * the same handling.
     */
    public class DynamicReceiver extends BroadcastReceiver {
    
        @Override public void onReceive(Context context, Intent intent) {
            String receiveAction = intent.getAction();
            LUtil.e("action = " + receiveAction);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(receiveAction)
                    || "cn.seldenor.share.WX_PAY_SUCCESS".equals(receiveAction)) { // 支付成功
                paySuccess();
            }
        }
    }
    
    @Override public void onDestroy() {
        super.onDestroy();
        // The receiver is registered in initData, so the null check covers a destroy that happens
        // before initData ran. Unregistering stops broadcasts from reaching a destroyed activity.
        if (null!=mPayReceiver) {
            unregisterReceiver(mPayReceiver);
        }
    }
}
