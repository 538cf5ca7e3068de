/*
 * Lists rental orders with order number, pickup and return addresses, creation time and a status
 * label derived from state and pay_status. The click action depends on that status. Unpaid orders
 * open PayMentActivity with the id and total price, while awaiting-pickup, in-progress and
 * finished orders open OrderDeatilActivity. setListData appends a page, and cleanData empties the
 * list.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.ui.activity.OrderDeatilActivity
import cn.seldenor.yunda.carrental.ui.activity.PayMentActivity
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class OrderListAdapter(context: Context, datas: List<OrderListBean.DataBeanX.ResultBean.DataBean>, layoutId: Int) : BaseRecyclerAdapter<OrderListBean.DataBeanX.ResultBean.DataBean>(context, datas, layoutId) {

    override fun convert(holder: RecyclerViewHolder, dataBean: OrderListBean.DataBeanX.ResultBean.DataBean) {
        holder!!.setText(R.id.tv_order_num, "订单号:" + dataBean.order_sn)
        holder.setText(R.id.tv_start_address, dataBean.pick_address)
        holder.setText(R.id.tv_end_address, dataBean.jiaoche_address)
        val item = holder.getView(R.id.ll_item) as LinearLayout
        // Holders are recycled, so the listener is reset on every bind. Cancelled rows set it to
        // null so they do not keep an earlier order's handler. A state outside -1 to 2 sets no
        // label and no listener, so the row keeps whatever the recycled holder last showed.
        when (dataBean.state) {
            -1 -> {
                //已取消
                holder.setText(R.id.tv_status, "已取消")
                item.setOnClickListener(null)

            }
            0 -> {
                if (dataBean.pay_status == 0) {
                    //未支付
                    holder.setText(R.id.tv_status, "未支付")
                    item.setOnClickListener { v ->
                        val intent = Intent(mContext, PayMentActivity::class.java)
                        intent.putExtra("order_id", dataBean.id)
                        intent.putExtra("price", dataBean.total_price)
                        intent.putExtra("from", 1)
                        mContext.startActivity(intent)
                    }
                }
                // With state 0 and a pay_status other than 0 or 1, neither branch runs, and the
                // label and click stay as the recycled holder left them.
                if (dataBean.pay_status == 1) {
                    //已支付
                    holder.setText(R.id.tv_status, "待取车")
                    item.setOnClickListener { v ->
                        val intent = Intent(mContext, OrderDeatilActivity::class.java)
                        intent.putExtra("status", 0)
                        intent.putExtra("from", 1)
                        intent.putExtra("order_id", dataBean.id)
                        mContext.startActivity(intent)
                    }
                }
            }
            1 -> {
                //进行中
                holder.setText(R.id.tv_status, "进行中")
                item.setOnClickListener { v ->
                    val intent = Intent(mContext, OrderDeatilActivity::class.java)
                    // Awaiting-pickup and in-progress orders both send status 0. Only finished
                    // orders send 2, and every launch sends from 1.
                    intent.putExtra("status", 0)
                    intent.putExtra("from", 1)
                    intent.putExtra("order_id", dataBean.id)
                    mContext.startActivity(intent)
                }
            }
            2 -> {
                //已完成
                holder.setText(R.id.tv_status, "已完成")
                item.setOnClickListener { v ->
                    val intent = Intent(mContext, OrderDeatilActivity::class.java)

                    intent.putExtra("status", 2)
                    intent.putExtra("from", 1)
                    intent.putExtra("order_id", dataBean.id)
                    mContext.startActivity(intent)
                }
            }
        }
        holder.setText(R.id.tv_order_time, dataBean.created_at)
    }

    fun setListData(datas: List<OrderListBean.DataBeanX.ResultBean.DataBean>) {
        synchronized(OrderListAdapter::class.java) {
            // New orders are added after the existing ones, so each loaded page extends the list.
            mDatas.addAll(mDatas.size, datas)
            notifyDataSetChanged()
        }
    }

    fun cleanData() {
        // Only the data is cleared here. The list is redrawn on the next notify, such as the one
        // inside setListData.
        mDatas.clear()
    }

}
