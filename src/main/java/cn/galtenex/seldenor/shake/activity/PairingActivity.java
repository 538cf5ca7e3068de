/*
 * Shows the pairing screen under the title 摇一摇 and closes it when the cancel text is tapped. It
 * needs no presenter, so initPresenter returns null.
 */
package cn.galtenex.seldenor.shake.activity;

import android.view.View;

import cn.galtenex.seldenor.shake.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * 摇一摇配对：摇一摇成功后打开，显示正在配对的状态，可取消返回。
 */
public class PairingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pairing;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("摇一摇", "", false, 0, null);
        findViewById(R.id.tv_pairing_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pairing_cancel) {
            // Finishing returns the user to the screen below this one on the back stack.
            finish();
        }
    }
}
