/*
 * Shows the vehicles of one brand and colors each name by the item's isSelect() result:
 * highlighted when true, normal text color when false.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CartypeBean;

/**
 * 选车型页侧栏中某品牌下的车型列表
 */
public class TextView3Adapter extends BaseRecyclerAdapter<CartypeBean.DataBean.VehiclesBean> {

    public TextView3Adapter(Context context, List<CartypeBean.DataBean.VehiclesBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CartypeBean.DataBean.VehiclesBean vehiclesBean) {
        holder.setText(R.id.tv_name, vehiclesBean.getName());
        TextView name = holder.getView(R.id.tv_name);
        // Setting a color in both cases keeps a reused row from carrying another vehicle's
        // highlight; selection is only read from the bean, never changed here.
        name.setTextColor(ContextCompat.getColor(mContext,
                vehiclesBean.isSelect() ? R.color.carrental_select_color : R.color.carrental_text_color));
    }
}
