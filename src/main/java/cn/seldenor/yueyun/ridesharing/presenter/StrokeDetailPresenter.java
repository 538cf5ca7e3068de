/*
 * Loads one ride order's detail for StrokeDetailActivity by sending the saved uid and token with
 * the order id. The activity calls this when it opens and again on trip broadcasts. Each response
 * with status 200 and data redraws the page through showOrder.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.bean.RideOrderBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.StrokeDetailActivity;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 乘客顺风车订单详情
 */
public class StrokeDetailPresenter extends BasePresenter<StrokeDetailActivity> {

    /**
     * uid and token come from SPUtils, with 0 and an empty string as defaults when they are not
     * saved.
     */
    private ArrayMap<String, Object> userParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        return map;
    }

    public void getOrderDetail(int order_id) {
        ArrayMap<String, Object> map = userParams();
        map.put("order_id", order_id);
        mView.showLoading();
        observerListener(RideModel.getInstance().orderDetail(map), mView, new Observer<RideOrderBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "获取订单失败");
            }

            @Override
            public void onNext(RideOrderBean bean) {
                // A response without data leaves the previous display unchanged, which matters for
                // refreshes started by broadcasts.
                if (bean.getStatus() == 200 && bean.data != null) {
                    mView.showOrder(bean.data);
                }
            }
        });
    }
}
