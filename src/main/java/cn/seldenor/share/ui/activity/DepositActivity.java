/*
 * Shows the user's deposit status and drives paying or refunding it. initData reads the cached
 * user, asks DepositPresenter for the deposit state and registers a receiver for the two
 * payment-success broadcasts. The presenter's callbacks store that state in mData and pick one of
 * the layouts in changeView. The commit button either opens the payment chooser or asks for a
 * refund. A chosen payment becomes a getPayData request whose result is handed to PayDealUtil, and
 * a success broadcast marks the cached user as paid and saves it back.
 */
package cn.seldenor.share.ui.activity;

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

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.DepositStateBean;
import cn.seldenor.share.model.entity.FreeCertifyBean;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;
import cn.seldenor.share.presenter.DepositPresenter;
import cn.seldenor.share.util.PayDealUtil;
import cn.seldenor.share.widget.NormalPopupSingleWindow;
import cn.seldenor.share.widget.NormalPopupWindow;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class DepositActivity extends BaseActivity<DepositActivity, DepositPresenter> implements View.OnClickListener {
    TextView tvDepositPrice;
    TextView tvDepositTitle;
    TextView tvDepositRemark;
    TextView tvDepositCommit;
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    private PayDealUtil mPayDealUtil;
    private int mPayCode;
    /**
     * Latest deposit state from the presenter; it stays null until onGetDepositStateStateSuccess
     * runs, and commit, onApplyRefundSuccess, showZhimaWindow and paySuccess all read it.
     */
    private DepositStateBean.DataBean mData;
    private DynamicReceiver mPayReceiver;
    /**
     * User read from SPUtils under the key "user"; its shared_certify_pay_state chooses between
     * the pay and refund paths, and paySuccess writes it back under the same key.
     */
    private UserEntry.DataBean.UserBean mUser;
    /** Context.RECEIVER_NOT_EXPORTED (API 33) */
    private static final int PAY_RECEIVER_FLAGS = 0x4;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, DepositActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected DepositPresenter initPresenter() {
        return new DepositPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_deposit;
    }

    @Override
    protected void initView() {
        super.initView();
        /*设置标题栏颜色*/
        if (Build.VERSION.SDK_INT > 18) {
            //19 以上设置沉浸式标题栏
            Window window = getWindow();
            // On API 19 and above the status bar becomes translucent and the root content view
            // stops fitting system windows, so the layout draws beneath the status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }


        tvDepositPrice = (TextView) findViewById(R.id.tv_deposit_price);
        tvDepositTitle = (TextView) findViewById(R.id.tv_deposit_title);
        tvDepositRemark = (TextView) findViewById(R.id.tv_deposit_remark);
        tvDepositCommit = (TextView) findViewById(R.id.tv_deposit_commit);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_deposit_commit).setOnClickListener(this);

        // The remark comes from a string resource, with the substrings "20" and "7" passed to
        // SpannableUtil together with the accent colour; layout 1 in changeView later replaces
        // this text.
        tvDepositRemark.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.a_deposit_is_required_for_a_deposit), new String[]{"20","7"}));
    }

    @Override
    protected void initData() {
        super.initData();
        // The user has to be loaded before the deposit-state request goes out, because the
        // response callback checks mUser.
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
        mPresenter.getDepositState();
        mPayDealUtil = new PayDealUtil(this);

        /*注册支付结果广播*/
        mPayReceiver = new DynamicReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        intentFilter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        if (Build.VERSION.SDK_INT >= 33) {
            // The flags overload is used from API 33 up; older versions take the two-argument
            // form.
            registerReceiver(mPayReceiver, intentFilter, PAY_RECEIVER_FLAGS);
        } else {
            registerReceiver(mPayReceiver, intentFilter);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_deposit_commit) {
            // Clicks do nothing until the first deposit state has arrived, since commit and the
            // refund callback read mData.
            if(mData == null){
                return;
            }
            commit();
        }
    }

    private void commit() {

        // Pay state 0 means no deposit has been paid, so the payment chooser opens. Otherwise a
        // refund is requested only for deposit state -1 or 2, and any other state, such as 0 while
        // a refund is pending, leaves the click without effect.
        if(mUser.getShared_certify_pay_state() == 0){
            showSelectPaymentTypeWindow();
        }else {
            if(mData.getState() == -1 || mData.getState() == 2){
                mPresenter.applyRefund();
            }
        }
    }

    public void onApplyRefundSuccess() {
        ToastSingleUtil.showLong(getApplicationContext(), getString(R.string.apply_refund_success_prompt));
        // Moves to the pending-refund layout, which disables the commit button so it cannot send a
        // second request.
        changeView(0, mData.getCash());
    }

    /**
     * Maps the server state onto changeView. An unpaid user gets layout 1 when zm_state is 1,
     * otherwise layout -2 plus the prompt window. A paid user gets layout -1 for deposit state -1
     * or 2 and layout 0 for state 0, and any other state leaves the views unchanged.
     */
    public void onGetDepositStateStateSuccess(DepositStateBean.DataBean data) {
        mData = data;
        /**如果是未缴纳过押金的用户*/
        if(mUser.getShared_certify_pay_state() == 0){
            /**如果芝麻认证通过，显示芝麻信用免押*/
            if(data.getZm_state() == 1){
                changeView(1, 0);
            }else {
                //如果芝麻没有通过，显示押金缴纳，并弹框提示*/
                changeView(-2, data.getCash());
                showZhimaWindow();
            }
        }else {
            /**如果是失败&&可提现-1==提现失败,有钱可以申请提现*/
            if (data.getState() == -1 ||data.getState() == 2) {
                changeView(-1 , data.getCash());
            }else if(data.getState() == 0){
                /**0==提现中*/
                changeView(0 , data.getCash());
            }
        }
    }

    /**
     * 展示芝麻授权的弹框
     */
    private void showZhimaWindow() {
        StringBuilder builder = new StringBuilder();
        // The prompt is the two resource strings with the score from mData between them.
        builder.append(getString(R.string.zm_prompt_one)).append(mData.getZm_score()).append(getString(R.string.zm_prompt_two));

        NormalPopupWindow zhimaAuthWindow = new NormalPopupWindow(this);
        zhimaAuthWindow.setPromptImg(R.mipmap.sesame_logo)
                .setPromptTitle(getString(R.string.zm_auth_title))
                .setPromptDescGravity(Gravity.LEFT)
                .setPromptDesc(builder.toString())
                .setConfirmText(getString(R.string.confirm_auth))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                        // The answer comes back through onGetFreeCertifyStateSuccess.
                        mPresenter.getFreeCertifyState();
                    }
                })
                .setCancelText(getString(R.string.not_auth_and_next))
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                    }
                }).show();
    }

    /*芝麻信用认证的结果展示*/
    public void onGetFreeCertifyStateSuccess(FreeCertifyBean.DataBean data) {
        /**如果芝麻认证成功，显示芝麻信用免押*/
        if(data.getState() == 1){
            changeView(1, 0);
        }
        // The result window appears for every state; only state 1 also switches the screen to
        // layout 1.
        showZhimaAuthResultWindow(data.getState());
    }
    /*显示芝麻认证的结果*/
    private void showZhimaAuthResultWindow(int state) {
        NormalPopupSingleWindow zhimaAuthWindow = new NormalPopupSingleWindow(this);
        // State 1 picks the success image and title; every other value shows the failure title
        // with the logo image.
        zhimaAuthWindow.setPromptImg(state == 1 ? R.mipmap.icon_adopt : R.mipmap.sesame_logo)
                .setPromptTitle(state == 1 ?getString(R.string.zm_auth_success) : getString(R.string.zm_auth_failure))
                .setConfirmText(getString(R.string.get_it))
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhimaAuthWindow.dismiss();
                    }
                }).show();
    }


    /**
     * Renders one of four layouts: -2 offers a recharge, -1 offers a refund, 0 shows a pending
     * refund, and 1 shows the waived state. Any other value changes nothing, and only -2 and -1
     * leave the button enabled. For example, changeView(-1, 99) shows "99" followed by the yuan
     * suffix at the text_title size, and the title is the deposit label, "99" and the suffix, with
     * "99" in the accent colour.
     */
    private void changeView(int state, int cash) {
        /**如果芝麻认证没有通过*/
        if(state == -2){
            // The price is the double literal 0.0 joined to the suffix as text, giving "0.0",
            // while the title still shows the deposit amount from cash.
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),getResources().getDimension(R.dimen.text_title),0.0 + getString(R.string.yuan), getString(R.string.yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) + cash + getString(R.string.yuan), new String[]{Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_recharge));
            tvDepositCommit.setEnabled(true);
            /**失败可提现*/
        }else if (state == -1) {
            tvDepositPrice.setText(SpannableUtil.changePartTextSize(getApplicationContext(),getResources().getDimension(R.dimen.text_title),cash + getString(R.string.yuan), getString(R.string.yuan)));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) +cash + getString(R.string.yuan), new String[]{ Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.apply_for_drawback));
            tvDepositCommit.setEnabled(true);
            /**提现中*/
        } else if (state == 0) {
            tvDepositPrice.setText(getString(R.string.doing_refund));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.apply_for_drawback) +cash + getString(R.string.yuan), new String[]{ Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_refund_verify));
            tvDepositCommit.setEnabled(false);
            /**芝麻认证*/
        } else if (state == 1) {
            tvDepositPrice.setText(getString(R.string.deposit_zm_verify));
            tvDepositTitle.setText(SpannableUtil.changePartText(getApplicationContext(), 1, R.color.colorAccent, getString(R.string.deposit) +cash + getString(R.string.yuan), new String[]{ Integer.toString(cash)}));
            tvDepositCommit.setText(getString(R.string.deposit_zm_verify));
            tvDepositCommit.setEnabled(false);
            // Only this layout replaces the remark that initView set.
            tvDepositRemark.setText(R.string.zm_score_auth_success_prompt);
        }
    }


    private void showSelectPaymentTypeWindow() {
        // The chooser is built once and reused, so its listener is attached only on the first
        // call.
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            // The codes 1 and 2 sent to getPayData are the same codes onGetPayDataSuccess switches
            // on.
            mPaymentTypeSelectWindow.setPaymentVisable(true, true, false).setOnSelectListener(new PaymentSelectWindow.OnSelectListener() {
                @Override
                public void onPaymentWx() {
                    mPaymentTypeSelectWindow.dismiss();
                    // 1: 微信支付
                    mPresenter.getPayData(1);
                }

                @Override
                public void onPaymentAli() {
                    mPaymentTypeSelectWindow.dismiss();
                    // 2: 支付宝支付
                    mPresenter.getPayData(2);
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
     * Hands the pay data string on by code: 1 goes to dealWxPay and 2 to dealAliPay, and any other
     * code is dropped.
     */
    public void onGetPayDataSuccess(String data, int payType) {
        if (payType == 1) {
            mPayDealUtil.dealWxPay(data);
        } else if (payType == 2) {
            mPayDealUtil.dealAliPay(data);
        }
    }

    private void paySuccess() {
        // Shows the refundable layout, then records the user as paid both in memory and in
        // SPUtils, so later commits take the refund path.
        changeView(-1, mData.getCash());
        mUser.setShared_certify_pay_state(1);
        SPUtils.putBean(getApplicationContext(),  "user", mUser);

    }

    /**
     * Non-static, so it can call paySuccess on the enclosing activity; it checks the action
     * against the same two strings that initData registered.
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            LUtil.e("action = " + action);
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action)
                    || "cn.seldenor.share.WX_PAY_SUCCESS".equals(action)) {
                paySuccess();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check guards against unregistering when initData has not set and registered the
        // receiver.
        if(mPayReceiver != null){
            unregisterReceiver(mPayReceiver);
        }

    }
}
