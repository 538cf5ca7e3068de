/*
 * Shows a rental home screen: a list whose only content is a header holding a banner pager, up to
 * two recommended cars and a panel for the user's current order. When the view is created, the
 * header is inflated and its views are bound into the lateinit fields. An empty adapter is set on
 * the list, and then the presenter is asked for home data. getHomeDataSuccess fills the header
 * from the returned bean and sets click handlers that open the list, order, payment and detail
 * screens. A UserHomeEnum.reFrshData event on the default EventBus reloads the data; onCreateView
 * sets up the presenter and EventBus subscription, and onDestroy tears them down.
 */
package cn.seldenor.yunda.carrental.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarrentalUserHomeAdapter
import cn.seldenor.yunda.carrental.adapter.CarrentalUserHomePagerAdapter
import cn.seldenor.yunda.carrental.model.bean.UserHomeBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.CarrentUserPresenter
import cn.seldenor.yunda.carrental.ui.activity.CarDetailActivity
import cn.seldenor.yunda.carrental.ui.activity.CarrentalListAty
import cn.seldenor.yunda.carrental.ui.activity.MyOrderActivity
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import cn.seldenor.yunda.carrental.widget.CustPagerTransformer

import com.bumptech.glide.Glide
import com.jcodecraeer.xrecyclerview.XRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import vellanix.ezcx.net.apublic.utils.SPUtils

class CarrentalUserFragment : Fragment() {
    /**
     * Created and attached only in onCreateView, and only when this fragment is not yet registered
     * on EventBus, so a recreated view keeps the existing presenter.
     */
    lateinit var mPresenter: CarrentUserPresenter

    /**
     * These header views are bound in initHeadView; any access before that throws
     * UninitializedPropertyAccessException, so getHomeDataSuccess depends on initHeadView having
     * run.
     */
    lateinit var carrental_user_pager: ViewPager
    lateinit var iv_good_car1: ImageView
    lateinit var iv_good_car2: ImageView
    lateinit var iv_banner: ImageView
    lateinit var car_type_1: TextView
    lateinit var car_type_2: TextView
    lateinit var tv_price_1: TextView
    lateinit var tv_price_2: TextView
    lateinit var tv_myorder: TextView
    lateinit var tv_all: TextView
    lateinit var tv_page: TextView

    lateinit var tv_no_order: TextView
    lateinit var ll_order_info: LinearLayout
    lateinit var ll_no_data: LinearLayout
    lateinit var ll_goodcar: LinearLayout
    lateinit var rl_page: RelativeLayout
    lateinit var rl_goodcar_2: RelativeLayout

    lateinit var tv_order_status: TextView
    lateinit var btn_order_status: Button

    lateinit var cv_tocarrental: CardView
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance; the check also stops the attached presenter from being
        // replaced.
        if (!EventBus.getDefault().isRegistered(this)) {
            mPresenter = CarrentUserPresenter()
            mPresenter.attach(this)
            EventBus.getDefault().register(this)
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.carrental_fragment_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initHeadView reads view!!, which is only set after onCreateView returns, so it has to be
        // called here and not earlier.
        initHeadView()

        this.view!!.findViewById<XRecyclerView>(R.id.rl_carrent_user).setLoadingMoreEnabled(false)
        this.view!!.findViewById<XRecyclerView>(R.id.rl_carrent_user).setPullRefreshEnabled(false)
        this.view!!.findViewById<XRecyclerView>(R.id.rl_carrent_user).layoutManager = LinearLayoutManager(activity)
        // The list body stays empty; all visible content lives in the header added by
        // initHeadView.
        var mDatas = ArrayList<String>()
        var carrentalUserHomeAdapter =
            CarrentalUserHomeAdapter(activity!!, mDatas, R.layout.item_carrent_user_home)
        this.view!!.findViewById<XRecyclerView>(R.id.rl_carrent_user).adapter = carrentalUserHomeAdapter
        // Requested last, after every header field the success callback writes has been bound.
        mPresenter.getCarrentUserHomeData()

    }

    private fun initHeadView() {
        // Inflated with no parent, so the header's root layout params are not resolved against the
        // list.
        var carrent_user_head = View.inflate(activity, R.layout.fragment_carrentuser_head, null)
        carrental_user_pager = carrent_user_head.findViewById(R.id.carrental_user_pager)
        view!!.findViewById<XRecyclerView>(R.id.rl_carrent_user).addHeaderView(carrent_user_head)
        // The first argument reverses drawing order, so pages later in the adapter are drawn on
        // top while the custom transformer animates them.
        carrental_user_pager.setPageTransformer(true, CustPagerTransformer(activity))
        iv_good_car1 = carrent_user_head.findViewById(R.id.iv_good_car1)
        iv_good_car2 = carrent_user_head.findViewById(R.id.iv_good_car2)
        iv_banner = carrent_user_head.findViewById(R.id.iv_banner)
        car_type_1 = carrent_user_head.findViewById(R.id.car_type_1)
        car_type_2 = carrent_user_head.findViewById(R.id.car_type_2)
        tv_price_1 = carrent_user_head.findViewById(R.id.tv_price_1)
        tv_price_2 = carrent_user_head.findViewById(R.id.tv_price_2)
        tv_myorder = carrent_user_head.findViewById(R.id.tv_myorder)
        tv_all = carrent_user_head.findViewById(R.id.tv_all)
        tv_page = carrent_user_head.findViewById(R.id.tv_page)

        tv_no_order = carrent_user_head.findViewById(R.id.no_order)
        ll_order_info = carrent_user_head.findViewById(R.id.ll_order_info)
        ll_no_data = carrent_user_head.findViewById(R.id.ll_no_data)
        ll_goodcar = carrent_user_head.findViewById(R.id.ll_goodcar)
        rl_page = carrent_user_head.findViewById(R.id.rl_page)
        rl_goodcar_2 = carrent_user_head.findViewById(R.id.rl_goodcar_2)

        tv_order_status = carrent_user_head.findViewById(R.id.tv_order_status)
        btn_order_status = carrent_user_head.findViewById<Button>(R.id.btn_order_status)
        cv_tocarrental = carrent_user_head.findViewById<CardView>(R.id.cv_tocarrental)
        cv_tocarrental.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(activity, CarrentalListAty::class.java)
                startActivity(intent)
            }

        })
        // Hidden when the header is built; getHomeDataSuccess never changes it.
        ll_no_data.visibility = View.GONE
    }

    //获取首页数据成功
    fun getHomeDataSuccess(data: UserHomeBean.DataBean?) {
        //好车推荐（前端显示最多两个）
        if (data!!.good_car != null && data!!.good_car.size > 0) {
            // The first recommended car is shown whenever the list is non-empty, and at most two
            // entries are used. For example, a list of three shows indices 0 and 1, and a list of
            // one hides the second slot.
            view!!.findViewById<LinearLayout>(R.id.ll_headitem).visibility = View.VISIBLE
            ll_goodcar.visibility = View.VISIBLE
            Glide.with(this).load(data!!.good_car[0].car_images).into(iv_good_car1!!)
            // With a day_price of 200 the label reads ￥200 followed by the per-day suffix.
            tv_price_1.text = "￥" + data!!.good_car[0].day_price + "/天"
            car_type_1.text =
                data!!.good_car[0].car_model + "   " + data!!.good_car[0].pai_liang + "L"
            // INVISIBLE rather than GONE keeps the empty second slot's space, so the first card
            // keeps its position.
            if (data!!.good_car.size >= 2) {//如果有两个
                car_type_2.text =
                    data!!.good_car[1].car_model + "   " + data!!.good_car[1].pai_liang + "L"
                Glide.with(this).load(data!!.good_car[1].car_images).into(iv_good_car2!!)
                tv_price_2.text = "￥" + data!!.good_car[1].day_price + "/天"
                rl_goodcar_2.visibility = View.VISIBLE
            } else {
                rl_goodcar_2.visibility = View.INVISIBLE
            }
        }
        //轮播图
        if (data!!.recommend != null && data!!.recommend.size > 0) {
            // The indicator starts at 1 over the banner count, for example 1/5 for five items. The
            // pager adapter receives the same list.
            tv_page!!.text = "1/" + data!!.recommend.size
            rl_page.visibility = View.VISIBLE
            val recommend = data!!.recommend
            carrental_user_pager!!.adapter = CarrentalUserHomePagerAdapter(recommend)
            // The static banner image is loaded separately from the pager and always shows the
            // first recommended item.
            Glide.with(activity).load(data!!.recommend[0].image).into(iv_banner)
        } else {
            rl_page.visibility = View.GONE
        }

        //我的订单
        tv_myorder!!.setOnClickListener {
            var intent = Intent(activity, MyOrderActivity::class.java)
            startActivity(intent)
        }

        //好车推荐
        iv_good_car1!!.setOnClickListener {
            toCarDetail(data!!.good_car[0].device_id)
        }

        iv_good_car2!!.setOnClickListener {
            toCarDetail(data!!.good_car[1].device_id)
        }

        //全部车型
        tv_all!!.setOnClickListener {
            var intent = Intent(activity, CarrentalListAty::class.java)
            startActivity(intent)
        }

        //信息模块
        if (data!!.order == null) {//无进行中订单
            tv_no_order.visibility = View.VISIBLE
            ll_order_info.visibility = View.GONE

        } else {//有订单
            tv_no_order.visibility = View.GONE
            ll_order_info.visibility = View.VISIBLE
            //判断订单的状态
            when (data!!.order.state) {
                0 -> {//未取车
                    if (data!!.order.pay_status == 0) {//未支付
                        tv_order_status.text = "当前订单未支付"
                        btn_order_status.text = "去支付"
                        btn_order_status.setOnClickListener {
                            // The payment screen receives both the order id and its price.
                            val intent = Intent(activity, PayMentActivity::class.java)
                            intent.putExtra("order_id", data!!.order.order_id)
                            intent.putExtra("price", data!!.order.price)
                            activity!!.startActivity(intent)
                        }
                    }
                    if (data!!.order.pay_status == 1) {//待取车
                        tv_order_status.text = "车主已接单，快去取车吧"
                        btn_order_status.text = "查看详情"
                        btn_order_status.setOnClickListener {
                            var intent = Intent(activity, OrderDeatilActivity::class.java)
                            // The status extra matches the order state that selected this branch,
                            // so the detail screen can tell which stage it is showing.
                            intent.putExtra("status", 0)
                            intent.putExtra("order_id", data!!.order.order_id)
                            startActivity(intent)

                        }
                    }
                }
                1 -> {//已取车
                    tv_order_status.text = "已取车，祝您用车愉快..."
                    btn_order_status.text = "查看详情"
                    btn_order_status.setOnClickListener {
                        var intent = Intent(activity, OrderDeatilActivity::class.java)
                        intent.putExtra("status", 1)
                        intent.putExtra("order_id", data!!.order.order_id)
                        startActivity(intent)
                    }
                }

                2 -> {//已还车
                    tv_order_status.text = "已完成"
                    btn_order_status.text = "查看详情"
                    btn_order_status.setOnClickListener {
                        var intent = Intent(activity, OrderDeatilActivity::class.java)
                        intent.putExtra("status", 2)
                        intent.putExtra("order_id", data!!.order.order_id)
                        activity!!.startActivity(intent)
                    }
                }

            }
        }


    }


    //跳转到车辆详细
    private fun toCarDetail(device_id: String) {
        // Location is stored as strings in SPUtils and parsed below before being passed as
        // doubles.
        var lat = SPUtils.get(activity, "lat", "") as String
        var lon = SPUtils.get(activity, "lon", "") as String
        var intent = Intent(activity, CarDetailActivity::class.java)
        intent.putExtra("device_id", device_id)
        // Before any location is stored, 0 is passed, which the detail screen takes as no position.
        intent.putExtra("lat", lat.toDoubleOrNull() ?: 0.0)
        intent.putExtra("lon", lon.toDoubleOrNull() ?: 0.0)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // These calls pair with the registration and attach in onCreateView, so the presenter no
        // longer holds this fragment and no further events arrive.
        EventBus.getDefault().unregister(this)
        mPresenter.detach()
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the reload and its later view
     * updates start there. Only reFrshData triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onfrFreshDataEvent(event: UserHomeEnum) {
        when (event) {
            UserHomeEnum.reFrshData -> {
                mPresenter.getCarrentUserHomeData()
            }
        }
    }
}
