// Stand-in for the AMap SDK class com.amap.api.location.AMapLocationClient: delivers fixes to its
// listeners on the main looper, every interval or once, from the setting `stub.location`
// ("lat,lon" or "error:CODE"; default 22.5431,114.0579 in 福田区); address fields come from the
// nearest place of places.json.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The location client: startLocation() begins delivering fixes, stopLocation() ends it.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentLocation(option.isNeedAddress());
            boolean once = option.isOnceLocation() || option.isOnceLocationLatest();
            if (once) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
            for (AMapLocationListener l : listeners) {
                l.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    /** Starts (or restarts) locating; the first fix follows on the main looper. */
    public void startLocation() {
        handler.removeCallbacks(tick);
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    /** A fix for the device position of the setting. */
    static AMapLocation currentLocation(boolean withAddress) {
        AMapLocation location = new AMapLocation();
        location.setTime(System.currentTimeMillis());
        Places.DeviceFix fix = Places.deviceFix();
        if (fix.errorCode != 0) {
            location.setErrorCode(fix.errorCode);
            location.setErrorInfo("location failed, errorCode " + fix.errorCode + " (set by " + Places.LOCATION_SETTING + ")");
            return location;
        }
        location.setLatitude(fix.lat);
        location.setLongitude(fix.lon);
        // Every successful fix reports a fixed accuracy of 30 metres, whereas the SDK reports the
        // accuracy it actually measured for each fix.
        location.setAccuracy(30);
        Places.Place near = withAddress ? Places.nearestInCity(fix.lat, fix.lon) : null;
        if (near != null) {
            Places.City city = Places.cityOf(near);
            String province = city == null ? "" : city.province;
            location.setProvince(province);
            location.setCity(near.city);
            location.setCityCode(near.cityCode);
            location.setAdCode(near.adCode);
            location.setDistrict(near.district);
            location.setAddress(province + near.city + near.district + near.address + "靠近" + near.name);
            if (Places.distance(fix.lat, fix.lon, near.lat, near.lon) <= 1000) {
                location.setPoiName(near.name);
            }
        }
        return location;
    }
}
