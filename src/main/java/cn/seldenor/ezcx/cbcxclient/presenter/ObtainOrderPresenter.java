/*
 * Fetches the detail record for one stroke id from RideModel, sending the last stored latitude and
 * longitude, and passes the stroke inside the reply to the view's onGetOrderDetailSuccess. The
 * request's subscription goes into the inherited compositeSubscription and its results arrive
 * through an Observer. The view is given no loading state before or after the request.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;

import cn.seldenor.ezcx.cbcxclient.receiver.MyMessageReceiver;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ObtainOrderPresenter  extends BasePresenter<MyMessageReceiver> {

    public void getOrderDetail(Context context, int stroke_id)
    {
        // Both coordinates are read as strings and parsed before the request exists, so the call
        // uses whatever was stored at this moment; before any location is stored, 0 is sent.
        compositeSubscription.add(RideModel.getInstance().requestdesignatingdetail(Double.parseDouble((String) SPUtils.get(context, "lat", "0")),Double.parseDouble((String) SPUtils.get(context, "lon", "0")),stroke_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed to the log; the view gets no callback, so it
                        // keeps whatever it showed before.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean orderDetailBean) {
                        // A reply with any other status is dropped without a callback.
                        if (orderDetailBean.getStatus() == 200) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData().getStroke());
                        }
                    }
                }));
    }
}
