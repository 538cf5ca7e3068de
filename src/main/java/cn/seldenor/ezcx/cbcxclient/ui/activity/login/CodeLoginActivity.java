/*
 * Verification-code screen that reads a phone number and a mode from the launching Intent and
 * starts a 60-second resend countdown right away. The user types a six-digit code into a
 * PasswordView. On submit, mode 0 sends phone and code to the presenter's login, and any other
 * mode sends them to checkCode together with the mode. Three public methods end the flow:
 * LoginSuccess stores the user and closes the screen, toSettingPwd hands phone, mode and code to a
 * password screen, and cleanCodeText empties the code boxes. The countdown is kept in a field so
 * onDestroy can stop it.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.CodeLoginPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.PasswordView;

public class CodeLoginActivity extends BaseActivity<CodeLoginActivity, CodeLoginPresenter> implements View.OnClickListener {

    private PasswordView mPwdView;
    private TextView mTvTime, mTvSendCode, tvCommit;
    /**
     * Mode from the "state" extra, 0 when absent; 0 means log in with the code, and in
     * toSettingPwd 1 and 2 choose the next screen.
     */
    private int state;
    private String phone;
    /**
     * Current countdown, kept so onDestroy can cancel it.
     */
    private TimeCount time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected CodeLoginPresenter initPresenter() {
        return new CodeLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_codelogin;
    }

    @Override
    protected void initView() {
        super.initView();
        phone = getIntent().getStringExtra("phone");
        state = getIntent().getIntExtra("state", 0);
        mTvTime = findViewById(R.id.tv_time);
        mTvSendCode = findViewById(R.id.tv_sendcode);
        mPwdView = findViewById(R.id.pwdview);
        tvCommit = findViewById(R.id.usertlogin_commit);
        // Any nonzero mode relabels the submit button as a next step, since the code is then
        // checked rather than used to log in.
        if (state != 0)
            tvCommit.setText("下一步");
        TextView tv_sendnum = findViewById(R.id.tv_sendnum);
        tv_sendnum.setText("验证码已经发送到您的手机号" + phone);
        tvCommit.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTvSendCode.setOnClickListener(this);
        // The countdown starts as soon as the screen is built, in line with the label saying a
        // code has already been sent.
        ObtainSuccess();

    }

    /**
     * Starts a 60000 ms countdown that ticks every 1000 ms and swaps the resend link for the timer
     * text. The link is made INVISIBLE, and invisible views receive no touches, so a new code can
     * only be requested after onFinish shows the link again.
     */
    public void ObtainSuccess() {
        time = new TimeCount(60000, 1000);
        time.start();
        mTvTime.setVisibility(View.VISIBLE);
        mTvSendCode.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sendcode:
                // Requests a new code with the same mode, then restarts the countdown.
                mPresenter.sendCode(phone, state);
                ObtainSuccess();
                break;
            case R.id.usertlogin_commit:
                String code = mPwdView.getStrPassword();
                if (TextUtils.isEmpty(code)) {
                    ToastSingleUtil.showShort(this, "验证码不能为空");
                    return;
                }
                // Only exactly six characters pass: "12345" is rejected here, while "123456" goes
                // on to the presenter.
                if (code.length() != 6) {
                    ToastSingleUtil.showShort(this, "请输入正确的验证码");
                    return;
                }
                if (state == 0)
                    mPresenter.login(phone, code);
                else
                    mPresenter.checkCode(phone, code, state);
                break;
            default:
                break;
        }

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            mTvTime.setVisibility(View.INVISIBLE);
            mTvSendCode.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59400 ms remaining shows as "59s".
            mTvTime.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Persists the logged-in user: token, id, profile fields, the whole user bean and user_sig go
     * into SPUtils, isLogin is set true, and App.setUser keeps the same user in memory.
     */
    public void LoginSuccess(UserEntry userBean) {
        ToastSingleUtil.showShort(getBaseContext(), R.string.loging_succeed);
        // Passes the stored DeviceId, or an empty string when none is saved, to the App instance.
        App.getInstance().setAlibabaAlias((String) SPUtils.get(this, "DeviceId", ""));
        SPUtils.put(this, "uid", userBean.getData().getUser().getId());
        SPUtils.put(this, "token", userBean.getData().getToken());
        SPUtils.put(this, "isLogin", true);
        SPUtils.put(this, "nickname", userBean.getData().getUser().getNickname());
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(), getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        App.setUser(userBean.getData().getUser());
        //关闭登录页面
        ActivityController.removeActivity(LoginActivity.class.getName());
        // After LoginActivity is dropped from ActivityController, Constant.TO_MAINACTIVITY is
        // returned to a caller that started this screen for a result, and the screen closes.
        Intent intent = new Intent();
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }

    /**
     * Mode 1 opens SettingPwdActivity and mode 2 opens ForgetPwdActivity. Both get the phone, the
     * mode under "islogin" and the code still in the PasswordView, and this screen then finishes.
     */
    public void toSettingPwd(){
        Intent intent = null;
        if (state == 1)
            intent = new Intent(this,SettingPwdActivity.class);
        if (state == 2)
            intent = new Intent(this,ForgetPwdActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("islogin",state);
        intent.putExtra("code",mPwdView.getStrPassword());
        startActivity(intent);
        finish();
    }

    public void cleanCodeText(){
        mPwdView.cleanText();
    }

    @Override
    protected void onDestroy() {
        // Cancelling prevents later onTick and onFinish calls from touching this screen's views
        // after it is destroyed.
        if (time != null)
            time.cancel();
        super.onDestroy();
    }

}
