/*
 * Shows the details of one rental order. initData reads order_id, status and from from the
 * launching Intent, asks the presenter to load the order and turns on the icon views.
 * getOrderDetail then fills the views from the loaded bean and attaches the click handlers that
 * open the evaluation, price breakdown, navigation and cancel screens. Cancelling goes through the
 * shared window field and the presenter, and cancelSuccess closes the window and leaves the screen
 * according to from. status and order_id are set in initData and read later by getOrderDetail and
 * the cancel handlers.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OrderDetailBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.OrderDetailPresenter
import cn.seldenor.yunda.carrental.widget.CancelOrderWindow

import com.bumptech.glide.Glide

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.utils.ActivityController
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil

class OrderDeatilActivity : BaseActivity<OrderDeatilActivity, OrderDetailPresenter>() {
    /**
     * Order state read from the Intent extra "status", defaulting to 0. getOrderDetail uses it to
     * pick the state text and to decide whether the cancel controls and the evaluation entry are
     * shown.
     */
    var status: Int = 0
    // Getter renamed so it does not clash with Activity.getWindow()
    @get:JvmName("getWindow_2")
    var window: CancelOrderWindow? = null

    override fun initPresenter(): OrderDetailPresenter {
        return OrderDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_orderdetail
    }

    /**
     * Comes from the Intent extra and is 0 when missing. It is passed to the presenter for loading
     * and cancelling, and to EvaluationActivity.
     */
    var order_id = 0
    /**
     * Selects how cancelSuccess leaves the screen: 0 refreshes the home data and finishes
     * activities, and any other value finishes only this activity.
     */
    var from = 0

    override fun initData() {
        super.initData()
        order_id = intent.getIntExtra("order_id", 0)
        status = intent.getIntExtra("status", 0)
        from = intent.getIntExtra("from", 0)
        mPresenter.getOrderDetail(order_id)
        // These icons become visible before the detail arrives, but their click handlers are
        // attached only in getOrderDetail.
        findViewById<View>(R.id.layout_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.start_navigation).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.end_navigation).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_call).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_starttime).visibility = View.GONE
        findViewById<TextView>(R.id.tv_endtime).visibility = View.GONE
    }

    /**
     * data must be non-null, because its fields are dereferenced with !! for every status. Calling
     * this again re-fills the views and replaces every click listener.
     */
    fun getOrderDetail(data: OrderDetailBean.DataBean?) {
        findViewById<LinearLayout>(R.id.ll_item).visibility = View.VISIBLE
        // Status 0 shows the pickup prompt. Statuses 1 and 2 show the in-use text and hide both
        // cancel controls. Any other value leaves the layout's defaults.
        when (status) {
            0 ->
                findViewById<TextView>(R.id.tv_state).text = "车主已经接单，快去取车"
            1, 2 -> {
                findViewById<TextView>(R.id.tv_state).text = "正在用车中"
                findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                findViewById<Button>(R.id.btn_cancel).visibility = View.GONE
            }
        }

        // The evaluation entry appears only for status 2 with no reply yet. It sends from = 1
        // together with the car fields the evaluation screen displays.
        if (status == 2) {
            if (data!!.reply == null) {
                findViewById<TextView>(R.id.tv_pinjia).visibility = View.VISIBLE
                //跳转到评价
                findViewById<TextView>(R.id.tv_pinjia).setOnClickListener {
                    val intent = Intent(this, EvaluationActivity::class.java)
                    intent.putExtra("order_id", order_id)
                    intent.putExtra("from", 1)
                    intent.putExtra("car_model", data.car_model)
                    intent.putExtra("bian_su_xiang", data.bian_su_xiang)
                    intent.putExtra("zuo_wei_shu", data.zuo_wei_shu)
                    intent.putExtra("pai_liang", data.pai_liang)
                    intent.putExtra("car_images", data.car_images)
                    intent.putExtra("plate_number", data.plate_number)
                    startActivity(intent)
                }
            }
        }

        findViewById<TextView>(R.id.tv_ordernum).text = "订单号：${data!!.order_sn}"
        Glide.with(this).load(data.car_images).into(findViewById<ImageView>(R.id.iv_car))
        findViewById<TextView>(R.id.tv_carname).text = data.car_model
        findViewById<TextView>(R.id.tv_biansu).text = "${data.bian_su_xiang} |"
        findViewById<TextView>(R.id.tv_zuowei).text = "${data.zuo_wei_shu} 座 |"
        findViewById<TextView>(R.id.tv_pai_liang).text = "${data.pai_liang}L"
        findViewById<TextView>(R.id.tv_carnum).text = data.plate_number
        findViewById<TextView>(R.id.tv_startaddress).text = data.pick_address
        findViewById<TextView>(R.id.tv_end_address).text = data.jiaoche_address
        Glide.with(this).load(data.avatar).transform(GlideCircleTransformer(this)).into(findViewById<ImageView>(R.id.iv_icon))
        findViewById<TextView>(R.id.tv_name).text = data.nickname
        findViewById<TextView>(R.id.tv_jiedan).text = data.fulfil_rate
        // The mobile number is captured from this load of data, so a later load replaces it by
        // re-attaching the listener.
        findViewById<ImageView>(R.id.iv_call).setOnClickListener {
            callMobile(data.mobile)
        }



        // Assumes the yyyy-MM-dd HH:mm:ss layout. Characters 5 to 9 are the MM-dd part, and a
        // shorter string throws.
        findViewById<TextView>(R.id.start_date).text = data.start_date.substring(5, 10)
        findViewById<TextView>(R.id.end_date).text = data.end_date.substring(5, 10)
        // Removing the space turns the value into yyyy-MM-ddHH:mm:ss, so characters 10 and 11 are
        // the HH hour. It is shown after the weekday computed from the parsed date.
        findViewById<TextView>(R.id.start_week).text = "${TimeUtil.getWeekOfDate(TimeUtil.stringToDate(data.start_date, "yyyy-MM-dd HH:mm:ss"))} ${data.start_date.replace(" ", "").substring(10, 12)}点"
        findViewById<TextView>(R.id.end_week).text = "${TimeUtil.getWeekOfDate(TimeUtil.stringToDate(data.end_date, "yyyy-MM-dd HH:mm:ss"))} ${data.end_date.replace(" ", "").substring(10, 12)}点"
        // Both timestamps are parsed with the same pattern and multiplied by 1000 before
        // getTimeDayAndHour formats the span between them.
        findViewById<TextView>(R.id.tv_all_time).text = DateTimeUtil.getTimeDayAndHour(
                DateTimeUtil.changeTimeSecond(data.start_date, "yyyy-MM-dd HH:mm:ss") * 1000,
                DateTimeUtil.changeTimeSecond(data.end_date, "yyyy-MM-dd HH:mm:ss") * 1000
        )
        //帮助与反馈
        findViewById<TextView>(R.id.tv_help).setOnClickListener {

        }
        // Both cancel controls open the same window. They are hidden for statuses 1 and 2, so in
        // practice only status 0 and unknown statuses reach this handler.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            showCancelWindow()
        }
        findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            showCancelWindow()
        }

        // total_price is a String here. The price values are forwarded as string extras because
        // PayDetailActivity reads them with getStringExtra under the same keys.
        findViewById<TextView>(R.id.tv_price).text = data.total_price + "元"
        findViewById<RelativeLayout>(R.id.rl_total).setOnClickListener {
            val intent = Intent(this, PayDetailActivity::class.java)
            intent.putExtra("platform_price", data.platform_price)
            intent.putExtra("fees", data.fees)
            intent.putExtra("total_price", data.total_price)
            intent.putExtra("car_price", data.car_price)
            startActivity(intent)
        }
        // These values are read once per detail load and parsed only when a navigation icon is
        // tapped. A tap is ignored while either stored value cannot be parsed.
        val lat = SPUtils.get(this, "lat", "") as String
        val lon = SPUtils.get(this, "lon", "") as String
        findViewById<ImageView>(R.id.start_navigation).setOnClickListener {
            val myLat = lat.toDoubleOrNull() ?: return@setOnClickListener
            val myLon = lon.toDoubleOrNull() ?: return@setOnClickListener
            // Routes from the stored position to the pickup coordinates. The end icon below
            // differs only in using the return coordinates.
            CarrentalNavigateActivity.actionStart(this, myLat, myLon, data.pick_lat.toDouble(), data.pick_lng.toDouble(), 1)
        }
        findViewById<ImageView>(R.id.end_navigation).setOnClickListener {
            val myLat = lat.toDoubleOrNull() ?: return@setOnClickListener
            val myLon = lon.toDoubleOrNull() ?: return@setOnClickListener
            CarrentalNavigateActivity.actionStart(this, myLat, myLon, data.jiao_che_lat.toDouble(), data.jiao_che_lng.toDouble(), 1)
        }
    }


    /**
     * The listener is set again on every show, so it always cancels the current order_id.
     */
    private fun showCancelWindow() {
        if (window == null) window = CancelOrderWindow(this)
        window!!.setOnCancelOnclickListener {
            mPresenter.cancelOrder(order_id)
        }
        window!!.show()
    }

    /**
     * The window is dismissed and set to null, so the next showCancelWindow builds a new one.
     */
    fun cancelSuccess() {
        if (window != null) {
            window!!.dismiss()
            window = null
        }
        if (from == 0) {
            // Posts the refresh event and then finishes activities through ActivityController,
            // passing the given class name as the tag to keep.
            EventBus.getDefault().post(UserHomeEnum.reFrshData)
            ActivityController.finishIgnoreTag("cn.seldenor.ezcx.cbcxclient.ui.activity.MainActivity")
        } else {
            finish()
        }
    }
}
