/*
 * Closes the signed-in user's account on the server. writeOffAccount shows loading and sends uid
 * and token read from SPUtils through the application context. It calls onWriteOffSuccess only on
 * status 200, while onCompleted reports onSucceed and onError reports onError.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.WriteOffActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class WriteOffPresenter extends BasePresenter<WriteOffActivity> {

    /**
     * 注销账户
     */
    public void writeOffAccount() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .writeOff((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        // Any other status gives no specific callback; the view hears only
                        // onSucceed from onCompleted.
                        if (baseBean.getStatus() == 200) {
                            mView.onWriteOffSuccess();
                        }
                    }
                }));
    }

}
