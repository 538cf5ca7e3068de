// Stand-in for MaterialRefreshLayout (com.cjj), which no registry serves: only the members the app calls.
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 刷新布局：包住一个可滚动的内容。内容在顶部时下拉（松手时超过 64dp）开始刷新，回调 onRefresh；
 * 允许加载更多且内容在底部时上拉开始加载，回调 onRefreshLoadMore。进行中顶部/底部显示进度圈，
 * finishRefresh / finishRefreshLoadMore 结束。autoRefresh / autoRefreshLoadMore 不经手势直接开始。
 */
public class MaterialRefreshLayout extends FrameLayout {

    private static final float TRIGGER_DP = 64;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;

    private MaterialRefreshListener listener;
    private boolean loadMore;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private boolean pulling;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** 是否允许上拉加载更多 */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** 开始刷新并回调 onRefresh */
    public void autoRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        header.bringToFront();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** 开始加载更多并回调 onRefreshLoadMore（不允许加载更多时不做事） */
    public void autoRefreshLoadMore() {
        if (!loadMore || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void finishRefreshLoadMore() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loadingMore) {
                    return false;
                }
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    pulling = true;
                } else if (dy < -touchSlop && loadMore && (content == null || !content.canScrollVertically(1))) {
                    pulling = true;
                }
                return pulling;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    float dy = event.getY() - downY;
                    float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
                    if (dy > trigger) {
                        autoRefresh();
                    } else if (dy < -trigger) {
                        autoRefreshLoadMore();
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
            default:
                return true;
        }
    }

    /** 被包住的内容（第一个不是进度圈的子 View） */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }
}
