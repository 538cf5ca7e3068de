/*
 * Shows the fare breakdown of one order. initData reads order_id and couponsId from the launching
 * intent, with 0 when an extra is missing, and passes them to OrderDetailPresenter. The presenter
 * then calls getOrderDetail with the loaded data, which fills the price fields.
 */
package cn.seldenor.taxi.ui.activity

import android.text.TextUtils
import android.view.View
import cn.seldenor.taxi.R
import cn.seldenor.taxi.model.bean.OrderDetailBean
import cn.seldenor.taxi.presenter.OrderDetailPresenter
import kotlinx.android.synthetic.main.activity_taxiorderdetail.*
import vellanix.ezcx.net.apublic.base.BaseActivity

class OrderDetailActivity : BaseActivity<OrderDetailActivity, OrderDetailPresenter>() {

    override fun initPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_taxiorderdetail
    }

    override fun initData() {
        super.initData()
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        mPresenter.getOrderDetail(order_id,couponsId)
    }

    fun getOrderDetail(data: OrderDetailBean.DataBean) {
        // The detail section becomes visible only once data has arrived.
        ll_detail.visibility = View.VISIBLE
        // The total is shown without the 元 suffix, unlike the itemised fees below.
        tx_price.text = data.total_prices.toString()
        base_price.text = "${data.base_price}元"
        toll_fee.text = "${data.toll_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        thank_fee.text = "${data.thank_fee}元"
        parking_fee.text = "${data.parking_fee}元"
        luqiao_fee.text = "${data.luqiao_fee}元"
        coupon_value.text = "${data.coupon_value}元"

        // The actual-amount row is hidden when the value is empty or equal to the total price. It
        // is shown only when the value differs from the total.
        if (TextUtils.isEmpty(data.actual_amount)){
            rl_actual_amount.visibility=View.GONE
        }else if (data.actual_amount.equals(data.total_prices)){
            rl_actual_amount.visibility=View.GONE
        }else{
            actual_amount.text= "${data.actual_amount}元"
        }

    }
}
