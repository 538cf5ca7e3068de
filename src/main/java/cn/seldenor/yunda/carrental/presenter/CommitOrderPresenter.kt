/*
 * Handles order submission through a confirm dialog. showCommitDialog shows a dialog that cannot
 * be cancelled, and its commit button calls confirmOrder with the same arguments. When
 * confirmOrder gets status 200, it dismisses and clears that dialog and passes the order data to
 * the activity. selectCoupn asks for the price with the chosen coupon against the total and passes
 * it on when the status is 200.
 */
package cn.seldenor.yunda.carrental.presenter

import android.app.AlertDialog
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.api.CarRentalModel
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean
import cn.seldenor.yunda.carrental.ui.activity.CommitOrderAty

import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.DensityUtils
import vellanix.ezcx.net.apublic.utils.SPUtils

import rx.Observer

/**
 * @describe 汽车租赁 提交订单Presenter
 */
class CommitOrderPresenter : BasePresenter<CommitOrderAty>() {
    /**
     * Shared by showCommitDialog, its cancel button and confirmOrder. It is null whenever no
     * confirm dialog is open.
     */
    var confirmorderDialog: AlertDialog? = null

    /**
     * 提交订单
     */
    fun confirmOrder(device_id: String, start_date: String, end_date: String, coupon_id: Int) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["device_id"] = device_id
        map["start_date"] = start_date
        map["end_date"] = end_date
        map["coupon_id"] = coupon_id
        // The city code is read from the stored "citycode" value, with "" as the default.
        map["city_code"] = SPUtils.get(mView, "citycode", "")
        mView.showLoading()
        observerListener(CarRentalModel.getInstance().confirmOrder(map), mView, object : Observer<ConfirmOrderBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: ConfirmOrderBean?) {
                // On any status other than 200 the dialog stays open, so the user can tap commit
                // again or cancel.
                if (t!!.status == 200) {
                    if (null != confirmorderDialog) {
                        confirmorderDialog?.dismiss()
                        confirmorderDialog = null
                    }
                    mView.confirmOrder(t.data)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

    /**
     * 显示提交订单的Dialog
     */
    fun showCommitDialog(device_id: String, start_date: String, end_date: String, coupon_id: Int) {
        val view = View.inflate(mView, R.layout.carrent_dialog_confirmorder, null)
        // With setCancelable(false), back and outside taps do nothing. Only the cancel button or a
        // successful confirmOrder closes the dialog.
        confirmorderDialog = AlertDialog.Builder(mView).setView(view).setCancelable(false).create()
        confirmorderDialog!!.show()
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener {
            if (null != confirmorderDialog) {
                confirmorderDialog?.dismiss()
                confirmorderDialog = null
            }
        }
        view.findViewById<View>(R.id.btn_commit).setOnClickListener {
            // Each tap sends one request using the arguments captured when the dialog was built.
            confirmOrder(device_id, start_date, end_date, coupon_id)
        }
        // The width is set after show(), to 300 dp converted to pixels for this screen.
        val window = confirmorderDialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.width = DensityUtils.dpTopx(mView, 300f)
        window.attributes = layoutParams
    }

    /**
     * 选择优惠券
     */
    fun selectCoupn(coupon_id: Int, total_price: Double) {
        val map = HashMap<String, Any>()
        map["uid"] = SPUtils.get(mView, "uid", 0)
        map["token"] = SPUtils.get(mView, "token", "")
        map["coupon_id"] = coupon_id
        map["total_price"] = total_price
        // No showLoading is called before this request, but onSucceed or onError is still sent
        // when it ends.
        observerListener(CarRentalModel.getInstance().selectCoupn(map), mView, object : Observer<SelectCoupnBean> {
            override fun onCompleted() {
                mView.onSucceed()
            }

            override fun onNext(t: SelectCoupnBean?) {
                if (t!!.status == 200) {
                    mView.setCoupnPrice(t.data)
                }
            }

            override fun onError(e: Throwable?) {
                mView.onError()
            }
        })
    }

}
