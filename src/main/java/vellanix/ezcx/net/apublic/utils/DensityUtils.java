package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    /** dp 转 px，四舍五入，例如 xhdpi（2.0）上 30dp 得 60px */
    public static int dpTopx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
