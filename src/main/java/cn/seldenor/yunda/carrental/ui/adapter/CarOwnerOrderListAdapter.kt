/*
 * Fills each owner order row with model and plate, rental time and renter, start date, the price
 * after the currency label, and a state text.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

// 车主订单状态界面适配器
class CarOwnerOrderListAdapter(context: Context, layoutId: Int, datas: List<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean>)
    : RecyclerSingleAdapter<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean> (context,layoutId,datas){

    override fun convert(holder: RecyclerViewHolder, t: CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean, position: Int) {
        holder.setText(R.id.tvPlateNumber,t.car_model + " | " +t.plate_number)
        holder.setText(R.id.tvRentalTimeAndUser,t.use_time_str + " | " + t.user_name)
        holder.setText(R.id.tvTime,t.start_date)
        // e.g. a car_price of 200 shows the carrental_rmb string, a space, then 200.
        holder.setText(R.id.tvAmount,holder.context.getString(R.string.carrental_rmb) + " " + t.car_price )

        // order_state -1, 0, 1 and 2 map to the cancel, appointment, running and finish strings;
        // any other value, e.g. 3, shows an empty state.
        val string = when (t.order_state) {
            -1 -> holder.context.getString(R.string.carrental_have_cancel)
            0 -> holder.context.getString(R.string.carrental_appointment)
            1 -> holder.context.getString(R.string.carrental_running)
            2 -> holder.context.getString(R.string.carrental_have_finish)
            else -> ""
        }

        holder.setText(R.id.tvState,string )
    }
}
