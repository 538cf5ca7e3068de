/*
 * Lists paid, uninvoiced trips page by page through InvoiceListPresentor and lets the user pick
 * several for one invoice. The adapter reports the picked count and total back through show, which
 * also keeps the total in mPrice. The next button passes the adapter's order id and that total to
 * SubInvoiceActivity. A pull-down reloads page 1 and a pull-up asks for mPage + 1, while
 * mRequestPage tells the shared reply handler whether to clear the list first.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.InvoiceListAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.InvoiceListPresentor;
import cn.seldenor.ezcx.cbcxclient.presenter.view.InvoiceListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BasePresenter;
import vellanix.ezcx.net.apublic.model.entity.InvoiceListBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

/**
 * 按行程开票：选择已支付、未开票的行程（个数和合计金额），下一步填写发票；右上角进入开票历史。
 */
public class InvoiceActivity extends BaseActivity implements InvoiceListView, InvoiceListAdapter.ShowSelectNumAndPrice {

    /** 填写发票页的请求码 */
    private static final int REQUEST_SUB_INVOICE = 1;

    private InvoiceListAdapter mAdapter;
    private MaterialRefreshLayout mrlRefresh;
    private CheckBox cbAll;
    private TextView tvNum;
    private TextView tvPrice;
    /**
     * Holds the last total reported through show and is forwarded as the price extra. It goes back
     * to "0.00" whenever page 1 reloads.
     */
    private String mPrice;
    /** 已加载到的页码，从1开始 */
    private int mPage = 1;
    /** 正在请求的页码；第1页的结果替换列表 */
    private int mRequestPage = 1;

    @Override
    protected BasePresenter initPresenter() {
        return new InvoiceListPresentor(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("按行程开票", "开票历史", true, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(InvoiceHistoryActivity.class);
            }
        });
        tvNum = (TextView) findViewById(R.id.tv_select_num);
        tvPrice = (TextView) findViewById(R.id.tv_select_price);
        cbAll = (CheckBox) findViewById(R.id.cb_select_all);
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs after the box has toggled, so isChecked already holds the new
                // state that is pushed to the adapter.
                mAdapter.setSelect(cbAll.isChecked());
            }
        });
        findViewById(R.id.btn_invoice_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = mAdapter.getOrderId();
                // A null or empty id means no trip is picked, and the toast stops the step before
                // any screen opens.
                if (TextUtils.isEmpty(orderId)) {
                    ToastSingleUtil.showShort(InvoiceActivity.this, "请选择开票行程");
                    return;
                }
                Intent intent = new Intent(InvoiceActivity.this, SubInvoiceActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("price", mPrice);
                startActivityForResult(intent, REQUEST_SUB_INVOICE);
            }
        });
        RecyclerView rvInvoice = (RecyclerView) findViewById(R.id.rv_invoice);
        rvInvoice.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new InvoiceListAdapter();
        // Registers this activity as the adapter's ShowSelectNumAndPrice callback, so its show
        // method sets the count and total labels.
        mAdapter.showNum(this);
        rvInvoice.setAdapter(mAdapter);
        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_invoice);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getInvoiceList(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getInvoiceList(mPage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        getInvoiceList(1);
    }

    private void getInvoiceList(int page) {
        // The page is recorded before the call, so getInvoiceList(InvoiceListBean) knows which
        // page the reply answers.
        mRequestPage = page;
        ((InvoiceListPresentor) mPresenter).getInvoiceList(page);
    }

    @Override
    public void getInvoiceList(InvoiceListBean invoiceListBean) {
        List<InvoiceListBean.DataBean.OrdersBean> orders = invoiceListBean.data == null ? null : invoiceListBean.data.orders;
        boolean hasOrders = orders != null && orders.size() > 0;
        // A page-1 reply starts over: the rows are cleared, select-all is unticked and the summary
        // is set to 0 trips and 0.00 before any new rows arrive.
        if (mRequestPage == 1) {
            mAdapter.clearList();
            cbAll.setChecked(false);
            show(0, "0.00");
        }
        // Only a non-empty page advances mPage. With mPage at 2, an empty reply for page 3 leaves
        // mPage at 2 and setLoadMore(false) stops further pull-ups.
        if (hasOrders) {
            mPage = mRequestPage;
            mAdapter.setList(orders);
        }
        mrlRefresh.setLoadMore(hasOrders);
        // Both spinners are ended, whichever gesture started the request.
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void errorToken() {
        finish();
    }

    @Override
    public void show(int num, String price) {
        // The total is stored here so the next button forwards the same total the user sees.
        mPrice = price;
        tvNum.setText(num + "个行程");
        tvPrice.setText(price + "元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 开过票的行程不再可选
        if (requestCode == REQUEST_SUB_INVOICE && resultCode == RESULT_OK) {
            getInvoiceList(1);
        }
    }
}
