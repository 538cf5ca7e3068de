/*
 * Binds account transactions into rows with a title, a creation time, a status label and a signed
 * amount. The type field picks the wording and the sign, and the state field picks the outcome.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

/**
 * 交易记录adapter
 */

public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean messagesBean) {
        holder.setText(R.id.withdraw_title, messagesBean.getTitle());
        holder.setText(R.id.withdraw_time, TimeUtil.formatDate(messagesBean.getCreated_at()));
        TextView withdraw_statue = (TextView) holder.getView(R.id.withdraw_statue);
        // Types 1, 2 and 3 are income, spending and withdrawal; state 0 is under review, 1 success
        // and 2 failure. For example, type 3 with state 1 and amount 50 shows "提现成功" and "-50".
        // Other states leave the status view untouched.
        int type = messagesBean.getType();
        if (type == 1) {
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("收入审核中");
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("收入成功");
            } else if (messagesBean.getState() == 2) {
                withdraw_statue.setText("收入失败");
            }
            // Only type 1 gets a plus sign, and types 2 through 5 all show a minus.
            holder.setText(R.id.withdraw_price, "+" + messagesBean.getAmount());
        } else if (type == 2) {
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("支出审核中");
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("支出成功");
            } else if (messagesBean.getState() == 2) {
                withdraw_statue.setText("支出失败");
            }
            holder.setText(R.id.withdraw_price, "-" + messagesBean.getAmount());
        } else if (type == 3) {
            if (messagesBean.getState() == 0) {
                withdraw_statue.setText("提现审核中");
            } else if (messagesBean.getState() == 1) {
                withdraw_statue.setText("提现成功");
            } else if (messagesBean.getState() == 2) {
                withdraw_statue.setText("提现失败");
            }
            holder.setText(R.id.withdraw_price, "-" + messagesBean.getAmount());
        } else if (type == 4 || type ==5) {
            withdraw_statue.setText(messagesBean.getDetails());
            holder.setText(R.id.withdraw_price, "-" + messagesBean.getAmount());
        }
    }
}
