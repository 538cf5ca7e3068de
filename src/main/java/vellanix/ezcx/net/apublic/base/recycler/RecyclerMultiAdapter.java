/*
 * Adapter for lists whose items use several layouts: onCreateViewHolder asks getItemLayoutId for
 * the layout of each view type, and onBindViewHolder passes the item and its position to convert.
 * getItemViewType is not overridden here, so every item has type 0 until a subclass overrides it.
 * Each holder gets one click and one long-click listener, which look up the position when touched
 * and pass it to the single OnItemClickListener.
 */
package vellanix.ezcx.net.apublic.base.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 多种条目布局的列表适配器：子类按 view type 给出布局，在 convert 中填充数据；条目点击与长按经
 * OnItemClickListener 回调
 */
public abstract class RecyclerMultiAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    /**
     * May be null; clicks are then ignored and long presses are not consumed.
     */
    protected OnItemClickListener mOnItemClickListener;

    public RecyclerMultiAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** view type 对应的条目布局 */
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void convert(RecyclerViewHolder holder, T t, int position);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(mContext, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at touch time so earlier moves are reflected; NO_POSITION, as for a
                // removed item, drops the click.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // The callback runs only when there is a listener and a valid position, and its
                // return value decides whether the long press is consumed. Returning false lets
                // the platform also deliver the click when the finger lifts.
                return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                        && mOnItemClickListener.onItemLongClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // This is the bind-time position; it can go stale if items move without a rebind.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 条目点击与长按 */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerViewHolder holder, int position);
    }
}
