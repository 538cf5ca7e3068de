// Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves: only the members the app calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向标签栏：每个标签是一个可点的文字，选中的加粗变色。点击或 Tab.select() 选中标签并回调
 * OnTabSelectedListener（旧标签 onTabUnselected、新标签 onTabSelected；再次选中 onTabReselected）。
 * 第一个加入的标签自动选中。MODE_FIXED 时各标签等分宽度，否则按 xTabDisplayNum 个占满一屏。
 */
public class XTabLayout extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_CENTER = 1;

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;
    private int tabMode = MODE_FIXED;
    private int tabGravity = GRAVITY_CENTER;
    private int displayNum;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabMode(int mode) {
        this.tabMode = mode;
        updateTabWidths();
    }

    public void setTabGravity(int gravity) {
        this.tabGravity = gravity;
        strip.setGravity(gravity == GRAVITY_CENTER ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
    }

    /** 可滚动模式下一屏显示的标签数 */
    public void setxTabDisplayNum(int num) {
        this.displayNum = num;
        updateTabWidths();
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view);
        updateTabWidths();
        if (selectedTab == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        for (Tab t : tabs) {
            t.updateView(t == tab);
        }
        final View target = tab.view;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, target.getLeft() - (getWidth() - target.getWidth()) / 2), 0);
            }
        });
        if (onTabSelectedListener != null) {
            if (old != null) {
                onTabSelectedListener.onTabUnselected(old);
            }
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (tabMode != MODE_FIXED && displayNum > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateTabWidths();
                }
            });
        }
    }

    private void updateTabWidths() {
        int scrollableWidth = displayNum > 0 && getWidth() > 0 ? getWidth() / displayNum : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (Tab tab : tabs) {
            LinearLayout.LayoutParams lp = tabMode == MODE_FIXED
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(scrollableWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.view.setLayoutParams(lp);
        }
    }

    /** 一个标签 */
    public final class Tab {

        private final TextView view;
        private CharSequence text;
        private int position = -1;

        private Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            view.setPadding(padding, 0, padding, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setBackgroundColor(Color.TRANSPARENT);
            updateView(false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            selectTab(this);
        }

        private void updateView(boolean selected) {
            view.setSelected(selected);
            view.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            view.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    /** 标签选中状态的回调 */
    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
