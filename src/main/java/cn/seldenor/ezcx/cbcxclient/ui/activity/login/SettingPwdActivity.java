/*
 * Sets a password for a phone number whose verification code arrives in the Intent. The single
 * EditText takes the new password and can be switched between masked and plain with the eye icon.
 * Submit passes phone, password and code to the presenter's settingNewPwd. LoginSuccess then
 * stores the returned user in SPUtils and App, starts WebSocketService, removes LoginActivity from
 * ActivityController and finishes with Constant.TO_MAINACTIVITY.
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

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.SettingPwdPresenter;
import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.constant.Constant;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.ActivityController;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * to 设置密码
 */
public class SettingPwdActivity extends BaseActivity<SettingPwdActivity, SettingPwdPresenter> implements View.OnClickListener {

    /**
     * Despite its name, this field holds the new password that settingNewPwd receives.
     */
    private EditText edPhone;
    /**
     * Phone and verification code from the Intent, sent back unchanged along with the new
     * password.
     */
    private String phone,code;
    private ImageView seepwd;

    @Override
    protected SettingPwdPresenter initPresenter() {
        return new SettingPwdPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_settingpwd;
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
        edPhone = findViewById(R.id.ed_phone);
        findViewById(R.id.login_commit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        seepwd = findViewById(R.id.iv_seepwd);
        seepwd.setOnClickListener(this);
    }

    /**
     * True while the field is treated as masked, so the first tap on the eye icon reveals the
     * password and flips this to false.
     */
    boolean isflag1 = true;
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_commit) {
            // The order is phone, then the typed password, then the code from the Intent.
            mPresenter.settingNewPwd(phone,edPhone.getText().toString(),code);
        }else if(v.getId()==R.id.iv_seepwd){
            if (isflag1) {
                //显示密码
                edPhone.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                seepwd.setImageResource(R.mipmap.icon_login_visual);
                isflag1 = false;
            } else {
                //隐藏密码
                edPhone.setTransformationMethod(PasswordTransformationMethod.getInstance());
                seepwd.setImageResource(R.mipmap.icon_login_invisible);
                isflag1 = true;
            }
            // Swapping the transformation method changes how the text is drawn, so a redraw is
            // requested.
            edPhone.postInvalidate();
            //切换后将EditText光标置于末尾
            CharSequence charSequence = edPhone.getText();
            // EditText text is Editable and therefore Spannable, so the caret moves to the length,
            // for example position 8 for an 8-character password.
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }

        }else {
            // Of the views wired to this listener, only iv_back is left, so this branch closes the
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
        SPUtils.put(this, "mobile_phone", userBean.getData().getUser().getMobile_phone(),getBaseContext());
        SPUtils.put(this, "avator", userBean.getData().getUser().getAvatar());
        SPUtils.putBean(this, "user", userBean.getData().getUser());
        SPUtils.put(this, "gender", userBean.getData().getUser().getGender());
        SPUtils.put(this, "grade", userBean.getData().getUser().getGrade());
        SPUtils.put(getApplicationContext(), "user_sig", userBean.getData().getUser_sig());
        App.setUser(userBean.getData().getUser());
        // The WebSocketService is started only after the session data above has been stored.
        startService(new Intent(this, WebSocketService.class));
        //关闭登录页面
        ActivityController.removeActivity(LoginActivity.class.getName());
        Intent intent = new Intent();
        // Returns Constant.TO_MAINACTIVITY with an empty Intent to a caller that started this
        // screen for a result.
        setResult(Constant.TO_MAINACTIVITY, intent);
        finish();
    }
}
