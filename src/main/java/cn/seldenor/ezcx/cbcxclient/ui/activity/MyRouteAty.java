/*
 * Pages the passenger's orders through MyRoutePresenter into mOrderList, which backs
 * MyOrderAdapter. getRouteList records the requested page in mRequestPage before asking. The reply
 * handler clears the list for page 1 and appends non-empty pages, and only then advances mPage.
 * onSucceed and onError both end the pull-down and pull-up spinners.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.MyOrderAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.MyRoutePresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.OrderEntity;

/**
 * 我的行程：分页列出乘客的订单（order/orderlist），下拉刷新、上拉加载更多。
 */
public class MyRouteAty extends BaseActivity<MyRouteAty, MyRoutePresenter> {

    private RecyclerView rvOrder;
    private MaterialRefreshLayout mrlRefresh;
    private MyOrderAdapter mAdapter;
    private final List<OrderEntity.DataBean.OrdersBean> mOrderList = new ArrayList<>();
    /** 已加载到的页码，从1开始 */
    private int mPage = 1;
    /** 正在请求的页码；第1页的结果替换列表 */
    private int mRequestPage = 1;

    @Override
    protected MyRoutePresenter initPresenter() {
        return new MyRoutePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的行程", "", false, 0, null);
        findViewById(R.id.title).setVisibility(View.GONE);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        rvOrder.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new MyOrderAdapter(this, mOrderList, R.layout.item_my_route);
        rvOrder.setAdapter(mAdapter);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getRouteList(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getRouteList(mPage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getRouteList(1);
    }

    public void onGetRouteListSuccess(OrderEntity.DataBean data) {
        // A null data object or order list is handled like an empty page.
        List<OrderEntity.DataBean.OrdersBean> orders = data == null ? null : data.getOrders();
        boolean hasOrders = orders != null && orders.size() > 0;
        // Page 1 replaces the list: with mPage at 3, a pull-down reply clears all rows and, if it
        // brings rows, sets mPage back to 1.
        if (mRequestPage == 1) {
            mOrderList.clear();
        }
        if (hasOrders) {
            // 有数据才算翻到了这一页
            mPage = mRequestPage;
            mOrderList.addAll(orders);
        }
        // The adapter is notified even for an empty page, so a cleared page-1 list shows as empty.
        mAdapter.notifyDataSetChanged();
        // 这一页没有数据时不再加载更多
        mrlRefresh.setLoadMore(hasOrders);
    }

    private void getRouteList(int page) {
        // Set before the presenter call, so onGetRouteListSuccess knows whether the reply is for
        // page 1.
        mRequestPage = page;
        mPresenter.getRouteList(page);
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // Ends both indicators after the base handling, whichever gesture started the request.
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        // On failure, mPage and the list are left unchanged, so the next pull-up asks for the same
        // page again.
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }
}
