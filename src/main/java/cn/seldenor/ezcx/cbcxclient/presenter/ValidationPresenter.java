/*
 * Requests a verification code for a phone number and tells ValidationActivity when the attempt
 * has ended. sendCode passes the phone and type straight to ObtainCode without reading stored
 * credentials. A delivered response and an error both end in sendCodeFinish.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.login.ValidationActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;

import rx.Observer;

/**
 * 获取验证码
 */

public class ValidationPresenter extends BasePresenter<ValidationActivity> {

    /**
     * 发送验证码
     */
    public void sendCode(String phone, final int type) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .ObtainCode(phone, type)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onSucceed is not called on this path, so sendCodeFinish is the only
                        // callback the view gets after an error.
                        mView.sendCodeFinish();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // The status of baseBean is not checked, so any delivered response counts
                        // as finished.
                        mView.sendCodeFinish();
                    }
                }));
    }
}
