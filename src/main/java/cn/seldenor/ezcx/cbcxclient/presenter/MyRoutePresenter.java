/*
 * Requests one page of the passenger's orders and gives the order data to MyRouteAty. The page
 * number goes out as by_no, together with uid and token from SPUtils. Loading is shown before the
 * call, and onSucceed or onError ends it.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.MyRouteAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 我的行程Presenter：分页取乘客的订单（order/orderlist）。
 */
public class MyRoutePresenter extends BasePresenter<MyRouteAty> {

    /**
     * @param page 页码，从1开始
     */
    public void getRouteList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        map.put("by_no", page);
        mView.showLoading();
        // The transformer from the public module is applied before subscribing. The subscription
        // then joins the compositeSubscription held by BasePresenter.
        compositeSubscription.add(ApiModel.getInstance().getroutelist(map)
                .compose(new SchedulerMapTransformer<OrderEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<OrderEntity>() {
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
                    public void onNext(OrderEntity orderEntity) {
                        // A status other than 200 passes no data to the activity; only onSucceed
                        // follows.
                        if (orderEntity.getStatus() == 200) {
                            mView.onGetRouteListSuccess(orderEntity.getData());
                        }
                    }
                }));
    }
}
