/*
 * Shows the phone number of the cached "user" bean with its middle replaced by a string resource,
 * and its single button moves the host ModifyPhoneActivity to fragment 2. No presenter is created
 * for this screen.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

public class ModifyPhoneOneFragment extends BaseFragment<ModifyPhoneOneFragment, BasePresenter<ModifyPhoneOneFragment>, ModifyPhoneActivity> implements View.OnClickListener {
    TextView modifyphoneOnePhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_one;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneOnePhone = (TextView) view.findViewById(R.id.modifyphone_one_phone);
        view.findViewById(R.id.modifyphone_one_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        UserEntry.DataBean.UserBean userBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getActivity().getApplicationContext(), "user");
        // The first three characters and everything from index 7 on are kept. For an 11-character
        // number that leaves 3 leading and 4 trailing characters. The number needs at least 7
        // characters for substring(7) to succeed.
        String mobilePhone = userBean.getMobile_phone();
        // mask the middle four digits
        modifyphoneOnePhone.setText(mobilePhone.substring(0, 3) + getString(R.string.replacement_phone) + mobilePhone.substring(7));
    }

    @Override
    public void onClick(View view) {
        // Only the commit view registers this listener, so every click here advances the activity
        // to fragment 2.
        mActivity.showFragment(2);
    }
}
