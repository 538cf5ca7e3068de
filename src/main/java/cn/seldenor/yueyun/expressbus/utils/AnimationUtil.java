/*
 * Builds vertical translate animations that slide a panel down out of its place and back up into
 * it. Each call returns a new Animation object, and offsets are measured in the view's own height.
 */
package cn.seldenor.yueyun.expressbus.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 面板上下滑入滑出的动画
 */
public class AnimationUtil {

    /**
     * Shared duration of both animations, in milliseconds.
     */
    private static final long DURATION = 300;

    /**
     * 从自身位置滑到底部以下(隐藏)
     */
    public static Animation moveToViewBottom() {
        // Y moves from 0 to 1.0 of the view's own height, so a 200 px panel ends 200 px lower; X
        // stays at 0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /**
     * 从底部以下滑回自身位置(显示)
     */
    public static Animation moveToViewLocation() {
        // Reverse of moveToViewBottom: it starts one own-height below the view and ends at its
        // laid-out position.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
