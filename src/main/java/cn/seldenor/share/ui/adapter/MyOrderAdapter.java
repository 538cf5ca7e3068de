/*
 * Renders one trip record per row: the plate number, the price with a currency prefix, the raw
 * creation time, a combined duration-and-distance line, and a status label chosen from the state
 * code.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.StrokeInfoBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class MyOrderAdapter extends RecyclerSingleAdapter<StrokeInfoBean> {

    /**
     * Scratch buffer reused by every convert call instead of allocating one per row. It holds only
     * the text of the row currently being bound.
     */
    private StringBuilder builder = new StringBuilder();

    public MyOrderAdapter(Context context, int layoutId, List<StrokeInfoBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, StrokeInfoBean strokeInfoBean, int position) {
        holder.setText(R.id.tv_plate_number, strokeInfoBean.getPlate_number());
        // The price follows the rmb string directly, with no separator.
        holder.setText(R.id.tv_amount, mContext.getString(R.string.rmb) + strokeInfoBean.getPrice());
        holder.setText(R.id.tv_time, strokeInfoBean.getCreated_at());

        // Clearing comes first because the builder is a field, and without it each row would
        // append onto the previous row's text. For use_time 15 and mileage 3.2 the result is "15",
        // the minute_two string, " | ", "3.2", then the kilometer_ZH string.
        builder.delete(0, builder.length());
        builder.append(strokeInfoBean.getUse_time()).append(mContext.getString(R.string.minute_two)).append(" | ")
                .append(strokeInfoBean.getMileage()).append(mContext.getString(R.string.kilometer_ZH));
        holder.setText(R.id.tv_use_time_and_distance, builder.toString());

        // Only states 0 to 3 have a label. Any other state clears tv_status.
        if (strokeInfoBean.getState() == 0) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.waiting_for_the_car));
        } else if (strokeInfoBean.getState() == 1) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.running));
        } else if (strokeInfoBean.getState() == 2) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.waiting_pay));
        } else if (strokeInfoBean.getState() == 3) {
            holder.setText(R.id.tv_status, mContext.getString(R.string.finished));
        } else {
            // Writing an empty string rather than skipping the call keeps a recycled row from
            // showing the previous trip's label.
            holder.setText(R.id.tv_status, "");
        }
    }
}
