/*
 * Full-height popup that lists coupons in a vertical RecyclerView under a count headline and
 * relays coupon taps to an outside listener. A tap stores the row position and forwards only the
 * adapter's id. When the caller later reports success through ObtainCouponSuccess, that stored row
 * is marked as claimed and redrawn. setRedEnvelopenData must run first, because the adapter and
 * the coupon list are set only there.
 */
package cn.seldenor.ezcx.cbcxclient.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.RedenvelopeAdapter;

import java.util.List;

import vellanix.ezcx.net.apublic.model.entity.AdvertBean;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * description: 红包页面
 */

public class RedenvelopeWindow extends CustomPopupWindow implements RedenvelopeAdapter.OnCouponOnclickListener, View.OnClickListener {

    private RecyclerView mRecylcerRedenvelopeList;
    private TextView tv_count;
    private RedenvelopeAdapter mAdapter;
    OnCouponOnClickListener mOnCouponOnClickListener;
    /**
     * The same list object given to the adapter, so changing an entry's state here changes what
     * the adapter draws.
     */
    List<AdvertBean.DataBean.CouponDataBean> coupon_data;

    public RedenvelopeWindow(Activity context) {
        super(context);
        setPopLayoutId(R.layout.pop_redenvelope);
        setPopAnimStyleId(R.style.showBottomPopAnim);
        setPopHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPopBackgroundAlpha(1.0f);
        create();
        initView();
    }

    private void initView() {
        View view = getContentView();
        mRecylcerRedenvelopeList = (RecyclerView) view.findViewById(R.id.rv_redenvelope);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        mRecylcerRedenvelopeList.setLayoutManager(new LinearLayoutManager(context));

    }

    public void setRedEnvelopenData(List<AdvertBean.DataBean.CouponDataBean> coupon_data) {
        this.coupon_data = coupon_data;
        mAdapter = new RedenvelopeAdapter(context, R.layout.item_red_envelppe, coupon_data);
        mRecylcerRedenvelopeList.setAdapter(mAdapter);
        // A null list throws here at size(). Three coupons produce the headline 送您3张优惠券, and an
        // empty list shows a count of 0.
        tv_count.setText("送您" + coupon_data.size() + "张优惠券");
        mAdapter.setOnCouponOnclickListener(this);
    }

    @Override
    public void onclick(int id, int position) {
        if (mOnCouponOnClickListener != null) {
            // The position is stored only when a listener is set; without a listener,
            // ObtainCouponSuccess keeps targeting the last stored row.
            this.position = position;
            mOnCouponOnClickListener.onclick(id);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setOnCouponOnClickListener(OnCouponOnClickListener onCouponOnClickListener) {
        this.mOnCouponOnClickListener = onCouponOnClickListener;
    }

    public interface OnCouponOnClickListener {
        void onclick(int id);
    }

    /**
     * Row of the last forwarded coupon tap. It starts at 0, so a success reported before any tap
     * marks the first coupon.
     */
    private int position = 0;

    public void ObtainCouponSuccess() {
        if (mAdapter != null) {
            // With an empty coupon list, get(position) throws IndexOutOfBoundsException.
            coupon_data.get(position).state = true;
            mAdapter.notifyItemChanged(position);
        }

    }

}
