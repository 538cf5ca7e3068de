/*
 * Ignores cancel from the navigation view and returns true for back, so neither action closes the
 * host screen from here.
 */
package cn.seldenor.share.newenergy.listener;

import com.amap.api.navi.AMapNaviViewListener;

/**
 * 导航视图监听：取车页内嵌的步行导航不响应视图上的取消和返回
 */
public class NavigationViewListener implements AMapNaviViewListener {

    @Override
    public void onNaviCancel() {
    }

    @Override
    public boolean onNaviBackClick() {
        // 交给页面自身处理返回
        return true;
    }
}
