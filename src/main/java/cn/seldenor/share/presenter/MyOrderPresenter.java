/*
 * Fetches one page of the signed-in user's orders and passes the result list to MyOrderActivity.
 * getOrderList shows the loading state, reads uid and token from SPUtils, requests the page
 * through AppModel and subscribes. The view then gets onGetOrderListSuccess for a status-200
 * response, followed by onSucceed, or onError on failure.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.ui.activity.MyOrderActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

/**
 * 我的 订单
 */

public class MyOrderPresenter extends BasePresenter<MyOrderActivity> {

    /**
     * 获取订单列表
     */
    public void getOrderList(int mPage) {
        mView.showLoading();
        // The casts expect SPUtils to hand back an Integer for uid and a String for token.
        int uid = (int) SPUtils.get(mView.getApplicationContext(), "uid",0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token","");
        Subscription subscribe = AppModel.getInstance()
                .getOrderList(uid, token,mPage)
                .compose(new SchedulerMapTransformer<OrderBean>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderBean>() {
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
                    public void onNext(OrderBean orderBean) {
                        // Other statuses deliver nothing to the view, which still gets onSucceed
                        // once the stream completes.
                        if (orderBean.getStatus() == 200) {
                            mView.onGetOrderListSuccess(orderBean.getData().getResult());
                        }
                    }
                });
        // Kept in BasePresenter's compositeSubscription so it can be unsubscribed with the
        // presenter's other requests.
        compositeSubscription.add(subscribe);
    }
}
