/*
 * Reports whether the system can supply any location, by checking the GPS and network providers.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * 系统定位开关
 */
public class LocationUtils {

    /** GPS 或网络定位任一打开即为 true */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service the answer is false.
        if (lm == null) {
            return false;
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
