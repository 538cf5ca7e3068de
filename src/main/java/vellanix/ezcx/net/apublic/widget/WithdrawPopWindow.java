/*
 * A bottom popup with three choice buttons and a cancel button. Any tap dismisses it; then, if a
 * listener is set, the three choices call wxClickListener, zhbClickListener or yhkClickListener in
 * turn.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.view.View;

import vellanix.ezcx.net.apublic.R;

/**
 * 选择提现方式的底部弹窗：微信、支付宝、银行卡；选中后关闭并回调
 */
public class WithdrawPopWindow extends CustomPopupWindow implements View.OnClickListener {

    private WithDrawTypeListener mListener;

    public WithdrawPopWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.base_pop_withdraw_type);
        create();
        View view = getContentView();
        view.findViewById(R.id.base_tv_withdraw_wx).setOnClickListener(this);
        view.findViewById(R.id.base_tv_withdraw_zfb).setOnClickListener(this);
        view.findViewById(R.id.base_tv_withdraw_yhk).setOnClickListener(this);
        view.findViewById(R.id.base_tv_withdraw_cancel).setOnClickListener(this);
    }

    public void setWithDrawTypeListener(WithDrawTypeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissal already happened, so without a listener the popup still closes.
        if (mListener == null) {
            return;
        }
        // Cancel shares this handler and matches no branch, so it only dismisses.
        int id = v.getId();
        if (id == R.id.base_tv_withdraw_wx) {
            mListener.wxClickListener();
        } else if (id == R.id.base_tv_withdraw_zfb) {
            mListener.zhbClickListener();
        } else if (id == R.id.base_tv_withdraw_yhk) {
            mListener.yhkClickListener();
        }
    }

    /** 选中的提现方式 */
    public interface WithDrawTypeListener {
        void wxClickListener();

        void zhbClickListener();

        void yhkClickListener();
    }
}
