/*
 * Fills a coupon row with the face value, a usage-threshold sentence, the coupon name and an end
 * date, using the mContext inherited from BaseRecyclerAdapter for string resources.
 */
package cn.seldenor.share.ui.adapter;

import android.content.Context;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.CouponListBean;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;
import vellanix.ezcx.net.apublic.utils.TimeUtil;

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponListBean.DataBean.MyCouponBean> {


    public MyCouponAdapter(Context context, List<CouponListBean.DataBean.MyCouponBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CouponListBean.DataBean.MyCouponBean couponBean) {
        // The value follows a fixed yen sign and a space, so value 10 shows "¥ 10".
        holder.setText(R.id.item_coupon_price, "¥ " + couponBean.getValue());
        // The sentence is the enough string, then use_limit, then the can-use string. use_limit is
        // also passed on its own, with R.color.colorAccent, to SpannableUtil.changePartText, and
        // that call's result is what the view receives.
        holder.setText(R.id.item_coupon_limite, SpannableUtil.changePartText(mContext, 1, R.color.colorAccent, mContext.getString(R.string.enough) + couponBean.getUse_limit() + mContext.getString(R.string.can_use), new String[]{couponBean.getUse_limit()}));
        holder.setText(R.id.item_coupon_title, couponBean.getName());
        holder.setText(R.id.item_coupon_time, mContext.getString(R.string.end_at) + TimeUtil.formatDate3(couponBean.getEnd_at()));
    }
}
