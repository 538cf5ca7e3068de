/*
 * Sends withdrawal requests to three payout paths for WithdrawAty: GetWithdraw by card_id,
 * withDrawToWX to an openid, and withDrawToAli to a user id. Each one shows loading, sends uid and
 * token from SPUtils, and calls GetwithdrawSuccess on status 200. In all three, onCompleted calls
 * onSucceed and onError calls the view's onError. GetWithdraw passes its values as positional
 * arguments, while the other two build a parameter map with is_driver set to 0.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.WithdrawAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

public class WithdrawPresenter extends BasePresenter<WithdrawAty> {
    /**
     * money is sent as text, exactly as given, and card_id picks the card. The final argument 11
     * is passed unchanged.
     */
    public void GetWithdraw(String money, int card_id) {
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .getWithdraw((int) SPUtils.get(mView,"uid",0),
                        (String) SPUtils.get(mView, "token", ""), money,card_id, 11)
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
                    public void onNext(BaseBean messagessBean) {
                        // Only statuses 200, 5 and -1 are handled. Status 5 shows a phone-number
                        // format toast, -1 shows an invalid-parameter toast, and any other status
                        // is ignored.
                        if (messagessBean.getStatus() == 200) {
                            mView.GetwithdrawSuccess();
                        } else if (messagessBean.getStatus() == 5) {
                            ToastSingleUtil.showShort(mView, "手机号码格式错误");
                        } else if (messagessBean.getStatus() == -1) {
                            ToastSingleUtil.showShort(mView, "参数填写不合法");
                        }
                    }
                }));
    }

    public void withDrawToWX(String openid, String amount) {
        Map map=new HashMap();
        map.put("openid",openid);
        // The amount goes under the key "price" here but under "amount" in withDrawToAli, because
        // each endpoint expects its own keys.
        map.put("price",amount);
        map.put("uid",SPUtils.get(mView,"uid",0));
        map.put("token",SPUtils.get(mView,"token",""));
        map.put("is_driver",0);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .withDrawToWX(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                       mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Non-200 statuses give no message; the view only receives onSucceed.
                        if (baseBean.getStatus()==200) {
                            mView.GetwithdrawSuccess();
                        }
                    }
                }));
    }
    public void withDrawToAli(String ali_userid, String amount) {
        Map map=new HashMap();
        // The payout user id goes under "user_id", separate from "uid", which still holds the
        // stored app user id.
        map.put("user_id",ali_userid);
        map.put("amount",amount);
        map.put("uid",SPUtils.get(mView,"uid",0));
        map.put("token",SPUtils.get(mView,"token",""));
        map.put("is_driver",0);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance()
                .withDrawToAli(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                         mView.onError();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus()==200) {
                            mView.GetwithdrawSuccess();
                        }
                    }
                }));
    }
}
