/*
 * Binds the user's trips into list rows. Each row shows a service label, a start date, seat count
 * and pooling, both addresses, the fare and a status label. Both labels are picked from integer
 * codes on the bean.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.ezcx.cbcxclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

/**
 * 我的行程Adapter
 */

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderEntity.DataBean.OrdersBean> {


    public MyOrderAdapter(Context context, List<OrderEntity.DataBean.OrdersBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderEntity.DataBean.OrdersBean ordersBean) {
        // Service codes not listed below set no text on item_route_type.
        if (ordersBean.getService_type() == 2) { //快车
            if (ordersBean.getIs_pooling() == 1)
                holder.setText(R.id.item_route_type, "快车·拼车");
            else {
                holder.setText(R.id.item_route_type, "快车");
            }
        } else if (ordersBean.getService_type() == 3) {//专车
            holder.setText(R.id.item_route_type, "专车");
        } else if (ordersBean.getService_type() == 11) {//顺风车
            holder.setText(R.id.item_route_type, "顺风车");
        } else if (ordersBean.getService_type() == 12) {//出租车
            holder.setText(R.id.item_route_type, "出租车");
        } else if (ordersBean.getService_type() == 13) {//快货
            holder.setText(R.id.item_route_type, "快货");
        } else if (ordersBean.getService_type() == 4) {//代驾
            holder.setText(R.id.item_route_type, "代驾");
        } else if (ordersBean.getService_type() == 15) {//租车
            holder.setText(R.id.item_route_type, "租车");
        }
        // A null or empty start_time is replaced with "0" so Long.parseLong does not throw on it;
        // a non-numeric value still throws.
        String startTime = ordersBean.getStart_time();
        if (TextUtils.isEmpty(startTime)){
            startTime="0";
        }
        Log.e("time",startTime);
        String time=DateTimeUtil.formatDateWithoutTime2(Long.parseLong(startTime));
        Log.e("formadate",time);
        holder.setText(R.id.tv_time,time);
        // The leading spaces pad the text, and seat_num 2 with is_pooling 1 gives "2人·拼座".
        holder.setText(R.id.tv_ispool, "     " + ordersBean.getSeat_num() + "人·" + (ordersBean.getIs_pooling() == 1 ? "拼座" : "不拼座"));
        holder.setText(R.id.tv_start_address, ordersBean.getLocation().getAddress());
        holder.setText(R.id.tv_end_address, ordersBean.getDestination().getAddress());
        holder.setText(R.id.tv_future_prices,"车费" + ordersBean.getPrice() + "元");
        // For any order_status outside 0 to 8, status stays null and that null is passed to
        // setText.
        String status = null;
        int isStart = ordersBean.getOrder_status();
        if (isStart == 0) {
            status = "客户发单";
        } else if (isStart == 1) {
            status = "已确认接单";
        } else if (isStart == 2) {
            status = "进行中";
        } else if (isStart == 3) {
            status = "工作完成";
        } else if (isStart == 4) {
            status = "已付款";
        } else if (isStart == 5) {
            status = "雇员已评价";
        } else if (isStart == 6) {
            status = "雇主已评价";
        } else if (isStart == 7) {
            status = "订单结束";
        } else if (isStart == 8) {
            status = "订单取消";
        }
        holder.setText(R.id.item_route_status, status);
    }
}
