/*
 * Builds a one-button prompt whose image, title, description and confirm text are set through
 * chained setters that each return this window. Touches outside do not close it. The close icon
 * dismisses the window first and then calls the optional close listener. The confirm listener is
 * attached straight to its view and does not dismiss anything.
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
 *  单个按钮的提示
 *
 */

public class NormalPopupSingleWindow extends CustomPopupWindow {
    private ImageView mIvPromptImg;
    private ImageView mIvClose;

    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvConfirm;

    /**
     * Optional. It is read at click time, so it may be set before or after the window is shown.
     */
    private View.OnClickListener mCloseListener;

    public NormalPopupSingleWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_normal_single_operation_window);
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
     * The image view only becomes visible through these setters, and none of the setters here
     * hides it again.
     */
    public NormalPopupSingleWindow setPromptImg(Drawable img) {
        mIvPromptImg.setImageDrawable(img);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setPromptImg(int imgId) {
        mIvPromptImg.setImageResource(imgId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setCloseImgVisbility(boolean closeImgVisbility) {
        mIvClose.setVisibility(closeImgVisbility ? View.VISIBLE : View.GONE);
        return this;
    }

    public NormalPopupSingleWindow setPromptTitle(String title) {
        // A null or empty title becomes empty text, but the title view stays visible, unlike the
        // description.
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupSingleWindow setPromptDesc(String desc) {
        mTvPromptDesc.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // A null or empty description sets the view to GONE so it takes up no space; any text
        // makes it visible again.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setConfirmText(String title) {
        mTvConfirm.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupSingleWindow setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier confirm listener. This click does not close the window, so the
        // listener must call dismiss if needed.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupSingleWindow setCloseListener(View.OnClickListener listener) {
        mCloseListener = listener;
        return this;
    }
}
