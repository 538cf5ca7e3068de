/*
 * Small helpers for the soft keyboard and the screen size.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 窗口与软键盘
 */
public class WindowUtil {

    /** 收起软键盘；没有获得焦点的 View 时什么也不做 */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden using the window token of the focused view, with no extra
            // flags.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 屏幕高度（px） */
    public static int getScreenHeight(Context context) {
        // The value comes from the context's resource display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
