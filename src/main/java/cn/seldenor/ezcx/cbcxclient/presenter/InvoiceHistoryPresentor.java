/*
 * Fetches the signed-in user's invoice history and passes it to an InvoiceHistoryView.
 * invoiceHistory builds a map from uid and token in SPUtils plus the caller's by_no. It then shows
 * the ProgressDialogs created in the constructor and adds the request to the inherited
 * compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;
import android.util.Log;

import cn.seldenor.ezcx.cbcxclient.presenter.view.InvoiceHistoryView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

public class InvoiceHistoryPresentor extends BasePresenter {
    Context context;
    InvoiceHistoryView view;
    private final ProgressDialogs progressDialogs;
    public InvoiceHistoryPresentor(Context context, InvoiceHistoryView view){
        this.context=context;
        this.view=view;
        progressDialogs = new ProgressDialogs(context);
    }
    /**
     * by_no is forwarded unchanged in the request map; no check is made on its value.
     */
    public void invoiceHistory(int by_no){
        Map<String,Object> map=new HashMap<>();
        map.put("uid",SPUtils.get(context,"uid",0));
        map.put("token",SPUtils.get(context,"token",""));
        map.put("by_no", by_no);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().invoiceHistory(map)
                .compose(new SchedulerMapTransformer<InvoiceHistoryBean>(context))
                .subscribe(new Observer<InvoiceHistoryBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    // Network errors and non-200 statuses show the same toast text.
                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"获取发票历史失败");
                    }

                    @Override
                    public void onNext(InvoiceHistoryBean baseBean) {
                        // The dialog is closed as soon as a response arrives, before the view is
                        // updated, and onCompleted closes it again afterwards.
                        progressDialogs.closeDialog();
                        if (baseBean.getStatus() == 200) {
                            // Each invoice is only written to the log; the view receives the whole
                            // bean, not just the invoice list.
                            for (int i=0;i<baseBean.data.invoices.size();i++){
                                Log.e("---", baseBean.data.invoices.get(i).toString());
                            }
                            view.getInvoiceHistory(baseBean);
                        }else{
                            ToastSingleUtil.showShort(context,"获取发票历史失败");
                        }
                    }
                }));
    }
}
