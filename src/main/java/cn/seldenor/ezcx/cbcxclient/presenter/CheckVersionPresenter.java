/*
 * Runs the startup checks for SplashActivity: an app update check, an interface authorization
 * check, an advert image fetch and a car-type load. When the update status is not 200,
 * checkUpdateInfo moves on to getCarType, so the car-type request only follows an update check
 * with some other status. checkAdvert always ends by opening AdvertActivity and finishing the
 * splash screen, using an empty url on any failure. The authorization time (saved only on success)
 * and the advert-check time are written to SPUtils.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Intent;
import android.util.Log;

import cn.seldenor.ezcx.cbcxclient.ui.activity.AdvertActivity;
import cn.seldenor.ezcx.cbcxclient.ui.activity.SplashActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CarType_2Bean;
import vellanix.ezcx.net.apublic.model.entity.GuildeImageBean;
import vellanix.ezcx.net.apublic.model.entity.UpdateInfoBean;
import vellanix.ezcx.net.apublic.utils.JsonUtils;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;
import rx.Subscription;

public class CheckVersionPresenter extends BasePresenter<SplashActivity> {
    /*检查app更新*/
    public void checkUpdateInfo(int versionCode) {
        // Does nothing when no view is attached.
        if (mView != null) {
            Subscription subscription = ApiModel.getInstance().checkUpdateInfo(1, 0, versionCode)
                    .compose(new SchedulerMapTransformer<UpdateInfoBean>(mView))
                    .subscribe(new Observer<UpdateInfoBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the chain here, and getCarType is not called.
                            e.printStackTrace();
                            mView.onError();
                        }

                        @Override
                        public void onNext(UpdateInfoBean updateInfoBean) {
                            // Status 200 hands the update data to the view. Any other status moves
                            // on to getCarType, so the two outcomes reach the view through
                            // different callbacks.
                            if (updateInfoBean.getStatus() == 200) {
                                mView.onCheckUpdateInfoSuccess(updateInfoBean.getData());
                            }else {
                                getCarType();
                            }
                        }
                    });
            compositeSubscription.add(subscription);
        }
    }

    /*校验接口授权*/
    public boolean checkAuthorizetion() {
        FutureTask<Boolean> future = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean ischeck;
                OkHttpClient httpClient = new OkHttpClient();
                FormBody.Builder builder = new FormBody.Builder();
                //增加参数
                builder.add("auth_key", "YOUR_AUTH_KEY");
                builder.add("auth_url", "api.client-app.example");
                Request request = new Request.Builder().url("http://test.taxi-auth.example/api/user/authorizetion").post(builder.build()).build();
                Response response = httpClient.newCall(request).execute();
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    Log.e("---", str);
                    // Success means the body contains the text "200" anywhere, not a parsed status
                    // field. Only then is the current time saved as checkAuthorTime.
                    if (str.contains("200")) {
                        ischeck = true;
                        long nowTime = System.currentTimeMillis();
                        SPUtils.put(mView, "checkAuthorTime", nowTime);
                    } else {
                        ischeck = false;
                        // On failure, the error_desc field is read from the JSON body and shown in
                        // a dialog.
                        String error_desc = JsonUtils.getFieldValue(str, "error_desc");
                        mView.showDialog("您的" + error_desc + "请联系Acme授权信息");
                    }
                } else {
                    // An unsuccessful HTTP response gives false and shows a network-error toast.
                    ischeck = false;
                    ToastSingleUtil.showShort(mView, "网络错误");
                }
                return ischeck;
            }
        });
        new Thread(future).start();
        boolean ischeck;
        // Any exception from the worker, including a failed call, is caught here and becomes
        // false.
        try {
            ischeck = future.get();
        } catch (Exception e) {
            e.printStackTrace();
            ischeck = false;
        }
        return ischeck;

    }

    /*获取广告页信息*/
    public void checkAdvert() {
        // The time is saved before the request, so it records the attempt even when the request
        // fails.
        SPUtils.put(mView, "checkAdvertTime", System.currentTimeMillis());
        Map<String, Object> map = new HashMap<>();
        map.put("type", 3);
        Subscription subscription = ApiModel.getInstance().guideImage(map)
                .compose(new SchedulerMapTransformer<GuildeImageBean>(mView))
                .subscribe(new Observer<GuildeImageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still opens the advert screen, with an empty url.
                        startAdvertActivity("");
                    }

                    @Override
                    public void onNext(GuildeImageBean guildeImageBean) {
                        if (guildeImageBean.getStatus() == 200) {
                            startAdvertActivity(guildeImageBean.data.img);
                        }else{
                            startAdvertActivity("");
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Passes the url as the "url" extra, then finishes the splash activity so it leaves the back
     * stack.
     */
    private void startAdvertActivity(String url) {
        Intent intent = new Intent(mView, AdvertActivity.class);
        intent.putExtra("url", url);
        mView.startActivity(intent);
        mView.finish();
    }
    /**
     * Status 200 passes data.serviceID to the view. Errors and any other status call
     * getCarTypeError.
     */
    public void getCarType() {
        Subscription subscription = ApiModel.getInstance().getCarType()
                .compose(new SchedulerMapTransformer<CarType_2Bean>(mView))
                .subscribe(new Observer<CarType_2Bean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.getCarTypeError();
                    }

                    @Override
                    public void onNext(CarType_2Bean bean) {


                        if (bean.getStatus() == 200) {
                            mView.getCarType(bean.data.serviceID);
                        }else{
                            mView.getCarTypeError();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

}
