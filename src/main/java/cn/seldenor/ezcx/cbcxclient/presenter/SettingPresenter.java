/*
 * Signs the user out on the server for SettingAty. It sends uid and token from SPUtils, shows
 * loading, and calls onSignOutSuccess on status 200. Loading ends with onSucceed or onError,
 * whatever the status.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.SettingAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 设置Presenter：退出登录（user/signout）。
 */
public class SettingPresenter extends BasePresenter<SettingAty> {

    public void signOut() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        mView.showLoading();
        // The request goes into compositeSubscription, so BasePresenter holds it with the
        // presenter's other subscriptions.
        compositeSubscription.add(ApiModel.getInstance().signout(map)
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
                        // Only status 200 counts as signed out. For any other status the activity
                        // gets onSucceed but not onSignOutSuccess.
                        if (baseBean.getStatus() == 200) {
                            mView.onSignOutSuccess();
                        }
                    }
                }));
    }
}
