/*
 * Takes payment for an order whose id and price arrive as intent extras. Each chosen method goes
 * to the presenter as a numeric type: 2 for Alipay, 1 for WeChat, 4 for balance and 6 for full
 * deduction. The price decides whether the method card or the deduction button is shown. WeChat
 * results come back as EventBus events, so the activity registers in initData and unregisters in
 * onDestroy. A successful payment and the header's back button both end in paySuccess.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.CardView
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.PayMentPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.model.entity.WxPayResult
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.SpannableUtil
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil
import vellanix.ezcx.net.apublic.widget.HeadLayout

class PayMentActivity : BaseActivity<PayMentActivity, PayMentPresenter>() {

  override fun initPresenter(): PayMentPresenter {
    return PayMentPresenter()
  }

  override fun getLayoutResId(): Int {
    return R.layout.carrent_activity_payment
  }

  /**
   * Read from the "from" extra in initData, with 0 when the extra is absent; paySuccess branches
   * on it.
   */
  var from = 0

  override fun initData() {
    super.initData()
    EventBus.getDefault().register(this)
    val order_id = intent.getIntExtra("order_id", 0)
    val price = intent.getStringExtra("price")
    // A positive price shows the card with the three payment methods; zero or less shows only the
    // full-deduction button. For example, "0.00" gives the button and "12.5" gives the card.
    if (price.toDouble() > 0) {
      findViewById<CardView>(R.id.card_pay).visibility = View.VISIBLE
      findViewById<Button>(R.id.btn_discount).visibility = View.GONE
    } else {
      findViewById<CardView>(R.id.card_pay).visibility = View.GONE
      findViewById<Button>(R.id.btn_discount).visibility = View.VISIBLE
    }
    from = intent.getIntExtra("from", 0)

    findViewById<TextView>(R.id.tv_price).text = SpannableUtil.changePartText(this, 3, R.color.app_color, 25, "共" + price + "元", price)
    //支付宝支付
    findViewById<RelativeLayout>(R.id.rl_alipay).setOnClickListener {
      mPresenter.toPay(order_id, 2)
    }
    //微信支付
    findViewById<RelativeLayout>(R.id.rl_wxpay).setOnClickListener {
      mPresenter.toPay(order_id, 1)
    }
    //余额支付
    findViewById<RelativeLayout>(R.id.rl_yue).setOnClickListener {
      mPresenter.toPay(order_id, 4)
    }
    findViewById<HeadLayout>(R.id.head).setBackClickListener {
      paySuccess()
    }
    //全额抵扣 type = 6
    findViewById<Button>(R.id.btn_discount).setOnClickListener {
      mPresenter.toPay(order_id, 6)
    }


  }

  /**
   * MAIN thread mode lets the handler show toasts directly; error codes other than 0, -1 and -2
   * are ignored silently.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onWxPayEvent(result: WxPayResult) {
    when (result.errCode) {
      0 -> {
        ToastSingleUtil.showShort(this, "支付成功")
        paySuccess()
      }
      -1 -> {
        ToastSingleUtil.showShort(baseContext, "支付失败，请检查签名或者APPID异常")
      }
      -2 -> {
        ToastSingleUtil.showShort(baseContext, "用户取消支付")
      }
    }
  }

  override fun onDestroy() {
    EventBus.getDefault().unregister(this)
    super.onDestroy()
  }

  fun paySuccess() {
    // When from is 0, it posts UserHomeEnum.reFrshData for subscribers and calls
    // ActivityController.finishIgnoreTag with a MainActivity class name. Any other value only
    // finishes this activity.
    if (from == 0) {
      EventBus.getDefault().post(UserHomeEnum.reFrshData)
      ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
    } else {
      finish()
    }
  }

}
