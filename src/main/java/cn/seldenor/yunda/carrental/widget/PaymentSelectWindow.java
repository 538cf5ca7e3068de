/*
 * Bottom popup offering WeChat, Alipay and balance payment plus a close icon. Each click is
 * forwarded to one OnSelectListener method, and nothing happens if no listener is set. No click
 * dismisses the window by itself, so the listener decides when to close it.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class PaymentSelectWindow  extends CustomPopupWindow {
    private OnSelectListener listener;


    /**
     * One callback per button; onCancel is the one fired by the close icon.
     */
    public interface OnSelectListener {
        void onPaymentWx();
        void onPaymentAli();
        void onPaymentBalance();
        void onCancel();
    }

    public PaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.carrent_ne_pop_payment_one);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }
    /**
     * Kept as fields so that setPaymentVisable can toggle them after initView has run.
     */
    private TextView tvWxPay;
    private TextView tvAliPay;
    private TextView tvBalancePay;
    private void initView() {
        View view = getContentView();
        tvWxPay = view.findViewById(R.id.tv_payment_wx);
        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so setting it after construction still
                // takes effect.
                if(null!=listener)
                    listener.onPaymentWx();
            }
        });
        tvAliPay = view.findViewById(R.id.tv_payment_ali);
        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener)
                    listener.onPaymentAli();
            }
        });
        tvBalancePay = view.findViewById(R.id.tv_payment_balance);
        tvBalancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener)
                    listener.onPaymentBalance();
            }
        });
        // The close icon is not stored and only forwards to onCancel.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener)
                    listener.onCancel();

            }
        });
    }

    /**
     * 可用的支付按钮
     * @param weixinPay 显示微信支付
     * @param aliPay 显示支付宝支付
     * @param balancePay 显示余额支付
     * @return this
     */
    public PaymentSelectWindow setPaymentVisable(boolean weixinPay,boolean aliPay,boolean balancePay){
        // Hidden buttons use GONE so the rest close up. For example, (true, false, true) shows the
        // WeChat and balance rows only.
        tvWxPay.setVisibility(weixinPay?View.VISIBLE:View.GONE);
        tvAliPay.setVisibility(aliPay?View.VISIBLE:View.GONE);
        tvBalancePay.setVisibility(balancePay?View.VISIBLE:View.GONE);
        return this;

    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

}
