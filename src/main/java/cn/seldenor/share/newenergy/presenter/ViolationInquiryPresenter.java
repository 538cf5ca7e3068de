/*
 * Fetches the violation records tied to one order for ViolationInquiryActivity. getPeccancyData
 * shows loading, sends the stored uid and token with the order id through NewEnergyModel, and
 * passes the response data to the view on status 200.
 */
package cn.seldenor.share.newenergy.presenter;

import cn.seldenor.share.newenergy.data.bean.PeccancyBean;
import cn.seldenor.share.newenergy.data.model.NewEnergyModel;
import cn.seldenor.share.newenergy.ui.activity.ViolationInquiryActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class ViolationInquiryPresenter extends BasePresenter<ViolationInquiryActivity> {

    /**
     * 获取违章数据列表
     */

    public void getPeccancyData(int orderId) {
        // Like every request here, the subscription joins compositeSubscription; a failure calls
        // onError and prints the trace, never onSucceed.
        mView.showLoading();
        compositeSubscription.add(NewEnergyModel.getInstance()
                .getPeccancyData((int) SPUtils.get(mView.getApplicationContext(), "uid", 0)
                        , (String) SPUtils.get(mView.getApplicationContext(), "token", "")
                        , orderId)
                .compose(new SchedulerMapTransformer<>(mView.getApplicationContext()))
                .subscribe(new Observer<PeccancyBean>() {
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
                    public void onNext(PeccancyBean peccancyData) {
                        // Any other status produces no data callback, only the onSucceed from
                        // completion.
                        if (peccancyData.getStatus() == 200) {
                            mView.onGetPeccancyDataSuccess(peccancyData.getData());
                        }
                    }
                }));
    }
}
