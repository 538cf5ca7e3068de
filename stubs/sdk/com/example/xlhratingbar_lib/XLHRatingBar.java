// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib), which no registry serves: only the members the app calls.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 星级评分条：一排 5 颗星，前 countSelected 颗点亮。点第 n 颗星把评分设为 n；
 * 评分被设置（点击或 setCountSelected）后回调 OnRatingChangeListener。
 */
public class XLHRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFFFFB400;
    private static final int COLOR_NORMAL = 0xFFDDDDDD;

    private final TextView[] stars = new TextView[STAR_COUNT];
    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            star.setPadding(2, 0, 2, 0);
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCountSelected(count);
                }
            });
            stars[i] = star;
            addView(star);
        }
        updateStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        this.countSelected = Math.max(0, Math.min(STAR_COUNT, countSelected));
        updateStars();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onChange(this.countSelected);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private void updateStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            stars[i].setTextColor(i < countSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /** 评分改变 */
    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
