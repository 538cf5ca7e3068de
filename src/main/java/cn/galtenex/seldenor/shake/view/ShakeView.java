/*
 * Inflates view_shake and plays a three-stage shake animation when its shake image is tapped or
 * when startShakeAnimation is called. The background image first swells to 1.5 times its size over
 * 800 ms. When that ends, the text appears and grows out from its right edge over 250 ms. One
 * second later the phone vibrates once through the ShakeManager singleton and the text shrinks
 * away over 250 ms. Each stage is started from the previous stage's end callback, and isShowing
 * blocks a new run until the last stage ends.
 */
package cn.galtenex.seldenor.shake.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import cn.galtenex.seldenor.shake.R;
import cn.galtenex.seldenor.shake.manager.ShakeManager;

public class ShakeView extends FrameLayout implements View.OnClickListener {
    private Context mContext;
    private View iv_shake;
    private View tv_shake;
    private View iv_bg;
    private ScaleAnimation animationIn;//放大
    private ScaleAnimation animationOut;//缩小
    private ScaleAnimation animationsf;
    ShakeAnimationListener mShakeAnimationListener;
    /**
     * True from the start of a run until the shrink stage ends; calls made in between return at
     * once.
     */
    private boolean isShowing = false;

    public ShakeView(@NonNull Context context) {
        this(context, null);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.view_shake, null);
        addView(view);
        iv_shake = view.findViewById(R.id.iv_shake);
        tv_shake = view.findViewById(R.id.tv_shake);
        iv_bg = view.findViewById(R.id.iv_bg);
        iv_shake.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_shake) {
            // A tap passes no listener, so nothing is told when this run ends.
            startShakeAnimation(null);
        }
    }

    public void startShakeAnimation(final ShakeAnimationListener mShakeAnimationListener) {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Scales both axes from 1 to 1.5 around the image's center, with the pivot at 0.5, 0.5 of
        // its own size.
        animationsf = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animationsf.setDuration(800);
        iv_bg.startAnimation(animationsf);
        animationsf.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationsf = null;
                tv_shake.setVisibility(VISIBLE);
                // Width goes from 0 to full while height stays full, pivoted at the right edge (x
                // 1.0), so the text grows leftward.
                animationIn = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, .5f);
                animationIn.setDuration(250);
                tv_shake.setAnimation(animationIn);
                animationIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animationIn = null;
                        // Holds the text at full size for 1000 ms before vibrating and shrinking
                        // it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Vibrates on every run, whatever ShakeManager's isVibrator flag
                                // says.
                                ShakeManager.getInstace().setOnceVibrator();
                                // Width shrinks to a tenth and height to half, again pivoted at
                                // the right edge and vertical center.
                                animationOut = new ScaleAnimation(1f, .1f, 1f, .5f, ScaleAnimation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, .5f);
                                animationOut.setDuration(250);
                                tv_shake.setAnimation(animationOut);
                                // Hides the text, so after the shrink it is left invisible as it
                                // was before the run.
                                tv_shake.setVisibility(INVISIBLE);
                                animationOut.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        animationOut = null;
                                        // Cleared before the listener is called, so the listener
                                        // can start a new run from its callback.
                                        isShowing = false;
                                        if (mShakeAnimationListener != null) {
                                            mShakeAnimationListener.onAnimationEnd();
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                            }
                        }, 1000);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public interface ShakeAnimationListener {
        void onAnimationEnd();
    }
}
