/*
 * A prompt window with one confirm button, built on CustomPopupWindow. The constructor sets the
 * layout, turns off dismissal by outside touch, calls create() and only then binds the views. Each
 * setter returns this, so calls can be chained before showing. The close icon always dismisses and
 * then notifies an optional listener. The confirm button only runs whatever listener it is given.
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

public class NormalPopupSingleWindow extends CustomPopupWindow {

    private TextView mTvConfirm;
    private ImageView mIvClose;
    private ImageView mIvPromptImg;
    private TextView mTvPromptTitle;
    private TextView mTvPromptDesc;
    /**
     * Optional callback run after the close icon has dismissed the window; when null, closing only
     * dismisses.
     */
    private View.OnClickListener mCloseListener;


    public NormalPopupSingleWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.share_app__pop_normal_single_operation_window);
        setPopOutsideTouchable(false);
        // create() must come before initView, because the views are looked up in the content view
        // it builds.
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
                // Dismissal comes first, so the close listener runs with the window already
                // closed.
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.onClick(v);
                }
            }
        });
    }

    /**
     * Both setPromptImg overloads make the image visible, and no method here hides it again.
     */
    public NormalPopupSingleWindow setPromptImg(Drawable drawable){
        mIvPromptImg.setImageDrawable(drawable);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setPromptImg(int resId){
        mIvPromptImg.setImageResource(resId);
        mIvPromptImg.setVisibility(View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setCloseImgVisbility(boolean visbility){
        mIvClose.setVisibility(visbility? View.VISIBLE: View.GONE);
        return this;
    }

    public NormalPopupSingleWindow setPromptTitle(String title){
        // A null or empty title is set as "", which clears earlier text, but the title view stays
        // visible, unlike the description.
        mTvPromptTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        return this;
    }

    public NormalPopupSingleWindow setPromptDesc(String content){
        mTvPromptDesc.setText(TextUtils.isEmpty(content) ? "" : content);
        // A null or empty description also hides the view with GONE, so the layout closes the gap
        // instead of leaving blank space.
        mTvPromptDesc.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalPopupSingleWindow setConfirmText(String text){
        mTvConfirm.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public NormalPopupSingleWindow setConfirmListener(View.OnClickListener listener){
        // A confirm click does not dismiss the window; the given listener must call dismiss itself
        // if the window should close.
        mTvConfirm.setOnClickListener(listener);
        return this;
    }

    public NormalPopupSingleWindow setCloseListener(View.OnClickListener listener){
        // Only stored, because the close view already has its own listener that dismisses first
        // and then forwards the click here.
        mCloseListener = listener;
        return this;
    }
}
