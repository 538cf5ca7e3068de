/*
 * Loads server settings at runtime and stores them in static fields that other code reads.
 * getConfigInfo fetches connection details, writes the redis and wokerman hosts, ports and the
 * redis prefix into NetConfig, then tells the ConfigView. getEncryptstate fetches whether
 * encryption is on, plus a phone number, a customer-service site and a TIM switch. Both requests
 * are added to the inherited compositeSubscription and run independently, with no ordering between
 * them.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;
import android.os.Handler;

import cn.seldenor.ezcx.cbcxclient.presenter.view.ConfigView;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.NetConfig;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.ConfigBean;
import vellanix.ezcx.net.apublic.model.entity.EncryptBean;
import vellanix.ezcx.net.apublic.utils.EncryptUtil;

import rx.Observer;

public class GetConfigurationPresenter extends BasePresenter{
   Context context;
   ConfigView view;
    public GetConfigurationPresenter(Context context,ConfigView view){
        this.context=context;
        this.view=view;
    }

    /**
     *         获取config的ip及端口
     */
    public void getConfigInfo(){
      compositeSubscription.add(ApiModel.getInstance().getConfig()
                .compose(new SchedulerMapTransformer<ConfigBean>(context))
                .subscribe(new Observer<ConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error schedules a new getConfigInfo call 3000 ms later. There is no
                    // counter, so it keeps retrying until a response with data arrives.
                    @Override
                    public void onError(Throwable e) {
                        // A new Handler is created for each retry; it posts to the Looper of the
                        // thread running this callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getConfigInfo();
                            }
                        },3000);
                    }

                    @Override
                    public void onNext(ConfigBean baseBean) {
                        // When data is null nothing is written and getConfigSuccess is not called.
                        // The request is retried after 3000 ms in that case.
                        if(baseBean.data!=null){
                            // All five values are written before getConfigSuccess, so the view can
                            // read NetConfig as soon as it is notified.
                            NetConfig.redis_host =baseBean.data.redis_host;
                            NetConfig.wokerman_host =baseBean.data.wokerman_host;
                            NetConfig.redis_port =baseBean.data.redis_port;
                            NetConfig.wokerman_port =baseBean.data.wokerman_port;
                            NetConfig.redis_perfix =baseBean.data.redis_perfix;
                            view.getConfigSuccess();
                        }else{
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getConfigInfo();
                                }
                            },3000);
                        }
                    }
                }));
    }

    /**
     * 获取是否加密
     */
    public void getEncryptstate(){
        compositeSubscription.add(ApiModel.getInstance().getEncryptstate()
                .compose(new SchedulerMapTransformer<EncryptBean>(context))
                .subscribe(new Observer<EncryptBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so after a failure EncryptUtil.isEncrypt and the
                    // NetConfig fields keep whatever values they already had.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EncryptBean encryptBean) {
                        // The bean and its data are null-checked; a missing set_tim leaves
                        // isOpenTim off.
                        if(encryptBean!=null && encryptBean.data!=null){
                            String encrypt_state=encryptBean.data.encrypt_state;
                            // Only "0" and "1" change the flag; any other value, including null,
                            // leaves EncryptUtil.isEncrypt as it was.
                            if ("0".equals(encrypt_state)){
                                EncryptUtil.isEncrypt=false;
                            }else if ("1".equals(encrypt_state)){
                                EncryptUtil.isEncrypt=true;
                            }
                            // Unlike the flag, phone and kefu are overwritten unconditionally, so
                            // a null in the response replaces an earlier value with null.
                            NetConfig.phone=encryptBean.data.phone;
                            NetConfig.kefu=encryptBean.data.customer_service_site;
                            NetConfig.isOpenTim="open".equals(encryptBean.data.set_tim);
                        }
                    }
                }));
    }


}
