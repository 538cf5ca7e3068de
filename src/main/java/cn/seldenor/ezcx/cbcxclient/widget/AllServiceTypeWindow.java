/*
 * Bottom-anchored popup that lists service type names in a three-column grid and passes the
 * position of the tapped item to an optional listener. The constructor builds the popup and finds
 * the RecyclerView. setServiceTypeData must be called afterwards to attach the adapter, and both
 * setters return the window so the calls can be chained.
 */
package cn.seldenor.ezcx.cbcxclient.widget;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.AllServiceTypeAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerGridItemDecoration;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 所有服务类型弹窗
 */
public class AllServiceTypeWindow extends CustomPopupWindow {

    private AllServiceTypeAdapter mAdapter;
    private RecyclerView rvServiceType;
    private OnServiceTypeSelectedListener mListener;

    public AllServiceTypeWindow(Activity activity) {
        super(activity);
        setPopLayoutId(R.layout.popup_all_service_type);
        setPopGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setPopOutsideTouchable(false);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Kept as a field because the layout manager, decoration and adapter are attached later,
        // in setServiceTypeData.
        rvServiceType = (RecyclerView) view.findViewById(R.id.rvServiceType);

    }

    /**
     * Each call builds a new adapter over allName that replaces any earlier one. Each call also
     * adds one more divider decoration on top of the ones already added.
     */
    public AllServiceTypeWindow setServiceTypeData(List<String> allName) {
        mAdapter = new AllServiceTypeAdapter(context, R.layout.item_all_service_type, allName);
        rvServiceType.setLayoutManager(new GridLayoutManager(context, 3));
        rvServiceType.addItemDecoration(new DividerGridItemDecoration(context));
        rvServiceType.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // The listener is read at tap time, so it may be set before or after the data. The
                // position passed is the index into allName.
                if (mListener != null) {
                    mListener.onSelected(position);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        return this;
    }

    public AllServiceTypeWindow setServiceTypeSelectedListener(OnServiceTypeSelectedListener listener) {
        this.mListener = listener;
        return this;
    }
    public interface OnServiceTypeSelectedListener {
        void onSelected(int position);
    }
}
