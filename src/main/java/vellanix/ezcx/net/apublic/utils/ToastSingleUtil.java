/*
 * Shows toasts through one static Toast, and each call cancels the previous toast before making
 * and showing a new one.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast at a time: a new text replaces the one on screen.
 */
public class ToastSingleUtil {

    private static Toast toast;

    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, int duration) {
        if (context == null) {
            // A null context shows nothing and leaves the current toast on screen.
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding on to the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
