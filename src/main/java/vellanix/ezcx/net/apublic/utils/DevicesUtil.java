/*
 * Reads the Wi-Fi MAC address, the subscriber ID and the device ID from the system services. Each
 * getter turns a null result or any exception, such as a SecurityException when the phone
 * permission is missing, into an empty string.
 */
package vellanix.ezcx.net.apublic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Hardware identifiers sent with a sign-in; empty where the device or its permissions give none.
 */
public class DevicesUtil {

    @SuppressLint("HardwareIds")
    public static String getMobileMAC(Context context) {
        try {
            // The Wi-Fi service is fetched from the application context so that the manager holds
            // no reference to an activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
