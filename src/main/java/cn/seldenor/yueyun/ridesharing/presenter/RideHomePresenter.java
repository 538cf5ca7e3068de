/*
 * Publishes a passenger trip from RidesharingFragment. publishStroke merges the saved uid and
 * token with the origin, destination, city code, seat count and start time into one map and sends
 * it through RideModel. Because the view is a fragment, SPUtils, the toast and the request use its
 * activity as the context. On status 200 with data, the new order id goes to publishSuccess, which
 * opens the waiting page.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.fragment.RidesharingFragment;
import vellanix.ezcx.net.apublic.model.entity.CallCarBean;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 顺风车首页发布乘客行程
 */
public class RideHomePresenter extends BasePresenter<RidesharingFragment> {

    /**
     * Reads the credentials through the fragment's activity, so this must run while the fragment
     * is attached and getActivity() is non-null.
     */
    private ArrayMap<String, Object> userParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView.getActivity(), "uid", 0));
        map.put("token", SPUtils.get(mView.getActivity(), "token", ""));
        return map;
    }

    /**
     * 发布行程,成功后回调publishSuccess(order_id)
     *
     * @param start_time 出发时间(秒)
     */
    public void publishStroke(String origin, String originLat, String originLon, String destination,
                              String destinationLat, String destinationLon, String cityCode, int seatNum,
                              long start_time) {
        ArrayMap<String, Object> map = userParams();
        map.put("origin", origin);
        map.put("origin_lat", originLat);
        map.put("origin_lon", originLon);
        map.put("destination", destination);
        map.put("destination_lat", destinationLat);
        map.put("destination_lon", destinationLon);
        map.put("city_code", cityCode);
        map.put("seat_num", seatNum);
        // The value is in seconds, not milliseconds; the fragment passes
        // System.currentTimeMillis() / 1000.
        map.put("start_time", start_time);
        mView.showLoading();
        observerListener(RideModel.getInstance().publishStroke(map), mView.getActivity(), new Observer<CallCarBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView.getActivity(), "发布行程失败");
            }

            @Override
            public void onNext(CallCarBean bean) {
                // Without data there is no order id, so no waiting page is opened.
                if (bean.getStatus() == 200 && bean.data != null) {
                    mView.publishSuccess(bean.data.order_id);
                }
            }
        });
    }
}
