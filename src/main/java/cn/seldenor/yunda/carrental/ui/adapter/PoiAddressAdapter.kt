/*
 * Lists searched places as title and address snippet. The row at mIndex gets the accent colour and
 * the position icon, and every other row stays black without the icon.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import com.amap.api.services.core.PoiItem

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

/**
 * 搜索地址列表 适配器
 */
class PoiAddressAdapter(context: Context, layoutId: Int, datas: List<PoiItem>) : RecyclerSingleAdapter<PoiItem>(context, layoutId, datas) {

    /**
     * Starts at 0, so the first row is highlighted before any setIndex call.
     */
    private var mIndex = 0

    override fun convert(holder: RecyclerViewHolder, t: PoiItem, position: Int) {
        holder.setText(R.id.tv_address_start, t.title)
        holder.setText(R.id.tv_detail, t.snippet)
        (holder.getView(R.id.tv_address_start) as TextView).setTextColor(if (position == mIndex) mContext.resources.getColor(R.color.colorAccent) else mContext.resources.getColor(R.color.black))
        (holder.getView(R.id.iv_position) as ImageView).visibility = if (position == mIndex) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only stores the index; rows change once the adapter is refreshed, e.g. by
     * notifyDataSetChanged.
     */
    fun setIndex(index: Int) {
        this.mIndex = index
    }
}
