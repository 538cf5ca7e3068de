/*
 * Cancels a published trip while it waits for a driver. cancelStroke sends the saved uid and token
 * with the order id. On status 200 it shows a confirmation toast and finishes
 * WaitAcceptOrderActivity.
 */
package cn.seldenor.yueyun.ridesharing.presenter;

import android.support.v4.util.ArrayMap;

import cn.seldenor.yueyun.ridesharing.model.RideModel;
import cn.seldenor.yueyun.ridesharing.ui.activity.WaitAcceptOrderActivity;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 等待车主接单时取消行程
 */
public class WaitAcceptOrderPresenter extends BasePresenter<WaitAcceptOrderActivity> {

    /**
     * uid defaults to 0 and token to an empty string when they are not saved.
     */
    private ArrayMap<String, Object> userParams() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        return map;
    }

    public void cancelStroke(int order_id) {
        ArrayMap<String, Object> map = userParams();
        map.put("order_id", order_id);
        mView.showLoading();
        // This runs from the dialog's positive button, so the loading state starts only after the
        // user confirms.
        observerListener(RideModel.getInstance().cancelStroke(map), mView, new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "取消失败");
            }

            @Override
            public void onNext(BaseBean bean) {
                // finish runs inside onNext, before onCompleted calls onSucceed on the same
                // activity. Any other status leaves the page open and the trip still waiting.
                if (bean.getStatus() == 200) {
                    ToastSingleUtil.showShort(mView, "行程已取消");
                    mView.finish();
                }
            }
        });
    }
}
