/*
 * Shows the user's wallet balance, deposit and coupon count. initData requests them, and
 * onGetWalletDataSuccess fills them in and keeps the data in mData. onClick sends each tap to its
 * screen: recharging needs mData to be loaded, and the deposit entry first checks the
 * certification state of the user cached in SPUtils.
 */
package cn.seldenor.share.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.WalletBean;
import cn.seldenor.share.presenter.MyWalletPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class MyWalletActivity extends BaseActivity<MyWalletActivity, MyWalletPresenter> implements View.OnClickListener {

    /**
     * Request code handed to RechargeActivity.actionStart together with the current balance.
     */
    private static final int REQUEST_RECHARGE = 11;
    TextView tvWalletBalance;
    TextView tvWalletDeposit;
    TextView tvWalletCoupon;
    private WalletBean.DataBean mData;

    @Override
    protected MyWalletPresenter initPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_wallet;
    }

    @Override
    protected void initView() {
        super.initView();

        //透明状态栏
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            // With fitsSystemWindows turned off, the root child does not pad itself below the
            // status bar, so the content reaches the top edge.
            contentView.getChildAt(0).setFitsSystemWindows(false);
            //注意不是设置contentview的FitsSystemWindows, 而是设置 contentview的第一个子View.
        }

        tvWalletBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvWalletDeposit = (TextView) findViewById(R.id.tv_wallet_deposit);
        tvWalletCoupon = (TextView) findViewById(R.id.tv_wallet_coupon);

        tvWalletDeposit.setOnClickListener(this);
        tvWalletCoupon.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_bill_detail).setOnClickListener(this);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.tv_bills).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // 请求钱包数据
        mPresenter.getWalletData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_bill_detail) {
            toActivity(BillDetailActivity.class);
        } else if (id == R.id.tv_recharge) {
            // 钱包数据未加载时不跳转
            if (mData != null) {
                // The balance is held as a string and is parsed to a float before it is passed on.
                RechargeActivity.actionStart(
                        this,
                        Float.parseFloat(mData.getBalance()),
                        REQUEST_RECHARGE);
            }
        } else if (id == R.id.tv_wallet_deposit) {
            checkAuthenticationState();
        } else if (id == R.id.tv_wallet_coupon) {
            toActivity(MyCouponActivity.class);
        }
    }

    public void onGetWalletDataSuccess(WalletBean.DataBean data) {
        mData = data;
        tvWalletBalance.setText(data.getBalance());
        // A unit string is appended to each value; for example, a cash value of 99 is shown as 99
        // followed by the yuan string.
        tvWalletDeposit.setText(data.getCash() + getString(R.string.yuan));
        tvWalletCoupon.setText(data.getCoupon_count() + getString(R.string.piece));
    }


    /**
     * Picks the next screen from the cached user's shared_certify value: 1 opens the deposit
     * screen, 3 the waiting screen, and 0 or 2 the authentication flow. Any other value does
     * nothing.
     */
    private void checkAuthenticationState() {
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean)
                SPUtils.getBean(getApplicationContext(), "user");
        if (user.getShared_certify() == 1) {
            // 去押金界面
            DepositActivity.actionStart(this);
        }
        // 如果用户认证信息正在审核中
        else if (user.getShared_certify() == 3) {
            toActivity(WaitingVerifyActivity.class);
        }
        // 如果用户认证失败
        else if (user.getShared_certify() == 0 || user.getShared_certify() == 2) {
            Bundle bundle = new Bundle();
            // This key and value match the index extra that ModifyIdentityAuthenticationActivity
            // reads to pick its starting step.
            bundle.putInt("index", 1);
            toActivity(ModifyIdentityAuthenticationActivity.class, bundle);
        }
    }

}
