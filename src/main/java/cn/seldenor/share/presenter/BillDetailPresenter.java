/*
 * Loads one page of bills for the bill detail screen. It reads the stored uid and token, calls
 * AppModel.getBillList, and sends the result back to the activity.
 */
package cn.seldenor.share.presenter;

import cn.seldenor.share.model.api.AppModel;
import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.ui.activity.BillDetailActivity;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;

public class BillDetailPresenter extends BasePresenter<BillDetailActivity> {

    /**
     * Shows loading, then requests the given page, filtered by status and year. The uid must be
     * stored as an Integer for the cast to work; it defaults to 0, and the token defaults to an
     * empty string. The subscription is kept in compositeSubscription. The list reaches the view
     * only when the response status is 200, and status is passed back so the view knows which
     * filter the data is for. onSucceed runs on completion even if no list was delivered.
     */
    public void getBillList(int year, int status, String nowPage) {
        mView.showLoading();
        compositeSubscription.add(AppModel.getInstance().getBillList((Integer) SPUtils.get(mView.getApplicationContext(), "uid", 0),
                        (String) SPUtils.get(mView.getApplicationContext(), "token", ""),
                        nowPage, status, year)
                        .compose(new SchedulerMapTransformer<BillListBean>(mView.getApplicationContext()))
                        .subscribe(new Observer<BillListBean>() {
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
                            public void onNext(BillListBean billListBean) {
                                if (billListBean.getStatus() == 200)
                                    mView.onGetBillListSuccess(billListBean.getData().getResult(), status);
                            }
                        })
        );
    }
}
