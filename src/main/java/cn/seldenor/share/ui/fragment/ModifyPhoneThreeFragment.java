/*
 * Holds a phone input, a verification-code input, an obtain button and a commit button for the
 * phone-change flow. Clicks on the obtain and commit views are routed to onClick, and a commit
 * click finishes the host ModifyPhoneActivity. Nothing in this class reads the two inputs, and no
 * presenter is created for this screen.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyPhoneActivity;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.widget.ClearEditText;

public class ModifyPhoneThreeFragment extends BaseFragment<ModifyPhoneThreeFragment, BasePresenter<ModifyPhoneThreeFragment>, ModifyPhoneActivity> implements View.OnClickListener {

    TextView modifyphoneThreeCommit;
    ClearEditText modifyphoneThreeVerification;
    TextView modifyphoneThreeObtain;
    ClearEditText modifyphoneThreePhone;

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_modify_phone_three;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        modifyphoneThreeCommit = (TextView) view.findViewById(R.id.modifyphone_three_commit);
        modifyphoneThreeVerification = (ClearEditText) view.findViewById(R.id.modifyphone_three_verification);
        modifyphoneThreeObtain = (TextView) view.findViewById(R.id.modifyphone_three_obtain);
        modifyphoneThreePhone = (ClearEditText) view.findViewById(R.id.modifyphone_three_phone);
        modifyphoneThreeObtain.setOnClickListener(this);
        modifyphoneThreeCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Because the two ids differ, the first test always passes whenever the second one holds.
        // The condition therefore comes down to a commit click, and a click on the obtain view
        // changes nothing here.
        if (id != R.id.modifyphone_three_obtain && id == R.id.modifyphone_three_commit) {
            mActivity.finish();
        }
    }
}
