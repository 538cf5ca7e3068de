/*
 * Shows each color string in tv_name as given, with no selection styling, unlike TextView3Adapter.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;

import cn.seldenor.yunda.carrental.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 选车型页侧栏中的车身颜色列表
 */
public class TextView4Adapter extends BaseRecyclerAdapter<String> {

    public TextView4Adapter(Context context, List<String> colors, int layoutId) {
        super(context, colors, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String color) {
        // Only the text is set; the text color stays as the layout defines it.
        holder.setText(R.id.tv_name, color);
    }
}
