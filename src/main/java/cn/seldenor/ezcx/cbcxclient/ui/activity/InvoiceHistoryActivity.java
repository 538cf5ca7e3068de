/*
 * Lists past invoice requests in pages through InvoiceHistoryPresentor. initData loads page 1,
 * each pull-up asks for mPage + 1, and the reply handler advances mPage only when a page brings
 * rows. A pull-down makes no request; it only ends its spinner.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.InvoiceHistoryAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.InvoiceHistoryPresentor;
import cn.seldenor.ezcx.cbcxclient.presenter.view.InvoiceHistoryView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.InvoiceHistoryBean;

/**
 * 开票历史：按页列出申请过的发票，点一张看详情。
 */
public class InvoiceHistoryActivity extends BaseActivity implements InvoiceHistoryView {

    private InvoiceHistoryAdapter mAdapter;
    private MaterialRefreshLayout mrlRefresh;
    /** 已加载到的页码，从1开始 */
    private int mPage = 1;
    /**
     * Page of the request in flight. It is copied into mPage when its reply is non-empty.
     */
    private int mRequestPage = 1;

    @Override
    protected BasePresenter initPresenter() {
        return new InvoiceHistoryPresentor(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice_history;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("开票历史", "", false, 0, null);
        RecyclerView rvHistory = (RecyclerView) findViewById(R.id.rv_invoice_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InvoiceHistoryAdapter();
        rvHistory.setAdapter(mAdapter);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_invoice_history);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // No request is made here, so the rows on screen stay as they were.
                mrlRefresh.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getInvoiceHistory(mPage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getInvoiceHistory(1);
    }

    private void getInvoiceHistory(int page) {
        mRequestPage = page;
        ((InvoiceHistoryPresentor) mPresenter).invoiceHistory(page);
    }

    @Override
    public void getInvoiceHistory(InvoiceHistoryBean invoiceHistoryBean) {
        // Expects data and invoices to be non-null; an empty list is the sign that there are no
        // more pages.
        List<InvoiceHistoryBean.DataBean.InvoicesBean> invoices = invoiceHistoryBean.data.invoices;
        // With mPage at 2, a non-empty page 3 sets mPage to 3. An empty one leaves it at 2, and
        // setLoadMore(false) stops further pull-ups.
        if (invoices.size() > 0) {
            mPage = mRequestPage;
            mAdapter.setListData(invoices);
        }
        mrlRefresh.setLoadMore(invoices.size() > 0);
        // Only the load-more spinner is ended, because pull-up is the only gesture here that
        // requests a page.
        mrlRefresh.finishRefreshLoadMore();
    }
}
