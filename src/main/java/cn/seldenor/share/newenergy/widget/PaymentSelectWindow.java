/*
 * Shows a bottom-sliding sheet offering WeChat, Alipay and balance payment, plus a close icon.
 * Each tap is only forwarded to the single OnSelectListener. The window never dismisses itself, so
 * the listener decides when to close it. With no listener set, all taps are ignored.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 *  支付选择popupWindow
 */

public class PaymentSelectWindow extends CustomPopupWindow{

    private TextView tvWxPay;
    private TextView tvAliPay;
    private TextView tvBalancePay;

    /**
     * Null until setOnSelectListener is called, and checked on every click.
     */
    private OnSelectListener listener;

    public PaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_payment_one);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        tvWxPay = view.findViewById(R.id.tv_payment_wx);
        tvWxPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPaymentWx();
                }
            }
        });
        tvAliPay = view.findViewById(R.id.tv_payment_ali);
        tvAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPaymentAli();
                }
            }
        });
        tvBalancePay = view.findViewById(R.id.tv_payment_balance);
        tvBalancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPaymentBalance();
                }
            }
        });
        // The close icon only reports onCancel and leaves the window open.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    /**
     *  设置是否显示支付方式
     * @param isWeixinPay 微信支付是否显示
     * @param isAliPay 支付宝支付是否显示
     * @param isBalancePay 余额支付是否显示
     * @return 当前window
     */
    public PaymentSelectWindow setPaymentVisable(boolean isWeixinPay, boolean isAliPay, boolean isBalancePay) {
        // Uses GONE rather than INVISIBLE so hidden options leave no gap. For example, (true,
        // false, true) shows only WeChat and balance.
        tvWxPay.setVisibility(isWeixinPay ? View.VISIBLE : View.GONE);
        tvAliPay.setVisibility(isAliPay ? View.VISIBLE : View.GONE);
        tvBalancePay.setVisibility(isBalancePay ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Has one callback for each payment row and one for the close icon, and all of them run on the
     * UI click thread.
     */
    public interface OnSelectListener{
        void onPaymentWx();
        void onPaymentAli();
        void onPaymentBalance();
        void onCancel();
    }

    /**
     * Replaces any earlier listener; passing null makes every row inert.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
}
