/*
 * Displays one web page in an in-app WebView, with the header title and the URL passed as intent
 * extras by actionStart. The WebView is built in initView, configured by resetSetting and given a
 * client that keeps link navigation in the same view. initData then sets the title and loads the
 * URL, and onDestroy clears the cache and destroys the view.
 */
package cn.seldenor.share.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.seldenor.share.R;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.HeadLayout;

/**
 * Web页
 */
public class WebActivity extends BaseActivity {
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_URL = "url";

    private HeadLayout mHlHead;
    private LinearLayout mLlActivity;
    private WebView mWebView;

    /**
     * Title and URL travel as extras under PARAM_TITLE and PARAM_URL and are read back in
     * initData.
     */
    public static void actionStart(Context context, String title, String url) {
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
        return R.layout.share_app_activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        mHlHead = (HeadLayout) findViewById(R.id.hl_head);
        mLlActivity = (LinearLayout) findViewById(R.id.ll_web);
        // The WebView is created in code and added to the ll_web container, which it fills.
        mWebView = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);
        mLlActivity.addView(mWebView);
        resetSetting(mWebView);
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

    /**
     * webview基本设置
     *
     * @param webView
     */
    private void resetSetting(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 支持javaScript
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件数据
        webSettings.setAllowFileAccess(true);
        // 使用localStorage则必须打开
        webSettings.setDomStorageEnabled(true);
        // 排版适应屏幕，相当于默认支持viewport属性
        webSettings.setLoadWithOverviewMode(true);
        //适配手机内容(结合上面那个属性)
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setNeedInitialFocus(false);//不需要初始焦点
        // 不支持多窗口，新窗口链接在当前页面打开
        webSettings.setSupportMultipleWindows(false);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Passing true also removes the cached files on disk, not only those in memory.
            mWebView.clearCache(true);
            mWebView.destroy();
            // Nulling the field lets the null check above skip a second teardown.
            mWebView = null;
        }
        super.onDestroy();
    }
}
