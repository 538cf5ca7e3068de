/*
 * Issues the trip page's requests for WaitAnswerActivity: driver info, payable amount, payment,
 * emergency number, share link, rating and tip. Every method except getEmergencyCall starts from
 * orderParams, adds its own keys, and hands the Observable to BasePresenter's observerListener
 * with one of two observer bases. QuietObserver ignores completion and errors, while
 * LoadingObserver shows loading when it is created and reports completion or an error to the
 * activity. Every onNext acts only on status 200, and most also require non-null data.
 */
package cn.seldenor.yueyun.expressbus.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import cn.seldenor.yueyun.expressbus.model.bean.DriverInfosBean;
import cn.seldenor.yueyun.expressbus.model.bean.PayMentBean;
import cn.seldenor.yueyun.expressbus.model.bean.ShareBean;
import cn.seldenor.yueyun.expressbus.model.ExpressbusModel;
import cn.seldenor.yueyun.expressbus.activity.WaitAnswerActivity;
import rx.Observer;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.AliPayBean;
import vellanix.ezcx.net.apublic.model.entity.BaseBean;
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean;
import vellanix.ezcx.net.apublic.model.entity.WXPayBean;
import vellanix.ezcx.net.apublic.utils.PayUtil;
import vellanix.ezcx.net.apublic.utils.SPUtils;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;
import vellanix.ezcx.net.apublic.utils.UmengUtil;

/**
 * 快车行程页的请求:司机信息、应付金额、支付、紧急电话、分享、评价、小费
 */
public class WaitAnswerPresenter extends BasePresenter<WaitAnswerActivity> {

    /**
     * Base map shared by the order requests: the stored uid and token, with 0 and empty-string
     * defaults, plus the order id. A new map is built on each call, so callers can add keys
     * freely.
     */
    private ArrayMap<String, Object> orderParams(int order_id) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("uid", SPUtils.get(mView, "uid", 0));
        map.put("token", SPUtils.get(mView, "token", ""));
        map.put("order_id", order_id);
        return map;
    }

    /**
     * 不显示加载框的请求的统一结束处理
     */
    private abstract class QuietObserver<T extends BaseBean> implements Observer<T> {
        @Override
        public void onCompleted() {
        }

        /**
         * Does nothing, so a failed quiet request leaves the activity as it was, with no toast or
         * callback.
         */
        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * 显示加载框的请求的统一结束处理
     */
    private abstract class LoadingObserver<T extends BaseBean> implements Observer<T> {
        /**
         * Loading appears when the observer is constructed, which happens in the request method
         * just before observerListener is called.
         */
        LoadingObserver() {
            mView.showLoading();
        }

        @Override
        public void onCompleted() {
            // Called on every completion, including when onNext ignored a non-200 status.
            mView.onSucceed();
        }

        @Override
        public void onError(Throwable e) {
            mView.onError();
        }
    }


    /**
     * Quiet request: the activity gets only bean.data, not the whole bean, and only when status is
     * 200 and data is non-null.
     */
    public void getdriverInfo(int order_id) {
        observerListener(ExpressbusModel.getInstance().getDriverInfo(orderParams(order_id)), mView, new QuietObserver<DriverInfosBean>() {
            @Override
            public void onNext(DriverInfosBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    mView.getDrivingInfo(bean.data);
                }
            }
        });
    }

    /**
     * Unlike getdriverInfo, this passes the whole PayMentBean to the view.
     */
    public void getPayMentAmount(int order_id, int coupon_id) {
        ArrayMap<String, Object> map = orderParams(order_id);
        map.put("coupon_id", coupon_id);
        observerListener(ExpressbusModel.getInstance().getPayMentAmount(map), mView, new QuietObserver<PayMentBean>() {
            @Override
            public void onNext(PayMentBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    mView.getPayMentAmount(bean);
                }
            }
        });
    }

    /**
     * 余额(4)、支付宝(2)或优惠券全额抵扣(6)支付
     */
    public void pay(int order_id, int pay_code, int coupon_id) {
        ArrayMap<String, Object> map = orderParams(order_id);
        map.put("pay_code", pay_code);
        map.put("coupon_id", coupon_id);
        observerListener(ExpressbusModel.getInstance().pay(map), mView, new LoadingObserver<AliPayBean>() {
            @Override
            public void onNext(AliPayBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    // A type of "1" hands data.charge to the activity and "0" calls paySuccess
                    // directly; any other value, or a null type, does nothing beyond the
                    // LoadingObserver callbacks.
                    if ("1".equals(bean.data.type)) {
                        mView.getPayOrder(bean.data.charge);
                    } else if ("0".equals(bean.data.type)) {
                        mView.paySuccess();
                    }
                }
            }
        });
    }

    /**
     * 微信支付(1)
     */
    public void Wxpay(int order_id, int pay_code, int coupon_id) {
        ArrayMap<String, Object> map = orderParams(order_id);
        map.put("pay_code", pay_code);
        map.put("coupon_id", coupon_id);
        observerListener(ExpressbusModel.getInstance().wxPay(map), mView, new LoadingObserver<WXPayBean>() {
            @Override
            public void onNext(WXPayBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    // Same branching as pay, except that a "1" charge goes to PayUtil.WxPay with
                    // the activity instead of to a view method.
                    if ("1".equals(bean.data.type)) {
                        PayUtil.WxPay(bean.data.charge, mView);
                    } else if ("0".equals(bean.data.type)) {
                        mView.paySuccess();
                    }
                }
            }
        });
    }

    public void getEmergencyCall() {
        // Sends no order parameters, only the GET defined in ExpressbusService; errors are
        // ignored.
        observerListener(ExpressbusModel.getInstance().getEmergencyCall(), mView, new QuietObserver<EmergencycalleBean>() {
            @Override
            public void onNext(EmergencycalleBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    mView.getHelpPhone(bean.data.emergency_calling);
                }
            }
        });
    }

    public void getsharelink(int order_id) {
        // Shows loading while fetching; the url from data is passed to UmengUtil.sharePlane3 with
        // fixed title and text strings.
        observerListener(ExpressbusModel.getInstance().shareLink(orderParams(order_id)), mView, new LoadingObserver<ShareBean>() {
            @Override
            public void onNext(ShareBean bean) {
                if (bean.getStatus() == 200 && bean.data != null) {
                    UmengUtil.sharePlane3(mView, "行程分享", "行程分享", bean.data.url);
                }
            }
        });
    }

    /**
     * 提交评价;content、label为空时不发送
     */
    public void subCommit(int order_id, int rank, String label, String content) {
        ArrayMap<String, Object> map = orderParams(order_id);
        map.put("rank", rank);
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label);
        }
        // is_driver is sent as 0 with every rating from this presenter, whatever the other fields
        // hold.
        map.put("is_driver", 0);
        observerListener(ExpressbusModel.getInstance().comment(map), mView, new LoadingObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                if (bean.getStatus() == 200) {
                    ToastSingleUtil.showShort(mView, "评价成功");
                    mView.subSuccess();
                }
            }
        });
    }

    /**
     * 加小费,金额原样发送
     */
    public void addThankFee(String thank_fee, int order_id) {
        ArrayMap<String, Object> map = orderParams(order_id);
        map.put("thank_fee", thank_fee);
        observerListener(ExpressbusModel.getInstance().addThankFee(map), mView, new LoadingObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean bean) {
                // Only a 200 calls addThanksSuccess; any other status just ends with onSucceed
                // from LoadingObserver.
                if (bean.getStatus() == 200) {
                    mView.addThanksSuccess();
                }
            }
        });
    }
}
