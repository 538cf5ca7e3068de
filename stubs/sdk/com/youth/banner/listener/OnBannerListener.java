// Stand-in for Banner 1.4.x (com.youth.banner), which no registry serves: only the members the app calls.
package com.youth.banner.listener;

/**
 * 轮播图点击
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
