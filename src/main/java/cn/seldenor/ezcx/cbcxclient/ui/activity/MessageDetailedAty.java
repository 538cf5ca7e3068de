/*
 * Displays one message from intent extras: content as text, time formatted by TimeUtil when
 * non-zero, and an image loaded by Glide only when imageurl is not empty.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import com.bumptech.glide.Glide;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * 消息详情：extra content 为内容，time 为发送时间，imageurl 有值时显示图片。
 */
public class MessageDetailedAty extends BaseActivity {

    private TextView mTvMessageContent;
    private TextView mTvMessageTime;
    private ImageView mIvImage;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message_detailed;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("消息详情", "", false, 0, null);
        mTvMessageContent = (TextView) findViewById(R.id.tv_message_content);
        mTvMessageTime = (TextView) findViewById(R.id.tv_message_time);
        mIvImage = (ImageView) findViewById(R.id.iv_message_image);
    }

    @Override
    protected void initData() {
        super.initData();
        String content = getIntent().getStringExtra("content");
        // 发送时间按数字读取，long 或 int 都可以
        Object timeExtra = getIntent().getExtras() == null ? null : getIntent().getExtras().get("time");
        // Any non-number, such as a string timestamp, counts as 0 and leaves the time blank.
        long time = timeExtra instanceof Number ? ((Number) timeExtra).longValue() : 0;
        String imageUrl = getIntent().getStringExtra("imageurl");

        mTvMessageContent.setText(content);
        mTvMessageTime.setText(time == 0 ? "" : TimeUtil.formatDate(time));
        // Visibility is set on both branches, so the image view never keeps the state it had in
        // the layout.
        if (!StringUtils.isEmpty(imageUrl)) {
            mIvImage.setVisibility(View.VISIBLE);
            // Glide.with(this) ties the load to this activity's lifecycle.
            Glide.with(this).load(imageUrl).into(mIvImage);
        } else {
            mIvImage.setVisibility(View.GONE);
        }
    }
}
