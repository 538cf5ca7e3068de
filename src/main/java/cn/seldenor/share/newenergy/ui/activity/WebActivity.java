/*
 * Shows a web page in a WebView that fills the activity's container, with a caller-supplied title
 * in the header. actionStart puts the title and URL into the Intent extras. initView builds and
 * configures the WebView and adds it to the layout. initData reads the extras, sets the header
 * title and loads the URL, so it depends on initView having set mWebView and mHlHead first.
 * onDestroy clears the cache and destroys the WebView before the base class finishes teardown.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.seldenor.share.newenergy.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

public class WebActivity extends BaseActivity {

    private WebView mWebView;
    private LinearLayout mLlActivity;
    private HeadLayout mHlHead;
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";

    /**
     * 打开活动
     *
     * @param context 上下文
     * @param title   标题
     * @param url     web地址
     */
    public static void actionStart(Context context, String title, String url) {
        // The extra keys must match the ones initData reads back with getStringExtra.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_web;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = findViewById(R.id.hl_head);
        mLlActivity = findViewById(R.id.ll_web);
        // The WebView is built in code with the activity as its context and added to ll_web with
        // MATCH_PARENT in both directions. It is kept in mWebView so onDestroy can release it.
        mWebView = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mLlActivity.addView(mWebView);
        resetSetting(mWebView);
        // Links followed inside the page are loaded in this same WebView and logged. Returning
        // true tells WebView the app has already handled the navigation itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LUtil.e("url = " + url);
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mHlHead.setTitle(getIntent().getStringExtra(PARAM_TITLE));
        String url = getIntent().getStringExtra(PARAM_URL);
        LUtil.e("url = " + url);
        mWebView.loadUrl(url);
    }

    private void resetSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 开启javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // 开启HTML5的Web Storage（localStorage、sessionStorage）
        webSettings.setDomStorageEnabled(true);
        // 设置适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // Together with overview mode, the page is laid out at its own viewport width and then
        // zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 不需要初始焦点
        webSettings.setNeedInitialFocus(false);
        // 不支持多窗口，新窗口链接在当前页面打开
        webSettings.setSupportMultipleWindows(false);
    }

    @Override
    protected void onDestroy() {
        // After destroy the field is set to null, so a second pass through onDestroy skips this
        // block. clearCache(true) also deletes the disk cache files, not just the memory cache.
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
