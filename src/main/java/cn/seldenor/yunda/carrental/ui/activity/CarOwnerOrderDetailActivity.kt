/*
 * Shows one car owner's rental order. initData reads the order id from the launching intent and
 * asks the presenter to load it. getCarOwnerOrderDetailSuccess then fills every view from the
 * returned record and keeps the customer's phone number. The call icon's click handler dials that
 * stored number, so the number must be stored before the icon can be used.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderDetailBean
import cn.seldenor.yunda.carrental.presenter.CarOwnerOrderDetailPresenter

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SpannableUtil

/**
 * Describe: 车主订单详情
 */
class CarOwnerOrderDetailActivity : BaseActivity<CarOwnerOrderDetailActivity,
        CarOwnerOrderDetailPresenter>(), View.OnClickListener {

    /**
     * Set only in getCarOwnerOrderDetailSuccess, and stays null until then.
     */
    private var mUserTel : String ? =null

    override fun initPresenter(): CarOwnerOrderDetailPresenter =CarOwnerOrderDetailPresenter()

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_owner_order_detail
    }

    override fun initData() {
        super.initData()
        // If the intent has no "orderId" extra, 0 is used and still sent to the presenter.
        val orderId = intent.getIntExtra("orderId", 0)
        mPresenter.getCarOwnerOrderDetail(orderId)
    }

    fun getCarOwnerOrderDetailSuccess(data: CarOwnerOrderDetailBean.DataBean) {

        mUserTel = data.mobile
        // Any state other than 0, 1, 2 or -1 leaves the status text blank.
        findViewById<TextView>(R.id.tvOrderState).text =  when(data.state){
            0-> getString(R.string.carrental_appointment)
            1-> getString(R.string.carrental_running)
            2-> getString(R.string.carrental_have_finish)
            -1->getString(R.string.carrental_have_cancel)
            else->""
        }

        findViewById<TextView>(R.id.tvOrderSn).text = "${getString(R.string.carrental_order_sn)}："+data.order_sn

        //汽车图片
        Glide.with(this).load(if(data.car_images.isEmpty()) R.mipmap.carrental_big_car else data.car_images[0]).skipMemoryCache(true).into(findViewById<ImageView>(R.id.ivCarImg))
        //车型
        findViewById<TextView>(R.id.tvCarModel).text = data.car_model
        //汽车信息：变速箱|座位数|排量
        findViewById<TextView>(R.id.tvCarInfo).text = data.bian_su_xiang +" | "+data.zuo_wei_shu+getString(R.string.carrental_seat)+" | "+data.pai_liang+"L"
        //车牌
        findViewById<TextView>(R.id.tvCarPlateNumber).text = data.plate_number
        //头像
        Glide.with(this).load(if(data.avatar.isNullOrEmpty()) R.mipmap.avatar else data.avatar).skipMemoryCache(true).transform(GlideCircleTransformer(this)).into(findViewById<ImageView>(R.id.ivUserAvatar))

        findViewById<TextView>(R.id.tvUserName).text = data.user_name
        // The call icon shows only for appointment (0) and running (1) orders, and is hidden for
        // finished, cancelled or unknown states.
        findViewById<ImageView>(R.id.ivCall).visibility = when(data.state){
            0,1->View.VISIBLE
            else-> View.GONE
        }
        // The listener is attached only after data arrives, so a tap always finds mUserTel already
        // taken from data.mobile.
        findViewById<ImageView>(R.id.ivCall).setOnClickListener(this)

        findViewById<TextView>(R.id.tvStartAddress).text = data.pick_address
        findViewById<TextView>(R.id.tvEndAddress).text = data.jiaoche_address

        val useCarTimeContent = "${getString(R.string.carrental_use_car_time)}\n${data.start_time}"
        // The label is passed again so the helper can restyle that part with the gray colour and
        // description size, with the time on the next line.
        findViewById<TextView>(R.id.tvStartTime).text = SpannableUtil.changePartText(this,3,R.color.gray_999,resources.getDimension(R.dimen.text_desc),useCarTimeContent,getString(R.string.carrental_use_car_time))
        val returnCarTimeContent = "${getString(R.string.carrental_return_car_time)}\n${data.end_time}"
        findViewById<TextView>(R.id.tvEndTime).text = SpannableUtil.changePartText(this,3,R.color.gray_999,resources.getDimension(R.dimen.text_desc),returnCarTimeContent,getString(R.string.carrental_return_car_time))

        // Both dates are turned into seconds, and their difference is the rental length.
        val betweenTime = DateTimeUtil.changeTimeSeconds(data.end_date).toLong()- DateTimeUtil.changeTimeSeconds(data.start_date).toLong()
        val hour = betweenTime/(60*60)
        // For example, 90000 seconds gives hour = 25, shown as 1 day 1 hour; leftover minutes are
        // dropped.
        findViewById<TextView>(R.id.tvDuringTime).text = "(${hour/24}${getString(R.string.carrental_day)}${hour%24}${getString(R.string.carrental_hour)})"
        findViewById<TextView>(R.id.tvPrice).text = "${data.car_price}${getString(R.string.carrental_yuan)}"

    }

    override fun onClick(v: View?) {
        // A null view matches no id, so nothing happens.
        when(v?.id){
            R.id.ivCall->{
                callMobile(mUserTel)//打电话
            }
        }
    }

}
