/*
 * Binds each of the user's coupons to a row through BaseRecyclerAdapter.convert. Each row shows
 * the coupon's name and validity dates, its face value with a unit, and a remark. The remark names
 * the service, the minimum spend and how many days the coupon stays usable after it is claimed.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;

import cn.seldenor.ezcx.cbcxclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.DateTimeUtil;
import vellanix.ezcx.net.apublic.utils.SpannableUtil;

/**
 * 我的优惠券
 */

public class MyCouponAdapter extends BaseRecyclerAdapter<CouponBean.DataBean.MyCouponBean> {
    Context mContext;

    public MyCouponAdapter(Context context, List<CouponBean.DataBean.MyCouponBean> datas, int layoutId) {
        super(context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(RecyclerViewHolder holder, CouponBean.DataBean.MyCouponBean messagesBean) {
        holder.setText(R.id.coupon_name, messagesBean.getName());
        holder.setText(R.id.coupon_time, "使用日期：" + DateTimeUtil.formatDateWithoutTime(messagesBean.getStart_at()) + "至" + DateTimeUtil.formatDateWithoutTime(messagesBean.getEnd_at()));
        // Type 5 appends the rmb_zhe string to the value and every other type appends rmb_yuan.
        // The value itself is passed to changePartText as the part to style, with arguments 2 and
        // 30.
        if (messagesBean.getType() == 5) {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30,messagesBean.getValue() + mContext.getString(R.string.rmb_zhe), new String[]{messagesBean.getValue()}));
        } else {
            holder.setText(R.id.coupon_price, SpannableUtil.changePartText(mContext, 2, 30,messagesBean.getValue() + mContext.getString(R.string.rmb_yuan), new String[]{messagesBean.getValue()}));
        }
        // Service codes 11, 2, 12, 4, 14 and 5 get their own names, and any other code falls
        // through to 专车. For example, code 2 with use_limit 20 and use_date 7 reads
        // "快车优惠券，满20元可用，自领取后7天内使用".
        holder.setText(R.id.coupon_remark, (messagesBean.getService_type() == 11
                ? "顺风车" : messagesBean.getService_type() == 2
                ? "快车" : messagesBean.getService_type() == 12
                ? "出租车" : messagesBean.getService_type() == 4
                ? "代驾" : messagesBean.getService_type() == 14
                ? "共享汽车" : messagesBean.getService_type() == 5
                ? "租车"
                : "专车") + "优惠券" + "，" + "满" + messagesBean.getUse_limit() + "元可用" + "，自领取后" + messagesBean.getUse_date() + "天内使用");
    }
}
