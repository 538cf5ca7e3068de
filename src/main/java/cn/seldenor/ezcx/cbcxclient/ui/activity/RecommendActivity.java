/*
 * Loads share text from the presenter and lets the user send it to one of three share targets.
 * initData starts the request, and GetRecommentSuccess keeps the returned data in mShareData and
 * shows its title and description. Each share button goes through share(), which refuses until
 * that data has arrived and otherwise passes title, description and URL to UmengUtil.share.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.RecommendPresenter;

import com.umeng.socialize.bean.SHARE_MEDIA;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * 推荐给好友：从服务器取分享的标题、内容和链接（config/share），分享到微信、朋友圈或 QQ。
 */
public class RecommendActivity extends BaseActivity<RecommendActivity, RecommendPresenter> implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Stays null until GetRecommentSuccess runs; share() treats null as still loading.
     */
    private RecommendBean.DataBean mShareData;

    @Override
    protected RecommendPresenter initPresenter() {
        return new RecommendPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("推荐给好友", "", false, 0, null);
        tvTitle = (TextView) findViewById(R.id.tv_recommend_title);
        tvContent = (TextView) findViewById(R.id.tv_recommend_content);
        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The method name is used as the presenter defines it. Its result comes back through
        // GetRecommentSuccess.
        mPresenter.getCommonAddress();
    }

    public void GetRecommentSuccess(RecommendBean.DataBean data) {
        mShareData = data;
        tvTitle.setText(data.getTitle());
        tvContent.setText(data.getDesc());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_weixin) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_share_circle) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_share_qq) {
            share(SHARE_MEDIA.QQ);
        }
    }

    private void share(SHARE_MEDIA platform) {
        // A tap before the data arrives, or when it never arrives, only shows a toast.
        if (mShareData == null) {
            ToastSingleUtil.showShort(this, "分享内容加载中，请稍后");
            return;
        }
        // Each of the three buttons differs only in the SHARE_MEDIA value passed here.
        UmengUtil.share(this, platform, mShareData.getTitle(), mShareData.getDesc(), mShareData.getUrl());
    }
}
