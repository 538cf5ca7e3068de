// Stand-in for Banner 1.4.x (com.youth.banner), which no registry serves: only the members the app calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

/**
 * 轮播切换动画
 */
public class Transformer {

    public static final Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    private Transformer() {
    }
}
