/*
 * Gives empty bodies for the navigation engine callbacks it lists, so a subclass overrides only
 * the ones it needs, as NavigateActivity does for init success, route success and route failure.
 */
package cn.seldenor.share.newenergy.listener;

import com.amap.api.navi.AMapNaviListener;

/**
 * 导航监听的空实现，使用处只覆写关心的回调（如初始化成功、算路成功）
 */
public abstract class NavigationListener implements AMapNaviListener {

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onStartNavi(int naviType) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }
}
