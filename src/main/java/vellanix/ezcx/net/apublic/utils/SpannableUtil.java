package vellanix.ezcx.net.apublic.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 把一段文字中的部分换颜色、换字号或变成可点击。
 * <p>
 * mode：1 只换颜色，2 只换字号，3 颜色和字号都换。每个部分只处理它在文字中第一次出现的位置，
 * 找不到的部分跳过。
 */
public class SpannableUtil {

    public static final int MODE_COLOR = 1;
    public static final int MODE_SIZE = 2;
    public static final int MODE_COLOR_SIZE = 3;

    /**
     * mode 1: colorOrSize is a color resource; mode 2: it is a size in sp.
     */
    public static SpannableString changePartText(Context context, int mode, int colorOrSize, String text, String[] parts) {
        if (mode == MODE_SIZE) {
            return build(context, text, parts, 0, spToPx(context, colorOrSize), null);
        }
        return build(context, text, parts, colorOrSize, 0, null);
    }

    public static SpannableString changePartText(Context context, int mode, int colorOrSize, String text, String part) {
        return changePartText(context, mode, colorOrSize, text, new String[]{part});
    }

    /**
     * Mode 3: color resource and size in sp. Other modes use only the matching one of the two.
     */
    public static SpannableString changePartText(Context context, int mode, int colorRes, int sizeSp, String text, String part) {
        return changePartText(context, mode, colorRes, (float) spToPx(context, sizeSp), text, new String[]{part});
    }

    /**
     * Mode 3: color resource and size in px (e.g. from getDimension). Other modes use only the
     * matching one of the two.
     */
    public static SpannableString changePartText(Context context, int mode, int colorRes, float sizePx, String text, String part) {
        return changePartText(context, mode, colorRes, sizePx, text, new String[]{part});
    }

    public static SpannableString changePartText(Context context, int mode, int colorRes, float sizePx, String text, String[] parts) {
        int color = mode == MODE_SIZE ? 0 : colorRes;
        int size = mode == MODE_COLOR ? 0 : Math.round(sizePx);
        return build(context, text, parts, color, size, null);
    }

    /** 只换字号，sizePx 为像素 */
    public static SpannableString changePartTextSize(Context context, float sizePx, String text, String part) {
        return build(context, text, new String[]{part}, 0, Math.round(sizePx), null);
    }

    /** 部分文字换颜色并可点击；TextView 需设置 LinkMovementMethod 才能收到点击 */
    public static SpannableString changePartTextClick(Context context, int colorRes, ClickableSpan clickableSpan, String text, String part) {
        return build(context, text, new String[]{part}, colorRes, 0, clickableSpan);
    }

    /**
     * @param colorRes 0: keep the color
     * @param sizePx   0: keep the size
     * @param click    null: not clickable
     */
    private static SpannableString build(Context context, String text, String[] parts, int colorRes, int sizePx, ClickableSpan click) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (parts == null) {
            return spannable;
        }
        String whole = spannable.toString();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            int start = whole.indexOf(part);
            if (start < 0) {
                continue;
            }
            int end = start + part.length();
            if (click != null) {
                spannable.setSpan(click, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (colorRes != 0) {
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizePx > 0) {
                spannable.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    private static int spToPx(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
