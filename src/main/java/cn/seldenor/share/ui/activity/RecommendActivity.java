/*
 * Shows a share screen with three targets, each sending a link through `UmengUtil`. The link ends
 * with the stored user's phone number. No presenter is used. The user bean is loaded once in
 * `initData` and read on every share or clip.
 */
package cn.seldenor.share.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.WindowManager;

import cn.seldenor.share.R;

import com.umeng.socialize.bean.SHARE_MEDIA;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private UserEntry.DataBean.UserBean mUser;

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means this screen has no presenter; all work is done directly in the
        // activity.
        return null;
    }

    @Override
    protected int getLayoutResId() {
        // Makes the window full screen as a side effect of the base class asking for the layout
        // id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.share_app_activity_recomend;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_weixin_friend).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Kept in a field because both `share` and `clipData` read the phone number from it later.
        mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), "user");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each share row maps to one `SHARE_MEDIA` constant: `WEIXIN`, `WEIXIN_CIRCLE` or `QQ`.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_weixin) {
            share(SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.tv_weixin_friend) {
            share(SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.tv_qq) {
            share(SHARE_MEDIA.QQ);
        }
    }

    /**
     * clip code to clipboard
     */
    private void clipData() {
        ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);

        //将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("invite_code", mUser.getMobile_phone());
        cm.setPrimaryClip(mClipData);
        ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.copy_success));
    }

    //分享功能
    private void share(SHARE_MEDIA platform) {
        // Builds the link from a fixed host, the `share_url` string resource and the phone number,
        // concatenated with no separator between the last two.
        UmengUtil.share(this, platform, getString(R.string.share_title), getString(R.string.share_content), "https://share-app.example/" + getString(R.string.share_url) + mUser.getMobile_phone());
    }
}
