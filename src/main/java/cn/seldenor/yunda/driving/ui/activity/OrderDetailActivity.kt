/*
 * Shows the fare breakdown for a quoted trip. initData displays the price from the intent at once,
 * then asks GetOrderDetailPresenter for details using offer_distance, city_code and price.
 * getOrderDetail later reveals ll_detail and fills it from an OrderBean.DataBean. The header's
 * right text opens the AboutAty route with type 39.
 */
package cn.seldenor.yunda.driving.ui.activity

import android.content.Intent
import android.view.View

import cn.seldenor.yunda.driving.R
import cn.seldenor.yunda.driving.mode.bean.OrderBean
import cn.seldenor.yunda.driving.presenter.Impl.GetOrderDetailPresenter

import ezcx.seldenor.thirdlibrary.router.Router

import kotlinx.android.synthetic.main.activity_orderdetail.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.widget.HeadLayout

/**
 * 应答费详情
 */

class OrderDetailActivity : BaseActivity<OrderDetailActivity, GetOrderDetailPresenter>(), HeadLayout.OnRightTextClickListener {


    override fun initPresenter(): GetOrderDetailPresenter {
        return GetOrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_orderdetail
    }


    override fun initData() {
        super.initData()
        // offer_distance defaults to 0 when absent; the string extras are null if missing and are
        // passed through unchanged.
        val offer_distance = intent.getIntExtra("offer_distance", 0)
        val city_code = intent.getStringExtra("city_code")
        val price = intent.getStringExtra("price")
        tx_price.text = price
        mPresenter.getOrderDetail(offer_distance, city_code, price)
        headview.setOnRightTextClickListener(this)
    }

    override fun onRightTextClick() {
        val intent = Router.invoke(this, "activity://app.AboutAty") as Intent
        intent.putExtra("type", 39)
        startActivity(intent)

    }

    fun getOrderDetail(orderBean: OrderBean.DataBean) {
        ll_detail.visibility = View.VISIBLE
        // Values are inserted raw: a start_mileage of X shows as 起步价(X), and prices get 元
        // appended, so 10 becomes 10元.
        start_mileage.text = "起步价(" + orderBean.start_mileage + ")"
        exceed_mileage.text = "里程费(" + orderBean.exceed_mileage + ")"
        start_price.text = orderBean.start_price + "元"
        mileage_fee.text = orderBean.mileage_fee + "元"
    }
}
