/*
 * Fetches the details of a ride stroke by id for WebSocketService and passes the stroke to it. The
 * request uses the last lat and lon saved in SPUtils. Errors are only printed.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;

import cn.seldenor.ezcx.cbcxclient.service.WebSocketService;
import cn.seldenor.yueyun.ridesharing.bean.FellowtravelerBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 推送的顺风车行程详情：WebSocketService 收到 event_type 20 后按行程 id 取行程，用本机最后保存的 lat/lon。
 */
public class SokectObtainOrderPresenter extends BasePresenter<WebSocketService> {

    public void getOrderDetail(Context context, int stroke_id) {
        // lat and lon are stored as strings. When none is saved, the default "0" parses to 0.0; a
        // stored string that is not a number throws NumberFormatException here.
        double lat = Double.parseDouble((String) SPUtils.get(context, "lat", "0"));
        double lon = Double.parseDouble((String) SPUtils.get(context, "lon", "0"));
        compositeSubscription.add(RideModel.getInstance().requestdesignatingdetail(lat, lon, stroke_id)
                .compose(new SchedulerMapTransformer<FellowtravelerBean>(context))
                .subscribe(new Observer<FellowtravelerBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(FellowtravelerBean orderDetailBean) {
                        // mView is checked for null, so a reply that arrives when no view is
                        // attached is dropped. Only status 200 delivers the stroke.
                        if (orderDetailBean.getStatus() == 200 && mView != null) {
                            mView.onGetOrderDetailSuccess(orderDetailBean.getData().getStroke());
                        }
                    }
                }));
    }
}
