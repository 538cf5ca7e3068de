/*
 * Edits four invoice-related text fields. onCreate reads their current values from Intent extras,
 * initView pre-fills the matching EditTexts, and the submit button returns all four strings under
 * the same extra keys and finishes.
 */
package cn.seldenor.share.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.seldenor.share.R;

/**
 * 添加发票报销内容
 */
public class MoreInfoActivity extends AppCompatActivity {
    private EditText ed_1;
    private EditText ed_2;
    private EditText ed_3;
    private EditText ed_4;
    private String taxpayer_number;
    private String address_phone;
    private String bank_account;
    private String remark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app_activity_moreinfo);
        // The extras are read before initView because it uses these fields to pre-fill the inputs;
        // a missing extra leaves the field null.
        Intent intent = getIntent();
        taxpayer_number = intent.getStringExtra("taxpayer_number");
        address_phone = intent.getStringExtra("address_phone");
        bank_account = intent.getStringExtra("bank_account");
        remark = intent.getStringExtra("remark");
        initView();
    }

    private void initView() {
        ed_1 = (EditText) findViewById(R.id.ed_1);
        // A null or empty value leaves the input with its layout default instead of setting text.
        if (!TextUtils.isEmpty(taxpayer_number)) {
            ed_1.setText(taxpayer_number);
        }
        ed_2 = (EditText) findViewById(R.id.ed_2);
        if (!TextUtils.isEmpty(address_phone)) {
            ed_2.setText(address_phone);

        }
        ed_3 = (EditText) findViewById(R.id.ed_3);
        if (!TextUtils.isEmpty(bank_account)) {
            ed_3.setText(bank_account);
        }
        ed_4 = (EditText) findViewById(R.id.ed_4);
        if (!TextUtils.isEmpty(remark)) {
            ed_4.setText(remark);
        }
        findViewById(R.id.btn_subinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                Intent intent = new Intent();
                intent.putExtra("taxpayer_number", ed_1.getText().toString());
                intent.putExtra("address_phone", ed_2.getText().toString());
                intent.putExtra("bank_account", ed_3.getText().toString());
                intent.putExtra("remark", ed_4.getText().toString());
                // Result code 1 is used, not RESULT_OK (-1), so the caller must check for 1; every
                // field is sent, and empty inputs are sent as empty strings.
                setResult(1, intent);
                finish();
            }
        });
    }
}
