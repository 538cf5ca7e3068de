/*
 * Binds one coupon to each list row: the amount after a yen sign, a "spend N to use" line with N
 * recolored in colorAccent by SpannableUtil, the coupon name, and the end date formatted by
 * TimeUtil. All of the text comes straight from the bean.
 */
package cn.seldenor.share.newenergy.ui.adapter;

import android.content.Context;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class UsefulCouponAdapter extends RecyclerSingleAdapter<UsefulCouponListBean.DataBean.MyCouponBean> {

    public UsefulCouponAdapter(
            Context context,
            int mLayoutId,
            List<UsefulCouponListBean.DataBean.MyCouponBean> mDatas) {
        super(context, mLayoutId, mDatas);
    }

    /**
     * The limit line joins the enough and can_use strings around use_limit. That same value is
     * passed as the text to recolor, so it must be written the same way in both places for the
     * color to apply.
     */
    @Override
    protected void convert(RecyclerViewHolder holder, UsefulCouponListBean.DataBean.MyCouponBean myCouponBean, int position) {
        //优惠金额
        holder.setText(R.id.item_coupon_price, "¥ " + myCouponBean.getValue());
        //满n可用
        holder.setText(R.id.item_coupon_limite,
                SpannableUtil.changePartText(mContext, 1, R.color.colorAccent,
                        mContext.getString(R.string.enough) + myCouponBean.getUse_limit() + mContext.getString(R.string.can_use),
                        new String[]{myCouponBean.getUse_limit()}));
        //优惠券名称
        holder.setText(R.id.item_coupon_title, myCouponBean.getName());
        //过期时间
        holder.setText(R.id.item_coupon_time, mContext.getString(R.string.end_at) + TimeUtil.formatDate3(myCouponBean.getEnd_at()));
    }
}
