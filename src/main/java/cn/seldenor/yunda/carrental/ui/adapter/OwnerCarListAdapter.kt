/*
 * Binds each owner car row: the first image or a default picture, the model with colour and seats,
 * the plate, the address, and an action text chosen by audit and rental state. Taps on navigation
 * and on the state text go to lambdas that the owning screen sets through the two setters.
 */
package cn.seldenor.yunda.carrental.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean

import com.bumptech.glide.Glide

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.SpannableUtil

/**
 * 车主车辆列表 适配器
 */
class OwnerCarListAdapter(context: Context, layoutId: Int, datas: List<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>)
    : RecyclerSingleAdapter<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>(context, layoutId, datas) {

    override fun convert(holder: RecyclerViewHolder, t: OwnerCarListBean.DataBeanX.DevicesBean.DataBean, position: Int) {

        // An empty image list falls back to the bundled car picture; otherwise only the first
        // entry is shown.
        Glide.with(mContext)
            .load(
                if (t.car_images.isEmpty()) R.mipmap.big_car else t.car_images[0]
            )
            .skipMemoryCache(true)
            .into(holder.getView(R.id.ivCarImg) as ImageView)

        // e.g. model "M", colour "white" and 5 seats give "M  (white 5" then the seat label and
        // ")"; the model text is the part passed to SpannableUtil with R.color.black.
        holder.setText(R.id.tvCarInfo, SpannableUtil.changePartText(mContext,
            1, R.color.black, "${t.car_model}  " +
                "(${t.che_liang_yan_se} ${t.zuo_wei_shu}${mContext.getString(R.string.carrental_seat)})", arrayOf(t.car_model)))
        holder.setText(R.id.tvCarPlateNumber, t.plate_number)
        holder.setText(R.id.tvAddress, t.address)

        //审核状态，0申请中，1通过，2拒绝
        if(t.certify_state == 0){
            // certify_state 0 shows auditing, 1 shows recycle or put-in depending on whether state
            // is 1, and 2 shows audit failure; any other value sets no text here.
            holder.setText(R.id.tvState,holder.context.getString(R.string.carrental_auditing))
        }else if(t.certify_state == 1){
            if(t.state == 1) {
                holder.setText(R.id.tvState,holder.context.getString(R.string.carrental_recycle_car))
            } else {
                holder.setText(R.id.tvState, holder.context.getString(R.string.carrental_put_in))
            }
        }else if(t.certify_state == 2){
            holder.setText(R.id.tvState,holder.context.getString(R.string.carrental_audit_failure))
        }

        holder.setOnClickListener(R.id.tvNavigation, object : View.OnClickListener {
            override fun onClick(it: View) {
                mNavigatorListener.invoke(t)
            }
        })

        holder.setOnClickListener(R.id.tvState, object : View.OnClickListener {
            override fun onClick(it: View) {
                // The adapter position is passed with the item so the listener can tell which row
                // to update.
                mStateBtnListener.invoke(t,position)
            }
        })

    }

    /**
     * Both listeners are lateinit with no default, so each setter must run before the matching
     * view is tapped, or the click throws UninitializedPropertyAccessException.
     */
    private lateinit var mNavigatorListener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean) -> Unit
    private lateinit var mStateBtnListener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean, Int) -> Unit

    fun setOnNavigatorClickListener(listener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean) -> Unit) {
        this.mNavigatorListener = listener
    }

    fun setOnStateBtnClickListener(listener: (OwnerCarListBean.DataBeanX.DevicesBean.DataBean, Int) -> Unit) {
        this.mStateBtnListener = listener
    }
}
