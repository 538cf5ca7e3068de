/*
 * Lists bill records, showing each record's note, update time and signed amount.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.BillListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<BillListBean.DataBeanX.ResultBean.DataBean> {

    public TransactionRecordAdapter(Context context, List<BillListBean.DataBeanX.ResultBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, BillListBean.DataBeanX.ResultBean.DataBean dataBean) {
        holder.setText(R.id.withdraw_title, dataBean.getNote());
        holder.setText(R.id.withdraw_time, dataBean.getUpdated_at());
        // The sign depends only on statusX. Exactly 30 gives "+" and every other value gives "-",
        // so price_log 12.5 shows "+12.5" with status 30 and "-12.5" with status 20.
        holder.setText(R.id.withdraw_price, (dataBean.getStatusX() == 30 ?"+":"-") + dataBean.getPrice_log());
    }
}
