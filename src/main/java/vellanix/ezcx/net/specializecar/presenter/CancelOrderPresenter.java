package vellanix.ezcx.net.specializecar.presenter;

import android.support.v4.util.ArrayMap;

import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.specializecar.model.SpecializecarModel;
import vellanix.ezcx.net.specializecar.ui.activity.CancelOrderActivity;

/**
 * 司机接单后带原因取消专车订单
 */
public class CancelOrderPresenter extends BasePresenter<CancelOrderActivity> {

    public void cancelOrder(int order_id, String content) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("order_id", order_id);
        map.put("content", content);
        map.put("type", 0);
        mView.showLoading();
        observerListener(SpecializecarModel.getInstance().cancelOrderWithReason(map), mView, new Observer<BaseBean>() {
            @Override
            public void onCompleted() {
                mView.onSucceed();
            }

            @Override
            public void onError(Throwable e) {
                mView.onError();
                ToastSingleUtil.showShort(mView, "取消订单失败");
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 200) {
                    ToastSingleUtil.showShort(mView, "取消订单成功");
                    mView.cancelSuccess();
                }
            }
        });
    }
}
