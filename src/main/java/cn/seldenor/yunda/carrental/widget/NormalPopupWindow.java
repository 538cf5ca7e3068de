/*
 * Generic prompt dialog with an optional image, a title, a description, confirm and cancel
 * buttons, and a close icon, configured through chained setters that each return this. The close
 * icon dismisses the window itself and then calls an optional listener. Confirm and cancel only
 * run the caller's listeners, so those listeners must dismiss the window when needed.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class NormalPopupWindow extends CustomPopupWindow {

    private ImageView mIvPromptImg;
    private ImageView mIvClose;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * Stored rather than attached directly, so the close click can always dismiss first and then
     * delegate.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.carrental_ne_pop_normal_operation_window);
        setPopOutsideTouchable(false);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mIvPromptImg = view.findViewById(R.id.iv_prompt_img);
        mIvClose = view.findViewById(R.id.iv_close);
        mTvPromptTitle = view.findViewById(R.id.tv_prompt_title);
        mTvPromptDesc = view.findViewById(R.id.tv_prompt_desc);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the listener runs, so the listener sees the window
                // already closed.
                dismiss();
                if (mCloseListener!=null){
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    /**
     * Setting an image also makes the image view visible; none of these setters hides it again.
     */
    public NormalPopupWindow setPromptImg(Drawable drawable) {
        mIvPromptImg.setImageDrawable(drawable);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptImg(int resId) {
        mIvPromptImg.setImageResource(resId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * false uses GONE, so the icon also gives up its space.
     */
    public NormalPopupWindow setCloseImgVisbility(boolean visbility) {
        mIvClose.setVisibility(visbility ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * A null or empty title shows as empty text.
     */
    public NormalPopupWindow setPromptTitle(String title) {
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String content) {
        mTvPromptDesc.setText(TextUtils.isEmpty(content) ? "" : content);
        // An empty description is also hidden, so that row collapses instead of leaving a blank
        // gap.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(content)? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptDescGravity(int gravity) {
        mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String text) {
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    /**
     * This replaces any earlier listener on the button; no dismissal is added.
     */
    public NormalPopupWindow setConfirmListener(View.OnClickListener listener) {
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCancelText(String text) {
        mTvCancel.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setCancelListener(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
        return this;
    }

    /**
     * Only stored here; it is called after dismiss on a close click. A null listener means the
     * close icon just dismisses.
     */
    public NormalPopupWindow setCloseListener(View.OnClickListener listener) {
        this.mCloseListener = listener;
        return this;
    }
}
