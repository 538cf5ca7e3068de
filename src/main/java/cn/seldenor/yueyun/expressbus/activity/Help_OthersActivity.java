/*
 * Collects a passenger's name, mobile number and a notify choice, validates them, and returns them
 * to the caller in a RESULT_OK intent.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import cn.seldenor.yueyun.expressbus.R;

/**
 * 快车帮人叫车:填写乘车人姓名和手机号,带回name/phone_number/is_inform
 */
public class Help_OthersActivity extends BaseActivity<Help_OthersActivity, BasePresenter<Help_OthersActivity>> {

    private EditText etName;
    private EditText etPhone;
    private CheckBox cbInform;

    @Override
    protected BasePresenter<Help_OthersActivity> initPresenter() {
        // This screen does no network work, so it has no presenter.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_help_others;
    }

    @Override
    protected void initView() {
        setTitle("帮人叫车", "", false, 0, null);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        cbInform = (CheckBox) findViewById(R.id.cb_inform);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // The checks run in order and stop at the first failure, so only one toast shows at a
        // time.
        if (TextUtils.isEmpty(name)) {
            ToastSingleUtil.showShort(this, "请输入乘车人姓名");
            return;
        }
        // After trimming, the number must be exactly eleven digits starting with 1. An entry with
        // inner spaces or a +86 prefix fails.
        if (!phone.matches("^1\\d{10}$")) {
            ToastSingleUtil.showShort(this, "请输入正确的手机号");
            return;
        }
        Intent data = new Intent();
        data.putExtra("name", name);
        data.putExtra("phone_number", phone);
        // The checkbox state is sent as 1 when checked and 0 when not.
        data.putExtra("is_inform", cbInform.isChecked() ? 1 : 0);
        setResult(RESULT_OK, data);
        finish();
    }
}
