/*
 * Lists invoice history entries and opens InvoiceDetailsActivity with the tapped invoice's fields.
 * The list starts empty and grows only through setListData, which appends each batch and redraws
 * everything; nothing here clears it. onCreateViewHolder looks up each row's views once, stores
 * them on the holder and records the parent's context. The click listener later uses that context
 * to start the detail screen, while onBindViewHolder formats date, state, amount, service label
 * and trip count for each row.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.ui.activity.InvoiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;

public class InvoiceHistoryAdapter extends RecyclerView.Adapter<InvoiceHistoryAdapter.InvoiceHistoryHolder> {

    /**
     * Set from the parent each time a holder is created; MyOnclickListener needs it to start the
     * activity.
     */
    private Context context;
    List<InvoiceHistoryBean.DataBean.InvoicesBean> data = new ArrayList<>();

    @Override
    public InvoiceHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoicehistory, parent, false);
        InvoiceHistoryHolder holder = new InvoiceHistoryHolder(view);
        holder.tx_item = (TextView) view.findViewById(R.id.tx_item);
        holder.tx_time = (TextView) view.findViewById(R.id.tx_time);
        holder.tx_type = (TextView) view.findViewById(R.id.tx_type);
        holder.tx_price = (TextView) view.findViewById(R.id.tx_price);
        holder.tx_cartype = (TextView) view.findViewById(R.id.tx_cartype);
        holder.tx_invoicetime = (TextView) view.findViewById(R.id.tx_invoicetime);
        holder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(InvoiceHistoryHolder holder, int position) {
        if (data.size() > 0) {
            // Shown only on the last row: with 3 invoices, rows 0 and 1 hide it and row 2 shows
            // it.
            holder.tx_item.setVisibility(position == data.size() - 1 ? View.VISIBLE : View.GONE);
            holder.tx_time.setText(DateTimeUtil.getDateToString(data.get(position).created_at));
            // State 0 shows 待开票; any other value shows 已开票.
            holder.tx_type.setText(data.get(position).state == 0 ? "待开票" : "已开票");
            // Appending an empty string turns the amount into text.
            holder.tx_price.setText(data.get(position).invoice_amount + "");
            // Only service_type 2, 5 and 6 name a service in this label. Other values show the
            // label without a service.
            holder.tx_cartype.setText("元 纸质发票");
            if (data.get(position).service_type == 2) {//判断是否是专车
                holder.tx_cartype.setText("元 纸质发票 | 专车");
            }
            if (data.get(position).service_type == 5) {//判断是否是租车
                holder.tx_cartype.setText("元 纸质发票 | 租车");
            }
            if (data.get(position).service_type == 6) {//判断是否是快递
                holder.tx_cartype.setText("元 纸质发票 | 快递");
            }
            // With order_num 3 this reads 1张发票含3个行程.
            holder.tx_invoicetime.setText("1张发票含" + data.get(position).order_num + "个行程");
            holder.ll_item.setOnClickListener(new MyOnclickListener(position));
        }

    }

    //点击发票详情
    class MyOnclickListener implements View.OnClickListener {
        /**
         * Index into data captured at bind time and read again when tapped, so the extras come
         * from whatever entry is at that index then.
         */
        int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Extra keys must match what InvoiceDetailsActivity reads. num is sent as a String
            // built from order_num, while the other values keep their field types.
            Intent intent = new Intent(context, InvoiceDetailsActivity.class);
            intent.putExtra("location", data.get(position).location);
            intent.putExtra("detailed_address", data.get(position).detailed_address);
            intent.putExtra("name", data.get(position).recipient_name);
            intent.putExtra("phone", data.get(position).phone);
            intent.putExtra("state", data.get(position).state);
            intent.putExtra("company_name", data.get(position).company_name);
            intent.putExtra("invoice_content", data.get(position).invoice_content);
            intent.putExtra("invoice_amount", data.get(position).invoice_amount);
            intent.putExtra("time", data.get(position).created_at);
            intent.putExtra("num", data.get(position).order_num + "");
            // Lets startActivity work even when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    class InvoiceHistoryHolder extends RecyclerView.ViewHolder {
        TextView tx_item, tx_time, tx_type, tx_price, tx_cartype, tx_invoicetime;
        LinearLayout ll_item;

        public InvoiceHistoryHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public void setListData(List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices) {
        synchronized (InvoiceHistoryAdapter.class) {
            // Inserting at data.size() appends the batch after existing rows, and the class-level
            // lock serializes appends from any instance. A null batch throws NullPointerException.
            data.addAll(data.size(), invoices);
        }
        // Redraws every row rather than only the appended range.
        notifyDataSetChanged();
    }
}
