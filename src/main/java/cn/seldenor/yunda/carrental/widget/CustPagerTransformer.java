/*
 * Shapes the pages of a ViewPager by how far each one sits from the centre. The centre page is
 * full size and fully opaque. Pages one step or more away are scaled to 85%, faded to 60% alpha
 * and shifted toward the centre by a fixed 20 dp.
 */
package cn.seldenor.yunda.carrental.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

/**
 * 首页推荐轮播的翻页效果：两侧的页缩小、变淡并向中间靠拢
 */
public class CustPagerTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    /** 两侧页向中间靠拢的距离（px） */
    private final float mOffset;

    public CustPagerTransformer(Context context) {
        // 20 dp converted to pixels for this screen; on a display with density 3 this is 60 px.
        mOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    @Override
    public void transformPage(View page, float position) {
        // The position is clamped to [-1, 1], so pages further out look the same as the
        // neighbouring pages.
        float clamped = Math.max(-1f, Math.min(1f, position));
        // Worked example at position 0.5: factor 0.5, scale 0.85 + 0.15 × 0.5 = 0.925, alpha 0.6 +
        // 0.4 × 0.5 = 0.8, and translationX −0.5 × mOffset. At position −1: scale 0.85, alpha 0.6,
        // shifted right by the full mOffset.
        float factor = 1 - Math.abs(clamped);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * factor;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * factor);
        // The sign is negated so a page on the right (positive position) moves left and a page on
        // the left moves right, both toward the centre.
        page.setTranslationX(-clamped * mOffset);
    }
}
