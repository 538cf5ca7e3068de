/*
 * Fills the rows of a car's review list. Each row shows the reviewer's round avatar, nickname,
 * time and star score, plus a horizontal inner list of that review's tags. setEvaluationData
 * appends further pages of reviews to the existing data instead of replacing it.
 */
package cn.seldenor.yunda.carrental.adapter

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean

import com.bumptech.glide.Glide
import com.example.xlhratingbar_lib.XLHRatingBar

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer

/**
 * Describe:车辆评价页面
 */
class CarEvaluationAdapter(context: Context,
                           datas: List<CarDetailBean.DataBeanX.ReplysBean.DataBean>,
                           layoutId: Int) : BaseRecyclerAdapter<CarDetailBean.DataBeanX.ReplysBean.DataBean>(context, datas, layoutId) {
    /**
     * Called once per bound row. Everything set here is overwritten on each bind, so a recycled
     * row shows only the new review.
     */
    override fun
            convert(holder: RecyclerViewHolder, dataBean: CarDetailBean.DataBeanX.ReplysBean.DataBean) {
        //评价标签
        val rl_item: RecyclerView = holder.getView(R.id.rl_item)
        // 横向线性布局,默认不需要设置Decoration
        rl_item.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // A new tag adapter is built on every bind, so a recycled row never keeps the previous
        // review's tags.
        rl_item.adapter = EvalutionItemAdapter(mContext, dataBean.flag, R.layout
                .item_evalution_item)
        // Glide shows the driver_img placeholder when the avatar fails to load.
        // GlideCircleTransformer is applied so the avatar is drawn round.
        Glide.with(mContext).load(dataBean.avatar).error(R.mipmap
                .driver_img).transform(GlideCircleTransformer(mContext)).into(holder.getView
                (R.id.iv_icon) as ImageView)
        holder.setText(R.id.tv_name, dataBean.nickname)
        holder.setText(R.id.tv_time, dataBean.created_at)
        val rating: XLHRatingBar = holder.getView(R.id.rating)
        // The star count is taken directly from the scope field.
        rating.setCountSelected(dataBean.scope)
    }

    /**
     * 添加评价数据
     *
     * @param replysList
     */
    @Synchronized
    fun setEvaluationData(replysList: List<CarDetailBean.DataBeanX.ReplysBean.DataBean>) {
        // Inserting at index mDatas.size appends to the end, so earlier pages stay. The lock from
        // @Synchronized is the adapter instance, and notifyDataSetChanged redraws every row.
        mDatas.addAll(mDatas.size, replysList)
        notifyDataSetChanged()
    }

}
