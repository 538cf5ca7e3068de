/*
 * Sends a driver's invitation asking a passenger trip to join a driver trip. The request map
 * carries the uid and token read from SPUtils plus both trip ids. PassengerRouteDetailedAty
 * receives inviteSuccess only when the response status is 200.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.PassengerRouteDetailedAty;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 车主邀请乘客行程同行
 */
public class PassengerRoutePresenter extends BasePresenter<PassengerRouteDetailedAty> {

    /**
     * Builds the credential part of each request, with uid defaulting to 0 and token to an empty
     * string when nothing is saved under those keys.
     */
    private ArrayMap<String, Object> userParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        return map;
    }

    /**
     * @param driver_stroke_id 车主行程id
     * @param stroke_id        乘客行程id
     */
    public void invitePassenger(int driver_stroke_id, int stroke_id) {
        ArrayMap<String, Object> map = userParams();
        map.put("driver_stroke_id", driver_stroke_id);
        map.put("stroke_id", stroke_id);
        mView.showLoading();
        // showLoading is paired with onSucceed on completion and with onError on failure, so the
        // loading state ends either way.
        observerListener(RideModel.getInstance().invitePassenger(map), mView, new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "邀请失败");
            }

            @Override
            public void onNext(BaseBean bean) {
                // Any status other than 200 is ignored without a toast, and the page stays open.
                if (bean.getStatus() == 200) {
                    mView.inviteSuccess();
                }
            }
        });
    }
}
