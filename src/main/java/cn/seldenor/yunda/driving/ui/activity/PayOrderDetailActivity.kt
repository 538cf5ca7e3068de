/*
 * Shows the itemised charges of an order being paid. initData displays the intent's price at once
 * and asks PayOrderDetailPresenter for details by order_id and couponsId. getOrderDetail then
 * reveals ll_detail and fills the start, mileage, toll_fee, luqiao_fee, refueling_fee and coupon
 * rows. The header's right text opens the AboutAty route with type 38.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.PayOrderDeatilBean
import cn.seldenor.yunda.driving.presenter.Impl.PayOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_pay_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

class PayOrderDetailActivity : BaseActivity<PayOrderDetailActivity, PayOrderDetailPresenter>(), HeadLayout.OnRightTextClickListener {


    override fun initPresenter(): PayOrderDetailPresenter? {
        return PayOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pay_orderdetail
    }

    override fun initData() {
        super.initData()
        val price = intent.getStringExtra("price")
        // Both ids default to 0 when their extras are missing.
        val order_id = intent.getIntExtra("order_id", 0)
        val couponsId = intent.getIntExtra("couponsId", 0)
        tx_price.text = price
        mPresenter.getOrderDetail(order_id, couponsId)
        headview.setOnRightTextClickListener(this)
    }

    override fun onRightTextClick() {
        val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 38)
        startActivity(intent)

    }


    /**
     * A null result leaves the screen as it was.
     */
    fun getOrderDetail(t: PayOrderDeatilBean?) {
        if (t != null) {
            ll_detail.visibility = View.VISIBLE
            start_mileage.text = "起步价(含" + t!!.data.start_mileage + "公里)"
            start_price.text = t!!.data.starting_price + "元"
            // With a start_mileage of 5, an exceed_mileage of 8 shows 超起步8公里, while 5 or less
            // shows 超起步0公里.
            if (t!!.data.exceed_mileage > t!!.data.start_mileage) {
                exceed_mileage.text = "里程费(超起步" + t!!.data.exceed_mileage + "公里)"
            } else {
                exceed_mileage.text = "里程费(超起步0公里)"
            }

            mileage_fee.text = t!!.data.exceed_mileage_fee + "元"
            toll_fee.text = t!!.data.toll_fee + "元"
            luqiao_fee.text = t!!.data.luqiao_fee + "元"
            refueling_fee.text = t!!.data.refueling_fee + "元"
            coupon_value.text = t!!.data.coupon_value + "元"
            // 实收金额（如果有，则显示）
            if (TextUtils.isEmpty(t!!.data.actual_amount)) {
                rl_actual_amount.visibility = View.GONE
            } else {
                // Compares strings with the price text already shown, so 58 against 58 hides the
                // row, while 58 against 58.00 keeps it and shows the amount.
                if (t!!.data.actual_amount.equals(tx_price.text.toString())) {
                    rl_actual_amount.visibility = View.GONE
                } else {
                    actual_amount.text = t!!.data.actual_amount + "元"
                }
            }
        }
    }
}
