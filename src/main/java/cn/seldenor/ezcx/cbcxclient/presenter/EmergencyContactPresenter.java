/*
 * Manages a user's emergency contacts: adding, listing, deleting and switching one on or off. Each
 * is a request to ApiModel carrying the uid and token stored in SPUtils. Results go back to the
 * EmergencyContactActivity held in the inherited mView, and each subscription is added to
 * compositeSubscription. The add, list and delete calls share one shape: showLoading first,
 * onSucceed on completion, onError on failure, and a specific success callback only when status is
 * 200. addEmergency differs by building a parameter map and, on status 200, calling
 * getEmergencyContactList so the view receives a fresh list.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.EmergencyContactActivity;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencyContactListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 应急联系人Presenter
 */
public class EmergencyContactPresenter extends BasePresenter<EmergencyContactActivity> {

    /**
     * 添加应急联系人
     */
    public void addEmergencyContact(String phone, String name) {
        // Loading is shown before the request. It is matched by onSucceed in onCompleted or by
        // onError in onError, whichever ends the stream.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .addEmergencyContact(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        phone, name)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // onSucceed runs whenever the stream completes, including when onNext saw a
                    // non-200 status and gave no specific callback.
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
                        // A non-200 status produces no message here; the view only learns that the
                        // request finished.
                        if (baseBean.getStatus() == 200) {
                            mView.onAddEmergencyContactSuccess();
                        }
                    }
                }));
    }

    /**
     * 获取紧急联系人列表
     */
    public void getEmergencyContactList() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getEmergencyContactList(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<EmergencyContactListBean>(mView.getApplicationContext()))
                .subscribe(new Observer<EmergencyContactListBean>() {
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
                    public void onNext(EmergencyContactListBean emergencyContactListBean) {
                        // Only the emergency_contact list inside data is passed on, not the whole
                        // bean.
                        if (emergencyContactListBean.getStatus() == 200) {
                            mView.onGetEmergencyContactListSuccess(emergencyContactListBean
                                    .getData().getEmergency_contact());
                        }
                    }
                }));
    }

    /**
     * 删除紧急联系人
     */
    public void deleteEmergencyContact(int id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .deleteEmergencyContact(
                        (int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        id)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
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
                        if (baseBean.getStatus() == 200) {
                            mView.onDeleteEmergencyContactSuccess();
                        }
                    }
                }));
    }

    /**
     * 紧急联系人相关操作，成功后刷新列表
     * @param id        联系人id
     * @param checked   是否打开
     */
    public void addEmergency(int id, int checked){
        // Unlike the other calls, uid and token go into the map as the raw Objects SPUtils
        // returns, without casts.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        map.put("id", id);
        map.put("checked", checked);
        // There is no showLoading here. The refresh triggered on success shows its own loading
        // through getEmergencyContactList.
        compositeSubscription.add(ApiModel.getInstance().addEmergency(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // With both handlers empty, a failed toggle or a non-200 status leaves the
                    // view unchanged, and the list is not refreshed.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 200){
                            // Chains a second request, so one successful toggle drives two network
                            // calls and ends with onGetEmergencyContactListSuccess.
                            getEmergencyContactList();
                        }
                    }
                }));
    }
}
