/*
 * Lets the user pick a cancellation reason from four radio buttons and submit it for the order id
 * received in the launching intent. Pressing btncancel builds the note from the checked button and
 * hands it to a new CancelOderPresenterImpl. The presenter reports back through cancelSuccess,
 * which calls ActivityController.finishIgnoreTag. The header's right text opens the AboutAty route
 * with type 9.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.presenter.Impl.CancelOderPresenterImpl
import cn.seldenor.yunda.driving.presenter.view.CancelOrderView

import com.umeng.socialize.utils.Log

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_driving_cancelorder.*

import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.widget.HeadLayout

/**
 * 取消订单页面
 */
class CancelOrderActivity : AppCompatActivity(), CancelOrderView, View.OnClickListener,
        HeadLayout.OnRightTextClickListener {


    var order_id: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driving_cancelorder)
        // Falls back to 0 when the launching intent carries no order_id extra.
        order_id = intent.getIntExtra("order_id", 0)
        btncancel.setOnClickListener(this)
        cancel_headview.setOnRightTextClickListener(this)
        // Preselects the first reason so that a note is set even if the user never touches the
        // choices.
        rb_1.isChecked = true
    }

    override fun onStart() {
        super.onStart()
    }

    override fun cancelSuccess() {
        ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btncancel -> canCelOrder()
        }
    }

    /**
     * 取消订单
     */
    private fun canCelOrder() {
        // Each check below overwrites note, so the highest-numbered checked button decides the
        // text sent.
        var note = ""

        if (rb_1.isChecked) {
            Log.e("---", rb_1.text.toString())
            note = rb_1.text.toString()
        }

        if (rb_2.isChecked) {
            Log.e("---", rb_2.text.toString())
            note = rb_2.text.toString()
        }

        if (rb_3.isChecked) {
            Log.e("---", rb_3.text.toString())
            note = rb_3.text.toString()
        }

        if (rb_4.isChecked) {
            Log.e("---", rb_4.text.toString())
            note = rb_4.text.toString()
        }

        val presenter = CancelOderPresenterImpl(this, this)
        presenter.cancelOrder(order_id, 1, note)
    }

    override fun onRightTextClick() {
        val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 9)
        startActivity(intent)
    }
}
