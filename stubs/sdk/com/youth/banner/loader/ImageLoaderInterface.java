// Stand-in for Banner 1.4.x (com.youth.banner), which no registry serves: only the members the app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * 为轮播图创建并加载图片 View
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
