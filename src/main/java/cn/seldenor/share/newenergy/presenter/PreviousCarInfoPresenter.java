/*
 * Loads the latest order for a device and reports it to PreviousCarInfoActivity.
 * getPreviousCarInfo reads uid and token from SPUtils and calls NewEnergyModel. It then routes the
 * parsed response to either a success or a failure callback on the view.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.PreviousOrderInfoBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.PreviousCarInfoActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PreviousCarInfoPresenter extends BasePresenter<PreviousCarInfoActivity> {
    /**
     * 获取最新订单详情
     */
    public void getPreviousCarInfo(String deivce_id) {
        // The loading state is shown before the request; onSucceed or onError follows when the
        // stream ends, and uid and token default to 0 and an empty string when not stored.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance().getPreviousCarInfo(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                deivce_id,
                2)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PreviousOrderInfoBean>() {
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
                    public void onNext(PreviousOrderInfoBean previousOrderInfoBean) {
                        // Unlike the other presenters here, a non-200 status is reported through
                        // onGetPreviousCarInfoFailure instead of being dropped, so the activity
                        // hears about both outcomes.
                        if (previousOrderInfoBean.getStatus() == 200){
                            mView.onGetPreviousCarInfoSuccess(previousOrderInfoBean.getData());
                        }else {
                            mView.onGetPreviousCarInfoFailure();
                        }
                    }
                }));
    }


}
