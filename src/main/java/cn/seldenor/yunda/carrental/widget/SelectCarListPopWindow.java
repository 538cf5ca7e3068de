/*
 * Anchored popup listing car types in a RecyclerView. Tapping a row marks that item selected,
 * clears the flag on all the others, refreshes the list and reports the position to the listener.
 * The same list object is handed to the adapter and its items are changed in place, so the
 * caller's items carry the updated isSelect flags.
 */
package cn.seldenor.yunda.carrental.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.seldenor.yunda.carrental.R;
import cn.seldenor.yunda.carrental.adapter.SelectCarTypeApdater;
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

public class SelectCarListPopWindow extends CustomPopupWindow {

    OnItemOnClickListener mOnItemOnClickListener;
    private SelectCarTypeApdater apdater;
    public SelectCarListPopWindow(Activity context, View view,List<CarTypeBean> list) {
        super(context);
        // The list must be assigned before create() and initView, because initView hands it to the
        // adapter; setting it later would pass null.
        this.list =list;
        setPopLayoutId(R.layout.carrental_pop_selectcarlist_window);
        setPopGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setPopOutsideTouchable(false);
        setPopAnchor(view);
        setPopHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        create();
        initView();
    }

    List<CarTypeBean> list ;
    private void initView() {
        View view = getContentView();
        RecyclerView rv_carList = view.findViewById(R.id.rv_select);
        rv_carList.setLayoutManager(new LinearLayoutManager(context));
        apdater = new SelectCarTypeApdater(context,list,R.layout.item_selectcartype_name);
        rv_carList.setAdapter(apdater);
        apdater.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // With no listener set, a tap changes nothing, not even the selection flags.
                if (mOnItemOnClickListener != null) {
                    // With three items and a tap on position 1, the flags become false, true,
                    // false.
                    for (int i = 0; i < list.size(); i++) {
                        if(position==i){
                            list.get(i).isSelect=true;
                        }else {
                            list.get(i).isSelect=false;
                        }
                    }
                    // A full refresh is used so the previously selected row is redrawn along with
                    // the new one.
                    apdater.notifyDataSetChanged();
                    mOnItemOnClickListener.setOnItemOnClickListener(position);
                }
            }
        });

    }
    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        /**
         * Receives the tapped position as given by the adapter, despite the parameter name.
         */
        void setOnItemOnClickListener(int type);
    }

}
