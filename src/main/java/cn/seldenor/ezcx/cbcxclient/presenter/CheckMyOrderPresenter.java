/*
 * Fetches the user's order info and passes the parsed MyOrderBean to an OrderView callback. Unlike
 * the other presenters, it takes its context and view through the constructor and reads stored
 * credentials through that context.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.MyOrderBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;

import rx.Observer;
import rx.Subscription;

public class CheckMyOrderPresenter extends BasePresenter {
    /**
     * Receives the parsed order bean; it is set once in the constructor.
     */
    OrderView orderView;
    Context context;
    public CheckMyOrderPresenter(Context context, OrderView orderView){
        this.context=context;
        this.orderView=orderView;
    }

    /**
     * The request map is filled from the uid and token stored in SPUtils under those same keys. A
     * TreeMap keeps the keys in sorted order.
     */
    public void checkOrder(int uid,String token){
        Map<String,Object> map=new TreeMap<>();
        map.put("uid",SPUtils.get(context,"uid",0));
        map.put("token",SPUtils.get(context,"token",""));
        Subscription subscription=ApiModel.getInstance().getOrderInfo(map)
                .compose(new SchedulerMapTransformer<MyOrderBean>(context))
                .subscribe(new Observer<MyOrderBean>() {
                    // Completion and errors are ignored, so a failed request leaves orderView
                    // untouched.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(MyOrderBean myOrderBean) {

                        // Only a non-null bean reaches getOrderInfo.
                        if (myOrderBean!=null){
                            orderView.getOrderInfo(myOrderBean);
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

}
