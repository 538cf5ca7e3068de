/*
 * Shows recharge options with at most one row drawn in the selected state, tracked by its position
 * in mCurrentSelectedPos.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.RechargeCountBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class RechargeCountAdapter extends RecyclerSingleAdapter<RechargeCountBean> {

    /**
     * 当前选中的位置
     */
    private int mCurrentSelectedPos;

    public RechargeCountAdapter(Context context, int layoutId, List<RechargeCountBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, RechargeCountBean rechargeCountBean, int position) {
        holder.setText(R.id.tv_item, rechargeCountBean.getTitle());
        holder.getView(R.id.tv_item).setSelected(position == mCurrentSelectedPos);
    }

    public void setCurrentSelected(int position) {
        mCurrentSelectedPos = position;
        // Every row is rebound because both the old and the new selected rows need their selected
        // flag updated.
        notifyDataSetChanged();
    }

}
