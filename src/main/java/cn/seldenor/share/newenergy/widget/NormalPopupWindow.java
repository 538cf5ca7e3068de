/*
 * Builds a two-button prompt with confirm and cancel, an optional image, a title, and a
 * description whose gravity can be set. The chained setters each return this window. Touches
 * outside do not close it. Only the close icon dismisses, then calls the optional close listener.
 * Confirm and cancel clicks go straight to the caller's listeners, which must dismiss the window
 * themselves.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 通用提示
 *
 */

public class NormalPopupWindow extends CustomPopupWindow {
    private ImageView mIvPromptImg;
    private ImageView mIvClose;

    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;
    private TextView mTvCancel;

    /**
     * Optional. It is read at click time, so it may be set before or after showing the window.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_normal_operation_window);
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
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    /**
     * The image view only becomes visible through these setters, and no setter here hides it
     * again.
     */
    public NormalPopupWindow setPromptImg(Drawable img) {
        mIvPromptImg.setImageDrawable(img);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptImg(int imgId) {
        mIvPromptImg.setImageResource(imgId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setCloseImgVisbility(boolean closeImgVisbility) {
        mIvClose.setVisibility(closeImgVisbility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupWindow setPromptTitle(String title) {
        // A null or empty title becomes empty text, while the view keeps its current visibility.
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String desc) {
        mTvPromptDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // An empty or null description makes the view GONE so the layout closes up; any other text
        // shows it.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptDescGravity(int gravity) {
        // Takes android.view.Gravity flags, e.g. Gravity.CENTER, and applies them to the
        // description text.
        mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String title) {
        mTvConfirm.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener on the confirm button; the window stays open unless the
        // listener dismisses it.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCancelText(String title) {
        mTvCancel.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setCancelListener(View.OnClickListener listener) {
        // Like confirm, the cancel button does not dismiss the window by itself.
        mTvCancel.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
        return this;
    }
}
