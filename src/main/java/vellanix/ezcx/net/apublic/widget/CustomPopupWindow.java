/*
 * Wraps a PopupWindow in a builder whose popXxx fields hold the settings until create() inflates
 * popLayoutId and builds the window, which happens only once. The width, height, animation and
 * outside-touch setters also update a window that is already built. Background alpha, gravity and
 * anchor are read on every show(), and the layout id only matters before create(). show() dims the
 * activity window to popBackgroundAlpha, and the dismiss listener set in create() restores it to 1
 * before calling popDismissListener.
 */
package vellanix.ezcx.net.apublic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗的构建器：先用 setPopXxx 设置布局、尺寸、动画、背景变暗程度等，再 create() 生成，show() 显示。
 * <p>
 * 默认：宽度铺满、高度随内容、显示在屏幕底部、背景变暗到 0.5、点外部可关闭。设置了 popAnchor 时显示在
 * 它的下方。子类可直接给 popXxx 字段赋值（须在 create() 之前）。
 */
public class CustomPopupWindow {

    /**
     * The activity whose window is dimmed, and whose decor view hosts the popup when no anchor is
     * set.
     */
    protected Activity context;

    protected int popLayoutId;
    /** 动画样式，0 为系统默认 */
    protected int popAnimStyleId;
    protected int popWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** 显示时所在页面的透明度，1 为不变暗 */
    protected float popBackgroundAlpha = 0.5f;
    protected boolean popOutsideTouchable = true;
    protected int popGravity = Gravity.BOTTOM;
    protected View popAnchor;
    protected PopupWindow.OnDismissListener popDismissListener;

    private PopupWindow mPopupWindow;
    private View mContentView;

    public CustomPopupWindow(Activity context) {
        this.context = context;
    }

    public CustomPopupWindow setPopLayoutId(int layoutId) {
        popLayoutId = layoutId;
        return this;
    }

    public CustomPopupWindow setPopAnimStyleId(int animStyleId) {
        popAnimStyleId = animStyleId;
        if (mPopupWindow != null) {
            mPopupWindow.setAnimationStyle(animStyleId);
        }
        return this;
    }

    public CustomPopupWindow setPopWidth(int width) {
        popWidth = width;
        if (mPopupWindow != null) {
            mPopupWindow.setWidth(width);
        }
        return this;
    }

    public CustomPopupWindow setPopHeight(int height) {
        popHeight = height;
        if (mPopupWindow != null) {
            mPopupWindow.setHeight(height);
        }
        return this;
    }

    public CustomPopupWindow setPopBackgroundAlpha(float alpha) {
        popBackgroundAlpha = alpha;
        return this;
    }

    /** false：点弹窗外部不关闭 */
    public CustomPopupWindow setPopOutsideTouchable(boolean touchable) {
        popOutsideTouchable = touchable;
        if (mPopupWindow != null) {
            mPopupWindow.setOutsideTouchable(touchable);
        }
        return this;
    }

    /** 不设锚点时在屏幕上的位置（Gravity 常量） */
    public CustomPopupWindow setPopGravity(int gravity) {
        popGravity = gravity;
        return this;
    }

    /** 设置后显示在该 View 的下方 */
    public CustomPopupWindow setPopAnchor(View anchor) {
        popAnchor = anchor;
        return this;
    }

    public CustomPopupWindow setPopDismissListener(PopupWindow.OnDismissListener listener) {
        popDismissListener = listener;
        return this;
    }

    /** 按当前设置生成弹窗（只生成一次），之后 getContentView() 可用 */
    public CustomPopupWindow create() {
        if (mPopupWindow != null) {
            return this;
        }
        mContentView = LayoutInflater.from(context).inflate(popLayoutId, null);
        // The last argument makes the popup focusable, so views inside it can take focus and
        // keyboard input.
        mPopupWindow = new PopupWindow(mContentView, popWidth, popHeight, true);
        // A transparent background leaves only the inflated layout visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(popOutsideTouchable);
        // ADJUST_RESIZE lets the popup resize when the soft keyboard opens.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (popAnimStyleId != 0) {
            mPopupWindow.setAnimationStyle(popAnimStyleId);
        }
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This runs whenever the PopupWindow closes, returning the page dimmed by show()
                // to full opacity. popDismissListener is read at that moment, so a listener set
                // after create() still fires.
                setActivityAlpha(1f);
                if (popDismissListener != null) {
                    popDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    /** 显示（未 create 时先 create）；页面已关闭或正在显示时什么也不做 */
    public void show() {
        if (mPopupWindow == null) {
            create();
        }
        // A finishing activity is skipped, and a second show() while the popup is visible neither
        // re-dims nor re-positions it.
        if (context.isFinishing() || mPopupWindow.isShowing()) {
            return;
        }
        setActivityAlpha(popBackgroundAlpha);
        if (popAnchor != null) {
            mPopupWindow.showAsDropDown(popAnchor);
        } else {
            // Without an anchor, the popup is placed on the activity's decor view by popGravity
            // with zero offsets, which by default puts it at the bottom.
            mPopupWindow.showAtLocation(context.getWindow().getDecorView(), popGravity, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    private void setActivityAlpha(float alpha) {
        if (context == null || context.getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Window alpha applies to the whole activity window: 0.5 makes it half transparent and 1
        // restores it.
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }
}
