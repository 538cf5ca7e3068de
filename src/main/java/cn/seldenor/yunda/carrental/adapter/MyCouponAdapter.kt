/*
 * Shows the user's coupons and hands the picked one back to the activity that opened this screen.
 * Each row gets a name, a date range, a styled price and a remark built from service_type. Tapping
 * a row puts the coupon id in an Intent under "coupon_id", sets RESULT_OK and finishes, so the
 * adapter needs an Activity as its context.
 */
package cn.seldenor.yunda.carrental.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CouponBean
import com.tencent.mm.opensdk.utils.Log
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.SpannableUtil

class MyCouponAdapter(context: Context, datas: List<CouponBean.DataBean.MyCouponBean>, layoutId: Int) : BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, myCouponBean: CouponBean.DataBean.MyCouponBean) {
        holder.setText(R.id.coupon_name, myCouponBean.name)
        holder.setText(R.id.coupon_time, "使用日期：" + DateTimeUtil.formatDateWithoutTime(myCouponBean.start_at) + "至" + DateTimeUtil.formatDateWithoutTime(myCouponBean.end_at))
        // Type 5 appends rmb_zhe and every other type appends rmb_yuan. The bare value is passed
        // again as the part that SpannableUtil.changePartText works on.
        if (myCouponBean.type == 5) {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.value + mContext.getString(R.string.rmb_zhe), myCouponBean.value))
        } else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30, myCouponBean.value + mContext.getString(R.string.rmb_yuan), myCouponBean.value))
        }
        // Codes 11, 2, 12, 4 and 14 each get their own label, and any other code falls back to 租车.
        // For example, service_type 15, which the presenter requests, reads "租车优惠券，满…".
        holder.setText(R.id.coupon_remark, ((if (myCouponBean.service_type == 11) "顺风车" else if (myCouponBean.service_type == 2) "快车" else if (myCouponBean.service_type == 12) "出租车" else if (myCouponBean.service_type == 4) "代驾" else if (myCouponBean.service_type == 14) "共享汽车" else "租车")) + "优惠券，满" + myCouponBean.use_limit + "元可用，自领取后" + myCouponBean.use_date + "天内使用")
        holder.convertView.setOnClickListener { v ->
            Log.e("position", "" + mDatas.indexOf(myCouponBean))
            val intent = Intent()
            // indexOf matches by equality, so if two beans are equal the first one's id is
            // returned.
            intent.putExtra("coupon_id", mDatas[mDatas.indexOf(myCouponBean)]!!.id)
            (mContext as Activity).setResult(Activity.RESULT_OK, intent)
            (mContext as Activity).finish()
        }
    }

    //更新我的优惠券数据
    @Synchronized
    fun setMyCouponData(couponList: List<CouponBean.DataBean.MyCouponBean>) {
        // New coupons go after the existing ones, so repeated page loads build up one list.
        mDatas.addAll(mDatas.size, couponList)
        notifyDataSetChanged()
    }
}
