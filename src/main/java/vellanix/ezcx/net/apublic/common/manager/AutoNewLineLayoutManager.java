/*
 * Flow layout for RecyclerView: onLayoutChildren places every item from left to right and wraps to
 * a new line when the next item would pass the right padding. Each line is as tall as its tallest
 * item. Auto-measure lets the RecyclerView size itself around the result, and no scrolling is
 * offered, so each pass lays out all items.
 */
package vellanix.ezcx.net.apublic.common.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：条目从左到右排列，一行放不下时换行；不滚动，高度随内容（适合标签）
 */
public class AutoNewLineLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All current views are scrapped first, so each pass rebuilds the layout from position 0.
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left check puts an item wider than the row at the start of a line, rather
            // than leaving an empty line before it. For a 300px row with 120px items, the third
            // item starts at 240 and would end at 360, so it moves to the left edge of the next
            // line.
            if (x + w > right && x > left) {
                // 换行
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    y + lp.topMargin + getDecoratedMeasuredHeight(child));
            x += w;
            // Margins count toward the line height, so the next line starts below the tallest item
            // including its margins.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
