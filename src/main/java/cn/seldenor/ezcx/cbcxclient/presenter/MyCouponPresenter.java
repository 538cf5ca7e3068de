/*
 * Loads pages of the user's coupons and redeems coupon codes for MyCouponAty. Both calls send uid
 * and token from SPUtils, show loading first, and end with onSucceed or onError. After a
 * successful exchange, GetCouponList(1, -1) fetches the list again from page 1 with no order
 * filter.
 */
package cn.seldenor.ezcx.cbcxclient.presenter;

import cn.seldenor.ezcx.cbcxclient.ui.activity.MyCouponAty;

import java.util.HashMap;
import java.util.Map;

import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer;
import vellanix.ezcx.net.apublic.model.api.ApiModel;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

import rx.Observer;

/**
 * 我的优惠券Presenter：分页取优惠券（mycoupon/mycouponlists），兑换码兑换（mycoupon/exchange_coupon）。
 */
public class MyCouponPresenter extends BasePresenter<MyCouponAty> {

    /**
     * 获取优惠券列表
     *
     * @param page    页码，从1开始
     * @param orderId 订单id，-1 表示不按订单筛选
     */
    public void GetCouponList(int page, int orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        map.put("by_no", page);
        // -1 means no order: the order_id key is then left out of the request. For example,
        // GetCouponList(2, -1) sends only uid, token and by_no 2.
        if (orderId != -1) {
            map.put("order_id", orderId);
        }
        // showLoading runs after the map is built and before the request is subscribed, so the
        // activity is in its loading state while the request is out.
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().getcouponlist(map)
                .compose(new SchedulerMapTransformer<CouponBean>(mView.getApplicationContext()))
                .subscribe(new Observer<CouponBean>() {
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
                    public void onNext(CouponBean couponBean) {
                        // Only status 200 delivers the page. Other statuses end in onSucceed with
                        // no data passed.
                        if (couponBean.getStatus() == 200) {
                            mView.GetcouponListSuccess(couponBean.getData());
                        }
                    }
                }));
    }

    /**
     * 兑换优惠券，成功后重新加载第一页
     */
    public void exchangeCoupon(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SPUtils.get(mView.getApplicationContext(), "uid", 0));
        map.put("token", SPUtils.get(mView.getApplicationContext(), "token", ""));
        // The code is sent exactly as given; nothing in this method trims it or checks it for
        // empty.
        map.put("code", code);
        mView.showLoading();
        compositeSubscription.add(ApiModel.getInstance().exchangeCoupon(map)
                .compose(new SchedulerMapTransformer<BaseBean>(mView.getApplicationContext()))
                .subscribe(new Observer<BaseBean>() {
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
                    public void onNext(BaseBean baseBean) {
                        // On status 200 a toast confirms the exchange and page 1 is loaded again
                        // with no order filter. Other statuses show nothing here.
                        if (baseBean.getStatus() == 200) {
                            ToastSingleUtil.showShort(mView, "兑换成功");
                            GetCouponList(1, -1);
                        }
                    }
                }));
    }
}
