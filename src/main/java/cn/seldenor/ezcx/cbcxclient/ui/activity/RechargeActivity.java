/*
 * Lets the user top up an account balance. onRechargeData fills a three-column grid of preset
 * amounts, the user either taps a preset or types an amount into edPrice, and two mutually
 * exclusive checkboxes pick the payment channel. tv_recharge then sends the amount to the
 * presenter, with type 2 when cbAli is checked and 1 otherwise. The field price holds the amount
 * to be sent, and position remembers the tapped grid item so that typing can clear its highlight.
 * A payment result arrives on the main thread through EventBus; on success the presenter reloads
 * the user and onGetpersonalinformationSuccess refreshes the balance label.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.RechargeAdapter;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.RechargePresenter;
import cn.seldenor.share.newenergy.widget.PaymentSelectWindow;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RechargeCountBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.model.entity.WxPayResult;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;
import vellanix.ezcx.net.apublic.widget.MarqueeView;

/**
 * 充值
 */

public class RechargeActivity extends BaseActivity<RechargeActivity, RechargePresenter>
    implements View.OnClickListener,
        TextWatcher,
        CompoundButton.OnCheckedChangeListener {
    private RecyclerView rv_recharge;
    private LinearLayout ll_recharge;
    private TextView tv_recharge, tv_blance;
    private CheckBox cbWeixin, cbAli;
    private EditText edPrice;
    /**
     * Amount sent on recharge; when it is empty the recharge button shows a toast instead of
     * calling the presenter.
     */
    private String price = "";
    private RechargeAdapter adapter;
    private MarqueeView marqueeView;
    private PaymentSelectWindow mPaymentTypeSelectWindow;
    private List<RechargeCountBean.DataBean.DatasBean> datas;
    /**
     * Index of the last tapped preset in datas, or -1 before any tap; it is not reset when the
     * user types, so afterTextChanged may clear the same item again.
     */
    int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onWxPayEvent receives results only while this
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected RechargePresenter initPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        super.initView();
        marqueeView = (MarqueeView) findViewById(R.id.marqueeview);
        rv_recharge = (RecyclerView) findViewById(R.id.rv_recharge);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        ll_recharge = (LinearLayout) findViewById(R.id.ll_recharge);
        tv_blance = (TextView) findViewById(R.id.tv_blance);
        rv_recharge.setLayoutManager(new GridLayoutManager(RechargeActivity.this, 3));

        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.rl_ali).setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(R.id.cb_weixin);
        cbAli = (CheckBox) findViewById(R.id.cb_ali);
        edPrice = (EditText) findViewById(R.id.ed_price);

        HeadLayout head = (HeadLayout) findViewById(R.id.head);
        head.setBackClickListener(
                new HeadLayout.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }
                });

        // The default channel is cbWeixin; these states are set before the change listeners are
        // attached at the end of initView, so they don't run onCheckedChanged.
        cbWeixin.setChecked(true);
        cbAli.setChecked(false);
        // The presenter answers through onRechargeData, which builds the grid and wires the
        // recharge button.
        mPresenter.getRechargeConfig();
        edPrice.addTextChangedListener(this);
        // The balance comes from the user bean saved under "user", so the saved value shows until
        // a payment success reloads it.
        UserEntry.DataBean.UserBean user =
                (UserEntry.DataBean.UserBean) SPUtils.getBean(RechargeActivity.this, "user");
        tv_blance.setText(user.getBalance() + "元");
        cbAli.setOnCheckedChangeListener(this);
        cbWeixin.setOnCheckedChangeListener(this);
    }

    /**
     * Builds the popup on the first call and reuses it afterwards; the wx and ali choices dismiss
     * it and call recharge with 1 and 2, the same codes the recharge button uses.
     */
    private void showSelectPaymentTypeWindow() {
        if (mPaymentTypeSelectWindow == null) {
            mPaymentTypeSelectWindow = new PaymentSelectWindow(this);
            mPaymentTypeSelectWindow
                    .setPaymentVisable(true, true, false)
                    .setOnSelectListener(
                            new PaymentSelectWindow.OnSelectListener() {
                                @Override
                                public void onPaymentWx() {
                                    mPaymentTypeSelectWindow.dismiss();
                                    mPresenter.recharge(1, price);
                                }

                                @Override
                                public void onPaymentAli() {
                                    mPaymentTypeSelectWindow.dismiss();
                                    mPresenter.recharge(2, price);
                                }

                                @Override
                                public void onPaymentBalance() {
                                }

                                @Override
                                public void onCancel() {
                                    mPaymentTypeSelectWindow.dismiss();
                                }
                            });
        }
        mPaymentTypeSelectWindow.show();
    }

    /**
     * 支付成功后
     */
    public void paySuccess() {
        // Fetches fresh user data so the balance shown includes the top-up; the reply lands in
        // onGetpersonalinformationSuccess.
        mPresenter.getPersonalinformation();
    }

    //获取个人信息
    public void onGetpersonalinformationSuccess(UserEntry.DataBean data) {
        // Updating App's user as well as the label keeps anything that reads App's user in step
        // with the new balance.
        App.setUser(data.getUser());

        tv_blance.setText(data.getUser().getBalance() + "元");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxPayEvent(WxPayResult payResult) {
        // 0 means success, -1 failure and -2 user cancel; any other code is ignored with no toast.
        int errCode = payResult.errCode;
        if (errCode == 0) {
            ToastSingleUtil.showShort(this, "支付成功");
            paySuccess();
        } else if (errCode == -1) {
            ToastSingleUtil.showShort(getBaseContext(), "支付失败，请检查签名或者APPID异常");
        } else if (errCode == -2) {
            ToastSingleUtil.showShort(getBaseContext(), "用户取消支付");
        }
    }

    public void onRechargeData(RechargeCountBean.DataBean data) {
        // An empty title hides the marquee instead of showing a blank strip.
        if (!TextUtils.isEmpty(data.title)) {
            marqueeView.setContent(data.title);
        } else {
            marqueeView.setVisibility(View.GONE);
        }
        datas = data.datas;
        // With no presets, ll_recharge keeps its layout visibility and tv_recharge gets no click
        // listener, so the button does nothing.
        if (datas != null && datas.size() > 0) {
            ll_recharge.setVisibility(View.VISIBLE);
            adapter =
                    new RechargeAdapter(
                            RechargeActivity.this,
                            data.datas,
                            R.layout.layout_item_recharge,
                            data.config);
            rv_recharge.setAdapter(adapter);
            adapter.setRecharageListener(
                    new RechargeAdapter.RechargeSelect() {
                        @Override
                        public void selectPrice(String price, int position) {
                            // The order matters: setText("") fires afterTextChanged, which resets
                            // price to "", and only after that is the tapped price stored;
                            // swapping these lines would lose the selection.
                            edPrice.setText("");
                            edPrice.clearFocus();
                            RechargeActivity.this.price = price;
                            RechargeActivity.this.position = position;
                        }
                    });
            tv_recharge.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(price)) {
                                ToastSingleUtil.showShort(RechargeActivity.this, "请选择充值金额");
                            } else {
                                // Both boxes can be unchecked after a second tap on the selected
                                // row; then the else branch sends type 1.
                                if (cbAli.isChecked()) {
                                    mPresenter.recharge(2, price);
                                } else {
                                    mPresenter.recharge(1, price);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Result code 1 with an empty intent is returned both for the system back key and for the
        // header back button, which calls this method.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Tapping a row clears the other box and toggles its own, so tapping the selected row
        // again leaves neither checked.
        if (v.getId() == R.id.rl_weixin) {
            cbAli.setChecked(false);
            cbWeixin.setChecked(!cbWeixin.isChecked());
        }
        if (v.getId() == R.id.rl_ali) {
            cbWeixin.setChecked(false);
            cbAli.setChecked(!cbAli.isChecked());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String price = edPrice.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            // A typed amount overrides any preset: the highlighted item's isSelect is cleared and
            // the grid redrawn. For example, after tapping index 2 and typing "50", item 2 loses
            // its highlight and price becomes "50".
            if (position != -1) {
                datas.get(position).isSelect = false;
                adapter.notifyDataSetChanged();
            }
            this.price = price;

        } else {
            // Emptying the field by hand leaves price empty until a preset is tapped again.
            this.price = "";
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other box fires its listener, which sets this box to false, and the final
        // setChecked(isChecked) puts the tapped box back. Trace: with cbAli checked, checking
        // cbWeixin unchecks cbAli, cbAli's listener unchecks cbWeixin, and the last line rechecks
        // it, leaving only cbWeixin checked.
        if (buttonView.getId() == R.id.cb_weixin) {
            cbAli.setChecked(false);
            cbWeixin.setChecked(isChecked);
        } else {
            cbWeixin.setChecked(false);
            cbAli.setChecked(isChecked);
        }
    }
}
