/*
 * Shows a list of text tags where at most one tag is highlighted. The highlighted tag is the one
 * whose position equals index.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.widget.TextView

import cn.seldenor.yunda.carrental.R

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class CarInfoSelectionAdapter(context: Context, layoutId: Int, datas: List<String>) : RecyclerSingleAdapter<String>(context, layoutId, datas) {

    /**
     * -1 matches no position, so nothing is selected at first.
     */
    private var index=-1
    override fun convert(holder: RecyclerViewHolder, t: String?, position: Int) {
        holder.setText(R.id.tvTag, t)
        holder.getView<TextView>(R.id.tvTag).isSelected=index==position
    }

    /**
     * Only stores the index; the highlight changes when rows are bound again.
     */
    fun setIndex(index:Int){
        this.index=index
    }

}
