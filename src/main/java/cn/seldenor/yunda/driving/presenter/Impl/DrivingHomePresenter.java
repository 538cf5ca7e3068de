/*
 * Backs the driving home fragment. getPrice sends route distance and duration for a fare estimate
 * and hands data.price to the fragment. callDriving posts a new order with the route, the
 * estimated price and optional passenger details, then passes the new order_id back. Both build
 * their parameters on top of userParams and run through observerListener from BasePresenter, and
 * each callback that touches the fragment first checks mView for null.
 */
package cn.seldenor.yunda.driving.presenter.Impl;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.yunda.driving.mode.DrivingModel;
import cn.seldenor.yunda.driving.ui.fragment.DrivingFragment;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import vellanix.ezcx.net.apublic.model.entity.PirceBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 代驾首页的估价与下单
 */
public class DrivingHomePresenter extends BasePresenter<DrivingFragment> {

    /**
     * Reads uid and token through mView.getActivity(), so it must run while the fragment is
     * attached to an activity; the defaults are 0 and empty.
     */
    private ArrayMap<String, Object> userParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView.getActivity(), "uid", 0));
        map.put("token", SPUtils.get(mView.getActivity(), "token", ""));
        return map;
    }

    /**
     * 按路线距离(米)和时间(秒)估价
     */
    public void getPrice(String cityCode, String adCode, float distance, long duration) {
        ArrayMap<String, Object> map = userParams();
        map.put("city_code", cityCode);
        map.put("adcode", adCode);
        map.put("distance", distance);
        map.put("duration", duration);
        // No loading indicator is shown for an estimate; a failure only produces a toast, and
        // onCompleted does nothing.
        observerListener(DrivingModel.getInstance().getPrice(map), mView.getActivity(), new Observer<PirceBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    ToastSingleUtil.showShort(mView.getActivity(), "获取价格失败");
                }
            }

            @Override
            public void onNext(PirceBean bean) {
                if (bean.getStatus() == 200 && bean.data != null && mView != null) {
                    mView.getPriceSuccess(bean.data.price);
                }
            }
        });
    }

    /**
     * 发布代驾订单,成功后回调callSuccess(order_id)
     */
    public void callDriving(String startLon, String startLat, String startAddress, String endLon, String endLat,
                            String endAddress, String cityCode, String adCode, String price, String name,
                            String phone_number, int is_inform) {
        ArrayMap<String, Object> map = userParams();
        map.put("origin_lon", startLon);
        map.put("origin_lat", startLat);
        map.put("origin_address", startAddress);
        map.put("destination_lon", endLon);
        map.put("destination_lat", endLat);
        map.put("destination_address", endAddress);
        map.put("city_code", cityCode);
        map.put("adcode", adCode);
        map.put("price", price);
        // is_change is 1 only when a passenger name is given. For example, an empty name sends
        // is_change 0 and omits change_name and change_mobile, even if phone_number is set.
        map.put("is_change", TextUtils.isEmpty(name) ? 0 : 1);
        if (!TextUtils.isEmpty(name)) {
            map.put("change_name", name);
            map.put("change_mobile", phone_number);
        }
        map.put("is_inform", is_inform);
        map.put("platform", "android");
        // showLoading here is paired with onSucceed in onCompleted and with onError in onError.
        mView.showLoading();
        observerListener(DrivingModel.getInstance().callDriving(map), mView.getActivity(), new Observer<CallCarBean>() {
            @Override
            public void onCompleted() {
                if (mView != null) {
                    mView.onSucceed();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (mView != null) {
                    mView.onError();
                    ToastSingleUtil.showShort(mView.getActivity(), "呼叫代驾失败");
                }
            }

            @Override
            public void onNext(CallCarBean bean) {
                // callSuccess receives only the new order_id. A non-200 status or missing data
                // leaves the fragment with no callback beyond onSucceed.
                if (bean.getStatus() == 200 && bean.data != null && mView != null) {
                    mView.callSuccess(bean.data.order_id);
                }
            }
        });
    }
}
