/*
 * Holder that keeps the item's root view and caches child views by id after their first lookup.
 * Its chainable setters for text, visibility and click listeners all go through getView.
 */
package vellanix.ezcx.net.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 通用 ViewHolder：按 id 缓存子 View，并提供常用的设置方法
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final Context mContext;
    /** 条目的根 View */
    public final View convertView;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        convertView = itemView;
    }

    public Context getContext() {
        return mContext;
    }

    /** 条目中 id 对应的 View（找过的会缓存） */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id is stored as null and so is looked up again on every call. The cast is
        // unchecked, so a wrong type fails where the caller uses the result.
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        // Throws if the id is not in the item or its view is not a TextView.
        tv.setText(text);
        return this;
    }

    /** true：VISIBLE，false：GONE */
    public RecyclerViewHolder setVisibility(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** true：VISIBLE，false：INVISIBLE（仍占位） */
    public RecyclerViewHolder setVisibility2(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
