/*
 * Sends the user's identity and driving-licence material to the server for the second
 * identity-authentication fragment. The stored uid and token are read from SPUtils, joined with
 * the ten form values, and passed to CarRentalModel. The resulting subscription goes into
 * compositeSubscription so the base presenter owns its lifetime. The view first gets showLoading.
 * After that, onNext, onCompleted or onError decide which view callbacks follow.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.ui.fragment.UserIdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class UserIdentityAuthenticationTwoPresenter extends BasePresenter<UserIdentityAuthenticationTwoFragment> {

    public void uploadAuthMaterial(String card_name, String identity_card,
                                   String driving_license_number, String identity_img_front,
                                   String identity_img_verso, String license_img_front,
                                   String license_img_verso, String license_issue_date,
                                   String judge_deadline, String type_on_file) {
        mView.showLoading();
        // The uid and token are read from SPUtils with fallback defaults of 0 and an empty string,
        // and the request is sent even when those defaults are used.
        compositeSubscription.add(CarRentalModel.getInstance()
                .uploadAuthMaterial(
                        (Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        card_name,
                        identity_card,
                        driving_license_number,
                        identity_img_front,
                        identity_img_verso,
                        license_img_front,
                        license_img_verso,
                        license_issue_date,
                        judge_deadline,
                        type_on_file)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
                    // onCompleted fires whenever the stream ends without error, whatever status
                    // came back, so onSucceed runs even when onUploadAuthMaterialSuccess did not.
                    @Override public void onCompleted() {
                        mView.onSucceed();
                    }
    
                    // Under RxJava's Observer contract, onCompleted is not called after onError,
                    // so a failed upload reports only onError.
                    @Override public void onError(Throwable e) {
                        mView.onError();
                        e.printStackTrace();
                    }
    
                    @Override public void onNext(BaseBean baseBean) {
                        // Only status 200 counts as a successful upload. Any other status gets no
                        // extra callback beyond the onSucceed that comes from onCompleted.
                        if (200 == baseBean.getStatus()) {
                            mView.onUploadAuthMaterialSuccess();
                        }
                    }
                }));
    }
}
