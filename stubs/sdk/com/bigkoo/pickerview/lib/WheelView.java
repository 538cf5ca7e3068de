// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮：竖排显示当前项及上下各两项。上下拖动逐项滚动，点击上下的项滚到该项；
 * 用户造成的改变回调 OnItemSelectedListener，setCurrentItem 不回调。
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;
    private static final int CENTER = VISIBLE_ITEMS / 2;
    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUTER = 0xFFAFAFAF;
    private static final float DEFAULT_TEXT_SIZE = 16;

    private final TextView[] rows = new TextView[VISIBLE_ITEMS];
    private final int touchSlop;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic = true;
    private OnItemSelectedListener onItemSelectedListener;

    private float downY;
    private float lastY;
    private int dragStartItem;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        int padding = dp(8);
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setSingleLine(true);
            row.setPadding(0, padding, 0, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_SIZE);
            row.setTextColor(i == CENTER ? COLOR_CENTER : COLOR_OUTER);
            if (i == CENTER) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                final int offset = i - CENTER;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveBy(offset, true);
                    }
                });
            }
            rows[i] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refresh();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = clamp(currentItem);
        refresh();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        refresh();
    }

    /** 文字大小（dp） */
    public void setTextSize(float size) {
        for (TextView row : rows) {
            row.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        }
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = clamp(currentItem);
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int rowHeight = rowHeight();
                    // 手指上移显示后面的项
                    int steps = (int) ((lastY - event.getY()) / rowHeight);
                    if (steps != 0) {
                        moveBy(steps, false);
                        lastY -= steps * rowHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && currentItem != dragStartItem && onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void startDrag(float y) {
        downY = y;
        lastY = y;
        dragStartItem = currentItem;
        dragging = false;
    }

    /** 滚动 delta 项；notify 为 true 时回调监听 */
    private void moveBy(int delta, boolean notify) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int next = currentItem + delta;
        next = cyclic ? ((next % count) + count) % count : Math.max(0, Math.min(count - 1, next));
        if (next == currentItem) {
            return;
        }
        currentItem = next;
        refresh();
        if (notify && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    private void refresh() {
        int count = itemsCount();
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            int index = currentItem + i - CENTER;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            Object item = index >= 0 && index < count ? adapter.getItem(index) : null;
            rows[i].setText(item == null ? "" : item.toString());
        }
    }

    private int clamp(int index) {
        int count = itemsCount();
        if (count == 0) {
            return Math.max(0, index);
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int rowHeight() {
        int height = rows[CENTER].getHeight();
        return height > 0 ? height : dp(36);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
