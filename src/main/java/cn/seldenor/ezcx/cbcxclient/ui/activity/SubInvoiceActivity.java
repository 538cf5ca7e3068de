/*
 * Collects mailing details for a paper invoice and submits them for one order. The "price" extra
 * is shown as plain text with 元 appended. commit checks the fields in order and stops at the first
 * failure with a toast. When the presenter reports success through subInvoice, AboutAty opens with
 * type 29, the result is set to RESULT_OK and the screen closes.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.SubInvoicePresentor;
import cn.seldenor.ezcx.cbcxclient.presenter.view.SubInvoiceView;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 填写发票：抬头、收件人、电话、地区和详细地址，为选中的行程（extra order_id、price）开一张纸质发票，成功后看开票结果。
 */
public class SubInvoiceActivity extends BaseActivity implements SubInvoiceView {

    private EditText etCompany;
    private EditText etName;
    private EditText etPhone;
    private EditText etLocation;
    private EditText etAddress;

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is built with this activity passed in, and the raw BaseActivity type means
        // later calls cast mPresenter back to SubInvoicePresentor.
        return new SubInvoicePresentor(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sub_invoice;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("开具发票", "", false, 0, null);
        ((TextView) findViewById(R.id.tv_sub_price)).setText(getIntent().getStringExtra("price") + "元");
        etCompany = (EditText) findViewById(R.id.et_sub_company);
        etName = (EditText) findViewById(R.id.et_sub_name);
        etPhone = (EditText) findViewById(R.id.et_sub_phone);
        etLocation = (EditText) findViewById(R.id.et_sub_location);
        etAddress = (EditText) findViewById(R.id.et_sub_address);
        findViewById(R.id.btn_sub_invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    /**
     * The checks run in field order: company, name, phone, then location and address together. For
     * example, an empty name plus a bad phone shows only the name toast.
     */
    private void commit() {
        String company = etCompany.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String location = etLocation.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastSingleUtil.showShort(this, "请输入发票抬头");
        } else if (TextUtils.isEmpty(name)) {
            ToastSingleUtil.showShort(this, "请输入收件人");
        } else if (phone.length() != 11) {
            ToastSingleUtil.showShort(this, R.string.phone_right);
        } else if (TextUtils.isEmpty(location) || TextUtils.isEmpty(address)) {
            ToastSingleUtil.showShort(this, "请输入收件地址");
        } else {
            ((SubInvoicePresentor) mPresenter).subInvoice(getIntent().getStringExtra("order_id"), company, name, phone, location, address);
        }
    }

    @Override
    public void subInvoice() {
        // AboutAty is started before finish(), so it appears over the caller that receives
        // RESULT_OK.
        Intent intent = new Intent(this, AboutAty.class);
        intent.putExtra("type", 29);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
