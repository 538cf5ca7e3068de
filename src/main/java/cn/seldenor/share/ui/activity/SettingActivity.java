/*
 * Backs the settings screen. It offers three web info pages, a cache size readout with a clear
 * action, an update check, an about page and sign-out. Long work goes to `SettingPresenter`, which
 * reports back through `onCheckUpdateInfoSuccess` and `onSignOutSuccess`. Sign-out needs a
 * confirmation dialog first; the presenter's success callback then wipes the stored login keys and
 * returns to `MainActivity`.
 */
package cn.seldenor.share.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.UpdateInfoBean;
import cn.seldenor.share.presenter.SettingPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.AppUtil;
import vellanix.ezcx.net.apublic.utils.DownloadApkUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class SettingActivity extends BaseActivity<SettingActivity, SettingPresenter> implements View.OnClickListener {
    LinearLayout rlSettingUserAgreement;
    LinearLayout rlSettingTheDepositInstructions;
    LinearLayout rlSettingTopUpInstructions;
    TextView tvSettingClearCache;
    LinearLayout rlSettingClearCache;
    TextView tvSettingVersionUpdating;
    LinearLayout rlSettingVersionUpdating;
    LinearLayout rlSettingAboutUs;
    /**
     * Despite its name, clicking this view opens the sign-out confirmation through `exit`.
     */
    TextView settingLogcat;

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        rlSettingUserAgreement = (LinearLayout) findViewById(R.id.rl_setting_user_agreement);
        rlSettingTheDepositInstructions = (LinearLayout) findViewById(R.id.rl_setting_the_deposit_instructions);
        rlSettingTopUpInstructions = (LinearLayout) findViewById(R.id.rl_setting_top_up_instructions);
        tvSettingClearCache = (TextView) findViewById(R.id.tv_setting_clear_cache);
        rlSettingClearCache = (LinearLayout) findViewById(R.id.rl_setting_clear_cache);
        tvSettingVersionUpdating = (TextView) findViewById(R.id.tv_setting_version_updating);
        rlSettingVersionUpdating = (LinearLayout) findViewById(R.id.rl_setting_version_updating);
        rlSettingAboutUs = (LinearLayout) findViewById(R.id.rl_setting_about_us);
        settingLogcat = (TextView) findViewById(R.id.setting_logcat);
        rlSettingUserAgreement.setOnClickListener(this);
        rlSettingTheDepositInstructions.setOnClickListener(this);
        rlSettingTopUpInstructions.setOnClickListener(this);
        rlSettingClearCache.setOnClickListener(this);
        rlSettingVersionUpdating.setOnClickListener(this);
        rlSettingAboutUs.setOnClickListener(this);
        settingLogcat.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cache size comes from the presenter and gets a literal "MB" suffix.
        tvSettingClearCache.setText(mPresenter.getCacheSize() + "MB");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_setting_user_agreement) {
            WebActivity.actionStart(this, getString(R.string.user_agreement), "https://share-app.example/api/content/app/page?id=32");
        } else if (id == R.id.rl_setting_the_deposit_instructions) {
            WebActivity.actionStart(this, getString(R.string.the_deposit_instructions), "https://share-app.example/api/content/app/page?id=35");
        } else if (id == R.id.rl_setting_top_up_instructions) {
            WebActivity.actionStart(this, getString(R.string.top_up_instructions), "https://share-app.example/api/content/app/page?id=36");
        } else if (id == R.id.rl_setting_clear_cache) {
            // The toast and the "0.00MB" reset happen only when `clearCache` returns true; on
            // false the screen is left unchanged.
            if (mPresenter.clearCache()) {
                ToastSingleUtil.showShort(this.getApplicationContext(), "清除成功");
                tvSettingClearCache.setText("0.00MB");
            }
        } else if (id == R.id.rl_setting_version_updating) {//版本升级
            // Sends the installed version code; any update found arrives via
            // `onCheckUpdateInfoSuccess`.
            mPresenter.checkUpdateInfo(AppUtil.getVersionCode(this.getApplicationContext()));
        } else if (id == R.id.rl_setting_about_us) {//关于我们
            toActivity(AboutAty.class);
        } else if (id == R.id.setting_logcat) {
            exit();
        }
    }

    /**
     * Shows the new version number and description, with an update-now button that closes the
     * dialog and starts the APK download from `data.getUrl()`.
     */
    public void onCheckUpdateInfoSuccess(final UpdateInfoBean.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.update_hint))
                .setMessage("发现新版本" + data.getVersion() + "\n" + data.getDescription())
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DownloadApkUtils.getInstance().downloadApk(getApplicationContext(), data.getUrl());
                    }
                });
        // When `is_required` equals 1, the dialog cannot be cancelled and has no decline button,
        // so updating is the only choice. Any other value adds a "not now" button that just closes
        // it.
        if (data.getIs_required() == 1) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(getString(R.string.temporarily_not_update), null);
        }
        builder.show();
    }

    private void exit() {
        // Sign-out runs only after the user confirms; the cancel button just closes the dialog.
        new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.signOut();
                    }
                }).show();
    }

    /**
     * 清除登录信息，回到共享汽车首页（按未登录状态显示）
     */
    public void onSignOutSuccess() {
        // Resets each stored login key to false, 0 or an empty string, and stores a null user
        // bean, so later screens read a logged-out state.
        SPUtils.put(getApplicationContext(), "isLogin", false);
        SPUtils.put(getApplicationContext(), "uid", 0);
        SPUtils.put(getApplicationContext(), "token", "");
        SPUtils.put(getApplicationContext(), "sid", "");
        SPUtils.put(getApplicationContext(), "nickname", "");
        SPUtils.put(getApplicationContext(), "mobile_phone", "");
        SPUtils.put(getApplicationContext(), "avator", "");
        SPUtils.put(getApplicationContext(), "user_sig", "");
        SPUtils.putBean(getApplicationContext(), "user", null);
        Intent intent = new Intent(this, MainActivity.class);
        // `CLEAR_TOP` with `SINGLE_TOP` means that if `MainActivity` is already in the task, the
        // activities above it are closed and the existing instance receives the intent instead of
        // a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

}
