/*
 * Loads the user's wallet data for MyWalletActivity in one request, using the uid and token stored
 * in SPUtils. The view is told to show loading, then receives the wallet data only when the
 * response status is 200, and finally onSucceed after completion or onError if the request fails.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.WalletBean;
import cn.seldenor.share.ui.activity.MyWalletActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class MyWalletPresenter extends BasePresenter<MyWalletActivity> {

    public void  getWalletData(){
        mView.showLoading();
        int uid = (int) SPUtils.get(mView.getApplicationContext(), "uid",0);
        String token = (String) SPUtils.get(mView.getApplicationContext(), "token","");
        Subscription subscribe = AppModel.getInstance()
                .getWalletData(uid,token)
                .compose(new SchedulerMapTransformer<WalletBean>(mView.getApplicationContext()))
                .subscribe(new Observer<WalletBean>() {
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
                    public void onNext(WalletBean walletBean) {
                        // With any other status no data reaches the view, and only onSucceed
                        // follows.
                        if (walletBean.getStatus() == 200) {
                            mView.onGetWalletDataSuccess(walletBean.getData());
                        }
                    }
                });
        // The subscription joins compositeSubscription, which is shared with any other request
        // this presenter starts.
        compositeSubscription.add(subscribe);
    }

}
