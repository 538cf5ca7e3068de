/*
 * Uploads the identity and licence details collected in the second step of identity
 * authentication. It takes the stored uid and token through the hosting activity and tells the
 * fragment when the server accepts the upload.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.ui.fragment.IdentityAuthenticationTwoFragment;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class IdentityAuthenticationTwoPresenter extends BasePresenter<IdentityAuthenticationTwoFragment> {

    /**
     * Passes every argument to AppModel.uploadAuthMaterial in the same order it is received, after
     * the uid and token, so the parameter order must match that method. The fragment must be
     * attached, because getActivity() supplies the context. onUploadAuthMaterialSuccess runs only
     * when the status is 200; onSucceed or onError follows in either case.
     */
    public void uploadAuthMaterial(String idName, String idNum, String licenceNum, String idFrontUrl, String idBackUrl,
                                   String licenceFrontUrl, String licenceBackUrl, String firstGetData, String endData, String idType) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().uploadAuthMaterial((Integer) SPUtils.get(mView.getActivity().getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getActivity().getApplicationContext(), "token", ""),
                        idName, idNum, licenceNum, idFrontUrl, idBackUrl, licenceFrontUrl, licenceBackUrl, firstGetData, endData, idType)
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
                                if (baseBean.getStatus() == 200)
                                    mView.onUploadAuthMaterialSuccess();
                            }
                        })
        );
    }
}
