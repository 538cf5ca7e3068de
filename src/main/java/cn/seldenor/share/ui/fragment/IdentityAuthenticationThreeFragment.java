/*
 * Runs the deposit-payment step: the user picks one of two payment channels, and the commit button
 * asks the presenter for payment data for that channel. mPayCode holds the channel (1 or 2), and
 * changePaymentSelectView keeps it in step with the two selectable image views.
 * onGetPayDataSuccess hands the returned charge string to PayDealUtil's WeChat or Alipay handler.
 * A receiver registered in initData and unregistered in onDestroy waits for a pay-success
 * broadcast. On success it marks the cached user bean as paid, opens WaitingVerifyActivity and
 * finishes the host activity.
 */
package cn.seldenor.share.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.presenter.IdentityAuthenticationThreePresenter;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.WaitingVerifyActivity;
import cn.seldenor.share.util.PayDealUtil;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class IdentityAuthenticationThreeFragment extends BaseFragment<IdentityAuthenticationThreeFragment, IdentityAuthenticationThreePresenter, ModifyIdentityAuthenticationActivity>implements View.OnClickListener{
    TextView payADepositCommit;
    ImageView payADepositAlipaypay;
    ImageView payADepositWeixinpay;
    /**
     * Either 1 or 2, and written only through changePaymentSelectView; initData sets it to 1
     * before any click can happen.
     */
    private int mPayCode;//支付方式
    private PayDealUtil mPayDealUtil;
    /**
     * Null until initData runs, which is why onDestroy checks it before unregistering.
     */
    private DynamicReceiver mPayReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_three;
    }

    @Override
    protected IdentityAuthenticationThreePresenter initPresenter() {
        return new IdentityAuthenticationThreePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflater.inflate(R.layout.share_app_fragment_identity_authentication_three, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        payADepositCommit = (TextView) view.findViewById(R.id.pay_a_deposit_commit);
        payADepositAlipaypay = (ImageView) view.findViewById(R.id.pay_a_deposit_alipaypay);
        payADepositWeixinpay = (ImageView) view.findViewById(R.id.pay_a_deposit_weixinpay);
        payADepositCommit.setOnClickListener(this);
        payADepositAlipaypay.setOnClickListener(this);
        payADepositWeixinpay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Preselects channel 1 so a commit without any channel click still sends a defined code.
        changePaymentSelectView(1);
        mPayDealUtil = new PayDealUtil(mActivity);
        mPayReceiver = new DynamicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.seldenor.share.WX_PAY_SUCCESS");
        filter.addAction("cn.seldenor.share.ALI_PAY_SUCCESS");
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps away from
        // this receiver; earlier versions do not have that constant, so they use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mPayReceiver, filter);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pay_a_deposit_commit) {
            // Sends the current selection; the charge later comes back through onGetPayDataSuccess
            // along with the pay code.
            mPresenter.getPayData(mPayCode);
        } else if (id == R.id.pay_a_deposit_weixinpay) {
            changePaymentSelectView(1);
        } else if (id == R.id.pay_a_deposit_alipaypay) {
            changePaymentSelectView(2);
        }
    }

    /**
     * Code 1 selects the view bound to pay_a_deposit_weixinpay and code 2 selects the alipay view,
     * so at most one is shown as selected; any other code is stored but clears both.
     */
    private void changePaymentSelectView(int code) {
        mPayCode = code;
        payADepositWeixinpay.setSelected(code == 1);
        payADepositAlipaypay.setSelected(code == 2);
    }

    /**
     * Dispatches on the pay code: 1 goes to the WeChat handler, 2 goes to the Alipay handler, and
     * any other value is ignored.
     */
    public void onGetPayDataSuccess(String charge, int payCode) {
        if (payCode == 1) {
            mPayDealUtil.dealWxPay(charge);
        } else if (payCode == 2) {
            mPayDealUtil.dealAliPay(charge);
        }
    }

    /**
     * Reads the user bean cached under "user", sets its certify pay state to 1 and writes it back,
     * then moves to the waiting screen and closes this flow.
     */
    private void paySuccess() {
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        userBean.setShared_certify_pay_state(1);
        SPUtils.putBean(getActivity().getApplicationContext(), "user", userBean);
        toActivity(WaitingVerifyActivity.class);
        mActivity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPayReceiver != null) mActivity.unregisterReceiver(mPayReceiver);
    }

    /**
     * 支付的广播接收器
     */
    public class DynamicReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e("action = " + action);
            int errCode = intent.getIntExtra("errCode", 0);
            // The Alipay action counts as success whatever errCode holds, but the WeChat action
            // needs errCode 0. Because a missing extra reads as 0, a WeChat broadcast without
            // errCode also counts as success, while one with errCode -2 is ignored.
            if ("cn.seldenor.share.ALI_PAY_SUCCESS".equals(action) || ("cn.seldenor.share.WX_PAY_SUCCESS".equals(action) && errCode == 0)) {
                paySuccess();
            }
        }
    }
}
