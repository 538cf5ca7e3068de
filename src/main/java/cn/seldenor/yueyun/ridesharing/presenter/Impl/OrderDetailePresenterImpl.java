/*
 * Fetches the detail of one order for an OrderDetaileView. getOrderDetaile packs the user, token,
 * order and service type into a parameter map, shows a progress dialog and subscribes to the
 * RideModel request through SchedulerMapTransformer. The subscription is kept in the inherited
 * compositeSubscription. The dialog closes on completion or on error. The view is called only when
 * the response has status 200 and a non-empty orders list, so a failed or empty result never
 * reaches it.
 */
package cn.seldenor.yueyun.ridesharing.presenter.Impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.presenter.InterfaceView.OrderDetaileView;
import cn.seldenor.yueyun.ridesharing.presenter.OrderDetailePresenter;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.OrderDetaileBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * 查询进行中订单的详情;只有带订单数据的结果才交给OrderDetaileView
 */
public class OrderDetailePresenterImpl extends BasePresenter implements OrderDetailePresenter {

    private final Context context;
    private final OrderDetaileView detaileView;
    private final ProgressDialogs progressDialogs;

    public OrderDetailePresenterImpl(Context context, OrderDetaileView detaileView) {
        this.context = context;
        this.detaileView = detaileView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getOrderDetaile(int uid, String token, int order_id, int service_type) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("service_type", service_type);
        progressDialogs.showDialog();
        // The subscription is added to the inherited compositeSubscription instead of being
        // dropped, so the presenter can still reach it.
        compositeSubscription.add(RideModel.getInstance().orderDetaile(map)
                .compose(new SchedulerMapTransformer<OrderDetaileBean>(context))
                .subscribe(new Observer<OrderDetaileBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed here as well, because RxJava does not call
                        // onCompleted after onError.
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取订单信息失败");
                    }

                    @Override
                    public void onNext(OrderDetaileBean bean) {
                        // In RxJava, onError is called for a failed request, not onNext. When the
                        // response is received but data or orders is null, or orders is empty, the
                        // view is not called and only the dialog closes.
                        if (bean.getStatus() == 200 && bean.data != null && bean.data.orders != null
                                && !bean.data.orders.isEmpty()) {
                            detaileView.getOrderDetail(bean);
                        }
                    }
                }));
    }
}
