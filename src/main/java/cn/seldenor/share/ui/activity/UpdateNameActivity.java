/*
 * Lets the user type a new nickname and returns it to the caller. Tapping the header's right text
 * checks the field. An empty field shows a prompt and keeps the screen open; otherwise the text is
 * returned under RESULT_NICKNAME with RESULT_OK and the screen closes.
 */
package cn.seldenor.share.ui.activity;

import android.app.Activity;
import android.content.Intent;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ClearEditText;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class UpdateNameActivity extends BaseActivity {

    HeadLayout hlHead;
    ClearEditText etUpdateNickname;

    public static final String RESULT_NICKNAME = "nickname";
    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; all the work happens in the click handler.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_update_nickname;
    }

    @Override
    protected void initView() {
        super.initView();

        hlHead = (HeadLayout) findViewById(R.id.hl_head);
        etUpdateNickname = (ClearEditText) findViewById(R.id.et_update_nickname);
    }

    @Override
    protected void initData() {
        super.initData();

        hlHead.setOnRightTextClickListener(new HeadLayout.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                if (StringUtils.isEmpty(etUpdateNickname.getText().toString())) {
                    ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.please_input_nickname));
                } else {
                    Intent intent = new Intent();
                    // The text is read again here, so the result is the value at the moment of the
                    // tap.
                    intent.putExtra(RESULT_NICKNAME, etUpdateNickname.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
