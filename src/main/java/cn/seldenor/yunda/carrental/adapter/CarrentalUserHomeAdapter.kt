/*
 * Row adapter for plain strings. convert is empty, so each row shows its layout as inflated, with
 * no data bound.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class CarrentalUserHomeAdapter(context: Context, datas: MutableList<String>, layoutId: Int) :
        BaseRecyclerAdapter<String>(context, datas, layoutId) {


    override fun
            convert(holder: RecyclerViewHolder, s: String) {

    }

}
