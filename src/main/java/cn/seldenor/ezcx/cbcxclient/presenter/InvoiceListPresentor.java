/*
 * Fetches one page of trips that can be invoiced and passes the result to an InvoiceListView.
 * Unlike the presenters bound to a generic view, it takes its Context and view in the constructor.
 * It also owns a ProgressDialogs that is shown while each request runs. The request is added to
 * compositeSubscription, which it inherits from BasePresenter.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;

import cn.seldenor.ezcx.cbcxclient.presenter.view.InvoiceListView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.constant.StatusCons;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 可开发票的行程（invoice/invoiceOrderList），按页
 */
public class InvoiceListPresentor extends BasePresenter {
    Context context;
    InvoiceListView view;
    private final ProgressDialogs progressDialogs;

    public InvoiceListPresentor(Context context, InvoiceListView view) {
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * by_no is sent as the page number. uid and token come from SPUtils, with 0 and an empty
     * string as the defaults passed.
     */
    public void getInvoiceList(int by_no) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));
        map.put("by_no", by_no);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().getInvoiceList(map)
                .compose(new SchedulerMapTransformer<InvoiceListBean>(context))
                .subscribe(new Observer<InvoiceListBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on error as well as on completion, because an
                        // RxJava stream that fails does not call onCompleted.
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "获取行程失败");
                    }

                    @Override
                    public void onNext(InvoiceListBean bean) {
                        // Status OK hands the bean to the view, and FORCE_OFFLINE calls
                        // errorToken. Any other status leaves the screen unchanged except for the
                        // closed dialog.
                        if (bean.getStatus() == StatusCons.OK) {
                            view.getInvoiceList(bean);
                        } else if (bean.getStatus() == StatusCons.FORCE_OFFLINE) {
                            view.errorToken();
                        }
                    }
                }));
    }
}
