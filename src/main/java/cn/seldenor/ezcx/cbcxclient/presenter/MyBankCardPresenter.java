/*
 * Loads the bank cards bound to the signed-in user and hands the list to MyBankCardAty. The
 * activity itself is the view: it supplies the context for SPUtils and for the transformer. It
 * receives showLoading before the call and onSucceed or onError when the call ends.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.MyBankCardAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BankBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 我的银行卡Presenter：取已绑定的银行卡（bankcard/bankcardlists）。
 */
public class MyBankCardPresenter extends BasePresenter<MyBankCardAty> {

    public void getBankCardList() {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().mycard(map)
                .compose(new SchedulerMapTransformer<BankBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BankBean>() {
                    @Override
                    public void onCompleted() {
                        // onSucceed ends the loading state after the stream completes. After a
                        // failure onError is called instead, because RxJava ends a stream with
                        // exactly one of the two.
                        mView.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.onError();
                    }

                    @Override
                    public void onNext(BankBean bankBean) {
                        // Only status 200 passes the card list on. For any other status the
                        // loading still ends through onCompleted, but no list is delivered.
                        if (bankBean.getStatus() == 200) {
                            mView.onGetBankCardListSuccess(bankBean.getData().getBankcards());
                        }
                    }
                }));
    }
}
