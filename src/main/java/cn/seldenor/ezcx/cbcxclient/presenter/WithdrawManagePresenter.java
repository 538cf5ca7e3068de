/*
 * Links and unlinks a payout account for the signed-in user through WithdrawManageAty. AuthZhb
 * fetches auth info from the server and hands it to AuthUtil.zhifubao. On a positive result it
 * calls bindAccount with the returned user id, the code and the type "ali", and bindAccount
 * reports the account and the returned name through bindSuccess. deleteBind removes a binding of
 * the given type and reports it through unbindSuccess. Each request carries uid and token read
 * from SPUtils and is tracked in compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.WithdrawManageAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.AliAuthBean;
import vellanix.ezcx.net.apublic.utils.AuthUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class WithdrawManagePresenter extends BasePresenter<WithdrawManageAty> {
    /**
     * The server call only supplies authInfo, and the user-facing authorization happens inside
     * AuthUtil. The binding request starts only from its callback, so the two requests always run
     * one after the other.
     */
    public void AuthZhb(){
        Map map=new HashMap();
        map.put("uid", SPUtils.get(mView,"uid",0));
        map.put("token",SPUtils.get(mView,"token",""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .authZfbinfo(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {
                        // hideLoading runs on completion and on error. The error path also shows a
                        // network-error toast.
                        mView.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        ToastSingleUtil.showShort(mView,"网络错误");
                    }

                    @Override
                    public void onNext(final AliAuthBean bean) {
                        // Non-200 statuses end silently apart from hideLoading in onCompleted.
                        // bean.data is read only on this path.
                        if (bean.getStatus()==200) {
                            // The callback can arrive after this Observer has finished, so
                            // bindAccount starts a second, separate subscription.
                            AuthUtil.zhifubao(mView, bean.data.authInfo, new AuthUtil.AuthView() {
                                @Override
                                public void getRusult(boolean booleanKey, String user_id, String acth_code) {
                                    // If booleanKey is false, an authorization-failure toast is
                                    // shown and nothing is bound.
                                    if (booleanKey){
                                        bindAccount(user_id,"ali",acth_code);
                                    }else {
                                        ToastSingleUtil.showShort(mView,"授权失败");
                                    }
                                }
                            });

                        }
                    }
                }));

    }

    /**
     * account and type are final so onNext can pass them back to the view; access_token carries
     * the code from the authorization callback. No loading indicator is shown for this request.
     */
    public void bindAccount(final String account, final String type, String access_token) {
        Map map=new HashMap();
        map.put("type",type);
        map.put("account",account);
        map.put("access_token",access_token);
        map.put("uid",SPUtils.get(mView,"uid",0));
        map.put("token",SPUtils.get(mView,"token",""));
        compositeSubscription.add(ApiModel.getInstance()
                .bindAccount(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastSingleUtil.showShort(mView,"网络错误");
                    }

                    @Override
                    public void onNext(AliAuthBean bean) {
                        if (bean.getStatus()==200) {
                            // bean.data.name comes from the server and is reported together with
                            // the account. A non-200 status gives no feedback.
                            mView.bindSuccess(type,account,bean.data.name);
                        }
                    }
                }));

    }
    /**
     * Loading is shown before the request, and onCompleted hides it.
     */
    public void deleteBind(final String type) {
        Map map=new HashMap();
        map.put("type",type);
        map.put("uid",SPUtils.get(mView,"uid",0));
        map.put("token",SPUtils.get(mView,"token",""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .unbindAccount(map)
                .compose(new SchedulerMapTransformer<AliAuthBean>(mView))
                .subscribe(new Observer<AliAuthBean>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This error path calls the view's onError instead of showing a toast.
                        mView.onError();

                    }

                    @Override
                    public void onNext(AliAuthBean bean) {
                        if (bean.getStatus()==200) {
                            mView.unbindSuccess(type);
                        }
                    }
                }));

    }

}
