/*
 * Shows the about screen and fills its version label with "v" prefixed to the version name that
 * AppUtil returns for the application context.
 */
package cn.seldenor.share.ui.activity;

import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.AppUtil;

/**
 * 关于我们
 */

public class AboutAty extends BaseActivity {

    private TextView mTvVersion;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is created because the screen sends no requests; it only shows the layout
        // and the version text.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_aboutus;
    }

    @Override
    protected void initView() {
        super.initView();
        mTvVersion = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        super.initData();
        mTvVersion.setText("v"+ AppUtil.getVersionName(getApplicationContext()));
    }
}
