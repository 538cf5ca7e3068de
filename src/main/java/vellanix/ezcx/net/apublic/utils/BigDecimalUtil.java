/*
 * Adds, subtracts and divides through BigDecimal built from the decimal string of each value, so
 * 0.1f + 0.2f gives 0.3 rather than a binary rounding error.
 */
package vellanix.ezcx.net.apublic.utils;

import java.math.BigDecimal;

/**
 * 金额、里程等的精确加减除（避免 float 直接运算的误差）
 */
public class BigDecimalUtil {

    /** 除法默认保留的小数位 */
    private static final int DEF_SCALE = 2;

    public static float add(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).add(new BigDecimal(Float.toString(v2))).floatValue();
    }

    public static float sub(float v1, float v2) {
        return new BigDecimal(Float.toString(v1)).subtract(new BigDecimal(Float.toString(v2))).floatValue();
    }

    /** 保留两位小数，四舍五入；除数为 0 时得 0 */
    public static float div(float v1, float v2) {
        // The floats are widened to double before dividing, e.g. div(1, 3) gives 0.33.
        return (float) div(v1, v2, DEF_SCALE);
    }

    /** 保留 scale 位小数，四舍五入，例如 div(1550, 1000, 1) 得 1.6；除数为 0 时得 0 */
    public static double div(double v1, double v2, int scale) {
        // Returning 0 here avoids the ArithmeticException that BigDecimal throws on division by
        // zero.
        if (v2 == 0) {
            return 0;
        }
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
