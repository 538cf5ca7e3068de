/*
 * Sends a cancel-with-reason request through ExpressbusModel and reports back to a
 * CancelOrder_1View. cancelOrder opens a progress dialog, builds the parameter map and subscribes
 * through SchedulerMapTransformer. Completion or an error closes the dialog, and an error also
 * shows a failure toast. Only a status of 200 shows the success toast and calls
 * cancelView.cancel().
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.expressbus.model.ExpressbusModel;
import cn.seldenor.yueyun.expressbus.presenter.CancelOrder_1Presenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrder_1View;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * 带原因取消快车订单,成功后通知CancelOrder_1View
 */
public class CancelOrder_1PresenterImpl extends BasePresenter implements CancelOrder_1Presenter {

    private final Context context;
    private final CancelOrder_1View cancelView;
    private final ProgressDialogs progressDialogs;

    public CancelOrder_1PresenterImpl(Context context, CancelOrder_1View cancelView) {
        this.context = context;
        this.cancelView = cancelView;
        // One dialog per presenter, reused by every cancelOrder call.
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void cancelOrder(int uid, String token, int order_id, String content, int type) {
        // The dialog opens before the request and is closed in onCompleted or onError, whichever
        // ends the stream.
        progressDialogs.showDialog();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        map.put("content", content);
        map.put("type", type);
        // The subscription is kept in the inherited compositeSubscription rather than discarded.
        compositeSubscription.add(ExpressbusModel.getInstance().cancelOrder_1(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "取消订单失败");
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Any other status shows nothing and leaves the view untouched; the dialog
                        // still closes when the stream completes.
                        if (baseBean.getStatus() == 200) {
                            ToastSingleUtil.showShort(context, "取消订单成功");
                            cancelView.cancel();
                        }
                    }
                }));
    }
}
