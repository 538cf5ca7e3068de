/*
 * Adapts a list of AMap PoiItem search results for a RecyclerView through BaseRecyclerAdapter,
 * filling each row's title view and detail view from the item's title and snippet, with the row
 * layout id given by the caller.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import vellanix.ezcx.net.apublic.R;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;

/**
 * 地址搜索结果：地点名称和详细地址
 */
public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {

    public SearchAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem poiItem) {
        holder.setText(R.id.tv_address_start, poiItem.getTitle());
        holder.setText(R.id.tv_detail, poiItem.getSnippet());
    }
}
