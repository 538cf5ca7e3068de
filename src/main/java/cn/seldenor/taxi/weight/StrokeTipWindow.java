/*
 * Shows a bottom popup with a numeric keypad for entering a tip. The amount is built digit by
 * digit in mBuilder and mirrored into mTvTipMoney. The keypad calls click and delete. The confirm
 * button hands the shown text to OnConfirmListener and clears the entry without dismissing, while
 * the close button clears and dismisses.
 */
package cn.seldenor.taxi.weight;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;
import vellanix.ezcx.net.apublic.widget.PasswordKeyboard;
import vellanix.ezcx.net.specializecar.R;

/**
 * 专车等待应答时加小费的数字键盘窗口(1-200元)
 */
public class StrokeTipWindow extends CustomPopupWindow implements PasswordKeyboard.OnKeyClickListener {

    private TextView mTvTipMoney;
    /**
     * Holds the digits typed so far; after every accepted key it matches the shown text.
     */
    private final StringBuilder mBuilder = new StringBuilder();
    private OnConfirmListener mOnConfirmListener;

    public StrokeTipWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_specializecar_stroke_tip_input);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopBackgroundAlpha(1.0f);
        // create must run before initView, which reads getContentView.
        create();
        initView();
    }

    private void initView() {
        View contentView = getContentView();
        mTvTipMoney = (TextView) contentView.findViewById(R.id.tv_tip_money);
        PasswordKeyboard keyboard = (PasswordKeyboard) contentView.findViewById(R.id.pkb_bottom);
        keyboard.setOnPasswordKeyClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                dismiss();
            }
        });
        contentView.findViewById(R.id.tv_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = mTvTipMoney.getText().toString();
                // An empty entry is refused with a toast. The listener is optional.
                if (TextUtils.isEmpty(tip)) {
                    ToastSingleUtil.showShort(v.getContext(), v.getContext().getString(R.string.please_input_tip));
                    return;
                }
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(tip);
                }
                // The window stays open after confirming, so callers must dismiss it themselves.
                clear();
            }
        });
    }

    private void clear() {
        mBuilder.delete(0, mBuilder.length());
        mTvTipMoney.setText("");
    }

    /**
     * 追加一位数字,只保留1到200之间且无前导0的整数
     */
    @Override
    public void click(String number) {
        // Each digit is appended on trial and removed again if the result fails all three
        // patterns, leaving the display unchanged. E.g. 2, 0, 0 gives 200, and a further 0 makes
        // 2000, which is dropped. A leading 0 never matches, and 20 followed by 1 gives 201, which
        // is dropped.
        mBuilder.append(number);
        String text = mBuilder.toString();
        if (text.matches("^[1-9][0-9]?$") || text.matches("^1[0-9]{2}$") || "200".equals(text)) {
            mTvTipMoney.setText(text);
        } else {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
        }
    }

    @Override
    public void delete() {
        // Backspace on an empty entry does nothing.
        if (mBuilder.length() > 0) {
            mBuilder.deleteCharAt(mBuilder.length() - 1);
            mTvTipMoney.setText(mBuilder.toString());
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm(String tip);
    }
}
