/*
 * Single-layout variant of RecyclerMultiAdapter: every view type maps to the one layout id passed
 * to the constructor. Its arguments put the layout before the data.
 */
package vellanix.ezcx.net.apublic.base.recycler;

import android.content.Context;

import java.util.List;

/**
 * 只有一种条目布局的列表适配器
 */
public abstract class RecyclerSingleAdapter<T> extends RecyclerMultiAdapter<T> {

    protected int mLayoutId;

    public RecyclerSingleAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return mLayoutId;
    }
}
