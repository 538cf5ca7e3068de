/*
 * Bottom popup with three payment choices and a close button. The constructor sets the layout and
 * the slide-up animation, builds the popup, and wires each button to onClick, which forwards the
 * chosen method to the PayOnclickListener supplied by the caller.
 */
package vellanix.ezcx.net.specializecar.weight;

import android.app.Activity;
import android.view.View;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.specializecar.R;

public class PayWindow extends CustomPopupWindow implements View.OnClickListener {

    /**
     * Must be set through setPayOnclickListener before a payment button is tapped, since onClick
     * calls it without a null check.
     */
    PayOnclickListener mPayOnclickListener;

    public PayWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.specializecar_paywindow);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        view.findViewById(R.id.weixin_pay).setOnClickListener(this);
        view.findViewById(R.id.ali_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_payment_balance).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }


    /**
     * Only the close button dismisses; payment taps leave the popup open and hand control to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
        if (v.getId() == R.id.weixin_pay) {
            mPayOnclickListener.wxpay();
        }

        if (v.getId() == R.id.ali_pay) {
            mPayOnclickListener.alipay();

        }

        if (v.getId() == R.id.tv_payment_balance) {
            mPayOnclickListener.yuePay();
        }
    }


    public void setPayOnclickListener(PayOnclickListener pL) {
        this.mPayOnclickListener = pL;
    }

    public interface PayOnclickListener {

        public void yuePay();

        public void wxpay();

        public void alipay();
    }
}
