// Stand-in for the AMap SDK class com.amap.api.navi.AMapNavi: the navigation engine. A listener is
// told of a successful init when added; calculateWalkRoute computes a straight walking route
// (length x 1.3) and reports its id; startNavi reports the start and speaks one prompt. All on the
// main looper. No guidance follows (there is no GPS to follow).
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.Places;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Navigation engine; one instance per process until destroy().
 */
public class AMapNavi {
    public static final int GPSNaviMode = 1;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private float routeLength = -1;
    private boolean navigating;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Plans a walking route; listeners hear onCalculateRouteSuccess (route id 12) or a failure. */
    public boolean calculateWalkRoute(final NaviLatLng from, final NaviLatLng to) {
        handler.post(() -> {
            if (from == null || to == null) {
                routeLength = -1;
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(2);
                }
                return;
            }
            routeLength = (float) (Places.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude()) * 1.3);
            for (AMapNaviListener l : listeners) {
                l.onCalculateRouteSuccess(new int[]{12});
            }
        });
        return from != null && to != null;
    }

    /** Plans a drive from the first start to the first end (waypoints aside), as calculateWalkRoute does. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculateWalkRoute(from == null || from.isEmpty() ? null : from.get(0), to == null || to.isEmpty() ? null : to.get(0));
    }

    /** Starts guidance on the planned route; false when no route is planned. */
    public boolean startNavi(final int naviType) {
        if (routeLength < 0) {
            return false;
        }
        navigating = true;
        final String text = "开始导航，全程约" + Math.round(routeLength) + "米";
        handler.post(() -> {
            for (AMapNaviListener l : listeners) {
                l.onStartNavi(naviType);
                l.onGetNavigationText(1, text);
            }
        });
        return true;
    }

    public void stopNavi() {
        navigating = false;
    }

    public void stopGPS() {
    }

    /** Ends the engine: drops its listeners and the instance. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
