/*
 * Shows the rental order confirmation screen. It reads the dates, device_id and a serialized
 * RentBean.DataBean from the launching intent and fills the car and price views from them. Picking
 * a coupon opens MyCouponAty with request code 100. The returned coupon_id is stored and sent to
 * the presenter with totalPrice, and the presenter's result is drawn by setCoupnPrice. Submitting
 * needs the agreement box checked, then passes device_id, the dates and coupon_id to
 * showCommitDialog. confirmOrder then opens the payment screen.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.util.Log
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.ConfirmOrderBean
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.model.bean.SelectCoupnBean
import cn.seldenor.yunda.carrental.presenter.CommitOrderPresenter

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.carrental_activity_commitorder.*

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class CommitOrderAty : BaseActivity<CommitOrderAty, CommitOrderPresenter>() {

    /**
     * 优惠券 id
     */
    var coupon_id=0

    var device_id: String =""

    var start_date=""

    var end_date=""

    /**
     * Holds the undiscounted total from the rental data. setCoupnPrice does not change it, so
     * every coupon quote starts from this same amount.
     */
    var totalPrice=0.0

    override fun initPresenter(): CommitOrderPresenter {
       return CommitOrderPresenter()
    }

    override fun getLayoutResId(): Int {
      return  R.layout.carrental_activity_commitorder
    }

    override fun initData() {
        super.initData()
        start_date = intent.getStringExtra("start_date")

        end_date = intent.getStringExtra("end_date")

        device_id = intent.getStringExtra("device_id")

        // Assumes the intent has extras and a "data" entry of this type; otherwise the cast
        // throws.
        val data=intent.extras.getSerializable("data") as RentBean.DataBean

        // Only the first image is shown, and only when the list is non-empty.
        if (data.car_images!=null&&data.car_images.size>0){
            Glide.with(this).load(data.car_images[0]).into(iv_car)
        }

        tv_carname.text=data.car_model

        tv_carnum.text=data.plate_number

        tv_pai_liang.text="${data.pai_liang}"+"L"

        tv_startaddress.text=data.address

        tv_end_address.text=data.jiaoche_address

        tv_starttime.text=data.start_time

        tv_endtime.text=data.end_time

        tv_zujin.text=data.car_price.toString()+"元"

        tv_num.text="1*${data.platform_price}"

        tv_baoxian.text=data.platform_price.toString()+"元"

        tv_fees.text=data.fees.toString()+"元"

        total_price.text=""+data.total_price+"元"

        totalPrice=data.total_price

        tx_coupon.text=if (data.coupon_count==0){"暂无优惠券"}else{"选择使用优惠券"}

        tx_coupon.setOnClickListener {

            // With no coupons the label reads "暂无优惠券" and taps do nothing.
            if (data.coupon_count==0){
                return@setOnClickListener
            }
            var intent= Intent(this,MyCouponAty::class.java)
            intent.putExtra("price",data.total_price)
            // The request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100)
        }

        tv_total_price.text=SpannableUtil.changePartText(this,3, R.color.gray_666,18,
                "总价${data.total_price}元（还车结算）",data.total_price.toString())

        // 点击下单
        tv_commit.setOnClickListener {
            // The order is not sent until the service agreement checkbox is ticked.
            if(!cb_slect.isChecked){
                Toast.makeText(this,"请先勾选Acme出行租车服务",Toast.LENGTH_SHORT ).show()
                return@setOnClickListener
            }
            mPresenter.showCommitDialog(device_id,start_date,end_date,coupon_id)
        }

        // Tapping the whole row toggles the checkbox as well.
        ll_check.setOnClickListener {
            cb_slect.isChecked=!cb_slect.isChecked
            return@setOnClickListener
        }

    }

    /**
     * Called with the confirmed order; data!! throws if it is null.
     */
    fun confirmOrder(data: ConfirmOrderBean.DataBean?) {

        var intent= Intent(this,PayMentActivity::class.java)
        intent.putExtra("order_id",data!!.order_id )
        intent.putExtra("price",data!!.price.toString() )
        startActivity(intent)
    }


    /**
     *  选择优惠券
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request 100 with RESULT_OK are used; a cancelled pick keeps the
        // previous coupon_id.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data != null) {
                coupon_id=data.getIntExtra("coupon_id",0)
                Log.e("coupon_id","$coupon_id");
                // Always quotes against the original totalPrice. For example, picking a second
                // coupon prices it from the full total again, not from the discounted one.
                mPresenter.selectCoupn(coupon_id,totalPrice)
            }
        }
    }

    /**
     * 选择优惠券
     */
    public fun setCoupnPrice(data: SelectCoupnBean.DataBean) {
        // Updates both total views and the coupon label with the discounted price from the
        // presenter.
        total_price.text=""+data.price+"元"
        tv_total_price.text=SpannableUtil.changePartText(this,3, R.color.gray_666,18,
                "总价${data.price}元（还车结算）",data.price.toString())
        tx_coupon.text="优惠券抵扣${data.offer_price}元"
    }
}
