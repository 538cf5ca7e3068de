/*
 * Shows orders as selectable cards and keeps a running count and total price of the selected ones.
 * setList appends orders, and tapping a card flips that order's state flag. select() then
 * recomputes the count and sum, reports them through ShowSelectNumAndPrice when a listener is set,
 * and redraws. getOrderId joins the ids of the selected orders with commas. The state field on
 * each order bean is the only record of selection, read and written by binding, clicks, setSelect
 * and getOrderId.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.AboutAty;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoiceHolder> {
    /**
     * Rows appear in list order, and each bean's state field marks whether that order is currently
     * selected.
     */
    List<InvoiceListBean.DataBean.OrdersBean> orderList = new ArrayList<>();
    @Override
    public InvoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice,parent,false);
        InvoiceHolder holder=new InvoiceHolder(view);
        holder.card_item=view.findViewById(R.id.card_item);
        holder.iv_select=view.findViewById(R.id.iv_select);
        holder.shuoming=view.findViewById(R.id.shuoming);
        holder.tx_time=view.findViewById(R.id.tx_time);
        holder.start_location=view.findViewById(R.id.tx_startlocation);
        holder.end_location=view.findViewById(R.id.tx_end_location);
        holder.tx_price=view.findViewById(R.id.tx_price);
        holder.rl_item=view.findViewById(R.id.rl_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHolder holder, int position) {
        // Only row 0 shows shuoming and rl_item, so together they act as a header above the first
        // card.
        holder.shuoming.setVisibility(position==0?View.VISIBLE:View.GONE);
        holder.rl_item.setVisibility(position==0?View.VISIBLE:View.GONE);
        // The checkbox image is read from the bean's state on every bind, so the
        // notifyDataSetChanged call in select() is what makes a toggled icon redraw.
        holder.iv_select.setBackgroundResource(orderList.get(position).state?R.mipmap.icon_check_on:R.mipmap.icon_check);
        holder.tx_time.setText(DateTimeUtil.getDateToString(orderList.get(position).created_at));
        holder.start_location.setText(orderList.get(position).location.address);
        holder.end_location.setText(orderList.get(position).destination.address);
        holder.tx_price.setText(orderList.get(position).transaction_price);
        // Each bind creates fresh listeners that capture the position being bound, replacing those
        // set on the previous bind of this holder.
        holder.card_item.setOnClickListener(new MyOnclickListener(position));
        holder.shuoming.setOnClickListener(new MyOnclickListener(position));
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    class InvoiceHolder extends RecyclerView.ViewHolder{
        CardView card_item;
        ImageView iv_select;
        TextView shuoming,tx_time,start_location,end_location,tx_price;
        RelativeLayout rl_item;

        public InvoiceHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Appends after the current items instead of replacing them, so repeated calls accumulate
     * pages; clearList is what empties the list.
     */
    public void setList(List<InvoiceListBean.DataBean.OrdersBean> orders){
        synchronized (this){
            orderList.addAll(orderList.size(),orders);
        }
        notifyDataSetChanged();
    }
    class MyOnclickListener implements View.OnClickListener{
        int position;
        public MyOnclickListener(int position) {
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            // One listener class serves both views and branches on the clicked view's id: shuoming
            // opens AboutAty with extra type 29, and card_item toggles that order's selection.
            switch (v.getId()){
                case R.id.shuoming:
                    Intent intent=new Intent(v.getContext(), AboutAty.class);
                    intent.putExtra("type",29);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context
                    // is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                    break;
                case R.id.card_item:
                    orderList.get(position).state=!orderList.get(position).state;
                    select();
                    break;
            }
        }
    }


    /**
     * Each selected id gets a trailing comma and the last comma is cut off, so selected ids 12 and
     * 15 give "12,15". With nothing selected the result is "".
     */
    public String getOrderId(){
        String id="";
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).state){
                id+= orderList.get(i).order_id +",";
            }
        }
        if (id.length()>0){
            id=id.substring(0,id.length()-1);
        }
        return id;
    }
    /**
     * transaction_price is parsed with Double.parseDouble, so a non-numeric price on any selected
     * order throws here.
     */
    private void select(){
        int num=0;
        double price=0;
        for (int i = 0; i <orderList.size() ; i++) {
            if (orderList.get(i).state){
                price+=Double.parseDouble(orderList.get(i).transaction_price);
                num++;
            }
        }
        if (mShowSelectNumAndPrice!=null){
            // "#.00" keeps two decimals but drops a leading zero, so 0.5 becomes ".50" and is
            // patched to "0.50", while 12.3 gives "12.30". An empty selection formats 0 as ".00"
            // and reports "0.00".
            DecimalFormat df = new DecimalFormat("#.00");
            String format = df.format((price));
            if (format.startsWith(".")){
                 format="0"+format;
            }
            mShowSelectNumAndPrice.show(num, ""+format);
        }
        notifyDataSetChanged();
    }
    /**
     * Sets every order to the same flag for select-all or clear-all, then select() reports the new
     * totals and redraws.
     */
    public void setSelect(boolean isChecked){
        for (int i = 0; i < orderList.size(); i++) {
            orderList.get(i).state=isChecked;
        }
        select();
    }

    public void clearList() {
        orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * When this is null, select() still recomputes the totals and redraws, but reports nothing.
     */
    ShowSelectNumAndPrice  mShowSelectNumAndPrice;
    public void showNum(ShowSelectNumAndPrice showSelectNumAndPrice){
        this.mShowSelectNumAndPrice=showSelectNumAndPrice;
    }
    public interface ShowSelectNumAndPrice{
        void show(int num,String price);
    }

}
