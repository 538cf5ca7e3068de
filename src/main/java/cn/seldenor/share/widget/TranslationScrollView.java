/*
 * A ScrollView that slides itself in and out by animating translationY in response to vertical
 * drags. It starts closed at the translationY it had at construction. In the closed state, a drag
 * up of more than 100 pixels animates it to 0, which is open. In the open state, with content
 * scrolled to the top, a drag down of more than 100 pixels animates it back. During the 500 ms
 * animation the state is SCROLLING, and touches are consumed without scrolling. When the animation
 * ends, the state is updated and the listener gets onOpen or onClose.
 */
package cn.seldenor.share.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TranslationScrollView extends ScrollView {

    private static final int STATE_CLOSE = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_SCROLLING = 2;

    /**
     * Y of the latest ACTION_DOWN in view coordinates; drag distance is measured from it.
     */
    private float mDownPointY;
    private IStatusListener mListener;
    private int mCurrentState = STATE_CLOSE;
    /**
     * The closed offset, captured once at construction, for example from android:translationY in
     * the layout; the open position is always 0.
     */
    private float mTranslationY;

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTranslationY = getTranslationY();
    }


    public TranslationScrollView(@NonNull Context context) {
        this(context, null);
    }

    public TranslationScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the CLOSE and SCROLLING states the method returns true without calling super, so the
        // content cannot scroll until the view is open.
        boolean result = true;// 是否消费事件
        if (mCurrentState == STATE_CLOSE) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownPointY = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float curPointY = event.getY();
                    // Down Y minus current Y above 100 means the finger moved up. Example: down at
                    // 600 and now at 480 gives 120, so the view opens. The state becomes SCROLLING
                    // at once, so later moves in the same gesture do not start a second animation.
                    if (mDownPointY - curPointY > 100) {
                        animateScrollView(STATE_OPEN);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    break;


                default:
                    break;
            }
        } else if (mCurrentState != STATE_SCROLLING) {
            // 当前处于open状态，要有滑动效果，需在滑到顶部时才可拦截，否则无法滑动
            if (mCurrentState == STATE_OPEN && getScrollY() == 0) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownPointY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float curPointY = event.getY();
                        // Current Y minus down Y above 100 means the finger moved down. Example:
                        // down at 200 and now at 330 gives 130, so the view closes. The check runs
                        // only while getScrollY() is 0, so a scrolled list scrolls back to the top
                        // first.
                        if (curPointY - mDownPointY > 100) {
                            // 下拉手指，则关闭
                            animateScrollView(STATE_CLOSE);

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;


                    default:
                        break;
                }
            }

            // In the open state every event still reaches ScrollView, including those checked
            // above, so normal scrolling keeps working.
            result = super.onTouchEvent(event);
        } // 滑动动画进行中时，什么都不做

        return result;
    }

    /**
     * 动画打开/关闭布局
     * @param type   打开/关闭布局
     */
    private void animateScrollView(final int type) {
        // 滑动时，处于该状态
        mCurrentState = STATE_SCROLLING;
        ObjectAnimator animator = null;
        if (type == STATE_OPEN) {
            // Opening runs from the stored offset to 0 and closing runs from 0 back to it. With an
            // offset of 0, nothing moves, but the state still changes after 500 ms.
            animator = ObjectAnimator.ofFloat(this, "translationY", mTranslationY, 0);
        } else if (type == STATE_CLOSE) {
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, mTranslationY);
        }

        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The state is set only when the animation ends, so touches are ignored for the
                // whole animation.
                if (type == STATE_OPEN) {
                    mCurrentState = STATE_OPEN;
                    if (mListener != null) {
                        mListener.onOpen();
                    }
                } else if (type == STATE_CLOSE){
                    mCurrentState = STATE_CLOSE;
                    if (mListener != null) {
                        mListener.onClose();
                    }
                }
            }
        });
    }

    public void setStatusListener(IStatusListener statusListener){
        this.mListener = statusListener;
    }

    /**
     * onOpen and onClose are called only at the end of an animation, never for the initial closed
     * state.
     */
    public interface IStatusListener{
        void onOpen();
        void onClose();
    }
}
