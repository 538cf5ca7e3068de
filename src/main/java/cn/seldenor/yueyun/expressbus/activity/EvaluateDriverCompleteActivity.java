/*
 * Displays the rating and comment label passed in the intent, falling back to 5 stars and a
 * thank-you text. A button asks EvaluateDriverCompletePresenter for the platform emergency number,
 * and ongGetEmergencycallingSuccess then opens the dialer with it.
 */
package cn.seldenor.yueyun.expressbus.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.seldenor.yueyun.expressbus.R;
import cn.seldenor.yueyun.expressbus.presenter.EvaluateDriverCompletePresenter;
import vellanix.ezcx.net.apublic.base.BaseActivity;

/**
 * 快车评价完成页:展示本单评价,可一键拨打平台紧急电话
 */
public class EvaluateDriverCompleteActivity extends BaseActivity<EvaluateDriverCompleteActivity, EvaluateDriverCompletePresenter> {

    @Override
    protected EvaluateDriverCompletePresenter initPresenter() {
        return new EvaluateDriverCompletePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_evaluate_driver_complete;
    }

    @Override
    protected void initView() {
        setTitle("评价完成", "", false, 0, null);
        RatingBar rating = (RatingBar) findViewById(R.id.rating);
        // The rank extra is read as an int, and 5 is shown when it is absent.
        rating.setRating(getIntent().getIntExtra("rank", 5));
        String label = getIntent().getStringExtra("label");
        ((TextView) findViewById(R.id.tv_label)).setText(TextUtils.isEmpty(label) ? "感谢您的评价" : label);
        findViewById(R.id.tv_emergency).setOnClickListener(v -> mPresenter.getEmergencycalling());
        findViewById(R.id.btn_finish).setOnClickListener(v -> finish());
    }

    /**
     * 拿到紧急电话后打开拨号页
     */
    public void ongGetEmergencycallingSuccess(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. An empty number is ignored.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }
}
