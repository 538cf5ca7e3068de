/*
 * Shows the signed-in user's profile summary and real-name status, and sends taps to three other
 * screens. onResume is the refresh point: showUser reads the avatar URL, nickname, phone and grade
 * from SPUtils, which is where the sign-in and profile screens write them. It then asks the
 * presenter for the verification status, which arrives later in onGetAuthStatusSuccess. Both steps
 * run on every resume, so edits saved on another screen show up when the user comes back.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.PersonalCenterPresenter;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 个人中心：头像、昵称、手机号、会员等级和实名认证状态，进入个人资料、常用地址、紧急联系人。
 */
public class PersonalCenterAty extends BaseActivity<PersonalCenterAty, PersonalCenterPresenter> implements View.OnClickListener {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvPhone;
    private TextView tvGrade;
    private TextView tvAuthState;

    @Override
    protected PersonalCenterPresenter initPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("个人中心", "", false, 0, null);
        ivAvatar = (ImageView) findViewById(R.id.iv_center_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_center_nickname);
        tvPhone = (TextView) findViewById(R.id.tv_center_phone);
        tvGrade = (TextView) findViewById(R.id.tv_center_grade);
        tvAuthState = (TextView) findViewById(R.id.tv_center_auth_state);
        findViewById(R.id.ll_center_info).setOnClickListener(this);
        findViewById(R.id.ll_center_common_address).setOnClickListener(this);
        findViewById(R.id.ll_center_emergency).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 个人资料改过后回到这里要重新显示
        showUser();
        // The status is fetched again on each resume rather than cached; the label keeps its old
        // text until the callback fires.
        mPresenter.getAuthStatus();
    }

    private void showUser() {
        // The key is spelled "avator", as the other screens write it. An empty value skips Glide,
        // so the layout's default image stays.
        String avatar = (String) SPUtils.get(this, "avator", "");
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).transform(new GlideCircleTransformer(this)).into(ivAvatar);
        }
        tvNickname.setText((String) SPUtils.get(this, "nickname", ""));
        tvPhone.setText((String) SPUtils.get(this, "mobile_phone", ""));
        int grade = (int) SPUtils.get(this, "grade", 0);
        // Any grade other than 1 or 2 shows as the ordinary tier, including the default 0 when
        // none is stored; for example, 2 gives 精英会员.
        tvGrade.setText(grade == 2 ? "精英会员" : grade == 1 ? "优秀会员" : "普通会员");
    }

    /**
     * 实名认证状态：0 未认证，1 审核中，2 已通过，3 未通过
     */
    public void onGetAuthStatusSuccess(CertificationstatusBean.DataBean data) {
        int state = data.getRealname_status();
        // A 0 or any code outside 1–3 falls through to 未认证, so an unknown server value shows as
        // unverified.
        tvAuthState.setText(state == 2 ? "已认证" : state == 1 ? "审核中" : state == 3 ? "未通过" : "未认证");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_center_info) {
            toActivity(PersonnalMessageAty.class);
        } else if (id == R.id.ll_center_common_address) {
            toActivity(CommonAddressActivity.class);
        } else if (id == R.id.ll_center_emergency) {
            toActivity(EmergencyContactActivity.class);
        }
    }
}
