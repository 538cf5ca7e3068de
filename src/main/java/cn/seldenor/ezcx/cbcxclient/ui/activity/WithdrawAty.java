/*
 * Withdrawal screen. It reads the available balance and the current bank card from the launching
 * intent, takes an amount from the user, and sends it to one of three payout routes through the
 * presenter. The withdraw button checks the amount and then opens a pop window; each of its
 * callbacks launches WithdrawManageAty with request code 2. That screen answers with result code
 * 1, 2 or 3 for the ali, wx or bank-card account, and onActivityResult turns the answer into a
 * confirm dialog. Commit calls getwithdraw with the same code. The fields ali_userid, wx_openid
 * and BankCardId carry the chosen account between these steps.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.WithdrawPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.WithdrawPopWindow;

public class WithdrawAty extends BaseActivity<WithdrawAty, WithdrawPresenter> implements WithdrawPopWindow.WithDrawTypeListener {


    @Bind(R.id.et_money)
    EditText mEtmoney;
    @Bind(R.id.immediate_withdrawal)
    TextView immediateWithdrawal;
    @Bind(R.id.withdrawal_record)
    TextView withdrawalRecord;
    @Bind(R.id.rule_description)
    TextView ruleDescription;
    @Bind(R.id.bankcardName)
    TextView bankcardName;
    private WithdrawPopWindow popWindow;
    private double history_all;
    int type = 0;
    String BankCardName;
    String BankCardNumber;
    int BankCardId;
    private String ali_userid;
    private String wx_openid;
    String name = "";
    /**
     * Balance from the "amount" extra. It is 0 when the extra is absent, and onClick then refuses
     * any withdrawal.
     */
    private double price;


    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to 0 or null. A null card name or number leads to the add-card
        // label below.
        type = getIntent().getIntExtra("type", 0);
        BankCardId = getIntent().getIntExtra("BankCardId", 0);
        BankCardName = getIntent().getStringExtra("BankCardName");
        BankCardNumber = getIntent().getStringExtra("BankCardNumber");
        history_all = getIntent().getDoubleExtra("history_all", 0);
        price = getIntent().getDoubleExtra("amount",0);
        // A number of 3 characters or fewer counts as no card. This keeps the last-three substring
        // in range.
        if (TextUtils.isEmpty(BankCardName) || TextUtils.isEmpty(BankCardNumber) || BankCardNumber.length() <= 3) {
            bankcardName.setText("添加银行卡");
        } else {
            // Shows the last three characters, e.g. "6222021234" gives "Name(234)".
            bankcardName.setText(BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")");
        }

        //可提现金额
        withdrawalRecord.setText("可提现金额￥" + price);
    }


    @Override
    protected WithdrawPresenter initPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw;
    }

    @OnClick({R.id.bankcardName, R.id.immediate_withdrawal, R.id.rule_description})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardName:
                // Request code 1 marks the card picker. Its reply is handled by the first branch
                // of onActivityResult.
                Intent intent = new Intent(this, MyBankCardAty.class);
                // The current label is passed only when a real card is known, by the same
                // three-character rule as initData.
                if (!TextUtils.isEmpty(BankCardName) &&
                        !TextUtils.isEmpty(BankCardNumber) &&
                        BankCardNumber.length() > 3) {
                    String bankcard_name = BankCardName + "(" + BankCardNumber.substring(BankCardNumber.length() - 3) + ")";
                    intent.putExtra("bankcard_name", bankcard_name);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.immediate_withdrawal:

                // A zero or negative balance stops here, before the entered text is checked.
                if (price <= 0) {
                    ToastSingleUtil.showShort(this, "当前没有可提现金额");
                    return;
                }

                if (StringUtils.isEmpty(mEtmoney.getText().toString())) {
                    ToastSingleUtil.showShort(this, "当前没有可提现金额");
                    return;
                }
                Double mmoney;
                try {
                    // For example, "12.5" parses to 12.5, while "abc" throws NumberFormatException
                    // and shows the error toast.
                    mmoney = Double.parseDouble(mEtmoney.getText().toString());
                } catch (NumberFormatException e) {
                    ToastSingleUtil.showShort(this, "请输入正确的提现金额");
                    return;
                }
                if (mmoney <= 0) {
                    ToastSingleUtil.showShort(this, "请输入正确的提现金额");
                    return;
                }

                 // A new window is built on each tap. Its three callbacks all lead to
                 // toWithdrawManageAty.
                 popWindow = new WithdrawPopWindow(this);
                 popWindow.setWithDrawTypeListener(this);
                 popWindow.show();
                break;
            case R.id.rule_description:
                //全部提现
                mEtmoney.setText(price + "");

                break;
        }
    }

    private void getWithdrawToBankCard() {
        // Stops only when the amount is non-empty and the label still shows the add-card text.
        // Otherwise it sends the amount with BankCardId.
        if (!StringUtils.isEmpty(mEtmoney.getText().toString()) && "添加银行卡".equals(bankcardName.getText().toString())) {
            ToastSingleUtil.showShort(this, "请先绑定可提现银行卡");
        } else {
            //提现到银行卡
            mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns "bankcard_name" as the full display label, and it is shown as it is.
        // BankCardNumber keeps its earlier value.
        if (resultCode == RESULT_OK && requestCode == 1) {
            BankCardName = data.getStringExtra("bankcard_name");
            BankCardId = data.getIntExtra("bankcard_id", 0);
            bankcardName.setText(BankCardName);
        }

        // Result codes 1, 2 and 3 from WithdrawManageAty pick the ali, wx or bank-card route. Any
        // other code, such as RESULT_CANCELED (0) after a back press, does nothing and does not
        // read data.
        if (requestCode == 2) {

            switch (resultCode) {
                case 1:
                    ali_userid = data.getStringExtra("ali_userid");
                    name = data.getStringExtra("name");
                    showCommitDialog(1, name);
                    break;
                case 2:
                    wx_openid = data.getStringExtra("wx_openid");
                    name = data.getStringExtra("name");
                    showCommitDialog(2, name);
                    break;
                case 3:
                    // For the bank route the dialog shows BankCardNumber, so the confirm text
                    // carries whatever WithdrawManageAty put in that extra.
                    BankCardNumber = data.getStringExtra("BankCardNumber");
                    BankCardName = data.getStringExtra("BankCardName");
                    BankCardId = data.getIntExtra("bankcard_id", 0);
                    bankcardName.setText(BankCardName);
                    showCommitDialog(3, BankCardNumber);
                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Ends the flow: shows a toast and closes the screen.
     */
    public void GetwithdrawSuccess() {
        ToastSingleUtil.showShort(this, "提现成功！");
        finish();
    }

    @Override
    public void wxClickListener() {
        toWithdrawManageAty();
    }

    @Override
    public void zhbClickListener() {
        toWithdrawManageAty();
    }

    @Override
    public void yhkClickListener() {
        toWithdrawManageAty();
    }

    /**
     * type 1 puts WithdrawManageAty in pick mode, so tapping a bound account returns it here
     * instead of offering to unbind it.
     */
    private void toWithdrawManageAty() {
        Intent withdrwaIntent = new Intent(this, WithdrawManageAty.class);
        withdrwaIntent.putExtra("BankCardName", BankCardName);
        withdrwaIntent.putExtra("BankCardId", BankCardId);
        withdrwaIntent.putExtra("BankCardNumber", BankCardNumber);
        withdrwaIntent.putExtra("type", 1);
        startActivityForResult(withdrwaIntent, 2);
    }


    /**
     * The dialog cannot be cancelled, so only the two buttons close it. Commit closes the dialog
     * and starts the request. The screen finishes in GetwithdrawSuccess.
     */
    public void showCommitDialog(final int type, String name) {
        View view = View.inflate(this, R.layout.dialog_commit, null);
        final AlertDialog cancelDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                getwithdraw(type);
            }
        });

        // Type 1 and type 2 each get their own prompt. Any other value, including 3, gets the
        // bank-card prompt.
        tv_desc.setText(type == 1 ? "确定提现到支付宝  " + name + "  账号?" : (type == 2 ? "确定提现到微信  " + name + "  账号?" : "确定提现到银行卡  " + name + "  账号"));
        cancelDialog.show();
    }

    /**
     * Uses the account stored by onActivityResult and the amount text as it reads at commit time.
     * type equals the result code, so 3 sends BankCardId to GetWithdraw.
     */
    private void getwithdraw(int type) {
        switch (type) {

            case 1:
                mPresenter.withDrawToAli(ali_userid, mEtmoney.getText().toString());
                break;
            case 2:
                mPresenter.withDrawToWX(wx_openid, mEtmoney.getText().toString());
                break;
            case 3:
                mPresenter.GetWithdraw(mEtmoney.getText().toString(), BankCardId);
                break;
            default:
                break;
        }
    }
}
