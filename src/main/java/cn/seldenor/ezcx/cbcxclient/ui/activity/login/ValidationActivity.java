/*
 * Shows a slide-to-match image captcha and, once it is matched, asks the presenter to send a code
 * to the phone number from the intent, then opens CodeLoginActivity. Glide loads a background
 * image that is handed to SwipeCaptchaView to build the puzzle. The SeekBar drives the puzzle
 * piece: its progress is mirrored into the view while dragging, and releasing it makes the view
 * check the match, which answers through matchSuccess or matchFailed. The status extra picks both
 * the code type sent and the state passed on.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.ValidationPresenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.widget.SwipeCaptchaView;

public class ValidationActivity   extends BaseActivity<ValidationActivity, ValidationPresenter> implements  SwipeCaptchaView.OnCaptchaMatchCallback, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private SwipeCaptchaView mSwipeCaptchaView;
    private SeekBar mSeekBar;
    /**
     * Phone number from the "phone" extra, null if the intent has none, passed unchanged to
     * sendCode and CodeLoginActivity.
     */
    private String phone;
    /**
     * From the "status" extra, 0 when absent; only 7 and 137 are singled out by matchSuccess and
     * sendCodeFinish.
     */
    private int status;

    @Override
    protected ValidationPresenter initPresenter() {
        return new ValidationPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_validation;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        super.initView();
        status = getIntent().getIntExtra("status",0);
        phone = getIntent().getStringExtra("phone");

        mSwipeCaptchaView = findViewById(R.id.swipecapt);
        mSeekBar = findViewById(R.id.seekbar);
        // Registering this activity lets the captcha view report the outcome of matchCaptcha
        // through matchSuccess and matchFailed.
        mSwipeCaptchaView.setOnCaptchaMatchCallback(this);
        mSeekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);

        Glide.with(this).load("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1546078094616&di=bc4bee64ffcf728a11b9c3af27d66d72&imgtype=0&src=http%3A%2F%2Fqstatic.zuimeia.com%2Fimg%2Fcovers%2Fcld%2F2016012017505129177_640x360.jpeg")
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap reaches the captcha view 100 ms after it arrives, and createCaptcha
                // runs only after the image has been set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                    }
                },100);
            }
        });
    }

    @Override
    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        matchSuccess();
    }

    @Override
    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
        // Puts the puzzle back to its start; setProgress(0) also reaches onProgressChanged, which
        // sets the swipe value to 0.
        swipeCaptchaView.resetCaptcha();
        mSeekBar.setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSwipeCaptchaView.setCurrentSwipeValue(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The SeekBar range is matched to the view's swipe range at every drag start, so progress
        // passes straight through as the swipe value.
        mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the thumb triggers the match check, whose result comes back through the
        // callbacks above.
        mSwipeCaptchaView.matchCaptcha();
    }

    /**
     * Code type 5 is requested when status is 7, and 3 for every other status, including 137 and
     * the default 0.
     */
    public  void matchSuccess(){
        if (status ==7){
            mPresenter.sendCode(phone, 5);
        }else {
            mPresenter.sendCode(phone, 3);
        }
    }

    /**
     * Maps status to the state extra for CodeLoginActivity: 7 gives 0, 137 gives 1, anything else
     * gives 2.
     */
    public void sendCodeFinish(){
        if (status ==7){
            toCodeLogin(0);
        }else if (status == 137){
            toCodeLogin(1);
        } else {
            toCodeLogin(2);
        }

    }
    private void toCodeLogin(int state){
        Intent intent = new Intent(this, CodeLoginActivity.class);
        intent.putExtra("phone",phone);
        intent.putExtra("state",state);
        startActivity(intent);
        // Finishing removes the captcha screen from the back stack, so going back from code login
        // does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the back view uses this listener, so any click closes the screen.
        finish();
    }
}
