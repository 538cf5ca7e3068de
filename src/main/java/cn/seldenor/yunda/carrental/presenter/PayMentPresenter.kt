/*
 * Requests payment details for an order, then completes payment through the channel chosen by
 * type. toPay sends uid, token, the order id and the type as pay_code. On a status-200 reply it
 * branches on that same type, either handing the returned charge to PayUtil or reporting success
 * at once.
 */
package cn.seldenor.yunda.carrental.presenter

import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.PayBean
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.model.entity.WXPayBean
import vellanix.ezcx.net.apublic.presenter.view.PayView
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.PayUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import rx.Observer

class PayMentPresenter : BasePresenter<PayMentActivity>() {

    fun toPay(order_id: Int, type: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)!!
        map["token"] = SPUtils.get(mView, "token", "")!!
        map["order_id"] = order_id
        map["pay_code"] = type
        mView.showLoading()
        val observable = CarRentalModel.getInstance().toPay(map)
        observerListener(observable, mView, object : Observer<PayBean> {
            override fun onError(e: Throwable?) {
                mView.onError()
            }

            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: PayBean?) {
                if (t!!.status == 200) {
                    // For type 1 the charge string is parsed into a WXPayBean charge object before
                    // PayUtil.WxPay gets it. No result callback is wired on this path, so
                    // paySuccess is not called here.
                    if (type == 1) {
                        var bean = JsonUtils.parseJsonToBean(t.data.charge, WXPayBean.DataBean.ChargeBean::class.java) as WXPayBean.DataBean.ChargeBean
                        PayUtil.WxPay(bean, mView)
                    }
                    if (type == 2) {
                        // For type 2 the raw charge string goes straight to PayUtil.zhifubao. Only
                        // a true result in the callback toasts success and calls paySuccess; a
                        // false result shows the failure toast.
                        PayUtil.zhifubao(mView, t.data.charge, object : PayView {
                            override fun getRusult(rusult: Boolean) {
                                if (rusult) {
                                    ToastSingleUtil.showShort(mView, "支付成功")
                                    mView.paySuccess()
                                } else {
                                    ToastSingleUtil.showShort(mView, "支付失败")
                                }
                            }
                        })
                    }
                    // For types 4 and 6, a 200 reply on its own counts as paid. Any other type
                    // gets no reaction beyond loading and completion.
                    if (type == 4 || type == 6) {
                        ToastSingleUtil.showShort(mView, "支付成功")
                        mView.paySuccess()
                    }
                }
            }

        })
    }
}
