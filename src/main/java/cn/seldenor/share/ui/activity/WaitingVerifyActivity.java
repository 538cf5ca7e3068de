/*
 * Shows a waiting-for-review screen with two actions: contacting customer service and submitting
 * verification again. Both views send their clicks to onClick, which picks the target by view id.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.share.R;

import ezcx.seldenor.thirdlibrary.router.Router;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

public class WaitingVerifyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_waiting_verify;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.under_review_service).setOnClickListener(this);
        findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.under_review_service) {
            // The router resolves the string route to an object, which is cast to an Intent and
            // started directly.
            Intent intent = (Intent) Router.invoke(this, "activity://app.CustomerServiceAty");
            startActivity(intent);
        } else if (i == R.id.under_review_commit) {
            // toActivity from the base class opens the re-verification screen.
            toActivity(ReauthenticationAty.class);
        }
    }
}
