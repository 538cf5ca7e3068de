/*
 * Uploads identity and licence material for IdentityAuthenticationTwoFragment as one RxJava
 * request. It adds the stored uid and token from SPUtils to the ten values passed in, sends them
 * through CarRentalModel and SchedulerMapTransformer, and keeps the subscription in
 * compositeSubscription. The fragment gets onUploadAuthMaterialSuccess only for status 200, and
 * onSucceed or onError when the stream ends.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.model.api.CarRentalModel;
import cn.seldenor.yunda.carrental.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class IdentityAuthenticationTwoPresenter extends BasePresenter<IdentityAuthenticationTwoFragment> {


    /**
     * 上传认证材料
     */
    public void uploadAuthMaterial(String idName, String idNumber, String drivingLicence, String idFrontPath, String idBehindPath,
                                   String licenceMainPath, String licenceSidePath, String firstGetDate,
                                   String endDate, String carType) {

        // Loading is shown before any context is read. If getActivity() below fails, the loading
        // state has already been entered.
        mView.showLoading();

        compositeSubscription.add(
                CarRentalModel.getInstance()
                        .uploadAuthMaterial((Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                                (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""), idName, idNumber, drivingLicence, idFrontPath, idBehindPath,
                                licenceMainPath, licenceSidePath, firstGetDate, endDate, carType)
                        .compose(new SchedulerMapTransformer<BaseBean>(mView.getActivity().getApplicationContext()))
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
                                // Only 200 counts as success. Any other status produces no upload
                                // callback, while onCompleted still calls onSucceed.
                                int status = baseBean.getStatus();
                                if (status == 200) {
                                    mView.onUploadAuthMaterialSuccess();
                                }
                            }
                        }));
    }


}
