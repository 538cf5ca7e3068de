/*
 * Shows a bottom popup for paying for a trip. The constructor builds the layout through the base
 * popup's create() and then wires up the views. changePriceText fills in the total line and the
 * coupon line. Each tap on the fee question, coupon, WeChat, Alipay, balance or close view is
 * passed to one OnSelectListener. The listener is read at click time, so it may be set at any
 * point after construction. While none is set, taps do nothing, and none of the handlers here
 * dismisses the window itself.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.utils.BigDecimalUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class StrokePaymentSelectWindow extends CustomPopupWindow {

    private TextView mTvPrice;
    private TextView mTvCoupon;
    private StringBuilder mBuilder;

    /**
     * The layout and animation ids must be set before create(), and initView() must run after it,
     * because it reads getContentView().
     */
    public StrokePaymentSelectWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_payment);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        create();
        initView();
    }

    private void initView() {
        // A single builder is reused by changePriceText for both text lines and is cleared before
        // each one.
        mBuilder = new StringBuilder();
        View view = getContentView();
        mTvPrice = (TextView) view.findViewById(R.id.tv_stroke_price);

        view.findViewById(R.id.tv_fee_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onFeeQuestionClick();
                }
            }
        });

        mTvCoupon = (TextView) view.findViewById(R.id.tv_coupon_price);
        mTvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCouponClick();
                }
            }
        });

        view.findViewById(R.id.tv_payment_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPaymentWx();
                }
            }
        });

        view.findViewById(R.id.tv_payment_ali).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPaymentAli();
                }
            }
        });

        view.findViewById(R.id.tv_payment_balance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPaymentBalance();
                }
            }
        });

        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Both strings must parse as floats, or Float.parseFloat throws NumberFormatException. The
     * shown price is BigDecimalUtil.sub(cost, discount), printed by Float.toString. Example: with
     * cost "30" and discount "5", if sub returns 25.0f, the price line reads the total label, then
     * "25.0", then the yuan label.
     */
    public void changePriceText(String strCost, String discountPrice) {
        String priceTxt = Float.toString(BigDecimalUtil.sub(Float.parseFloat(strCost), Float.parseFloat(discountPrice)));
        mBuilder.delete(0, mBuilder.length());
        mBuilder.append(context.getString(R.string.total)).append(priceTxt).append(context.getString(R.string.yuan));
        // Only the priceTxt part of the line is resized to the big title dimension; the label and
        // the unit keep the TextView's own size.
        mTvPrice.setText(SpannableUtil.changePartTextSize(context.getApplicationContext(), context.getResources().getDimension(R.dimen.text_title_big_bar), mBuilder.toString(), priceTxt));
        mBuilder.delete(0, mBuilder.length());
        // The coupon line shows discountPrice exactly as it was passed, so it is not reformatted
        // the way the total is.
        mBuilder.append(context.getString(R.string.coupon_discount)).append(discountPrice).append(context.getString(R.string.yuan));
        mTvCoupon.setText(mBuilder.toString());
    }

    /**
     * Stays null until setOnSelectListener is called; every click handler checks for null before
     * calling it.
     */
    private OnSelectListener listener;

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Has one callback for each tappable view in the popup; onCancel comes from the close icon.
     */
    public interface OnSelectListener {

        void onFeeQuestionClick();

        void onCouponClick();

        void onPaymentWx();

        void onPaymentAli();

        void onPaymentBalance();

        void onCancel();
    }
}
