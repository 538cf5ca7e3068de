// Stand-in for Banner 1.4.x (com.youth.banner), which no registry serves: only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 以 ImageView 显示图片的加载器；子类实现 displayImage
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
