/*
 * Collects free-text feedback and hands it to FeedBackPresenter; the commit button checks the text
 * and sends it, and onFeedbackSuccess then confirms with a toast and closes the screen.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.FeedBackPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 意见反馈：填写内容后提交到 feedback/feedback，成功后关闭。
 */
public class FeedBackActivity extends BaseActivity<FeedBackActivity, FeedBackPresenter> implements View.OnClickListener {

    private EditText etFeedback;

    @Override
    protected FeedBackPresenter initPresenter() {
        return new FeedBackPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈", "", false, 0, null);
        etFeedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.btn_feedback_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_feedback_commit) {
            // Trimming first means input of only spaces or line breaks counts as empty and is
            // stopped here with a prompt. The trimmed text is what gets sent.
            String content = etFeedback.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastSingleUtil.showShort(this, "请输入反馈内容");
                return;
            }
            mPresenter.feedback(content);
        }
    }

    /**
     * The toast is shown before finish, and finish then closes this screen and returns to the one
     * beneath it.
     */
    public void onFeedbackSuccess() {
        ToastSingleUtil.showShort(this, "提交成功，感谢您的反馈");
        finish();
    }
}
