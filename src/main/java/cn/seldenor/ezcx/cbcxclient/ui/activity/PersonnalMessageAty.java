/*
 * Edits the user's profile and writes the saved result back to local storage. initData fills the
 * form from the bean cached under "user" in SPUtils and falls back to App.getUser_2(); if both are
 * null the form stays blank. Save requires a nickname, then hands every field to the presenter
 * with TYPE_PROFILE and an empty avatar value. On success onGetpersonalinformationSuccess stores
 * the returned user under the same keys the sign-in screen writes, updates App and finishes with
 * RESULT_OK.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.UpdatePresonnalPresenter;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 个人资料：修改昵称、性别、生日、个性签名、职业、家乡和兴趣（user/editprofile），头像只显示不修改。
 */
public class PersonnalMessageAty extends BaseActivity<PersonnalMessageAty, UpdatePresonnalPresenter> implements View.OnClickListener {

    /** 回调里区分修改来源：整份资料 */
    private static final int TYPE_PROFILE = 1;
    /** 性别：1 男，2 女 */
    private static final int SEX_MALE = 1;
    private static final int SEX_FEMALE = 2;

    private EditText etNickname;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private EditText etBirthday;
    private EditText etSignature;
    private EditText etJob;
    private EditText etHometown;
    private EditText etHobby;

    @Override
    protected UpdatePresonnalPresenter initPresenter() {
        return new UpdatePresonnalPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personnal_message;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("个人资料", "", false, 0, null);
        etNickname = (EditText) findViewById(R.id.et_info_nickname);
        rbMale = (RadioButton) findViewById(R.id.rb_info_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_info_female);
        etBirthday = (EditText) findViewById(R.id.et_info_birthday);
        etSignature = (EditText) findViewById(R.id.et_info_signature);
        etJob = (EditText) findViewById(R.id.et_info_job);
        etHometown = (EditText) findViewById(R.id.et_info_hometown);
        etHobby = (EditText) findViewById(R.id.et_info_hobby);
        findViewById(R.id.btn_info_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The cached bean is tried first; App.getUser_2() is only consulted when nothing was
        // stored.
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        if (user == null) {
            user = App.getUser_2();
        }
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).transform(new GlideCircleTransformer(this))
                    .into((ImageView) findViewById(R.id.iv_info_avatar));
        }
        etNickname.setText(user.getNickname());
        // Comparing as strings works whether getGender returns a number or a string. "2" checks
        // the female button; anything else, including a null gender (which becomes "null"), checks
        // male.
        if (String.valueOf(SEX_FEMALE).equals(String.valueOf(user.getGender()))) {
            rbFemale.setChecked(true);
        } else {
            rbMale.setChecked(true);
        }
        etBirthday.setText(user.getBirthday());
        etSignature.setText(user.getSignature());
        etJob.setText(user.getJob());
        etHometown.setText(user.getHometown());
        etHobby.setText(user.getHobby());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_info_save) {
            String nickname = etNickname.getText().toString().trim();
            // A blank or whitespace-only nickname stops here with a toast and nothing is sent.
            // Every other field may be empty and is sent as an empty string.
            if (TextUtils.isEmpty(nickname)) {
                ToastSingleUtil.showShort(this, "请输入昵称");
                return;
            }
            // 头像不在这里修改，headpic 传空
            mPresenter.getPersonalinformation(TYPE_PROFILE, nickname,
                    rbFemale.isChecked() ? SEX_FEMALE : SEX_MALE,
                    etBirthday.getText().toString().trim(),
                    etSignature.getText().toString().trim(),
                    etJob.getText().toString().trim(),
                    etHometown.getText().toString().trim(),
                    etHobby.getText().toString().trim(),
                    "");
        }
    }

    /**
     * 保存成功：更新本地保存的资料后关闭
     */
    public void onGetpersonalinformationSuccess(int type, UserEntry.DataBean data) {
        UserEntry.DataBean.UserBean user = data.getUser();
        // These keys match what PhoneLoginActivity.loginSuccess writes, so
        // PersonalCenterAty.showUser picks up the new nickname and avatar on its next resume.
        // mobile_phone and grade are left as they were stored.
        SPUtils.put(this, "nickname", user.getNickname());
        SPUtils.put(this, "avator", user.getAvatar());
        SPUtils.put(this, "gender", user.getGender());
        SPUtils.put(this, "signature", user.getSignature());
        SPUtils.put(this, "hometown", user.getHometown());
        SPUtils.put(this, "hobby", user.getHobby());
        // The full bean replaces the cached "user", which initData reads first the next time this
        // screen opens.
        SPUtils.putBean(this, "user", user);
        App.setUser(user);
        // A caller that started this screen for a result learns from RESULT_OK that the profile
        // changed.
        setResult(RESULT_OK);
        finish();
    }
}
