/*
 * Sends a complaint for the signed-in user and reports the outcome through a CustomerView
 * callback. The constructor builds one ProgressDialogs from the given context. complain shows that
 * dialog, reads uid and token from SPUtils (defaulting to 0 and an empty string) and passes them
 * with type, content and number to ApiModel.contact. The subscription joins the inherited
 * compositeSubscription.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;
import android.util.Log;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.widget.ProgressDialogs;

import rx.Observer;

/**
 * 客服相关的业务
 */
public class CustomerServicePresenter extends BasePresenter {
    Context context;
    CustomerView view;
    private final ProgressDialogs progressDialogs;
    public CustomerServicePresenter(Context context,CustomerView view){
        this.context=context;
        progressDialogs = new ProgressDialogs(context);
        this.view=view;
    }
    /**
     * 投诉
     */
    public void complain(String type,String content,String number){
        Log.i("qjb", "onClick: "+type+"****"+content+"&&&&"+number);
        progressDialogs.showDialog();
        compositeSubscription.add(ApiModel.getInstance()
                .contact((int)SPUtils.get(context, "uid",0),
                        (String)SPUtils.get(context, "token",""),
                        type,content,number)
                .compose(new SchedulerMapTransformer<BaseBean>(context))
                .subscribe(new Observer<BaseBean>() {
                    // Under the RxJava contract exactly one of onCompleted or onError ends the
                    // stream, so the dialog is closed on either path.
                    @Override
                    public void onCompleted() {
                        progressDialogs.closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialogs.closeDialog();
                        ToastSingleUtil.showShort(context,"提交失败");
                        Log.e("---", "1---"+e.getMessage());
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Only status 200 reaches the view. Any other status gets the same failure
                        // toast as a thrown error, and onCompleted still closes the dialog
                        // afterwards.
                        if (baseBean.getStatus() == 200) {
                            view.onComplainSuccess();
                        }else{
                            Log.e("---", "2");
                            ToastSingleUtil.showShort(context,"提交失败");
                        }
                    }
                }));
    }
}
