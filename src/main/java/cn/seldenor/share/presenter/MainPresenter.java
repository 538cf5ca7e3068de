/*
 * Fetches the signed-in user's personal information for the main screen. It reads the stored uid
 * and token and gives the user data to the activity when the server answers with status 200.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.activity.MainActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class MainPresenter extends BasePresenter<MainActivity> {

    /**
     * Unlike the other requests in this package, this one calls no showLoading, so it runs without
     * a loading display. The uid defaults to 0 and the token to an empty string. onSucceed or
     * onError still ends the call.
     */
    public void getPersonalinformation() {
        compositeSubscription.add(AppModel.getInstance().getPersonalInformation(
                (Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                        .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                        .subscribe(new Observer<UserEntry>() {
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
                            public void onNext(UserEntry strokeListBean) {
                                if (strokeListBean.getStatus() == 200)
                                    mView.onGetPersonalInformationSuccess(strokeListBean.getData());
                            }
                        })
        );
    }
}
