/*
 * Builds 300 ms vertical slide animations for showing and hiding a panel, returning a new
 * Animation on each call.
 */
package vellanix.ezcx.net.apublic.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 面板的上滑显示、下滑隐藏动画
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    /** 从底部滑到自身位置（显示） */
    public static Animation moveToViewLocation() {
        // A Y value of 1.0 relative to self is one full view height below its place, so the view
        // rises from just below its own position; X stays at 0.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /** 从自身位置滑到底部（隐藏） */
    public static Animation moveToViewBottom() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(DURATION);
        return animation;
    }
}
