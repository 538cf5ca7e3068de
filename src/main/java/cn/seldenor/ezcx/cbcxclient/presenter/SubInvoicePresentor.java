/*
 * Submits a request for a paper invoice covering the selected trips. It sends the company name and
 * the recipient's name, phone and address, and tells the SubInvoiceView when the server accepts
 * the request. Like InvoiceListPresentor, it takes its Context and view in the constructor and
 * shows its own ProgressDialogs while the request runs.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;

import cn.seldenor.ezcx.cbcxclient.presenter.view.SubInvoiceView;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 为选中的行程开一张纸质发票（invoice/invoice）
 */
public class SubInvoicePresentor extends BasePresenter {
    Context context;
    SubInvoiceView view;
    private final ProgressDialogs progressDialogs;

    public SubInvoicePresentor(Context context, SubInvoiceView view) {
        this.context = context;
        this.view = view;
        progressDialogs = new ProgressDialogs(context);
    }

    /**
     * @param order_id 选中行程的 order_id，逗号分隔
     */
    public void subInvoice(String order_id, String company_name, String recipient_name, String phone,
                           String location, String detailed_address) {
        // Every field is put into the map unchanged; this method checks none of them for empty or
        // null.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(context, "uid", 0));
        map.put("token", SPUtils.get(context, "token", ""));
        // order_id is a single string of comma-separated ids, for example "12,15" for two trips.
        map.put("order_id", order_id);
        map.put("company_name", company_name);
        map.put("recipient_name", recipient_name);
        map.put("phone", phone);
        map.put("location", location);
        map.put("detailed_address", detailed_address);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance().subInvoice(map)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error closes the dialog and shows a toast. Completion only closes the
                        // dialog, because success is reported through onNext.
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context, "提交失败");
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Only status 200 calls view.subInvoice(). Any other status just closes
                        // the dialog, with no message.
                        if (bean.getStatus() == 200) {
                            view.subInvoice();
                        }
                    }
                }));
    }
}
