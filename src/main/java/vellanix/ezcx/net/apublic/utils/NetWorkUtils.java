/*
 * Reduces the device's active connection to one short label: no connection, or one not yet
 * connected, gives "disconnect"; Wi-Fi gives "wifi"; a mobile connection is ranked by its radio
 * subtype; every other connection kind falls through to "4g".
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型
 */
public class NetWorkUtils {

    /**
     * "wifi", "2g", "3g", "4g" or "disconnect". A mobile network of an unknown kind counts as
     * "4g".
     */
    public static String getNetWorkTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so both cases
        // end in "disconnect" below.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "disconnect";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connection that is neither Wi-Fi nor mobile, such as Ethernet, is also reported as
        // "4g", not only an unknown mobile subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "4g";
        }
        // LTE and any subtype not listed here reach the default and count as "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            default:
                return "4g";
        }
    }
}
