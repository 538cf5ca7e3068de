/*
 * Shows the fare breakdown of a specialized-car order. When its data is set up, it reads the order
 * and coupon ids from the launching intent and asks the presenter for the order detail.
 * getOrderDetail takes the loaded bean, reveals the detail layout and fills each fee field with a
 * 元 suffix. It then decides whether to show a separate actual-amount row, and wires the result
 * view to open another screen through the router.
 */
package vellanix.ezcx.net.specializecar.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import ezcx.seldenor.thirdlibrary.router.Router

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.specializecar.R
import vellanix.ezcx.net.specializecar.bean.OrderDetailBean
import vellanix.ezcx.net.specializecar.presenter.OrderDetailPresenter

class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {
    override fun initPresenter() = OrderDetailPresenter()

    override fun getLayoutResId() = R.layout.activity_specialize_orderdetail

    override fun initData() {
        super.initData()
        // Missing extras default to 0 and are passed to the presenter unchanged.
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        mPresenter.getOrderDetail(order_id, couponsId)
    }

    fun getOrderDetail(t: OrderDetailBean) {
        val data = t.data
        (findViewById<View>(R.id.ll_detail) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.tx_price) as TextView).text = "${data.total_prices}"
        (findViewById<View>(R.id.mileage_fee) as TextView).text = "${data.mileage_fee}元"
        (findViewById<View>(R.id.toll_fee) as TextView).text = "${data.toll_fee}元"
        (findViewById<View>(R.id.luqiao_fee) as TextView).text = "${data.luqiao_fee}元"
        (findViewById<View>(R.id.thank_fee) as TextView).text = "${data.thank_fee}元"
        (findViewById<View>(R.id.parking_fee) as TextView).text = "${data.parking_fee}元"
        (findViewById<View>(R.id.luqiao_fee) as TextView).text = "${data.luqiao_fee}元"
        (findViewById<View>(R.id.how_fee) as TextView).text = "${data.how_fee}元"
        (findViewById<View>(R.id.long_fee) as TextView).text = "${data.long_fee}元"
        (findViewById<View>(R.id.coupon_value) as TextView).text = "${data.coupon_value}元"
        // The actual-amount row stays visible only when the amount is non-empty and differs from
        // the total price; for example, an amount equal to the total hides the row.
        if (TextUtils.isEmpty(t.data.actual_amount)) {
            (findViewById<View>(R.id.rl_actual_amount) as RelativeLayout).visibility = View.GONE
        } else if (t.data.actual_amount.equals(data.total_prices)) {
            (findViewById<View>(R.id.rl_actual_amount) as RelativeLayout).visibility = View.GONE
        } else {
            (findViewById<View>(R.id.actual_amount) as TextView).text = "${t.data.actual_amount}元"
        }
        (findViewById<View>(R.id.tv_result) as TextView).setOnClickListener {
            // Overwrites the activity's own intent with the one resolved for this route, so any
            // later read of intent extras sees this intent with type 37 rather than the original
            // order and coupon ids.
            intent = Router.invoke(this@OrderDetailActivity, "activity://app.AboutAty") as Intent
            intent.putExtra("type", 37)
            startActivity(intent)
        }
    }
}
