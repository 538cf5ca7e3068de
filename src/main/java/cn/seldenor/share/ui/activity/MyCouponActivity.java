/*
 * Lists the user's coupons with pull-to-refresh and load-more paging. The first load and both
 * gestures call getData, which asks CouponPresenter for page mPage. Results arrive in
 * onCouponListSuccess, and onSucceed and onError stop the refresh spinners. Page 1 replaces the
 * list and later pages are appended; the adapter is created on the first response and notified
 * after that.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.CouponListBean;
import cn.seldenor.share.presenter.CouponPresenter;
import cn.seldenor.share.ui.adapter.MyCouponAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;

public class MyCouponActivity extends BaseActivity<MyCouponActivity, CouponPresenter> {
    RecyclerView mRvOrder;
    private MyCouponAdapter mAdapter;
    /**
     * The adapter is given this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<CouponListBean.DataBean.MyCouponBean> mCouponList = new ArrayList<>();
    private int mPage = 1;
    MaterialRefreshLayout mMrlRefresh;

    @Override
    protected CouponPresenter initPresenter() {
        return new CouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_my_coupon;
    }

    @Override
    protected void initData() {
        super.initData();

        mRvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);

        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        mPresenter.getCouponList(mPage, 0);
    }

    /**
     * 设置下拉结束
     */
    private void onRefreshComplete() {
        mMrlRefresh.finishRefresh();
        mMrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // A failed load-more must be retried with the same page.
        if (mPage > 1) {
            mPage--;
        }
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    public void onCouponListSuccess(CouponListBean.DataBean data) {
        // 上滑加载是否可用
        mMrlRefresh.setLoadMore(data != null && data.getMore() > 0);
        // 如果有数据
        if (data != null && data.getMy_coupon() != null) {
            // 如果是第一页
            if (mPage == 1) {
                mCouponList.clear();
            }
            mCouponList.addAll(data.getMy_coupon());
        }

        // A null data or coupon list still reaches here, so the adapter is created or refreshed
        // with the unchanged list.
        if (mAdapter == null) {
            mRvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyCouponAdapter(
                    this,
                    mCouponList,
                    R.layout.share_app_item_coupon);
            mRvOrder.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }
}
