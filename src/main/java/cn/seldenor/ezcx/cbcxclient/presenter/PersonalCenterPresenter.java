/*
 * Asks RideModel for the signed-in user's certification status and, when the reply has status 200,
 * hands its data to PersonalCenterAty.onGetAuthStatusSuccess.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.PersonalCenterAty;
import cn.seldenor.yueyun.ridesharing.bean.CertificationstatusBean;
import cn.seldenor.yueyun.ridesharing.model.RideModel;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class PersonalCenterPresenter extends BasePresenter<PersonalCenterAty> {

    public void getAuthStatus() {
        // The uid and token are read from preferences at call time; before a login, the defaults 0
        // and an empty token are sent as they are.
        compositeSubscription.add(RideModel.getInstance().Authstatus((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0), (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<CertificationstatusBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CertificationstatusBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only reach the log: the activity gets no callback on failure, and
                        // replies with a status other than 200 are ignored too.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(CertificationstatusBean strokeListBean) {
                        if (strokeListBean.getStatus() == 200) {
                            mView.onGetAuthStatusSuccess(strokeListBean.getData());
                        }
                    }
                }));
    }


}
