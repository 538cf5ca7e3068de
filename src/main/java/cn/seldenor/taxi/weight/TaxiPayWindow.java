/*
 * Bottom popup that offers three payment choices and a close button. A tap on close dismisses the
 * window, and a tap on a payment choice is passed to the PayOnclickListener the caller registered.
 */
package cn.seldenor.taxi.weight;

import android.app.Activity;
import android.view.View;

import cn.seldenor.taxi.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class TaxiPayWindow extends CustomPopupWindow implements View.OnClickListener {

    /**
     * Null until setPayOnclickListener is called, so it must be set before any payment option is
     * tapped.
     */
    PayOnclickListener mPayOnclickListener;

    public TaxiPayWindow(Activity context) {
        super(context);
        // The layout and animation ids are set before create() so that create() sees them;
        // initView then looks up views in the content view.
        this.setPopLayoutId(R.layout.taxi_paywindow);
        this.setPopAnimStyleId(R.style.showBottomPopAnim);
        this.create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.weixin_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_payment_balance).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        // Payment taps do not dismiss the window, which leaves that to the listener; the ids
        // differ, so at most one branch runs per click.
        if (v.getId() == R.id.weixin_pay) {
            //微信支付
            mPayOnclickListener.wxpay();
        }
        if (v.getId() == R.id.ali_pay) {
            //支付宝支付
            mPayOnclickListener.alipay();
        }
        if (v.getId() == R.id.tv_payment_balance) {
            //余额支付
            mPayOnclickListener.yuePay();
        }
    }

    public void setPayOnclickListener(PayOnclickListener mPayOnclickListener) {
        this.mPayOnclickListener = mPayOnclickListener;
    }

    public interface PayOnclickListener {
        void wxpay();
        void alipay();
        void yuePay();
    }

}
