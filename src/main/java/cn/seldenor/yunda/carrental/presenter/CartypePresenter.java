/*
 * Loads car brand and model lists for the SelectCartypeAty screen through two RxJava requests that
 * follow one pattern. Each request shows loading, reads uid and token from SPUtils (with defaults
 * when absent), runs the ApiModel call through SchedulerMapTransformer and registers the
 * subscription in the presenter's compositeSubscription. Results return to the view as vehicle
 * lists, or as toasts for two status codes.
 */
package cn.seldenor.yunda.carrental.presenter;

import cn.seldenor.yunda.carrental.ui.activity.SelectCartypeAty;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class CartypePresenter extends BasePresenter<SelectCartypeAty> {
    /**
     * The literal 300 is sent as given. Nothing else varies between calls, so every brand request
     * differs only in the stored uid and token.
     */
    public void Getvehiclebrand() {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .vehiclebrand((Integer) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""), 300)
                .compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CartypeBean>() {
                    // Under the RxJava 1 contract, onCompleted and onError never both fire, so a
                    // finished request reaches the view through exactly one of onSucceed or
                    // onError.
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
                    public void onNext(CartypeBean messagessBean) {
                        // Only status 200 delivers data. Statuses 5 and -1 show fixed toasts, and
                        // any other status shows nothing, while onCompleted still calls onSucceed.
                        if (messagessBean.getStatus() == 200) {
                            mView.GetBrandlistSuccsess(messagessBean.getData().getVehicles());
                        } else if (messagessBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    /**
     * Same flow as Getvehiclebrand, but it also sends the chosen id and the citycode stored in
     * SPUtils, and it hands the list to GetmodellistSuccsess.
     */
    public void Getvehiclemodel(int id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .vehiclemodel((Integer) SPUtils.get(mView, "uid", 0),
                        (String) SPUtils.get(mView, "token", ""), id, (String) SPUtils.get(mView, "citycode", ""))
                .compose(new SchedulerMapTransformer<CartypeBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CartypeBean>() {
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
                    public void onNext(CartypeBean messagessBean) {
                        if (messagessBean.getStatus() == 200) {
                            mView.GetmodellistSuccsess(messagessBean.getData().getVehicles());
                        } else if (messagessBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }
}
