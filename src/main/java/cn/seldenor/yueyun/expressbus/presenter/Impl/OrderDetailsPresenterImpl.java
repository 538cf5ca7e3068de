/*
 * Fetches an order's fee breakdown through ExpressbusModel and hands it to OrderDetailsView.
 * getOrderDetails opens a progress dialog, sends uid, token and order_id, and subscribes.
 * onCompleted or onError closes the dialog, and an error also shows a failure toast. The view
 * receives the bean only when status is 200 and data is non-null.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.expressbus.model.ExpressbusModel;
import cn.seldenor.yueyun.expressbus.presenter.OrderDetailsPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.OrderDetailsView;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.Order_DetailsBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * 快车费用明细,结果交给OrderDetailsView
 */
public class OrderDetailsPresenterImpl extends BasePresenter implements OrderDetailsPresenter {

    private final Context context;
    private final OrderDetailsView detailsView;
    private final ProgressDialogs progressDialogs;

    public OrderDetailsPresenterImpl(Context context, OrderDetailsView detailsView) {
        this.context = context;
        this.detailsView = detailsView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getOrderDetails(int uid, String token, int order_id) {
        // The dialog is shown before the map is built and the request is made, so it covers the
        // whole round trip.
        progressDialogs.showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        // The subscription is kept in the inherited compositeSubscription.
        compositeSubscription.add(ExpressbusModel.getInstance().getOrderDetails(map)
                .compose(new SchedulerMapTransformer<Order_DetailsBean>(context))
                .subscribe(new Observer<Order_DetailsBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取费用明细失败");
                    }

                    @Override
                    public void onNext(Order_DetailsBean bean) {
                        // Passes the whole bean rather than bean.data, so the view reads data
                        // itself; any other outcome leaves the view unchanged.
                        if (bean.getStatus() == 200 && bean.data != null) {
                            detailsView.getOrderDetails(bean);
                        }
                    }
                }));
    }
}
