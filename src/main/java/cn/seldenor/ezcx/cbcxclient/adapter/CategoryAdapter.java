/*
 * Shows EvaluateBean items as rows with a title, plus a check mark shown when the item's isOnclick
 * flag is set.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.yueyun.ridesharing.bean.EvaluateBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

public class CategoryAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    Context context;
    List<EvaluateBean> datt;

    public CategoryAdapter(Context context, List<EvaluateBean> datas,int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        // datt refers to the caller's list itself, not a copy, so changes to it appear once the
        // adapter is refreshed.
        this.datt = datas;
    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean pinchesBean) {
        TextView tv_eveluating = (TextView) holder.getView(R.id.tv_category_title);
        tv_eveluating.setText(pinchesBean.getTitle());
        // A changed isOnclick shows only after the row is rebound.
        holder.setVisibility(R.id.tv_category_checked, pinchesBean.isOnclick());
    }
}
