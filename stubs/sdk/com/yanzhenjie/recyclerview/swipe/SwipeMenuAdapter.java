// Stand-in for SwipeRecyclerView 1.0.x's SwipeMenuAdapter (com.yanzhenjie.recyclerview.swipe); the served 1.1.4 lacks this class. Only the members the app uses.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可带侧滑菜单的适配器：子类只建行内容（onCreateContentView），再用它建 ViewHolder（onCompatCreateViewHolder）。
 * 项目里没有侧滑菜单，行内容直接作为行 View。
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        return onCompatCreateViewHolder(contentView, viewType);
    }

    /** 建一行的内容 View */
    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** 用行 View 建 ViewHolder */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);
}
