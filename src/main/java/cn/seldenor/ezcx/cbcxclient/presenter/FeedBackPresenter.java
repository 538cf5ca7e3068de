/*
 * Submits feedback text for the signed-in user to ApiModel.feedback, using the uid and token
 * stored in SPUtils, and reports back to the FeedBackActivity in mView. The request shows loading
 * first. onFeedbackSuccess fires only for status 200, and onSucceed or onError ends the loading
 * state depending on how the stream terminates.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.FeedBackActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 意见反馈Presenter
 */
public class FeedBackPresenter extends BasePresenter<FeedBackActivity> {

    /**
     * 意见反馈
     */
    public void feedback(String feedback_content) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .feedback(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        feedback_content)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // Runs after onNext even when the status was not 200, so the view sees a
                    // finished request without a success callback.
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200) {
                            mView.onFeedbackSuccess();
                        }
                    }
                }));
    }
}
