/*
 * A prompt window with confirm and cancel buttons, built on CustomPopupWindow. It is set up like
 * the single-button window: layout, no dismissal by outside touch, create(), then view lookup from
 * the created content view. Chainable setters fill the image, title, description, its gravity and
 * both button texts. Confirm and cancel only run the listeners given to them. The close icon
 * dismisses and then calls the optional close listener.
 */
package cn.seldenor.share.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class NormalPopupWindow extends CustomPopupWindow {

    private TextView mTvConfirm;
    private ImageView mIvClose;
    private ImageView mIvPromptImg;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    private TextView mTvCancel;
    /**
     * Called after the close icon dismisses the window; when it is null, closing only dismisses.
     */
    private View.OnClickListener mCloseListener;


    public NormalPopupWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.share_app__pop_normal_operation_window);
        setPopOutsideTouchable(false);
        // initView relies on getContentView, which has content only after create() has run.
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
                // The window is dismissed before the close listener runs, so the listener sees it
                // already closed.
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    /**
     * Setting an image by drawable or by resource id also makes the image view visible.
     */
    public NormalPopupWindow setPromptImg(Drawable drawable){
        mIvPromptImg.setImageDrawable(drawable);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setPromptImg(int resId){
        mIvPromptImg.setImageResource(resId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupWindow setCloseImgVisbility(boolean visbility){
        mIvClose.setVisibility(visbility? View.VISIBLE: View.GONE);
        return this;
    }

    public NormalPopupWindow setPromptTitle(String title){
        // Null or empty text becomes "", but the title keeps its visibility.
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupWindow setPromptDesc(String content){
        mTvPromptDesc.setText(TextUtils.isEmpty(content) ? "" : content);
        // An empty description is hidden with GONE, so no blank row stays between the title and
        // the buttons.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Takes android.view.Gravity flags such as Gravity.CENTER and applies them only to the
     * description text.
     */
    public NormalPopupWindow setPromptDescGravity(int gravity){
        mTvPromptDesc.setGravity(gravity);
        return this;
    }

    public NormalPopupWindow setConfirmText(String text){
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    /**
     * Neither the confirm listener nor the cancel listener dismisses the window; each must call
     * dismiss if the window should close.
     */
    public NormalPopupWindow setConfirmListener(View.OnClickListener listener){
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCancelText(String text){
        mTvCancel.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupWindow setCancelListener(View.OnClickListener listener){
        mTvCancel.setOnClickListener(listener);
        return this;
    }

    public NormalPopupWindow setCloseListener(View.OnClickListener listener){
        // Kept in a field because the close view's own listener dismisses first and then forwards
        // the click here.
        mCloseListener = listener;
        return this;
    }

}
