/*
 * Loads the advert image from the "url" extra with Glide, then moves on to MainActivity after a
 * 3-second countdown or a tap on the skip label. Every exit goes through toMain, and the started
 * flag makes it run only once.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.seldenor.ezcx.cbcxclient.R;
import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;

/**
 * The splash advert ("url" extra): shown for three seconds, or until skipped, then the hub.
 */
public class AdvertActivity extends BaseActivity<AdvertActivity, BasePresenter<AdvertActivity>> implements View.OnClickListener {

    /**
     * Null when no url was given, because the countdown is never created in that case.
     */
    private CountDownTimer timer;
    /**
     * Set by the first toMain call, so a skip tap and onFinish cannot both open MainActivity.
     */
    private boolean started;

    @Override
    protected BasePresenter<AdvertActivity> initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_advert;
    }

    @Override
    protected void initView() {
        super.initView();
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            // With no advert to show, the screen goes straight to the main activity without
            // starting the timer.
            toMain();
            return;
        }
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.iv_advert));
        final TextView skip = findViewById(R.id.tv_skip);
        skip.setOnClickListener(this);
        timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding one makes the label count 3, 2, 1 instead of 2, 1, 0: 2 999 ms left gives
                // 2 + 1 = 3.
                skip.setText(getString(R.string.advert_skip, (int) (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                toMain();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        toMain();
    }

    private void toMain() {
        if (started) {
            return;
        }
        started = true;
        if (timer != null) {
            // Cancelling keeps onFinish from reaching toMain again after a skip.
            timer.cancel();
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the advert from the back stack.
        finish();
    }
}
