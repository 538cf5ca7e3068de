/*
 * Lists the options of the car-list filter popup and colors each name by the item's isSelect flag:
 * the select color when it is set, the normal text color otherwise.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 车辆列表筛选弹窗的选项，选中项高亮
 */
public class SelectCarTypeApdater extends BaseRecyclerAdapter<CarTypeBean> {

    public SelectCarTypeApdater(Context context, List<CarTypeBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CarTypeBean carTypeBean) {
        holder.setText(R.id.tv_name, carTypeBean.getName());
        TextView name = holder.getView(R.id.tv_name);
        // Both colors are set on every bind because holders are reused; the adapter never changes
        // isSelect, so the caller must update the flag and refresh the list.
        name.setTextColor(ContextCompat.getColor(mContext,
                carTypeBean.isSelect ? R.color.carrental_select_color : R.color.carrental_text_color));
    }
}
