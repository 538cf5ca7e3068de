/*
 * Lets the user pick a problem type from a radio group and describe the problem. It then sends a
 * complaint through NeedHelpPresenter for the order and user ids passed in the intent.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.NeedHelpPresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 快车订单需要帮助:选择问题类型并填写说明,投诉司机
 */
public class NeedHelpActivity extends BaseActivity<NeedHelpActivity, NeedHelpPresenter> {

    private RadioGroup rgType;
    private EditText etContent;

    @Override
    protected NeedHelpPresenter initPresenter() {
        return new NeedHelpPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_need_help;
    }

    @Override
    protected void initView() {
        setTitle("需要帮助", "", false, 0, null);
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_commit).setOnClickListener(v -> commit());
    }

    private void commit() {
        int checkedId = rgType.getCheckedRadioButtonId();
        // RadioGroup returns -1 when no button is checked.
        if (checkedId == -1) {
            ToastSingleUtil.showShort(this, "请选择问题类型");
            return;
        }
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastSingleUtil.showShort(this, "请描述您遇到的问题");
            return;
        }
        // The type sent is the checked button's visible label, not its id.
        String type = ((RadioButton) findViewById(checkedId)).getText().toString();
        // If the order_id or user_id extra is absent, it is sent as 0.
        mPresenter.complain(getIntent().getIntExtra("order_id", 0), getIntent().getIntExtra("user_id", 0), type, content);
    }
}
