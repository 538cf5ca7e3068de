/*
 * Shows the tags of one review as a list of text items, each string written into the tv_tag view.
 */
package cn.seldenor.yunda.carrental.adapter;

import android.content.Context;

import cn.seldenor.yunda.carrental.R;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 车辆评价中一条评价的标签列表（横向）
 */
public class EvalutionItemAdapter extends BaseRecyclerAdapter<String> {

    public EvalutionItemAdapter(Context context, List<String> flags, int layoutId) {
        // 没有标签的评价显示为空列表
        super(context, flags == null ? new ArrayList<String>() : flags, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String flag) {
        // Each tag string is shown as given; no trimming or filtering happens here.
        holder.setText(R.id.tv_tag, flag);
    }
}
