/*
 * Lists the coupons usable for one order and returns the one the user taps. The service_type and
 * fact_price extras are read once in initView and sent with every request, first from initData and
 * again on pull-to-refresh. onGetCouponListSuccess refills mCouponList, which the adapter shares,
 * and onSucceed or onError ends the refresh spinner. A tap puts the coupon's id and value under
 * MyCouponAty's result keys and finishes with RESULT_OK.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.MyCouponAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.VailableCouponPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;

/**
 * 可用优惠券：按 extra service_type（业务类型）和 fact_price（订单金额）列出本单可用的券
 * （mycoupon/usablecouponlist），点选后返回 couponsId 和 couponsPrice。
 */
public class VailableCouponActivity extends BaseActivity<VailableCouponActivity, VailableCouponPresenter> {

    private MaterialRefreshLayout mrlRefresh;
    private MyCouponAdapter mAdapter;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private final List<CouponBean.DataBean.MyCouponBean> mCouponList = new ArrayList<>();
    private int mServiceType;
    private String mFactPrice;

    @Override
    protected VailableCouponPresenter initPresenter() {
        return new VailableCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // Reuses the route-list layout: its title view is hidden and its rv_order list holds the
        // coupons.
        return R.layout.activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("可用优惠券", "", false, 0, null);
        findViewById(R.id.title).setVisibility(View.GONE);
        // A missing service_type defaults to 0; a missing fact_price stays null and is passed on
        // as is.
        mServiceType = getIntent().getIntExtra("service_type", 0);
        mFactPrice = getIntent().getStringExtra("fact_price");

        RecyclerView rvCoupon = (RecyclerView) findViewById(R.id.rv_order);
        rvCoupon.setLayoutManager(new LinearLayoutManager(this));
        rvCoupon.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new MyCouponAdapter(this, mCouponList, R.layout.item_coupon);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                // The layout position picks the row actually shown at the moment of the tap.
                CouponBean.DataBean.MyCouponBean coupon = mCouponList.get(holder.getLayoutPosition());
                Intent intent = new Intent();
                intent.putExtra(MyCouponAty.RESULT_COUPONS_ID, coupon.getId());
                intent.putExtra(MyCouponAty.RESULT_COUPONS_PRICE, coupon.getValue());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvCoupon.setAdapter(mAdapter);

        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        // 可用券一次取全，不分页
        mrlRefresh.setLoadMore(false);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPresenter.getCouponList(mServiceType, mFactPrice);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more is switched off, but if this callback fires anyway it still closes the
                // footer.
                materialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.getCouponList(mServiceType, mFactPrice);
    }

    public void onGetCouponListSuccess(CouponBean.DataBean data) {
        // Cleared first, so a response with null data or no my_coupon list leaves an empty list
        // rather than old coupons.
        mCouponList.clear();
        if (data != null && data.getMy_coupon() != null) {
            mCouponList.addAll(data.getMy_coupon());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Both the success and the error path stop the spinner; on the first load there is no
        // refresh running.
        mrlRefresh.finishRefresh();
    }

    @Override
    public void onError() {
        super.onError();
        mrlRefresh.finishRefresh();
    }
}
