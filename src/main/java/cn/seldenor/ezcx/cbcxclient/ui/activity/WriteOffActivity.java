/*
 * Confirms account deletion. The button only shows a toast until the agreement box is checked;
 * after that it calls writeOffAccount on the presenter. onWriteOffSuccess finishes with RESULT_OK,
 * which SettingAty, having started this screen for a result, uses to clear the local session.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.WriteOffPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 注销账户：说明注销的后果，勾选同意后交给 WriteOffPresenter.writeOffAccount，成功后回到设置页退出登录。
 */
public class WriteOffActivity extends BaseActivity<WriteOffActivity, WriteOffPresenter> implements View.OnClickListener {

    private CheckBox cbAgree;

    @Override
    protected WriteOffPresenter initPresenter() {
        return new WriteOffPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_write_off;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("注销账户", "", false, 0, null);
        cbAgree = (CheckBox) findViewById(R.id.cb_write_off_agree);
        findViewById(R.id.btn_write_off).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_write_off) {
            // With the box unchecked the user sees a toast and no request is made.
            if (!cbAgree.isChecked()) {
                ToastSingleUtil.showShort(this, "请先阅读并同意注销须知");
                return;
            }
            mPresenter.writeOffAccount();
        }
    }

    /**
     * 账户已注销：回到设置页，由它像退出登录一样退出
     */
    public void onWriteOffSuccess() {
        ToastSingleUtil.showShort(this, "账户已注销");
        // SettingAty.onActivityResult signs out only on this RESULT_OK; a back press returns
        // without it.
        setResult(RESULT_OK);
        finish();
    }
}
