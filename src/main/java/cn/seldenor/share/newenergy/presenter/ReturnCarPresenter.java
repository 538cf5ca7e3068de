/*
 * Sends a car return for an order and tells ReturnCarActivity when the server accepts it.
 * returnCar pairs the stored uid and token with the order, station, parking-space and content
 * fields. It passes them to NewEnergyModel.returnCarV2 and reports the outcome through the view
 * callbacks.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ReturnCarActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ReturnCarPresenter extends BasePresenter<ReturnCarActivity> {
    public void returnCar(int order_id, String super_station_id, String shared_station_id, String parkSpace,String content) {
        mView.showLoading();
        // Argument order must match returnCarV2: uid, token, order id, the two station ids, the
        // constant 2, parking space, then content.
        compositeSubscription.add(NewEnergyModel.getInstance().returnCarV2(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                order_id,
                super_station_id,
                shared_station_id,
                2,
                parkSpace,
                content
                )
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 calls onReturnCarSuccess; other statuses get no specific
                        // callback, leaving only onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onReturnCarSuccess();
                        }
                    }
                }));
    }
}
