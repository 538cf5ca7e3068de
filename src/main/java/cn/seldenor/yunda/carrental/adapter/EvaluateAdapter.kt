/*
 * Shows evaluation tags in a recycler list, using each bean's state flag to pick the tag's border
 * and text colour. Tapping a tag flips that flag on the bean itself and redraws the whole list, so
 * the selection lives in the data rather than in the adapter.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.widget.TextView
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.EvaluationDataBean
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder

class EvaluateAdapter(context: Context, datas: List<EvaluationDataBean>, layoutId: Int) : BaseRecyclerAdapter<EvaluationDataBean>(context, datas, layoutId) {
    override fun convert(holder: RecyclerViewHolder, data: EvaluationDataBean) {
        val tv_tag = holder.getView<TextView>(R.id.tv_tag)
        tv_tag.text = data.data
        tv_tag.setBackgroundResource(if (data.state) R.drawable.shape_rect_stroke_blue else R.drawable.shape_rect_stroke_bg)
        tv_tag.setTextColor(if (data.state) mContext.resources.getColor(R.color.btn_blue_pressed) else mContext.resources.getColor(R.color.gray_999))

        tv_tag.setOnClickListener { v ->
            // 切换当前标签的选中状态
            data.state = !data.state
            notifyDataSetChanged()
        }
    }

    fun setListData(datas: List<EvaluationDataBean>) {
        synchronized(EvaluateAdapter::class.java) {
            // This keeps the caller's list object itself, so later edits the caller makes to that
            // list show up here at the next redraw.
            mDatas = datas
            notifyDataSetChanged()
        }
    }

    fun cleanData() {
        mDatas.clear()
    }
}
