/*
 * Shows the cached user's authentication details as read-only text, using the "user" bean in
 * SPUtils and no presenter. The title switches to the success icon and text only when
 * shared_certify is 1. The real name is shown as stored, and the identity card number is shown
 * with its middle part masked.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 重认证
 */
public class ReauthenticationAty extends BaseActivity {

    TextView tvAuthTitle;
    TextView driverRelaname;
    TextView driverIdcard;
    TextView driverLicenseNumber;

    @Override protected BasePresenter initPresenter() {
        return null;
    }

    @Override protected int getLayoutResId() {
        return R.layout.carrental_activity_reauthentication;
    }

    /**
     * Binds the four text views that initData fills, so this must run before initData.
     */
    @Override protected void initView() {
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverIdcard = (TextView) findViewById(R.id.driver_idcard);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);
    }

    @Override protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(
                getApplicationContext(), "user");
        // Any shared_certify value other than 1 keeps the title from the layout.
        if (1 == user.getShared_certify()) {
            tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.icon_success), null, null);
            tvAuthTitle.setText(R.string.carrental_authentication_succeed);
        }
        // A null or empty name is shown as empty text.
        driverRelaname.setText(
                TextUtils.isEmpty(user.getShared_real_name()) ? "" : user.getShared_real_name());
        String identityCard = user.getShared_identity_card();
        // Masking keeps the first 3 and last 4 characters and replaces the text between them with
        // a replacement string. For 18 characters, substring(3, 14) covers the middle 11. A value
        // shorter than seven characters makes substring throw.
        if (TextUtils.isEmpty(identityCard)) {
            identityCard = "";
        } else {
            // 隐藏身份证号中间部分
            identityCard = identityCard.replace(
                    identityCard.substring(3, identityCard.length() - 4),
                    getString(R.string.carrental_replacement_id_card));
        }
        driverIdcard.setText(identityCard);
        driverLicenseNumber.setText(identityCard);
    }
}
