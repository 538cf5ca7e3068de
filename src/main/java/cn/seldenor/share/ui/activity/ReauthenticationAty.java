/*
 * Displays the cached user's identity check result: a success title only for certification code 1,
 * the real name, and a masked ID card number from the bean stored under "user". It has no
 * presenter and fills all views once in initData.
 */
package cn.seldenor.share.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class ReauthenticationAty extends BaseActivity{
    TextView tvAuthTitle;
    TextView driverRelaname;
    TextView driverIdcard;
    TextView driverLicenseNumber;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_ride_reauthentication;
    }

    @Override
    protected void initView() {
        tvAuthTitle = (TextView) findViewById(R.id.tv_auth_title);
        driverRelaname = (TextView) findViewById(R.id.driver_relaname);
        driverIdcard = (TextView) findViewById(R.id.driver_idcard);
        driverLicenseNumber = (TextView) findViewById(R.id.driver_license_number);
    }

    @Override
    protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");

        // Any code other than 1 leaves the title and icon as the layout defines them; the success
        // icon goes in the top slot, above the text.
        if(user.getShared_certify() == 1) {
            tvAuthTitle.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_success), null, null);
            tvAuthTitle.setText(R.string.authentication_succeed);
        }
        driverRelaname.setText(TextUtils.isEmpty(user.getShared_real_name()) ? "" : user.getShared_real_name());
        String identityCard = user.getShared_identity_card();
        // Keeps the first three and last four characters with replacement_id_card between them, so
        // an 18-character number shows 3 + replacement + 4; a non-empty value needs at least four
        // characters.
        identityCard = TextUtils.isEmpty(identityCard) ? "" : identityCard.substring(0, 3) + getString(R.string.replacement_id_card) + identityCard.substring(identityCard.length() - 4);
        driverIdcard.setText(identityCard);
        driverLicenseNumber.setText(identityCard);
    }
}
