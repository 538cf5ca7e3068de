/*
 * Shows one web page chosen by the integer "type" extra: onCreate maps type to a title, then to a
 * URL loaded into the bound WebView. Types 30, 37 and 39 load nothing directly and instead call
 * the presenter's valuationStatic. The public loadCityPriceResult and loadCountryPriceResult
 * methods load static price pages into the same view. Page scripts reach the activity through the
 * yunda bridge, links stay in the WebView, alerts become native dialogs, and page-started
 * downloads show a progress dialog fed by HttpUtils.downloadFile.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Explode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.presenter.WebPagerPresenter;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.update.listener.ProgressListener;
import vellanix.ezcx.net.apublic.update.util.HttpUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.StringUtils;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * 关于
 */

public class AboutAty extends BaseActivity<AboutAty,WebPagerPresenter> {
    @Bind(R.id.webview)
    WebView webview;
    /**
     * Defaults to 0 when the extra is missing; 0 gets no title and loads the generic content page
     * with id=0.
     */
    int type=0;
    /**
     * City code for price pages, read only for types 10, 30, 37 and 39; when empty, the saved
     * citycode preference is used instead.
     */
    String ccity;
    private static final int INSTALL_PACKAGES_REQUESTCODE = 111;
    private static final int GET_UNKNOWN_APP_SOURCES = 123;
    @Override
    public void initView() {

    }

    @Override
    protected WebPagerPresenter initPresenter() {
        return new WebPagerPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    /**
     * Page address from the intent, read only for types 100, 200 and -1, and loaded only if
     * isWebUrl accepts it.
     */
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // webview stays null until this bind, so every later use of it must follow this call.
        ButterKnife.bind(this);
        // The android.transition classes exist only from API 21.
        if (Build.VERSION.SDK_INT >= 21){
            getWindow().setEnterTransition(new Explode().setDuration(400));
            getWindow().setExitTransition(new Explode().setDuration(400));
        }
        type=getIntent().getIntExtra("type",0);
            if(type==1){
                setTitle(R.string.about_us,"",false,0,null);
            }else if(type==2){
                // Type 2 adds a share button that shares this type's content page with fixed title
                // and description text.
                setTitle(R.string.the_driver_recruitment,"",false,R.mipmap.share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.sharePlane3(AboutAty.this,"欢迎注册示例出行司机",
                                "工作更自由，收入更稳定",
                                "https://app.ezcx.example/api/content/app/page?id="+type);
                    }
                });
            }else if(type==3){
                setTitle(R.string.mine_center_my_person,"",false,0,null);
            }else if(type==4){
                setTitle(R.string.mine_center_passenger_agreement,"",false,0,null);
            }else if(type==5){
                setTitle(R.string.regular_members,"",false,0,null);
            }else if(type==6){
                setTitle(R.string.contact_the_customer_service,"",false,0,null);
            }else if(type==7){
                setTitle(R.string.complaint,"",false,0,null);
            }else if(type==8){
                setTitle(R.string.need_help,"",false,0,null);
            }else if(type==9){
                setTitle(R.string.the_regular_of_cancel,"",false,0,null);
            }else if (type==10){//车价说明
                setTitle(R.string.calculation_rules_of_construction_cost,"",false,0,null);
                ccity=getIntent().getStringExtra("ccity");
            }else if (type==30||type==37||type==39){//市内一口价规则
                setTitle(R.string.calculation_rules_of_construction_cost,"",false,0,null);
                ccity=getIntent().getStringExtra("ccity");
                // These types ask the presenter for pricing data instead of loading a page below.
                mPresenter.valuationStatic(type,ccity);
            }else if (type==38){//包车协议
                setTitle(R.string.specializecar_protocol,"",false,0,null);
            }else if(type==11){
                setTitle(R.string.setting_route_safety,"",false,0,null);
            }else if(type==12){
                setTitle(R.string.ridesharing_user_guide,"",false,0,null);
            }else if(type==13){
                setTitle(R.string.expressbus_user_guide,"",false,0,null);
            }else if(type==14){
                setTitle(R.string.driving,"",false,0,null);
            }else if(type==15){
                setTitle(R.string.taxi,"",false,0,null);
            }else if(type==16){
                setTitle(R.string.app_protocol,"",false,0,null);
            }else if(type==17){
                setTitle(R.string.ridesharing_protocol,"",false,0,null);
            }else if(type==18){
                setTitle(R.string.expressbus_protocol,"",false,0,null);
            }else if(type==19){
                setTitle(R.string.carrental_protocol,"",false,0,null);
            }else if(type==20){
                setTitle(R.string.expressage_protocol,"",false,0,null);
            }else if(type==21){
                setTitle(R.string.contract_us,"",false,0,null);
            }else if(type==22){
                setTitle(R.string.need_help,"",false,0,null);
            }else if(type==24){
                setTitle(R.string.driver_mien,"",false,0,null);
            }else if(type==26){
                setTitle(R.string.or_by_agreement,"",false,0,null);
            }else if(type==100||type==200){
                setTitle(R.string.ride_slideshow,"",false,0,null);
                url = getIntent().getStringExtra("url");
            }else if(type==25){
                setTitle(R.string.withdraw_rule,"",false,0,null);
            }else if(type==27){//在线客服
                setTitle(R.string.customerservice,"",false,0,null);
            }else if(type==29){//发票结果
                setTitle(R.string.invoiceresult,"",false,0,null);
            }else if (type==40){//包车
                setTitle(R.string.specializecar,"",false,0,null);
            }else if (type==-1){//公众号
                // Type -1 takes its title from the name extra instead of a string resource.
                setTitle(getIntent().getStringExtra("name"),"",false,0,null);
                url = getIntent().getStringExtra("url");
            }


        WebSettings webSettings = webview.getSettings();
        // JavaScript must stay enabled for page scripts and for the yunda bridge added below.
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setAllowFileAccess(false);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);//是否对网页进行缩放
        webview.setWebViewClient(new webViewClient());
        // Exposes yunda's annotated methods to page JavaScript as the global object yunda.
        webview.addJavascriptInterface(new yunda(), "yunda");
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Log.e("url", url);
                // Keeps the last download address; the dialog itself receives url directly.
                downUrl=url;
                showDownloadDialog(url);
            }
        });
        // Types not matched in this chain, including those given no title above, fall to the
        // generic content page with id equal to type.
        if(type==6){
            webview.loadUrl("https://ydzc.kf5.com/kchat/33071");
        }else if(type==100||type==200||type==-1){//轮播
            // A missing or non-http(s) url loads nothing, leaving the view blank.
            if (isWebUrl(url)) {
                webview.loadUrl(url);
            }
        }else if(type==10){//车价说明
            // e.g. type 10 with ccity empty and a saved citycode of X loads
            // page?id=10&city_code=X.
            if(StringUtils.isEmpty(ccity)){
                webview.loadUrl("https://app.ezcx.example/api/content/app/page?id=" + type+"&city_code="+ SPUtils.get(this,"citycode",""));
            }else{
                webview.loadUrl("https://app.ezcx.example/api/content/app/page?id=" + type+"&city_code="+ccity);
            }
        }else if(type==27){
            webview.loadUrl("https://ydcx.kf5.com/kchat/32025");
        }else if(type==30||type==37||type==39){//市内一口价规则,无操作
        }else {
            webview.loadUrl("https://app.ezcx.example/api/content/app/page?id=" + type);
        }

        webview.setWebChromeClient(new MywebChromeClient());

    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first and closes the activity only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();// 返回上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// 关闭页面
        }
        // Other keys return false without passing the event to the superclass.
        return false;
    }

    /**
     * The URL is static_html/ plus carType plus the city code plus .html, with no separator;
     * carType a and code b give static_html/ab.html.
     */
    public void loadCityPriceResult(String carType){//城市车型价格
        if(StringUtils.isEmpty(ccity)){
            webview.loadUrl("https://app.ezcx.example/public/web/static_html/"+ carType + SPUtils.get(this, "citycode", "") + ".html");
        }else{
            webview.loadUrl("https://app.ezcx.example/public/web/static_html/"+ carType + ccity + ".html");
        }
    }

    /**
     * Same path without a city part, e.g. carType a gives static_html/a.html.
     */
    public void loadCountryPriceResult(String carType){//车型价格
        webview.loadUrl("https://app.ezcx.example/public/web/static_html/"+carType + ".html");
    }

    class MywebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Replaces the page's alert with a native dialog; the page's script waits until
            // result.confirm() runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(AboutAty.this).setTitle(R.string.app_name).setMessage(message)
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            // Non-cancelable, so the ok button is the only way to close it and confirm the alert.
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Returning true tells the WebView the alert is handled, so it shows no dialog of its
            // own.
            return true;
        }
    }

    private class yunda {
        @JavascriptInterface
        public void jump() {
            Intent intent = new Intent(AboutAty.this, CustomerServiceAty.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void back() {
            AboutAty.this.finish();
        }
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links starting with http are loaded in this same WebView; anything else, such as
            // tel: or intent: links, is dropped.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                view.loadUrl(url);
            }
            // Returning true in every case means the WebView never navigates on its own; all
            // navigation goes through the loadUrl call above.
            return true;
        }
    }

    private AlertDialog show;
    /**
     * Last percentage written to the label, kept so the text is refreshed only when the whole
     * percent changes.
     */
    private int mCurrDownloadProgress;
    String downUrl  = "";
    /**
     * An empty url shows nothing. Otherwise a non-cancelable dialog stays up until the download
     * reports 100 percent.
     */
    private void showDownloadDialog(String url) {
        if (!TextUtils.isEmpty(url)) {
            final View view = View.inflate(this, R.layout.dialog_download, null);
            final AlertDialog downDialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setCancelable(false)
                    .create();
            downDialog.show();

            final ProgressBar pbDownload = (ProgressBar) view.findViewById(R.id.pb_download);
            final TextView tvPercent = (TextView) view.findViewById(R.id.tv_download_per);
            final TextView tvInstall = (TextView) view.findViewById(R.id.tv_download_install);

            ProgressListener progressListener = new ProgressListener() {
                @Override
                public void update(final long bytesRead, final long contentLength, boolean done) {
                    // Multiplying before dividing keeps the integer percent; e.g. 512 of 2048
                    // bytes gives 51200/2048 = 25.
                    final int progress = (int) (100 * bytesRead / contentLength);
                    pbDownload.setProgress(progress);
                    // Label updates are posted to the UI thread, and only when the percent
                    // changes.
                    if (mCurrDownloadProgress != progress) {
                        mCurrDownloadProgress = progress;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvPercent.setText(mCurrDownloadProgress + "%");
                            }
                        });
                    }
                    // Completion is detected from the percent, not the done flag, and the dialog
                    // is dismissed on the UI thread.
                    if (progress >= 100) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(downDialog != null){
                                    downDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            };
            // Progress for this download comes back only through progressListener.
            HttpUtils.downloadFile(getApplicationContext(), url, progressListener);
        }
    }

}
