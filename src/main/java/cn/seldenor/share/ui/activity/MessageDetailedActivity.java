/*
 * Shows one message whose content, timestamp and optional image URL arrive as Intent extras packed
 * by actionStart and read back in initData after initView has bound the views. The screen shows
 * either the image, loaded by Glide with a circle transform, or the text, but not both, and the
 * time line stays blank when no timestamp was given.
 */
package cn.seldenor.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.share.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MessageDetailedActivity extends BaseActivity {
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_TIME = "time";
    private static final String PARAM_IMAGE_URL = "imageurl";

    /**
     * Callers must use these same extra keys; passing a time of 0 leaves the time line empty on
     * the detail screen.
     */
    public static void actionStart(Context context, String content, long time, String imageUrl) {
        Intent intent = new Intent(context, MessageDetailedActivity.class);
        intent.putExtra(PARAM_CONTENT, content);
        intent.putExtra(PARAM_TIME, time);
        intent.putExtra(PARAM_IMAGE_URL, imageUrl);

        context.startActivity(intent);
    }

    TextView mTvMessageContent;
    TextView mTvMessageTime;
    ImageView mIvImage;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_message_detailed;
    }

    @Override
    protected void initView() {
        super.initView();

        mTvMessageContent = (TextView) findViewById(R.id.tv_message_content);
        mTvMessageTime = (TextView) findViewById(R.id.tv_message_time);
        mIvImage = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void initData() {
        super.initData();

        String content = getIntent().getStringExtra(PARAM_CONTENT);
        long time = getIntent().getLongExtra(PARAM_TIME, 0);
        String imageUrl = getIntent().getStringExtra(PARAM_IMAGE_URL);

        mTvMessageContent.setText(content);
        // A missing time extra defaults to 0, so TimeUtil.formatDate runs only for a nonzero time
        // and otherwise an empty string is shown.
        mTvMessageTime.setText(time == 0 ? "" : TimeUtil.formatDate(time));
        // 如果有图片地址则显示图片
        if (!StringUtils.isEmpty(imageUrl)) {
            // With an image URL present, the content text is still set but hidden; a null or empty
            // URL falls through to the else branch.
            mIvImage.setVisibility(View.VISIBLE);
            mTvMessageContent.setVisibility(View.GONE);
            Glide.with(this)
                    .load(imageUrl)
                    .transform(new GlideCircleTransformer(this))
                    .into(mIvImage);
        }
        // 否则显示Content
        else {
            mIvImage.setVisibility(View.GONE);
            mTvMessageContent.setVisibility(View.VISIBLE);
        }
    }
}
