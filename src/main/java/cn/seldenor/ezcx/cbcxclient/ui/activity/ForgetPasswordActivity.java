/*
 * Resets a forgotten password in two steps through ForgetPasswordPresenter. The get-code label
 * requests an SMS code for the typed phone, and the commit button sends the phone, the code and
 * both password entries. ObtainSuccess starts a 60-second countdown on the label and keeps it in
 * timer so that a repeat request or onDestroy can cancel it. FindSuccess shows a toast and closes
 * the screen.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.ForgetPasswordPresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The older password reset: phone, SMS code and the new password twice.
 */
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivity, ForgetPasswordPresenter> implements View.OnClickListener {

    private EditText edPhone;
    private EditText edCode;
    private EditText edPwd;
    private EditText edPwdConfirm;
    private TextView tvGetCode;
    private CountDownTimer timer;

    @Override
    protected ForgetPasswordPresenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.forget_password_title, "", false, 0, null);
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        edPwd = findViewById(R.id.ed_pwd);
        edPwdConfirm = findViewById(R.id.ed_pwd_confirm);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.login_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read once for either button. Nothing is trimmed or checked here, so empty
        // fields are passed on as empty strings.
        String phone = edPhone.getText().toString();
        if (v.getId() == R.id.tv_get_code) {
            mPresenter.ObtainVerificationCode(phone);
        } else if (v.getId() == R.id.login_commit) {
            mPresenter.ForgetPassword(phone, edCode.getText().toString(),
                    edPwd.getText().toString(), edPwdConfirm.getText().toString());
        }
    }

    /**
     * The code was sent: the button waits 60 seconds before another.
     */
    public void ObtainSuccess() {
        // The label stays disabled until onFinish, so taps during the countdown request no further
        // code.
        tvGetCode.setEnabled(false);
        // Cancelling an earlier countdown first keeps two timers from writing the label at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 59,400 ms left shows 59.
                tvGetCode.setText(getString(R.string.login_code_resend_in, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.login_get_code);
            }
        }.start();
    }

    /**
     * The password is reset: back to signing in with it.
     */
    public void FindSuccess() {
        ToastSingleUtil.showShort(this, R.string.reset_password_succeed);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown means no later tick touches the label after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
