/*
 * Bank card binding form. It prefills the phone from stored preferences, asks AddNewcardPresenter
 * for an SMS code, and submits all seven fields to the same presenter. ObtainSuccess locks the
 * get-code button behind a 60-second CountDownTimer. RegisterSuccess closes the screen with
 * RESULT_OK. The only state shared between these steps is mTimer, which is replaced on each new
 * send and cancelled in onDestroy.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.AddNewcardPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 添加银行卡：填写持卡人、卡号、开户行、开户城市、联行号和预留手机号，取短信验证码后绑定（bankcard/bindbankcard）。
 */
public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> implements View.OnClickListener {

    private EditText etName;
    private EditText etCardNo;
    private EditText etCardType;
    private EditText etCity;
    private EditText etLhh;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    /**
     * The current resend countdown, or null before the first code is sent.
     */
    private CountDownTimer mTimer;

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_newcard;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("添加银行卡", "", false, 0, null);
        etName = (EditText) findViewById(R.id.et_card_name);
        etCardNo = (EditText) findViewById(R.id.et_card_no);
        etCardType = (EditText) findViewById(R.id.et_card_type);
        etCity = (EditText) findViewById(R.id.et_card_city);
        etLhh = (EditText) findViewById(R.id.et_card_lhh);
        etPhone = (EditText) findViewById(R.id.et_card_phone);
        etCode = (EditText) findViewById(R.id.et_card_code);
        tvGetCode = (TextView) findViewById(R.id.tv_card_get_code);
        tvGetCode.setOnClickListener(this);
        findViewById(R.id.btn_card_commit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads key "mobile_phone" with an empty default, so a user with no stored phone sees a
        // blank field.
        etPhone.setText((String) SPUtils.get(this, "mobile_phone", ""));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_card_get_code) {
            // Only the trimmed phone is sent. The button stays enabled until ObtainSuccess
            // disables it.
            mPresenter.ObtainVerificationCode(etPhone.getText().toString().trim());
        } else if (v.getId() == R.id.btn_card_commit) {
            // Arguments follow the presenter's order rather than the screen's: name, card number,
            // card type, code, phone, city, then the last field. All values are trimmed.
            mPresenter.RegisterPresener(etName.getText().toString().trim(),
                    etCardNo.getText().toString().trim(),
                    etCardType.getText().toString().trim(),
                    etCode.getText().toString().trim(),
                    etPhone.getText().toString().trim(),
                    etCity.getText().toString().trim(),
                    etLhh.getText().toString().trim());
        }
    }

    /**
     * 验证码已发送：60 秒后才能重发
     */
    public void ObtainSuccess() {
        ToastSingleUtil.showShort(this, "验证码已发送");
        tvGetCode.setEnabled(false);
        // Cancelling the old timer keeps two countdowns from writing to the label at once when a
        // code is sent again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59 500 ms left shows as 59.
                tvGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // Re-enables the button and restores its label once the 60 seconds are up.
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * 绑定成功，回到银行卡列表
     */
    public void RegisterSuccess() {
        ToastSingleUtil.showShort(this, "绑定成功");
        // RESULT_OK tells the screen that started this one that a card was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks cannot touch the views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
