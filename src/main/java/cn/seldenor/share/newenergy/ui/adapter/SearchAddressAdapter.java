/*
 * Shows place search results for picking an address; each PoiItem becomes one row with its title
 * and snippet.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;

import cn.seldenor.share.newenergy.R;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 选择地址页的地点搜索结果：名称和详细地址
 */
public class SearchAddressAdapter extends RecyclerSingleAdapter<PoiItem> {

    public SearchAddressAdapter(Context context, int layoutId, List<PoiItem> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, PoiItem poiItem, int position) {
        // The title goes to tv_address_start and the snippet to tv_detail, both set on every bind
        // so a recycled row never keeps an old place.
        holder.setText(R.id.tv_address_start, poiItem.getTitle());
        holder.setText(R.id.tv_detail, poiItem.getSnippet());
    }
}
