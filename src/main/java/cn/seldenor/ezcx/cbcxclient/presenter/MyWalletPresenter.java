/*
 * Supplies MyWalletAty with two things: the user's personal information, which carries the
 * balance, and pages of transaction records. The two requests are independent and can run at the
 * same time. Only the record request drives the activity's loading state through showLoading,
 * onSucceed and onError.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.MyWalletAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

/**
 * 我的钱包Presenter：余额（user/personalinformation）与交易记录（user/accountdetails）。
 */
public class MyWalletPresenter extends BasePresenter<MyWalletAty> {

    /**
     * 获取个人信息（余额）
     */
    public void getPersonalinformation() {
        // Unlike the record request, this one sends uid and token as separate arguments by casting
        // the SPUtils results. The int cast unboxes an Integer, and it throws ClassCastException
        // if a value of another type is stored under "uid".
        compositeSubscription.add(ApiModel.getInstance()
                .getpersonalinformation((int) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""))
                .compose(new SchedulerMapTransformer<UserEntry>(mView.getApplicationContext()))
                .subscribe(new Observer<UserEntry>() {
                    // No loading state is shown or ended for this request. An error is only
                    // printed, so a failure leaves the balance view as it was.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UserEntry userEntry) {
                        // Status 200 passes the user data to the activity; any other status is
                        // ignored without a message.
                        if (userEntry.getStatus() == 200) {
                            mView.onGetpersonalinformationSuccess(userEntry.getData());
                        }
                    }
                }));
    }

    /**
     * 获取交易记录
     *
     * @param page 页码，从1开始
     */
    public void getTransactionRecord(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        // page goes out as by_no, for example 1 for the first page of records.
        map.put("by_no", page);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().gettransactionrecordlist(map)
                .compose(new SchedulerMapTransformer<TransactionRecordBean>(mView.getApplicationContext()))
                .subscribe(new Observer<TransactionRecordBean>() {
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
                    public void onNext(TransactionRecordBean recordBean) {
                        // Only status 200 hands the records to the activity.
                        if (recordBean.getStatus() == 200) {
                            mView.onGetTransactionRecordSuccess(recordBean.getData());
                        }
                    }
                }));
    }
}
