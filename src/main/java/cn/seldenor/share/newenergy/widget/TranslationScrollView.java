/*
 * A ScrollView that slides its translationY between a resting offset and 0. While closed, an
 * upward drag of more than 100 pixels animates it open. While open and scrolled to the top, a
 * downward drag of more than 100 pixels animates it closed. A state field gates all touch
 * handling. When the 500 ms animation ends, its end listener sets the final state and notifies
 * IStatusListener.
 */
package cn.seldenor.share.newenergy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 上滑展开、在顶部下拉收起的滚动控件
 */

public class TranslationScrollView extends ScrollView {

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_SCROLLING = 2;

    /**
     * Starts closed. It holds STATE_SCROLLING for the whole of each animation.
     */
    private int mCurrentState = STATE_CLOSE;

    /**
     * Read only once, when the view is constructed, and used as the closed end of both animations.
     * Later changes to translationY are not picked up.
     */
    private float mTranslationY = getTranslationY();
    /**
     * The Y position of the latest ACTION_DOWN in this view's coordinates; drag distance is
     * measured from it.
     */
    private float mDownPointY;

    public TranslationScrollView(@NonNull Context context) {
        this(context, null);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While closed or animating, this method returns true without calling ScrollView, so the
        // gesture is consumed and the content does not scroll.
        boolean isSuper = true;
        if (mCurrentState == STATE_CLOSE) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownPointY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward drag opens the view. Example: down at 400 and a move to 290 gives 110
                // > 100. The state switches to STATE_SCROLLING at once, so further moves in the
                // same gesture are swallowed.
                if (mDownPointY - ev.getY() > 100) {
                    animateScrollView(STATE_OPEN);
                }
                break;
            }
        } else if (mCurrentState != STATE_SCROLLING) {
            // The close gesture is only checked while the content is scrolled to the top.
            // Otherwise touches just scroll normally.
            if (mCurrentState == STATE_OPEN && getScrollY() == 0) {
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownPointY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ev.getY() - mDownPointY > 100) {
                        animateScrollView(STATE_CLOSE);
                    }
                    break;
                }
            }
            // While open, ScrollView still receives every event, including the move that starts
            // the close animation.
            isSuper = super.onTouchEvent(ev);
        } else {
            isSuper = true;
        }
        return isSuper;
    }

    /**
     * type must be STATE_OPEN or STATE_CLOSE. Touch input stays locked in STATE_SCROLLING until
     * onAnimationEnd sets the final state.
     */
    private void animateScrollView(final int type) {
        mCurrentState = STATE_SCROLLING;
        ObjectAnimator animator = null;
        if (type == STATE_OPEN) {
            animator = ObjectAnimator.ofFloat(this,"translationY",
                    new float[]{mTranslationY, 0f});
        } else if (type == STATE_CLOSE) {
            animator = ObjectAnimator.ofFloat(this,"translationY",
                    new float[]{0f, mTranslationY});
        }

        animator.setDuration(500);
        animator.start();

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (type == STATE_OPEN) {
                    mCurrentState = STATE_OPEN;
                    if (mListener != null) {
                        mListener.onOpen();
                    }
                } else if (type == STATE_CLOSE) {
                    mCurrentState = STATE_CLOSE;
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }
            }
        });
    }

    /**
     * Optional. It is notified only when an animation finishes, not when it starts.
     */
    private IStatusListener mListener;
    public void setStatusListener(IStatusListener statusListener) {
        mListener = statusListener;
    }

    public interface IStatusListener {
        void onClose();
        void onOpen();
    }
}
