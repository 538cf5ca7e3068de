/*
 * Review-state page of the identity authentication host, with a service button and a
 * re-authenticate button. It needs no presenter, so initPresenter returns null.
 */
package cn.seldenor.share.ui.fragment;

import android.view.View;

import cn.seldenor.share.R;
import cn.seldenor.share.ui.activity.ModifyIdentityAuthenticationActivity;
import cn.seldenor.share.ui.activity.ReauthenticationAty;

import vellanix.ezcx.net.apublic.base.BaseFragment;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class IdentityAuthenticationFourFragment  extends BaseFragment<IdentityAuthenticationFourFragment, BasePresenter<IdentityAuthenticationFourFragment>, ModifyIdentityAuthenticationActivity> implements View.OnClickListener{
    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_fragment_identity_authentication_four;
    }

    @Override
    protected BasePresenter<IdentityAuthenticationFourFragment> initPresenter() {
        return null;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.under_review_service).setOnClickListener(this);
        view.findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.under_review_service) {

        } else if (id == R.id.under_review_commit) {
            //再认证
            toActivity(ReauthenticationAty.class);
            // Finishing the host right after starting ReauthenticationAty takes the current
            // authentication screen off the back stack, so pressing back on the new screen does
            // not return here.
            mActivity.finish();
        }
    }
}
