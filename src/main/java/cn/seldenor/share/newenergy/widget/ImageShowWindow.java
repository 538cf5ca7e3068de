/*
 * Shows a popup over a half-dimmed background with one image loaded from a URL, and closes it when
 * the image is tapped.
 */
package cn.seldenor.share.newenergy.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.share.newenergy.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 图片显示window
 */

public class ImageShowWindow extends CustomPopupWindow {

    private ImageView mIvImageShow;

    public ImageShowWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.ne_pop_image_show);
        setPopBackgroundAlpha(0.5f);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mIvImageShow = view.findViewById(R.id.iv_image_show);
        mIvImageShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setImageUrl(String imgUrl) {
        // skipMemoryCache(true) stops Glide from reusing a copy held in memory for this URL, so
        // each call loads the image afresh. context is the one kept by the base window.
        Glide.with(context).load(imgUrl).skipMemoryCache(true).into(mIvImageShow);
    }
}
