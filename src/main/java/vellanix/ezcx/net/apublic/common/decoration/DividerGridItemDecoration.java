/*
 * Grid divider: getItemOffsets leaves a divider-wide gap to the right of each cell outside the
 * last column and below each cell outside the last row, and onDraw paints the theme's listDivider
 * into those gaps. Both work out column and row from the adapter position and the
 * GridLayoutManager span count, treating each item as one cell. Any other layout manager counts as
 * one column. With no divider drawable, nothing is reserved or drawn.
 */
package vellanix.ezcx.net.apublic.common.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每格右侧和下方各一条（主题的 listDivider），最后一列不画右线，最后一行不画下线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = dividerSize();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spanCount = spanCount(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            // For example, with 3 columns the positions 2, 5 and 8 end their rows.
            boolean lastColumn = (position + 1) % spanCount == 0;
            // The last row holds count % spanCount items, or a full row when that is 0. With count
            // 7 and span 3 it starts at position 6; with count 6 it starts at position 3.
            boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
            // 下方
            int left = child.getLeft() - params.leftMargin;
            // Outside the last column the horizontal line also covers the right-hand gap, so the
            // corner where the two lines cross is filled.
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : size);
            int top = child.getBottom() + params.bottomMargin;
            if (!lastRow) {
                mDivider.setBounds(left, top, right, top + size);
                mDivider.draw(c);
            }
            // 右侧
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            // Matches getItemOffsets, which reserves no right gap for the last column.
            if (!lastColumn) {
                mDivider.setBounds(vLeft, vTop, vLeft + size, vBottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int size = dividerSize();
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int spanCount = spanCount(parent);
        boolean lastColumn = (position + 1) % spanCount == 0;
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        // For example, with a 2px divider in a 3-column grid of 7 items, position 0 gets right 2
        // and bottom 2, position 2 gets bottom 2 only, and position 6 gets right 2 only.
        outRect.set(0, 0, lastColumn ? 0 : size, lastRow ? 0 : size);
    }

    private int dividerSize() {
        // getIntrinsicHeight and getIntrinsicWidth return -1 for a drawable without a size, so the
        // width falls back to one pixel.
        return Math.max(1, Math.max(mDivider.getIntrinsicHeight(), mDivider.getIntrinsicWidth()));
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        return 1;
    }
}
