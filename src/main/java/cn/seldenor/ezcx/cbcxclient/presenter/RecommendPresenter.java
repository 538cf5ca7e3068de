/*
 * Loads the recommendation data for RecommendActivity. It shows loading, requests
 * ApiModel.recommend and, on a status 200 reply, passes the reply's data to GetRecommentSuccess.
 * onSucceed and onError report how the stream ended.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.RecommendActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.RecommendBean;

import rx.Observer;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {


    /**
     * 获取推荐
     */
    public void getCommonAddress() {
        // Loading starts before the request; the view then hears onSucceed on completion or
        // onError on failure.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().recommend()
                .compose(new SchedulerMapTransformer<RecommendBean>(mView.getApplicationContext()))
                .subscribe(new Observer<RecommendBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(RecommendBean commonAddressEntity) {
                        // Replies with other statuses are dropped without any message to the user.
                        if (commonAddressEntity.getStatus() == 200) {
                            mView.GetRecommentSuccess(commonAddressEntity.getData());

                        }
                    }
                }));


    }
}
