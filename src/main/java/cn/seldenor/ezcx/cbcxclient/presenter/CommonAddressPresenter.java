/*
 * Loads the user's common addresses for CommonAddressActivity, using the uid and token from
 * SPUtils. On status 200 it hands the common_address part of the response to the view. Loading
 * ends through onSucceed or onError, and the subscription joins compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.CommonAddressActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CommonAddressEntity;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class CommonAddressPresenter extends BasePresenter<CommonAddressActivity> {
    public void getCommonAddress() {
        mView.showLoading();
        // uid defaults to 0 and token to an empty string when nothing is stored. The Integer cast
        // assumes uid was saved as an int.
        Subscription subscription = ApiModel.getInstance().getCommonAddress((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(),"token",""))
                .compose(new SchedulerMapTransformer<CommonAddressEntity>(mView.getApplicationContext()))
                .subscribe(new Observer<CommonAddressEntity>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(CommonAddressEntity commonAddressEntity) {
                        // Any other status is ignored, so the view gets no address list, though
                        // loading still ends on completion.
                        if (commonAddressEntity.getStatus() == 200) {
                            mView.onGetCommonAddressSuccess(commonAddressEntity.getData().getCommon_address());
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

}
