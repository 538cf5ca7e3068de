/*
 * Sends an order-cancel request and tells the CanceOrderView when it succeeds. cancelOrder shows
 * the progress dialog made in the constructor, puts the passed uid, token and order_id in a
 * TreeMap, and sends it through ApiModel.cancelOrder with SchedulerMapTransformer. Status 200
 * triggers the view's cancelSuccess and a success toast. Other statuses and errors show a failure
 * toast instead.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;

import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CanceOrderView;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CancelOrderPresenter;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CancenOrderPresenterImpl extends BasePresenter implements CancelOrderPresenter {
    Context context;
    CanceOrderView canceOrderView;
    private final ProgressDialogs progressDialogs;

    public CancenOrderPresenterImpl(Context context, CanceOrderView canceOrderView) {
        this.context = context;
        this.canceOrderView = canceOrderView;
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void cancelOrder(int uid, String token, int order_id) {
        progressDialogs.showDialog();
        Map<String, Object> map = new TreeMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("order_id", order_id);
        compositeSubscription.add(ApiModel.getInstance().cancelOrder(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed here too, because onCompleted does not run after an
                        // error.
                        ToastSingleUtil.showShort(context, "取消订单失败");
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // On a non-200 status the dialog stays open until onCompleted closes it,
                        // and the view is not told.
                        if (baseBean.getStatus() == 200) {
                            canceOrderView.cancelSuccess();
                            progressDialogs.closeDialog();
                            ToastSingleUtil.showShort(context, "取消订单成功");
                        } else {
                            ToastSingleUtil.showShort(context, "取消订单失败");
                        }


                    }
                }));
    }
}
