package vellanix.ezcx.net.specializecar.presenter

import android.text.TextUtils

import vellanix.ezcx.net.specializecar.model.SpecializecarModel
import vellanix.ezcx.net.specializecar.bean.DetailBean
import vellanix.ezcx.net.specializecar.bean.DriverInfosBean
import vellanix.ezcx.net.specializecar.bean.PayMentBean
import vellanix.ezcx.net.specializecar.bean.ShareLinkBean
import vellanix.ezcx.net.specializecar.ui.activity.WaitSpecializeCarActivity

import java.util.HashMap

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.common.transformer.SchedulerMapTransformer
import vellanix.ezcx.net.apublic.model.entity.AliPayBean
import vellanix.ezcx.net.apublic.model.entity.BaseBean
import vellanix.ezcx.net.apublic.model.entity.EmergencycalleBean
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.utils.UmengUtil

import rx.Observer

/**
 * 专车行程页的请求:取消、司机信息、应付金额、支付、紧急电话、分享、评价、小费
 */
class TripDetailPresenter : BasePresenter<WaitSpecializeCarActivity>() {


    fun cancelOrder(order_id: Int) {

        val map = HashMap<String, Any>()

        map.put("uid", SPUtils.get(mView, "uid", 0))

        map.put("token", SPUtils.get(mView, "token", ""))

        map.put("order_id", order_id)

        mView.showLoading()

        // Unlike the other calls, this subscribes directly and registers the subscription in
        // compositeSubscription rather than going through observerListener.
        compositeSubscription.add(SpecializecarModel.getInstance().cancelOrder(map)
                .compose(SchedulerMapTransformer(mView))
                .subscribe(object : Observer<BaseBean?> {
                    override fun onError(e: Throwable?) {
                        mView.onError()
                    }

                    override fun onCompleted() {
                        mView.onSucceed()
                    }

                    override fun onNext(t: BaseBean?) {
                        // The screen is closed only on status 200. Any other status shows the
                        // failure toast and leaves the screen open.
                        if (t!!.status == 200) {
                            ToastSingleUtil.showLong(mView, "取消订单成功")
                            mView.finish()
                        } else {
                            ToastSingleUtil.showLong(mView, "取消订单失败")
                        }
                    }

                }))

    }

    /**
     * No loading indicator is shown, and onCompleted does nothing, so this can run alongside calls
     * that do show one.
     */
    fun getdriverInfo(order_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)


        observerListener(SpecializecarModel.getInstance().getdriverInfo(map), mView, object : Observer<DriverInfosBean> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: DriverInfosBean) {
                // A status other than 200 is ignored without notifying the view.
                if (t.status == 200) {
                    mView.getDrivingInfo(t.data)
                }
            }

            override fun onCompleted() {
            }
        })
    }


    fun getPayMentAmount(order_id: Int, coupon_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("coupon_id", coupon_id)

        observerListener(SpecializecarModel.getInstance().getPayMentAmount(map), mView, object : Observer<PayMentBean?> {
            // Errors are dropped here, so the view gets no callback and the amount it already
            // shows stays unchanged.
            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: PayMentBean?) {
                if (t?.status == 200) {
                    mView.getPayMentAmount(t!!)
                }
            }

            override fun onCompleted() {
            }
        })
    }


    /**
     * showLoading runs before the request. onCompleted or onError then reports back to the view so
     * the loading state can end.
     */
    fun pay(order_id: Int, pay_type: Int, couponsId: Int) {
        mView.showLoading()
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        // The caller's pay_type is sent under the key pay_code.
        map.put("pay_code", pay_type)
        map.put("coupon_id", couponsId)

        observerListener(SpecializecarModel.getInstance().pay(map), mView, object : Observer<AliPayBean?> {
            override fun onNext(t: AliPayBean?) {
                if (t?.status == 200) {
                    // Type "1" returns a charge that the view must still complete. Type "0" means
                    // the order is already paid. Any other type is ignored.
                    if (t!!.data.type == "1") {
                        mView.getPayOrder(t.data.charge)
                    } else if (t.data.type == "0") {
                        mView.paySuccess()
                    }
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })
    }


    fun Wxpay(order_id: Int, pay_type: Int, couponsId: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("pay_code", pay_type)
        map.put("coupon_id", couponsId)
        mView.showLoading()
        observerListener(SpecializecarModel.getInstance().Wxpay(map), mView, object : Observer<WXPayBean?> {
            override fun onNext(t: WXPayBean?) {
                if (t?.status == 200) {
                    if (t!!.data.type == "1") {
                        // The WeChat charge is started from here through PayUtil, while the Alipay
                        // path in pay hands the charge to the view instead.
                        PayUtil.WxPay(t.data.charge, mView)
                    } else if (t!!.data.type == "0") {
                        mView.paySuccess()
                    }
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    /**
     * A failure here only shows a toast and does not call mView.onError.
     */
    fun getEmergencyCall() {
        observerListener(SpecializecarModel.getInstance().getEmergencycall(), mView, object : Observer<EmergencycalleBean?> {
            override fun onNext(t: EmergencycalleBean?) {
                if (t!!.status == 200) {
                    mView.getHelpPhone(t!!.data.emergency_calling)
                }

            }


            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                ToastSingleUtil.showLong(mView, "获取紧急电话失败")
            }
        })
    }

    fun getsharelink(order_id: Int) {
        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        mView.showLoading()
        observerListener(SpecializecarModel.getInstance().sharelink(map), mView, object : Observer<ShareLinkBean?> {
            override fun onNext(t: ShareLinkBean?) {
                if (t!!.status == 200) {
                    UmengUtil.sharePlane3(mView, "行程分享", "行程分享", t!!.data.url)
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }


    fun commentDetails(order_id: Int) {

        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)

        // is_driver is sent as 0 for both fetching and submitting comments.
        map.put("is_driver", 0)
        mView.showLoading()

        observerListener(SpecializecarModel.getInstance().commentDetails(map), mView, object : Observer<DetailBean?> {
            override fun onNext(t: DetailBean?) {
                if (t!!.status == 200) {
                    mView.getCommentDetail(t!!)
                }
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })

    }

    //评论提交
    fun subCommit(order_id: Int, rank: Int, label: String, content: String) {

        val map = HashMap<String, Any>()
        map.put("uid", SPUtils.get(mView, "uid", 0))
        map.put("token", SPUtils.get(mView, "token", ""))
        map.put("order_id", order_id)
        map.put("rank", rank)

        // An empty content or label is left out of the request entirely rather than sent as an
        // empty string.
        if (!TextUtils.isEmpty(content)) {
            map.put("content", content)
        }
        if (!TextUtils.isEmpty(label)) {
            map.put("label", label)
        }

        map.put("is_driver", 0)
        mView.showLoading()

        observerListener(SpecializecarModel.getInstance().subComment(map), mView, object : Observer<BaseBean?> {

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onNext(t: BaseBean?) {
                if (t!!.status == 200) {
                    ToastSingleUtil.showLong(mView, "评价成功")
                    mView.subSuccess()
                }
            }
        })
    }

    /**
     * The thank fee is sent as the caller's string without parsing or range checks.
     */
    fun addThankFee(thank_fee: String, order_id: Int) {
        val map = HashMap<String, Any>()

        map.put("thank_fee", thank_fee)

        map.put("order_id", order_id)

        map.put("uid", SPUtils.get(mView, "uid", 0))

        map.put("token", SPUtils.get(mView, "token", ""))
        mView.showLoading()

        observerListener(SpecializecarModel.getInstance().addThankFee(map), mView, object : Observer<BaseBean?> {
            override fun onNext(t: BaseBean?) {
                // Only status 200 reaches addThanksSuccess. Other statuses still end in onSucceed
                // through onCompleted.
                if (t!!.status == 200) {
                    mView.addThanksSuccess()
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }
        })

    }

}
