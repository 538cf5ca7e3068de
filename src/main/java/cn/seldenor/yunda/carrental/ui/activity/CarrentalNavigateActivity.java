/*
 * Opens the navigation screen for the car rental pages, always in GPS navigation mode. It reuses
 * the parent's intent builder and screen. It does not ask for a result, so a caller gets nothing
 * back from it.
 */
package cn.seldenor.yunda.carrental.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.navi.AMapNavi;

/**
 * 租车订单和车辆详情中的导航页：按实时定位导航到取车、还车地点或车辆位置
 */
public class CarrentalNavigateActivity extends NavigateActivity {

    /**
     * @param routeType 1 驾车，2 步行
     */
    public static void actionStart(Context context, double startLat, double startLng, double endLat, double endLng, int routeType) {
        // The mode is fixed to AMapNavi.GPSNaviMode, so callers cannot pick a different navigation
        // mode here.
        Intent intent = buildIntent(context, CarrentalNavigateActivity.class, startLat, startLng, endLat, endLng,
                routeType, AMapNavi.GPSNaviMode);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
