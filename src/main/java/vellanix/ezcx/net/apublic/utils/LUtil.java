/*
 * Logs its arguments at error level under one tag, each followed by a space, e.g. e("a", 1) logs
 * "a 1 " and a null argument shows as null.
 */
package vellanix.ezcx.net.apublic.utils;

import android.util.Log;

/**
 * Debug log under one tag.
 */
public class LUtil {

    private static final String TAG = "ezcx";

    public static void e(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o).append(' ');
        }
        Log.e(TAG, sb.toString());
    }
}
