// Stand-in for the city select library's letter index bar (net.hong.cityselectlibrary), which no registry serves: only the members the app calls.
package net.hong.cityselectlibrary.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖排字母索引条：按下或滑过某个字母时回调 touchLetterChanged(字母)（同一字母只回调一次）
 */
public class LetterView extends LinearLayout {

    private OnTouchLetterChangedListener onTouchLetterChangedListener;
    private String[] letters = new String[0];
    private int touchedIndex = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** 设置要显示的字母 */
    public void setB(String[] letters) {
        this.letters = letters == null ? new String[0] : letters;
        removeAllViews();
        for (String letter : this.letters) {
            TextView view = new TextView(getContext());
            view.setText(letter);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchLetterChangedListener listener) {
        this.onTouchLetterChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (letters.length > 0 && getHeight() > 0) {
                    int index = (int) (event.getY() / getHeight() * letters.length);
                    index = Math.max(0, Math.min(letters.length - 1, index));
                    if (index != touchedIndex) {
                        touchedIndex = index;
                        if (onTouchLetterChangedListener != null) {
                            onTouchLetterChangedListener.touchLetterChanged(letters[index]);
                        }
                    }
                }
                return true;
            default:
                touchedIndex = -1;
                return true;
        }
    }

    /** 触摸的字母改变 */
    public interface OnTouchLetterChangedListener {
        void touchLetterChanged(String s);
    }
}
