/*
 * Sends a cancel-with-reason request for a driving order and reports the outcome. A progress
 * dialog opens before the call and closes on completion or error, and a toast reports the result.
 * Only a status of 200 reaches the attached CancelOrderView. Unlike the other presenters here, it
 * builds the subscription itself and adds it to compositeSubscription instead of going through
 * observerListener.
 */
package cn.seldenor.yunda.driving.presenter.Impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.seldenor.yunda.driving.mode.DrivingModel;
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * 带原因取消代驾订单,成功后通知CancelOrderView
 */
public class CancelOderPresenterImpl extends BasePresenter<CancelOrderView> {

    private final Context context;
    private final ProgressDialogs progressDialogs;

    /**
     * Attaches the view at construction, so mView is set before cancelOrder can run.
     */
    public CancelOderPresenterImpl(Context context, CancelOrderView view) {
        this.context = context;
        attach(view);
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * @param type 取消类型,原样交给服务端
     * @param note 取消原因
     */
    public void cancelOrder(int order_id, int type, String note) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // uid and token come from SPUtils with defaults 0 and empty, so both keys are sent even
        // when nothing is stored.
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));
        map.put("order_id", order_id);
        map.put("type", type);
        map.put("content", note);
        progressDialogs.showDialog();
        compositeSubscription.add(DrivingModel.getInstance().cancelOrderWithReason(map)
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
                    public void onNext(BaseBean bean) {
                        // A reply with any other status shows no toast and calls no view method;
                        // the dialog still closes in onCompleted.
                        if (bean.getStatus() == 200) {
                            ToastSingleUtil.showShort(context, "取消订单成功");
                            mView.cancelSuccess();
                        }
                    }
                }));
    }
}
