/*
 * Signs a user in with a phone number and an SMS code through PhoneLoginPrensenter. The get-code
 * button asks the presenter to send a code; ObtainSuccess then disables the button and runs a
 * 60-second countdown on it. Submitting sends the phone, the code and the last stored latitude and
 * longitude. loginSuccess saves the session and profile in SPUtils, sets App's user, starts
 * WebSocketService and finishes with Constant.TO_MAINACTIVITY. onDestroy cancels any countdown
 * still running.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.PhoneLoginPrensenter;
import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * The older sign-in with the phone number and an SMS code.
 */
public class PhoneLoginActivity extends BaseActivity<PhoneLoginActivity, PhoneLoginPrensenter> implements View.OnClickListener {

    private EditText edPhone;
    private EditText edCode;
    private TextView tvGetCode;
    /**
     * The one countdown for the resend button, kept in a field so it can be replaced or cancelled.
     */
    private CountDownTimer timer;

    @Override
    protected PhoneLoginPrensenter initPresenter() {
        return new PhoneLoginPrensenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(R.string.phone_login_title, "", false, 0, null);
        edPhone = findViewById(R.id.ed_phone);
        edCode = findViewById(R.id.ed_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.login_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is read for both buttons and passed to the presenter as typed, without
        // trimming.
        String phone = edPhone.getText().toString();
        if (v.getId() == R.id.tv_get_code) {
            mPresenter.ObtainVerificationCode(phone);
        } else if (v.getId() == R.id.login_commit) {
            // Stored coordinates are strings, and an empty one becomes 0. For example, lat ""
            // gives 0.0 and lon "113.2" gives 113.2; a non-numeric stored value would throw
            // NumberFormatException.
            String lat = (String) SPUtils.get(this, "lat", "");
            String lon = (String) SPUtils.get(this, "lon", "");
            mPresenter.PhoneLogin(phone, edCode.getText().toString(),
                    TextUtils.isEmpty(lat) ? 0 : Double.parseDouble(lat),
                    TextUtils.isEmpty(lon) ? 0 : Double.parseDouble(lon));
        }
    }

    /**
     * The code was sent: the button waits 60 seconds before another.
     */
    public void ObtainSuccess() {
        // The button is disabled first, so another request can't be made while the countdown runs.
        tvGetCode.setEnabled(false);
        // Any earlier timer is cancelled, so two countdowns never write to the button at once.
        if (timer != null) {
            timer.cancel();
        }
        // The countdown runs 60000 ms in ticks of 1000 ms, and the label shows whole seconds left;
        // for example, 59999 ms shows 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCode.setText(getString(R.string.login_code_resend_in, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Only after the full minute is the button enabled again with its original label.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(R.string.login_get_code);
            }
        }.start();
    }

    /**
     * Signed in: the same keys as the other sign-in screens, then back with TO_MAINACTIVITY.
     */
    public void loginSuccess(UserEntry userEntry) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // The stored DeviceId is handed to App before the session keys below are written.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        UserEntry.DataBean data = userEntry.getData();
        // uid, token and isLogin are the session keys that SettingAty.onSignOutSuccess resets.
        SPUtils.put(this, "uid", data.getUser().getId());
        SPUtils.put(this, "token", data.getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", data.getUser().getNickname());
        SPUtils.put(this, "mobile_phone", data.getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", data.getUser().getAvatar());
        SPUtils.putBean(this, "user", data.getUser());
        SPUtils.put(this, "gender", data.getUser().getGender());
        SPUtils.put(this, "grade", data.getUser().getGrade());
        // user_sig is stored through the application context; sign-out clears it the same way.
        SPUtils.put(getApplicationContext(), "user_sig", data.getUser_sig());
        App.setUser(data.getUser());
        // The socket service is started only once the token and user are stored.
        startService(new Intent(this, WebSocketService.class));
        // A caller testing for RESULT_OK will not match here; it has to test
        // Constant.TO_MAINACTIVITY.
        setResult(Constant.TO_MAINACTIVITY, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from touching the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
