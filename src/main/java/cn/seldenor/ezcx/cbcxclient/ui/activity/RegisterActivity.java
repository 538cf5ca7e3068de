/*
 * Registration screen: the user asks for a verification code, fills in phone, nickname, password
 * twice and the code, and commits, while RegisterPresenter does the requests and calls back
 * ObtainSuccess or RegisterSuccess. ObtainSuccess starts a 60-second TimeCount that keeps the
 * obtain button disabled and shows the remaining seconds. RegisterSuccess stores the returned
 * session in SPUtils and App before opening MainActivity. Two flags track whether each password
 * field is masked, and onDestroy cancels the timer so no tick reaches the views after the screen
 * is gone.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.RegisterPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class RegisterActivity extends BaseActivity<RegisterActivity, RegisterPresenter> {

    @Bind(R.id.userregister_phone)
    ClearEditText userregisterPhone;
    @Bind(R.id.userregister_verification)
    ClearEditText userregisterVerification;
    @Bind(R.id.userregister_obtain)
    TextView userregisterObtain;
    @Bind(R.id.userregister_nickname)
    ClearEditText userregisterNickname;
    @Bind(R.id.userregister_password)
    EditText userregisterPassword;
    @Bind(R.id.userregister_passwordvisible)
    ImageView userregisterPasswordvisible;
    @Bind(R.id.userregister_repassword)
    EditText userregisterRepassword;
    @Bind(R.id.userregister_repasswordvisible)
    ImageView userregisterRepasswordvisible;
    @Bind(R.id.userregister_login)
    TextView userregisterLogin;
    @Bind(R.id.userregister_commit)
    TextView userregisterCommit;
    @Bind(R.id.userregister_protocol)
    TextView userregisterProtocol;

    /**
     * True while the password field is masked; each eye tap flips it together with the
     * transformation method and the icon.
     */
    boolean isflag1 = true;
    /**
     * Same as isflag1, for the repeat-password field.
     */
    boolean isflag2 = true;

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fills every @Bind field through the generated binder; the protocol text below needs
        // userregisterProtocol, which is null until this call.
        ButterKnife.bind(this);

        // The whole view stays clickable through onClick, which opens AboutAty with type 4.
        userregisterProtocol.setText(
                SpannableUtil.changePartText(
                        this,
                        1,
                        R.color.btn_blue_pressed,
                        "注册表示阅读并同意《用户协议》",
                        new String[]{"《用户协议》"}));
    }

    @OnClick({
            R.id.userregister_obtain,
            R.id.userregister_passwordvisible,
            R.id.userregister_repasswordvisible,
            R.id.userregister_login,
            R.id.userregister_commit,
            R.id.userregister_protocol
    })
    public void onClick(View view) {
        Spannable text;
        switch (view.getId()) {
            case R.id.userregister_obtain: // 获取验证码
                // The phone number goes to the presenter as typed; the countdown starts only from
                // ObtainSuccess, not here.
                mPresenter.ObtainVerificationCode(userregisterPhone.getText().toString());
                break;
            case R.id.userregister_passwordvisible:
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them; the icon is switched along with it so
                // it reflects the current state.
                if (isflag1) {
                    userregisterPassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance()); // 显示密码
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag1 = false;
                } else {
                    userregisterPassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    userregisterPasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag1 = true;
                }
                userregisterPassword.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = userregisterPassword.getText();
                if (charSequence instanceof Spannable) {
                    text = (Spannable) charSequence;
                    Selection.setSelection(text, charSequence.length());
                }
                break;
            case R.id.userregister_repasswordvisible:
                if (isflag2) {
                    userregisterRepassword.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance()); // 显示密码
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_visual);
                    isflag2 = false;
                } else {
                    userregisterRepassword.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    userregisterRepasswordvisible.setImageResource(R.mipmap.icon_login_invisible);
                    isflag2 = true;
                }
                userregisterRepassword.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence cyanRe = userregisterRepassword.getText();
                if (cyanRe instanceof Spannable) {
                    Spannable etext1 = (Spannable) cyanRe;
                    Selection.setSelection(etext1, cyanRe.length());
                }
                break;
            case R.id.userregister_login: // 登陆
                // Finishing after starting LoginActivity removes this screen from the back stack,
                // so back from login does not return here.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.userregister_commit: // 注册
                // Fields are passed in the order phone, password, repeat password, nickname, code;
                // the presenter method relies on this order.
                mPresenter.RegisterPresener(
                        userregisterPhone.getText().toString(),
                        userregisterPassword.getText().toString(),
                        userregisterRepassword.getText().toString(),
                        userregisterNickname.getText().toString(),
                        userregisterVerification.getText().toString()
                );
                break;
            case R.id.userregister_protocol:
                Intent intent1 = new Intent(this, AboutAty.class);
                intent1.putExtra("type", 4);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Current countdown, or null before the first code request and after onDestroy.
     */
    private TimeCount time;

    public void ObtainSuccess() {
        // Cancelling a running timer first means a second request restarts the count from 60
        // instead of leaving two timers writing to the button.
        if (time != null) {
            time.cancel();
        }
        // 60 000 ms in total, with a tick each 1 000 ms.
        time = new TimeCount(1000 * 60, 1000);
        time.start();
    }

    public void RegisterSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.register_succeed);
        // The push alias comes from the stored "DeviceId", falling back to an empty string when
        // none is saved.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        // Each session value is saved under its own key, and the whole user object is also stored
        // under "user", the key RechargeActivity reads for the balance.
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userBean.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(),
                getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());

        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        App.setUser(userBean.getData().getUser());

        // Finishing removes the registration screen, so back from the main screen does not return
        // to it.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls, which would otherwise write to
        // userregisterObtain after the activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Countdown for the obtain button: each tick shows the seconds left and keeps the button
     * disabled, and onFinish restores the reset text, the blue color and clicks.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            userregisterObtain.setText(getString(R.string.reset_verification_code));
            userregisterObtain.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            userregisterObtain.setClickable(true);
            userregisterObtain.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            userregisterObtain.setTextColor(Color.parseColor("#666666"));
            userregisterObtain.setClickable(false);
            userregisterObtain.setEnabled(false);
            // Integer division truncates: with 42 300 ms left the text starts with 42, followed by
            // the send_again string.
            userregisterObtain.setText(
                    millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }
}
