/*
 * Customer service screen that opens AboutAty pages, dials the configured service phone and
 * submits complaints. It extends the raw BaseActivity and builds CustomerServicePresenter with
 * itself as both arguments. Because of that, mPresenter has to be cast back to
 * CustomerServicePresenter before complain is called. Input is checked here before submission, and
 * the overridden onComplainSuccess clears the text afterwards.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.CustomerServicePresenter;
import cn.seldenor.ezcx.cbcxclient.presenter.CustomerView;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 客服中心：在线客服、客服电话、常见问题，以及提交投诉/建议（contactUs/commit）。
 */
public class CustomerServiceAty extends BaseActivity implements CustomerView, View.OnClickListener {

    private RadioGroup rgType;
    private EditText etContent;
    private EditText etNumber;

    @Override
    protected BasePresenter initPresenter() {
        return new CustomerServicePresenter(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.customerservice), "", false, 0, null);
        rgType = (RadioGroup) findViewById(R.id.rg_complain_type);
        etContent = (EditText) findViewById(R.id.et_complain_content);
        etNumber = (EditText) findViewById(R.id.et_complain_number);
        findViewById(R.id.ll_service_online).setOnClickListener(this);
        findViewById(R.id.ll_service_phone).setOnClickListener(this);
        findViewById(R.id.ll_service_help).setOnClickListener(this);
        findViewById(R.id.btn_complain_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) findViewById(R.id.tv_service_phone)).setText(NetConfig.phone == null ? "" : NetConfig.phone);
        // The phone label just above shows empty for a null NetConfig.phone. This field is
        // prefilled from the stored "mobile_phone" and stays empty if none is stored.
        etNumber.setText((String) SPUtils.get(this, "mobile_phone", ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_service_online) {
            // Both rows open AboutAty and differ only in the "type" extra passed through
            // toAboutAty.
            toAboutAty(27);
        } else if (id == R.id.ll_service_help) {
            toAboutAty(8);
        } else if (id == R.id.ll_service_phone) {
            // With no configured number, the dialer is not opened and a toast is shown instead.
            if (TextUtils.isEmpty(NetConfig.phone)) {
                ToastSingleUtil.showShort(this, "暂无客服电话");
            } else {
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + NetConfig.phone)));
            }
        } else if (id == R.id.btn_complain_commit) {
            commit();
        }
    }

    /**
     * 类型取选中的那一项的文字
     */
    private void commit() {
        String content = etContent.getText().toString().trim();
        String number = etNumber.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty content first, then a contact
        // number that is not exactly 11 characters after trimming, such as 10 digits.
        if (TextUtils.isEmpty(content)) {
            ToastSingleUtil.showShort(this, "请输入内容");
            return;
        }
        if (number.length() != 11) {
            ToastSingleUtil.showShort(this, R.string.phone_right);
            return;
        }
        // The complaint type sent is the visible label of the checked radio button.
        RadioButton checked = (RadioButton) findViewById(rgType.getCheckedRadioButtonId());
        ((CustomerServicePresenter) mPresenter).complain(checked.getText().toString(), content, number);
    }

    private void toAboutAty(int type) {
        Intent intent = new Intent(this, AboutAty.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onComplainSuccess() {
        ToastSingleUtil.showShort(this, "提交成功");
        // Only the content is cleared; the contact number stays for another submission.
        etContent.setText("");
    }
}
