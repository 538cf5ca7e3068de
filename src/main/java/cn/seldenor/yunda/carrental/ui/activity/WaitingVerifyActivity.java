/*
 * Shows a waiting-for-review screen with two buttons. One opens the customer service screen
 * through Router using its route string, and the other starts ReauthenticationAty. Since no
 * presenter is created, the screen loads no data of its own.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.seldenor.yunda.carrental.R;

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
        return R.layout.carrental_activity_waiting_verify;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.under_review_service).setOnClickListener(this);
        findViewById(R.id.under_review_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.under_review_service) {
            // The object Router.invoke returns for the route is cast to an Intent and started.
            startActivity((Intent) Router.invoke(this, "activity://app.CustomerServiceAty"));
        } else if (id == R.id.under_review_commit) {
            toActivity(ReauthenticationAty.class);
        }
    }
}
