/*
 * Password login for a phone number passed in the Intent. The screen names the account by the
 * number's last four digits and takes a password in an EditText that can be toggled between masked
 * and plain. Submit sends phone and password to the presenter's login, and the forget link opens
 * ValidationActivity with status 1 for the same number. LoginSuccess saves the returned user to
 * SPUtils and App, starts WebSocketService, drops LoginActivity from ActivityController and
 * finishes with Constant.TO_MAINACTIVITY.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.PwdLoginPersenter;
import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * to 密码登录
 */
public class PwdLoginActivity extends BaseActivity<PwdLoginActivity, PwdLoginPersenter> implements View.OnClickListener {


    private int islogin;

    /**
     * Holds the password, not the phone; the number comes only from the Intent.
     */
    private EditText mEdPhone;

    private ImageView seePwd;
    private TextView loginCommit;
    private String phone,code;

    @Override
    protected PwdLoginPersenter initPresenter() {
        return new PwdLoginPersenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_pwdlogion;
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
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        mEdPhone = findViewById(R.id.ed_phone);
        loginCommit = findViewById(R.id.login_commit);
        seePwd = findViewById(R.id.iv_seepwd);
        loginCommit.setOnClickListener(this);
        seePwd.setOnClickListener(this);
        TextView tv2 = findViewById(R.id.tv_2);
        // substring(7, 11) takes characters 7 to 10, which are the last four digits of an 11-digit
        // number, so a number ending in 5678 shows 5678. The phone extra must be present and at
        // least 11 characters long.
        tv2.setText("请使用" + phone.substring(7, 11) + "账号密码登录");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    /**
     * True while the field is treated as masked, so the first tap on the eye icon reveals the
     * password and flips this to false.
     */
    boolean isflag1 = true;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_seepwd) {
            if (isflag1) {
                //显示密码
                mEdPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                seePwd.setImageResource(R.mipmap.icon_login_visual);
                isflag1 = false;
            } else {
                //隐藏密码
                mEdPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                seePwd.setImageResource(R.mipmap.icon_login_invisible);
                isflag1 = true;
            }
            // Swapping the transformation method changes how the text is drawn, so a redraw is
            // requested.
            mEdPhone.postInvalidate();
            //切换后将EditText光标置于末尾
            CharSequence charSequence = mEdPhone.getText();
            // EditText text is Editable and therefore Spannable, so the caret moves to the length,
            // for example position 8 for an 8-character password.
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

        } else if (v.getId() == R.id.login_commit) {
            // The phone comes from the Intent, not from a field, so login always targets the
            // number this screen was opened with.
            mPresenter.login(phone,mEdPhone.getText().toString());
        } else if (v.getId()==R.id.tv_forget){
            Intent intent = new Intent(this,ValidationActivity.class);
            // Status 1 is the same value LoginActivity sends for its forgot-password route.
            intent.putExtra("status",1);
            intent.putExtra("phone",phone);
            startActivity(intent);
        } else {
            // Of the views given this listener, only iv_back remains, so this branch closes the
            // screen.
            finish();
        }
    }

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
        // The WebSocketService is started only after the session data above has been stored.
        startService(new Intent(this, WebSocketService.class));
        //关闭登录页面
        ActivityController.removeActivity("cn.seldenor.ezcx.cbcxclient.ui.activity.login.LoginActivity");
        Intent intent = new Intent();
        // Returns Constant.TO_MAINACTIVITY with an empty Intent to a caller that started this
        // screen for a result.
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }


}
