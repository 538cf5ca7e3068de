/*
 * Builds a fixed four-by-three grid of key TextViews in code, one horizontal LinearLayout per KEYS
 * row, and sends taps to a single listener as digit strings or a delete call. The keyboard's own
 * background shows through the gaps between keys, which act as divider lines. The listener is read
 * on each tap, so keys do nothing until one is set.
 */
package vellanix.ezcx.net.apublic.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

/**
 * 数字键盘：1–9、0 和删除键，按键经 OnKeyClickListener 回调（不连接输入框）
 */
public class PasswordKeyboard extends LinearLayout {

    /** 四行三列，空串为空位，DELETE 为删除键 */
    private static final String DELETE = "删除";
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {"", "0", DELETE}};

    private OnKeyClickListener mListener;

    public PasswordKeyboard(Context context) {
        this(context, null);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.base_line));
        // Rows are 52dp tall; the gap is 1dp in px but at least 1px, since density 0.75 would
        // truncate to 0 and lose the divider.
        int keyHeight = (int) (52 * getResources().getDisplayMetrics().density);
        int gap = Math.max(1, (int) getResources().getDisplayMetrics().density);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
            // Every row, the first included, gets the gap above it, so a divider also shows along
            // the top edge.
            lineParams.topMargin = gap;
            addView(line, lineParams);
            for (int i = 0; i < row.length; i++) {
                // Width 0 with weight 1 splits each row evenly into three keys; only keys after
                // the first get a left gap, giving two dividers per row.
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                if (i > 0) {
                    keyParams.leftMargin = gap;
                }
                line.addView(createKey(context, row[i]), keyParams);
            }
        }
    }

    private TextView createKey(Context context, final String key) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(key);
        tv.setTextColor(ContextCompat.getColor(context, R.color.base_text_dark));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
        // The empty slot gets the page background instead of white so it does not look like a key,
        // and it gets no click listener below.
        tv.setBackgroundColor(ContextCompat.getColor(context, key.length() == 0 ? R.color.base_bg : R.color.base_white));
        if (key.length() > 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    if (DELETE.equals(key)) {
                        mListener.delete();
                    } else {
                        mListener.click(key);
                    }
                }
            });
        }
        return tv;
    }

    public void setOnPasswordKeyClickListener(OnKeyClickListener listener) {
        mListener = listener;
    }

    /** 按键回调 */
    public interface OnKeyClickListener {
        /** 数字键，number 为 "0"–"9" */
        void click(String number);

        void delete();
    }
}
