/*
 * A settings menu that sends rows to other screens and handles both ways of leaving an account.
 * Sign-out asks for confirmation and then calls mPresenter.signOut(). Account deletion opens
 * WriteOffActivity for a result, and a RESULT_OK coming back runs the same onSignOutSuccess. That
 * method clears the session keys in SPUtils, the App user and the tim UserInfo and FriendshipInfo
 * singletons, stops WebSocketService and brings MainActivity back to the top.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.SettingPresenter;
import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;
import cn.seldenor.ezcx.cbcxclient.tim.model.FriendshipInfo;
import cn.seldenor.ezcx.cbcxclient.tim.model.UserInfo;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 设置：常用地址、紧急联系人、意见反馈、用户协议、关于我们、注销账户和退出登录（user/signout）。
 */
public class SettingAty extends BaseActivity<SettingAty, SettingPresenter> implements View.OnClickListener {

    /** 注销账户页的请求码 */
    private static final int REQUEST_WRITE_OFF = 1;

    @Override
    protected SettingPresenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("设置", "", false, 0, null);
        findViewById(R.id.ll_setting_common_address).setOnClickListener(this);
        findViewById(R.id.ll_setting_emergency).setOnClickListener(this);
        findViewById(R.id.ll_setting_feedback).setOnClickListener(this);
        findViewById(R.id.ll_setting_agreement).setOnClickListener(this);
        findViewById(R.id.ll_setting_about).setOnClickListener(this);
        findViewById(R.id.ll_setting_write_off).setOnClickListener(this);
        findViewById(R.id.tv_setting_sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting_common_address) {
            toActivity(CommonAddressActivity.class);
        } else if (id == R.id.ll_setting_emergency) {
            toActivity(EmergencyContactActivity.class);
        } else if (id == R.id.ll_setting_feedback) {
            toActivity(FeedBackActivity.class);
        } else if (id == R.id.ll_setting_agreement) {
            // 16 and 1 are the "type" extras AboutAty receives for the agreement row and the about
            // row.
            toAboutAty(16);
        } else if (id == R.id.ll_setting_about) {
            toAboutAty(1);
        } else if (id == R.id.ll_setting_write_off) {
            // Started for a result, so this screen can finish signing out once WriteOffActivity
            // reports success.
            toActivity(WriteOffActivity.class, REQUEST_WRITE_OFF);
        } else if (id == R.id.tv_setting_sign_out) {
            // The cancel button has a null listener, which just closes the dialog.
            new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Nothing is cleared here; local state is reset only in
                            // onSignOutSuccess.
                            mPresenter.signOut();
                        }
                    }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 账户已注销：像退出登录一样清除登录信息回到首页
        if (requestCode == REQUEST_WRITE_OFF && resultCode == RESULT_OK) {
            onSignOutSuccess();
        }
    }

    /**
     * Opens AboutAty with its int "type" extra.
     */
    private void toAboutAty(int type) {
        Intent intent = new Intent(this, AboutAty.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 清除登录信息，停掉推送连接，回到首页（首页按未登录状态刷新）
     */
    public void onSignOutSuccess() {
        NetConfig.isShowFirst = false;
        // Stops the WebSocketService that loginSuccess starts.
        stopService(new Intent(this, WebSocketService.class));
        // Each key goes back to an empty default: isLogin false, uid 0, strings "". grade and
        // gender are not touched.
        SPUtils.put(getApplicationContext(), "isLogin", false);
        SPUtils.put(getApplicationContext(), "uid", 0);
        SPUtils.put(getApplicationContext(), "token", "");
        SPUtils.put(getApplicationContext(), "sid", "");
        SPUtils.put(getApplicationContext(), "nickname", "");
        SPUtils.put(getApplicationContext(), "mobile_phone", "");
        SPUtils.put(getApplicationContext(), "avator", "");
        SPUtils.put(getApplicationContext(), "user_sig", "");
        // With "user" stored as null, PersonnalMessageAty.initData falls back to App's copy, which
        // is cleared on the next line.
        SPUtils.putBean(getApplicationContext(), "user", null);
        App.setUser(null);
        UserInfo.getInstance().setId(null);
        UserInfo.getInstance().setUserSig(null);
        FriendshipInfo.getInstance().clear();

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and drops the screens above it.
        // finish() still ends this screen in case none was running.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
