/*
 * Bottom popup for cancelling a taxi order, built from the taxi cancel layout. The ids are set
 * before create(), and initView wires the dismiss and cancel buttons on contentView. Dismiss
 * closes the popup. Cancel only notifies the registered OnCancelOnclickListener and does not close
 * the popup.
 */
package cn.seldenor.taxi.weight

import android.app.Activity
import android.view.View
import cn.seldenor.taxi.R
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

/**
 * 取消订单窗口
 */
class TaxiCancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {
    var mOnCancelOnclickListener: OnCancelOnclickListener? = null

    init {
        popLayoutId = R.layout.pop_taxi_cancel_order
        popAnimStyleId = R.style.showBottomPopAnim
        create()
        initView()
    }

    private fun initView() {
        val view = contentView
        view.findViewById<View>(R.id.btn_dismiss).setOnClickListener(this)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) {
            dismiss()
        }
        // Cancel taps are ignored until a listener is registered.
        if (v.id == R.id.btn_cancel && mOnCancelOnclickListener != null) {
            mOnCancelOnclickListener!!.onclickListener()
        }
    }

    fun setOnCancelOnclickListener(mOnCancelOnclickListener: OnCancelOnclickListener) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }

    /**
     * The caller implements this to act on a confirmed cancel.
     */
    interface OnCancelOnclickListener {
        fun onclickListener()
    }
}
