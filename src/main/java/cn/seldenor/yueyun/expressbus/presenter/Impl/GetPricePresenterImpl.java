/*
 * Requests a fare estimate through ExpressbusModel and forwards a usable result to PriceView.
 * getPrice shows a progress dialog, renames its arguments to the server's keys and subscribes.
 * Completion or an error closes the dialog, and an error also shows a failure toast. The view is
 * called only when status is 200 and data is non-null.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.expressbus.model.ExpressbusModel;
import cn.seldenor.yueyun.expressbus.presenter.GetPricePresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.PriceView;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

/**
 * 快车估价:结果交给持有的PriceView
 */
public class GetPricePresenterImpl extends BasePresenter implements GetPricePresenter {

    private final PriceView priceView;
    private final Context context;
    private final ProgressDialogs progressDialogs;

    public GetPricePresenterImpl(PriceView priceView, Context context) {
        this.priceView = priceView;
        this.context = context;
        // Built once in the constructor and reused for each getPrice call.
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void getPrice(int uid, String token, String cityCode, String startLon, String startLat,
                         String endLon, String endLat, int type, String time, String adCode) {
        progressDialogs.showDialog();
        // Argument names differ from the keys sent: cityCode becomes city_code, startLon/startLat
        // become origin_lon/origin_lat, endLon/endLat become destination_lon/destination_lat, and
        // adCode becomes adcode.
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", uid);
        map.put("token", token);
        map.put("city_code", cityCode);
        // Coordinates and time go out exactly as the strings received, with no parsing or range
        // check here.
        map.put("origin_lon", startLon);
        map.put("origin_lat", startLat);
        map.put("destination_lon", endLon);
        map.put("destination_lat", endLat);
        map.put("type", type);
        map.put("time", time);
        map.put("adcode", adCode);
        compositeSubscription.add(ExpressbusModel.getInstance().getPrice(map)
                .compose(new SchedulerMapTransformer<PirceBean>(context))
                .subscribe(new Observer<PirceBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取价格失败");
                    }

                    @Override
                    public void onNext(PirceBean pirceBean) {
                        // A 200 response with null data is dropped without notice, as is any other
                        // status; the dialog still closes in onCompleted.
                        if (pirceBean.getStatus() == 200 && pirceBean.data != null) {
                            priceView.getPriceData(pirceBean);
                        }
                    }
                }));
    }
}
