/*
 * Shows a popup from the bottom for cancelling an order. The init block sets the layout and
 * animation, creates the window, then binds the dismiss and cancel buttons to onClick. Dismiss
 * closes the window, while cancel only runs the callback stored through
 * setOnCancelOnclickListener.
 */
package cn.seldenor.yunda.carrental.widget

import android.app.Activity
import android.view.View

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.widget.CustomPopupWindow

/**
 * 取消订单弹窗
 */
class CancelOrderWindow(context: Activity) : CustomPopupWindow(context), View.OnClickListener {

    init {
        setPopLayoutId(R.layout.carrent_pop_cancel_order)
        setPopAnimStyleId(R.style.showBottomPopAnim)
        create()
        initView()
    }

    /**
     * It must be set before the cancel button is pressed, otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnCancelOnclickListener:()->Unit

    private fun initView() {
        val contentView=contentView
        contentView.findViewById<View>(R.id.btn_dismiss).setOnClickListener(this@CancelOrderWindow)
        contentView.findViewById<View>(R.id.btn_cancel).setOnClickListener(this@CancelOrderWindow)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btn_dismiss) {
            dismiss()
        }
        if (v.id == R.id.btn_cancel) {
            // The window is not dismissed here, so closing it is left to the callback.
            mOnCancelOnclickListener.invoke()
        }
    }

    fun setOnCancelOnclickListener(mOnCancelOnclickListener:()->Unit) {
        this.mOnCancelOnclickListener = mOnCancelOnclickListener
    }
}
