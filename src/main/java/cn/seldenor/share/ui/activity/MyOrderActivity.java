/*
 * Shows the user's trip orders as a paged list with pull-to-refresh and load-more, driven by mPage
 * and MyOrderPresenter.getOrderList. initView wires the gestures, initData loads page 1, and
 * onGetOrderListSuccess merges each page into mOrderList and builds the adapter on first use.
 * Tapping an order of type 2 opens the screen for its state. shouldRefresh records whether to
 * reload from page 1 when the user returns to this activity.
 */
package cn.seldenor.share.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.OrderBean;
import cn.seldenor.share.model.entity.StrokeInfoBean;
import cn.seldenor.share.newenergy.ui.activity.StrokeCompleteActivity;
import cn.seldenor.share.newenergy.ui.activity.StrokeDetailActivity;
import cn.seldenor.share.newenergy.ui.activity.ToGetCarActivity;
import cn.seldenor.share.newenergy.ui.activity.ToUseCarActivity;
import cn.seldenor.share.presenter.MyOrderPresenter;
import cn.seldenor.share.ui.adapter.MyOrderAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 订单列表
 */
public class MyOrderActivity extends BaseActivity<MyOrderActivity, MyOrderPresenter> {
    RecyclerView rvOrder;
    MaterialRefreshLayout mrlRefresh;
    private MyOrderAdapter mAdapter;
    private List<StrokeInfoBean> mOrderList = new ArrayList<>();
    /**
     * Set only by the item click handler, true for states 0 to 2 and false for state 3, and read
     * in onRestart.
     */
    private boolean shouldRefresh;

    private int mPage = 1;

    @Override
    protected MyOrderPresenter initPresenter() {
        return new MyOrderPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 1 so the success handler clears the list; load-more
                // raises the page first, and onError undoes the increase.
                mPage = 1;
                getOrderList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                mPage++;
                getOrderList();
            }
        });
    }


    private void getOrderList() {
        mPresenter.getOrderList(mPage);
    }

    @Override
    protected void initData() {
        super.initData();

        getOrderList();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs when returning from a stopped state, for example after leaving a detail
        // screen opened from this list; reloading page 1 replaces the list with current states.
        if (shouldRefresh) {
            mPage = 1;
            getOrderList();
        }
    }

    /**
     * 设置下拉结束
     */
    private void onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // A failed load-more is rolled back so the next attempt asks for the same page; page 1 is
        // never decremented.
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

    public void onGetOrderListSuccess(OrderBean.DataBeanX.ResultBean result) {
        // 如果是刷新则删除全部
        if (mPage == 1) {
            mOrderList.clear();
        }

        // 增加旅程
        if (result != null) {
            // Load-more stays on only while the current page is below last_page: page 2 of 3
            // allows it and page 3 of 3 turns it off. A null result leaves the flag as it was.
            mrlRefresh.setLoadMore(mPage < result.getLast_page());
            if (result.getData() != null) {
                mOrderList.addAll(result.getData());
            }
        }

        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            // 普通订单列表
            mAdapter = new MyOrderAdapter(
                    this,
                    R.layout.share_app_item_myorder,
                    mOrderList);
            rvOrder.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerViewHolder holder, int position) {

                    // position indexes mOrderList directly because the adapter was built on that
                    // same list.
                    int type = mOrderList.get(position).getType();
                    int state = mOrderList.get(position).getState();
                    int orderId = mOrderList.get(position).getId();


                    // Only type 2 orders react to taps, and only in states 0 to 3; any other type
                    // or state does nothing.
                    if (type == 2) {
                        if (state == 0) {
                            // 1. 待取车
                            ToGetCarActivity.actionStart(MyOrderActivity.this, orderId);
                            shouldRefresh = true;
                        } else if (state == 1) {
                            // 2. 用车中
                            ToUseCarActivity.actionStart(MyOrderActivity.this, orderId);
                            shouldRefresh = true;
                        } else if (state == 2) {
                            // 3. 待付款
                            StrokeDetailActivity.actionStart(MyOrderActivity.this, orderId, true);
                            shouldRefresh = true;
                        } else if (state == 3) {
                            // 4. 行程结束
                            StrokeCompleteActivity.actionStart(MyOrderActivity.this, orderId);
                            shouldRefresh = false;
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // 如果没有旅程，则Toast提示
        if (mOrderList.size() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.no_stroke));
        }
    }
}
