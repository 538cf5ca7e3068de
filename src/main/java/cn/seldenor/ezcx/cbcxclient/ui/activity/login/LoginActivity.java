/*
 * Entry login screen with one phone-number field. Submit asks the presenter whether the number is
 * registered. The phone-login and forgot-password links first run the number through the
 * presenter's checkUserName and then open ValidationActivity with status 7 or 1. toLogin opens
 * PwdLoginActivity with the typed number, and every route reads the field's current text rather
 * than a stored copy.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.CheckLoginPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<LoginActivity, CheckLoginPresenter> implements View.OnClickListener {

    private EditText mEdPhone;


    @Override
    protected CheckLoginPresenter initPresenter() {
        return new CheckLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_login;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.usertlogin_commit).setOnClickListener(this);
        mEdPhone = findViewById(R.id.ed_phone);
        findViewById(R.id.phonelogin).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_forgetpwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // These are separate ifs, but each view id matches at most one of them, so only one action
        // runs per click.
        if (v.getId() == R.id.usertlogin_commit) {
            // The raw field text goes to the presenter with no local check first.
            mPresenter.checkIsRegister(mEdPhone.getText().toString());
        }
        if (v.getId() == R.id.phonelogin) {
            String userName = mEdPhone.getText().toString();
            // ValidationActivity opens only when checkUserName returns true for the typed text.
            if (mPresenter.checkUserName(userName)) {
                validationPhone(7);
            }
        }
        if (v.getId() == R.id.tv_forgetpwd) {
            String userName = mEdPhone.getText().toString();
            if (mPresenter.checkUserName(userName)) {
                //忘记密码
                validationPhone(1);
            }
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }

    /**
     * to 密码登录页面
     */
    public void toLogin() {
        // Reads the field when called, so the number passed is whatever is typed at that moment.
        Intent intent = new Intent(this, PwdLoginActivity.class);
        intent.putExtra("phone", mEdPhone.getText().toString());
        startActivity(intent);
    }

    /**
     * 验证手机号
     *
     * @param status 1 忘记密码 7 手机号登录
     */
    public void validationPhone(int status) {
        // The status travels under the "status" extra and the typed number under "phone".
        Intent intent = new Intent(this, ValidationActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("phone", mEdPhone.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
