/*
 * Shows car condition tags in a list. Each Tag carries a title and a selected flag, and binding
 * copies both onto the tag's text view.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;

import cn.seldenor.share.newenergy.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 车况标签（验车页可点选，上一单车况页只显示）
 */
public class TagsAdapter extends RecyclerSingleAdapter<TagsAdapter.Tag> {

    public TagsAdapter(Context context, int layoutId, List<Tag> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Sets both the text and the selection, true or false, on every bind, so a recycled view never
     * keeps the previous tag's state.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, Tag tag, int position) {
        holder.setText(R.id.tv_tag, tag.getTitle());
        // 选中态由标签布局的 selector 显示
        holder.getView(R.id.tv_tag).setSelected(tag.isSelected());
    }

    /**
     * 一个标签
     */
    public static class Tag {

        private String title;
        /**
         * False until set, so new tags start unselected.
         */
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
