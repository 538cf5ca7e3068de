/*
 * Lists claimable coupons, each with a claim button whose look follows the bean's state flag. A
 * click stores that row's button views and bean, then asks the listener to claim by coupon id and
 * layout position. When the claim succeeds, the caller runs setCouponItemState. It marks the
 * stored bean claimed and updates the stored views only if they still show that bean.
 */
package cn.seldenor.ezcx.cbcxclient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;

import java.util.List;

import vellanix.ezcx.net.apublic.base.recycler.RecyclerSingleAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.model.entity.AdvertBean;

public class RedenvelopeAdapter extends RecyclerSingleAdapter<AdvertBean.DataBean.CouponDataBean> {


    /**
     * Button views and coupon of the row whose button was last clicked.
     */
    private ImageView iv_obtain;
    private TextView mtvObtain;
    private AdvertBean.DataBean.CouponDataBean mClickedCoupon;

    public RedenvelopeAdapter(Context context, int layoutId, List<AdvertBean.DataBean.CouponDataBean> datas) {
        super(context, layoutId, datas);
    }

    public OnCouponOnclickListener mOnCouponOnclickListener;

    public interface OnCouponOnclickListener {
        void onclick(int couponid, int position);
    }

    public void setOnCouponOnclickListener(OnCouponOnclickListener onCouponOnclickListener) {
        this.mOnCouponOnclickListener = onCouponOnclickListener;
    }


    @Override
    protected void convert(final RecyclerViewHolder holder, final AdvertBean.DataBean.CouponDataBean couponDataBean, final int position) {
        holder.setText(R.id.tv_couponname, couponDataBean.name);
        holder.setText(R.id.tv_price, couponDataBean.value);
        holder.setText(R.id.tv_limit, couponDataBean.limit);
        // Type 2 shows the rmb unit view and type 5 shows the discount view, so any other type
        // shows neither.
        holder.setVisibility(R.id.tv_rmb, couponDataBean.type == 2);
        holder.setVisibility(R.id.tv_discount, couponDataBean.type == 5);
        final TextView tvObtain = (TextView) holder.getView(R.id.tv_obtain);
        tvObtain.setText(couponDataBean.state ? "已领取" : "立即领取");
        // The text width in ems switches with the text: 3 when claimed and 2 when not.
        tvObtain.setEms(couponDataBean.state ? 3 : 2);
        final ImageView ivObtain = (ImageView) holder.getView(R.id.iv_obtain);
        // A claimed coupon's button is disabled so it cannot be clicked again.
        ivObtain.setEnabled(!couponDataBean.state);
        ivObtain.setBackgroundResource(couponDataBean.state ? R.mipmap.red_pocket_coupon_btn_on_bg : R.mipmap.red_pocket_coupon_btn_bg);
        // The tag holds the bean bound right now, and setCouponItemState compares against it to
        // detect that the view was recycled for another row.
        ivObtain.setTag(couponDataBean);
        ivObtain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtvObtain = tvObtain;
                iv_obtain = ivObtain;
                mClickedCoupon = couponDataBean;
                if (mOnCouponOnclickListener != null) {
                    // getLayoutPosition is read at click time, so it reflects where the row sits
                    // when tapped.
                    mOnCouponOnclickListener.onclick(couponDataBean.id, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Marks the last clicked coupon as claimed and updates its button views while they still
     * show that coupon.
     */
    public void setCouponItemState() {
        if (mClickedCoupon == null) {
            return;
        }
        // The bean is marked first, so even if the stored views now show another row, the claimed
        // coupon binds as claimed when it is next shown.
        mClickedCoupon.state = true;
        if (iv_obtain.getTag() != mClickedCoupon) {
            return;
        }
        mtvObtain.setText("领取成功");
        iv_obtain.setEnabled(false);
    }
}
