/*
 * Payout-account screen. It shows whether the wx, ali and bank-card accounts are bound and lets
 * the user bind, pick or unbind each one. Bound state for wx and ali comes from SPUtils keys, and
 * bindSuccess and unbindSuccess write it back there; the bank card comes from the intent. When
 * type is 1, tapping a bound account returns it with result code 1, 2 or 3 and closes the screen.
 * With any other type, the tap opens DeleteAuthPopWindow, whose deleteAuth callback unbinds
 * through the presenter or reopens the card picker. onActivityResult handles the card picker's
 * reply and hands every other result to UMShareAPI.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.WithdrawManagePresenter;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;
import vellanix.ezcx.net.apublic.widget.DeleteAuthPopWindow;

public class WithdrawManageAty extends BaseActivity<WithdrawManageAty, WithdrawManagePresenter> implements DeleteAuthPopWindow.OnDeleteAuthListener {


    private TextView add_zfb;
    private TextView add_wx;
    private TextView add_yhk;
    private TextView tx_bankcard;
    private String wx_openid;
    private String ali_userid;
    /**
     * 1 means pick-and-return mode. It is 0 when the extra is absent.
     */
    private int type;
    private String bankCardName;
    private String bankCardNumber;
    private DeleteAuthPopWindow window;

    @Override
    protected WithdrawManagePresenter initPresenter() {
        return new WithdrawManagePresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawmanage;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing key yields the given default, which the isEmpty checks below read as unbound.
        wx_openid = (String) SPUtils.get(this, "wx_openid", "");
        ali_userid = (String) SPUtils.get(this, "ali_userid", "");

        // A local rather than a field. The add_yhk listener captures it, which Java allows because
        // it is never reassigned.
        int BankCardId = getIntent().getIntExtra("BankCardId", 0);
        type = getIntent().getIntExtra("type", 0);
        bankCardName = getIntent().getStringExtra("BankCardName");
        bankCardNumber = getIntent().getStringExtra("BankCardNumber");

        add_zfb = (TextView) findViewById(R.id.add_zfb);
        add_wx = (TextView) findViewById(R.id.add_wx);
        add_yhk = (TextView) findViewById(R.id.add_yhk);
        tx_bankcard = (TextView) findViewById(R.id.tx_bankcard);

        add_wx.setText(TextUtils.isEmpty(wx_openid) ? "未绑定" : "已绑定");
        add_zfb.setText(TextUtils.isEmpty(ali_userid) ? "未绑定" : "已绑定");
        // Uses the same three-character rule as WithdrawAty. For example, "6222021234" shows as
        // "Name(234)".
        if (TextUtils.isEmpty(bankCardName) || TextUtils.isEmpty(bankCardNumber) || bankCardNumber.length() <= 3) {
            tx_bankcard.setText("添加银行卡");
            add_yhk.setText("未绑定");
        } else {
            tx_bankcard.setText(bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")");
            add_yhk.setText("已绑定");
        }
        add_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unbound: asks the presenter to authorize ali. Bound: returns the account in pick
                // mode, or offers to unbind it otherwise.
                if (TextUtils.isEmpty(ali_userid)) {
                    mPresenter.AuthZhb();
                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ali_userid", ali_userid);
                    // Sends the nickname that bindSuccess stored, or an empty string if none was
                    // stored.
                    intent.putExtra("name", (String) SPUtils.get(WithdrawManageAty.this, "ali_nickname", ""));
                    setResult(1, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_zfb);
                }
        }
        });

        add_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(wx_openid)) {

                    // Runs the Umeng WeChat authorization. The openid and access_token fields of
                    // its JSON reply then go to bindAccount with account kind "wx".
                    UmengUtil.auth(WithdrawManageAty.this, SHARE_MEDIA.WEIXIN, new UmengUtil.AuthLisenter() {
                        @Override
                        public void getAuthData(String data) {
                            String openid = JsonUtils.getFieldValue(data, "openid");
                            String access_token = JsonUtils.getFieldValue(data, "access_token");
                            mPresenter.bindAccount(openid, "wx", access_token);
                        }
                    });

                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("wx_openid", wx_openid);
                    intent.putExtra("name", (String) SPUtils.get(WithdrawManageAty.this, "wx_nickname", ""));
                    setResult(2, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_wx);
                }
            }
        });
        add_yhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank-card bound state is read from the label text set in initData or
                // onActivityResult, not from a field.
                if (WithdrawManageAty.this.add_yhk.getText().toString().equals("未绑定")) {


                    Intent intent = new Intent(WithdrawManageAty.this, MyBankCardAty.class);
                    if (!TextUtils.isEmpty(bankCardName) &&
                            !TextUtils.isEmpty(bankCardNumber) &&
                            bankCardNumber.length() > 3) {
                        String bankcard_name = bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")";
                        intent.putExtra("bankcard_name", bankcard_name);
                    }
                    startActivityForResult(intent, 1);

                } else if (type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("BankCardNumber", bankCardNumber);
                    intent.putExtra("BankCardName", bankCardName);
                    // BankCardId is the local captured in initData. It reflects the launching
                    // intent, not any later picker result.
                    intent.putExtra("bankcard_id", BankCardId);
                    setResult(3, intent);
                    finish();
                } else {
                    showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType.auth_bankcard);
                }
            }
        });
    }

    /**
     * Builds a new window on each call. The field keeps it so that deleteAuth can dismiss it.
     */
    private void showDeleteAuthWindow(DeleteAuthPopWindow.DeleteType type) {
        window = new DeleteAuthPopWindow(this);
        window.setDeleteType(type);
        window.seOnDeleteAuthListener(WithdrawManageAty.this);
        window.show();
    }

    @Override
    public void deleteAuth(DeleteAuthPopWindow.DeleteType type) {
        // The bank-card choice opens the picker again instead of calling the presenter. wx and ali
        // pass deleteBind the same kind keys that bindSuccess and unbindSuccess switch on.
        switch (type) {
            case auth_bankcard:
                Intent intent = new Intent(this, MyBankCardAty.class);
                if (!TextUtils.isEmpty(bankCardName) &&
                        !TextUtils.isEmpty(bankCardNumber) &&
                        bankCardNumber.length() > 3) {
                    String bankcard_name = bankCardName + "(" + bankCardNumber.substring(bankCardNumber.length() - 3) + ")";
                    intent.putExtra("bankcard_name", bankcard_name);
                }
                startActivityForResult(intent, 1);
                break;
            case auth_wx:
                mPresenter.deleteBind("wx");
                break;
            case auth_zfb:
                mPresenter.deleteBind("ali");
                break;
            default:
                break;
        }
        // Runs for every type, including the default, so the window always closes after a choice.
        window.dismiss();
    }

    /**
     * Stores the new account first, so a later initData also reads it as bound. In pick mode it
     * then returns the account, just as a tap on a bound row does. An empty name keeps the saved
     * nickname and sends that instead. Any kind other than "wx" or "ali" changes nothing.
     */
    public void bindSuccess(String type, String account, String name) {
        switch (type) {
            case "wx":
                SPUtils.put(this, "wx_openid", account);
                wx_openid = account;
                add_wx.setText("已绑定");
                if (!TextUtils.isEmpty(name)) {
                    SPUtils.put(this, "wx_nickname", name);
                }
                // this.type is the mode field; the String parameter type is the account kind.
                if (this.type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("wx_openid", wx_openid);
                    intent.putExtra("name", TextUtils.isEmpty(name) ? (String) SPUtils.get(this, "wx_nickname", "") : name);
                    setResult(2, intent);
                    finish();
                }
                break;
            case "ali":
                SPUtils.put(this, "ali_userid", account);
                ali_userid = account;
                if (!TextUtils.isEmpty(name)) {
                    SPUtils.put(this, "ali_nickname", name);
                }
                add_zfb.setText("已绑定");
                if (this.type == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ali_userid", ali_userid);
                    intent.putExtra("name", TextUtils.isEmpty(name) ? (String) SPUtils.get(this, "ali_nickname", "") : name);
                    setResult(1, intent);
                    finish();
                }
                break;
        }

    }

    /**
     * Clears the stored id, so both this screen and the next initData read the account as unbound.
     * Only wx also drops the Umeng authorization. The toast is shown for any kind, even one that
     * matches no case.
     */
    public void unbindSuccess(String type) {
        switch (type) {
            case "wx":
                SPUtils.put(this, "wx_openid", "");
                wx_openid = "";
                add_wx.setText("未绑定");
                UmengUtil.deleteAuth(this, SHARE_MEDIA.WEIXIN);
                break;
            case "ali":
                SPUtils.put(this, "ali_userid", "");
                ali_userid = "";
                add_zfb.setText("未绑定");
                break;
        }
        ToastSingleUtil.showShort(this, "解绑成功");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the card picker, started either from the add_yhk listener or from
        // deleteAuth.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String bankCardName = data.getStringExtra("bankcard_name");
            int bankCardId = data.getIntExtra("bankcard_id", 0);//银行卡id
            // An empty name together with id 0 means no card was chosen. The row goes back to
            // unbound and the screen stays open.
            if (TextUtils.isEmpty(bankCardName) && bankCardId == 0) {
                tx_bankcard.setText("添加银行卡");
                add_yhk.setText("未绑定");
            } else {
                // The picker's display label is returned under "BankCardName", which WithdrawAty
                // shows as the chosen card, and under "BankCardNumber", which its confirm dialog
                // shows. This branch finishes with result 3 whatever type is.
                Intent intent = new Intent();
                intent.putExtra("BankCardName", bankCardName);
                intent.putExtra("BankCardNumber", bankCardName);
                intent.putExtra("bankcard_id", bankCardId);
                setResult(3, intent);
                finish();
            }
        } else {
            // Every other result, including a cancelled card picker, goes to UMShareAPI, so the
            // Umeng authorization started in the wx listener can deliver its reply.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
