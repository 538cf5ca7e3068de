/*
 * Shows the price breakdown of an order from four string extras. OrderDeatilActivity puts these
 * extras under the same keys. The total is shown through SpannableUtil and the other amounts as
 * plain text with a currency suffix.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.BasePresenter
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class PayDetailActivity : BaseActivity<PayDetailActivity, BasePresenter<PayDetailActivity>>() {
    override fun initPresenter(): BasePresenter<PayDetailActivity> {
        return BasePresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_paydetail
    }

    override fun initData() {
        super.initData()
        // A missing extra yields null, and the string templates below then print the text "null".
        val platform_price = intent.getStringExtra("platform_price")
        val fees = intent.getStringExtra("fees")
        val total_price = intent.getStringExtra("total_price")
        val carprice = intent.getStringExtra("car_price")
        findViewById<TextView>(R.id.price).text =
                SpannableUtil.changePartText(this, 3, R.color.app_color, 18, "共${total_price}元", total_price)
        findViewById<TextView>(R.id.car_price).text = "${carprice}元"
        findViewById<TextView>(R.id.tv_baoxian).text = "${platform_price}元"
        findViewById<TextView>(R.id.tv_shouxufei).text = "${fees}元"
        findViewById<TextView>(R.id.yajin).text = "押金预授权金额\n(还车后15天内无违章，解除冻结押金)"
    }
}
