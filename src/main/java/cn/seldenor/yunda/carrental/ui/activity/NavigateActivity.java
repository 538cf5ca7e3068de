/*
 * Shows turn-by-turn navigation with AMap from a start point to an end point. Both points, the
 * route type and the navigation mode travel in the Intent extras. actionStart and its subclass
 * both go through buildIntent, and startNavigation reads the same keys back. When the screen is
 * created, the navigation view is wired up and a listener is registered on the shared AMapNavi
 * instance. The listener plans a drive or walk route when the engine finishes starting, then
 * begins guidance once a route is found. On any failure it shows a toast and closes the screen.
 * Teardown in onDestroy removes that listener and destroys the engine before the view.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.seldenor.yunda.carrental.R;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.Collections;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.TTSController;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 到车辆所在地的导航页：驾车或步行，从当前位置到车辆位置；离开时返回 RESULT_OK
 */
public class NavigateActivity extends BaseActivity<NavigateActivity, BasePresenter<NavigateActivity>> {

    /**
     * These extra keys are written only by buildIntent and read only in startNavigation; changing
     * one side alone makes the read fall back to its default.
     */
    private static final String PARAM_START_LAT = "start_lat";
    private static final String PARAM_START_LNG = "start_lng";
    private static final String PARAM_END_LAT = "end_lat";
    private static final String PARAM_END_LNG = "end_lng";
    private static final String PARAM_ROUTE_TYPE = "route_type";
    private static final String PARAM_NAVI_MODE = "navi_mode";
    /** 路线类型：驾车 */
    private static final int ROUTE_DRIVE = 1;
    /** 驾车算路的默认策略 */
    private static final int DRIVE_STRATEGY_DEFAULT = 0;

    /**
     * Assigned only in initView; every lifecycle method below calls it without a null check.
     */
    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    /**
     * Kept in a field so onDestroy can remove exactly this listener.
     */
    private AMapNaviListener mNaviListener;

    /**
     * @param routeType   1 驾车，2 步行
     * @param naviMode    导航方式，交给 AMapNavi.startNavi（如 AMapNavi.GPSNaviMode）
     * @param requestCode 从 Activity 打开时的请求码
     */
    public static void actionStart(Context context, double startLat, double startLng, double endLat, double endLng,
                                   int routeType, int naviMode, int requestCode) {
        Intent intent = buildIntent(context, NavigateActivity.class, startLat, startLng, endLat, endLng, routeType, naviMode);
        // A result is asked for only when the caller is an Activity; from any other context the
        // screen opens in a new task and the requestCode is ignored.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * 导航页的 Intent（本页及其子类共用）
     */
    static Intent buildIntent(Context context, Class<? extends NavigateActivity> cls, double startLat, double startLng,
                              double endLat, double endLng, int routeType, int naviMode) {
        // Taking the class as a parameter lets subclasses such as CarrentalNavigateActivity reuse
        // the same extras layout.
        Intent intent = new Intent(context, cls);
        intent.putExtra(PARAM_START_LAT, startLat);
        intent.putExtra(PARAM_START_LNG, startLng);
        intent.putExtra(PARAM_END_LAT, endLat);
        intent.putExtra(PARAM_END_LNG, endLng);
        intent.putExtra(PARAM_ROUTE_TYPE, routeType);
        intent.putExtra(PARAM_NAVI_MODE, naviMode);
        return intent;
    }

    @Override
    protected BasePresenter<NavigateActivity> initPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.carrental_activity_navigate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无论怎样离开，都让打开本页的页面重新定位
        setResult(RESULT_OK);
        // The map view must get onCreate before it is used, and mAMapNaviView must already be set
        // by initView at this point.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(new AMapNaviViewListener() {
            @Override
            public void onNaviCancel() {
                // Cancelling navigation from the view's own controls closes the screen, and the
                // result set above goes back to the caller.
                finish();
            }

            @Override
            public boolean onNaviBackClick() {
                return false;
            }
        });
        // Navigation starts only after the view has been created and its listener attached.
        startNavigation();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle(getString(R.string.carrental_navigate_title), null, false, 0, null);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
    }

    /**
     * 引擎就绪后算路，算路成功后开始导航
     */
    private void startNavigation() {
        // Missing coordinate extras default to 0, so an Intent without them plans a route to or
        // from latitude 0, longitude 0 rather than failing early.
        final NaviLatLng from = new NaviLatLng(getIntent().getDoubleExtra(PARAM_START_LAT, 0), getIntent().getDoubleExtra(PARAM_START_LNG, 0));
        final NaviLatLng to = new NaviLatLng(getIntent().getDoubleExtra(PARAM_END_LAT, 0), getIntent().getDoubleExtra(PARAM_END_LNG, 0));
        // The default is drive, so an Intent with no route type plans a driving route.
        final int routeType = getIntent().getIntExtra(PARAM_ROUTE_TYPE, ROUTE_DRIVE);
        final int naviMode = getIntent().getIntExtra(PARAM_NAVI_MODE, AMapNavi.GPSNaviMode);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // The TTSController listener plays voice prompts, which is why onGetNavigationText below
        // does nothing.
        mAMapNavi.addAMapNaviListener(TTSController.getInstance(getApplicationContext()));
        mNaviListener = new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {
                // An engine start failure goes through the same path as a routing failure, passing
                // code 0: toast, then finish.
                onCalculateRouteFailure(0);
            }

            @Override
            public void onInitNaviSuccess() {
                // Only the value 1 means driving; any other value, such as 2, or an unexpected
                // value such as 3, plans a walking route.
                if (routeType == ROUTE_DRIVE) {
                    // One start and one end point, no waypoints (null), with strategy 0.
                    mAMapNavi.calculateDriveRoute(Collections.singletonList(from), Collections.singletonList(to), null, DRIVE_STRATEGY_DEFAULT);
                } else {
                    mAMapNavi.calculateWalkRoute(from, to);
                }
            }

            @Override
            public void onCalculateRouteSuccess(int[] routeIds) {
                // Guidance begins only after a route was found, using the mode read from the
                // Intent.
                mAMapNavi.startNavi(naviMode);
            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.carrental_navigate_route_failed));
                // Closing the screen on failure still returns RESULT_OK to the caller, because
                // that result was set in onCreate.
                finish();
            }

            @Override
            public void onStartNavi(int naviType) {
            }

            @Override
            public void onGetNavigationText(int type, String text) {
                // 语音由 TTSController 播报
            }
        };
        mAMapNavi.addAMapNaviListener(mNaviListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // mAMapNavi is set only in startNavigation, so the null check covers a screen closed
        // before that point. Setting the field to null afterwards makes a second pass skip this
        // block.
        if (mAMapNavi != null) {
            // The listener is removed before navigation is stopped and the engine destroyed, so
            // this screen's callbacks are detached first.
            mAMapNavi.removeAMapNaviListener(mNaviListener);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
            mAMapNavi = null;
        }
        // The view is destroyed after the engine, and before super.onDestroy.
        mAMapNaviView.onDestroy();
        super.onDestroy();
    }
}
