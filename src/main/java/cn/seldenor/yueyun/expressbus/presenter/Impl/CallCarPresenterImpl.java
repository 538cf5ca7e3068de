/*
 * Builds the ride-order request, sends it, and reports a successful order to the CallCarView.
 * callCar shows the progress dialog, fills a TreeMap from its arguments plus values saved in
 * shared preferences, and sends it through ApiModel.callCar with SchedulerMapTransformer. The
 * reply is forwarded only when its status is 200, and for scanned orders the returned state is set
 * to 1 first. The ProgressDialogs made in the constructor is reused by every call.
 */
package cn.seldenor.yueyun.expressbus.presenter.Impl;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.presenter.CallCarPresenter;
import cn.seldenor.yueyun.expressbus.presenter.interfaceview.CallCarView;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class CallCarPresenterImpl extends BasePresenter implements CallCarPresenter {
    CallCarView callCarView;
    Context context;
    private final ProgressDialogs progressDialogs;

    public CallCarPresenterImpl(CallCarView callCarView, Context context) {
        this.callCarView = callCarView;
        this.context = context;
        // The dialog is built once from the passed context, then shown and closed for each
        // request.
        progressDialogs = new ProgressDialogs(context);
    }

    @Override
    public void callCar(int uid,String token, int is_appointment, int is_pooling,
                        String origin_lon, String origin_lat,
                        String origin_address,
                        String city_code,
                        String destination_lon,
                        String destination_lat,
                        String destination_address,
                        String start_time,
                        int seat_num,
                        double price,
                        int coupon_id,
                        String platform,
                        int car_type,
                        String change_name,
                        String change_mobile,
                        int is_change,
                        int is_inform,String driver_id,boolean is_scan,String driver_user_id,String adCode
                       ) {
        progressDialogs.showDialog();
        // TreeMap keeps the request keys in alphabetical order, so the fields iterate sorted
        // regardless of the order they are put in.
        Map<String, Object> map = new TreeMap<>();
        // Uses the stored uid and token rather than the arguments, defaulting to 0 and an empty
        // string when none is saved.
        map.put("uid", SPUtils.get(context,"uid",0));
        map.put("token", SPUtils.get(context,"token",""));
        map.put("is_pooling",is_pooling);
        map.put("origin_lon",origin_lon);
        map.put("origin_lat",origin_lat);
        map.put("origin_address",origin_address);
        map.put("city_code",city_code);
        map.put("destination_lon",destination_lon);
        map.put("destination_lat",destination_lat);
        map.put("destination_address",destination_address);
        map.put("start_time",start_time);
        map.put("seat_num",seat_num);
        map.put("price",price);
        map.put("coupon_id",coupon_id);
        map.put("platform",platform);
        map.put("car_type",car_type);
        map.put("is_inform",is_inform);
        // is_change is 1 exactly when change_name is non-empty, with null and "" both counting as
        // empty. For example, a name with an empty mobile gives is_change 1 and no change_mobile
        // key.
        if (!TextUtils.isEmpty(change_name)) {
            map.put("change_name", change_name);
            map.put("is_change", 1);
        } else {
            map.put("is_change", 0);
        }
        if (!TextUtils.isEmpty(change_mobile)) {
            map.put("change_mobile", change_mobile);
        }
        // The place-of-order address and coordinates come from preferences, falling back to empty
        // strings, and not from the origin arguments.
        map.put("place_order_address",SPUtils.get(context,"address",""));
        map.put("place_order_lon",SPUtils.get(context,"lon",""));
        map.put("place_order_lat",SPUtils.get(context,"lat",""));
        map.put("adcode",adCode);
        // A scanned order is always sent as immediate. With is_appointment passed as 1 and is_scan
        // true, the map still gets is_appointment 0 plus both driver ids. Without a scan, the
        // is_scan and driver keys are left out.
        if (is_scan==true){
            map.put("is_scan",is_scan);
            map.put("driver_id",driver_id);
            map.put("driver_user_id",driver_user_id);
            map.put("is_appointment",0);

        }else {
            map.put("is_appointment", is_appointment);
        }
        compositeSubscription.add(ApiModel.getInstance().callCar(map)
                .compose(new SchedulerMapTransformer<CallCarBean>(context))
                .subscribe(new Observer<CallCarBean>() {
                    @Override
                    public void onCompleted() {
                        // Closes again after onNext already did when a reply arrived. This covers
                        // a completion that delivered no item.
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(context,"网络错误");
                        // The failure path never reaches the view, so the screen only sees the
                        // toast.
                        progressDialogs.closeDialog();

                    }

                    @Override
                    public void onNext(CallCarBean callCarBean) {
                        progressDialogs.closeDialog();
                        // A null reply or any status other than 200 only closes the dialog, and
                        // the view gets no callback.
                        if (callCarBean != null) {
                            if (callCarBean.getStatus() == 200) {

                                if (is_scan==true){
                                    // Sets the returned order state to 1 for scanned orders before
                                    // the view reads it.
                                    callCarBean.data.state=1;
                                }
                                callCarView.callCar(callCarBean);
                            }
                        }
                    }
                }));
    }
}
