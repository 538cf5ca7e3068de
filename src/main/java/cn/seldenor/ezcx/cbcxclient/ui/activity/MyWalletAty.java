/*
 * Shows the wallet balance, opens the recharge, withdraw, coupon, bank card, withdraw account and
 * invoice screens, and pages transaction records through MyWalletPresenter. The balance first
 * comes from the saved user bean. Each onResume then asks the presenter for the personal
 * information and reloads page 1 of the records. Replies follow the same mRequestPage and mPage
 * scheme as the other paged lists, and mFirstPagePending holds back pull-ups while a page-1
 * request is open. onSucceed and onError end both spinners and clear that flag.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.TransactionRecordAdapter;
import cn.seldenor.ezcx.cbcxclient.base.App;
import cn.seldenor.ezcx.cbcxclient.presenter.MyWalletPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.TransactionRecordBean;
import vellanix.ezcx.net.apublic.model.entity.UserEntry;
import vellanix.ezcx.net.apublic.utils.SPUtils;

/**
 * 我的钱包：余额、充值、提现、优惠券、银行卡、提现账户、发票，以及分页的交易记录（user/accountdetails）。
 */
public class MyWalletAty extends BaseActivity<MyWalletAty, MyWalletPresenter> implements View.OnClickListener {

    private TextView tvBalance;
    private MaterialRefreshLayout mrlRefresh;
    private TransactionRecordAdapter mAdapter;
    private final List<TransactionRecordBean.DataBean.AccountsBean> mRecordList = new ArrayList<>();
    /** 余额，提现时作为可提现金额 */
    private double mBalance;
    /** 已加载到的页码，从1开始 */
    private int mPage = 1;
    /** 正在请求的页码；第1页的结果替换列表 */
    private int mRequestPage = 1;
    /** 第1页的请求尚未返回时不加载下一页 */
    private boolean mFirstPagePending;

    @Override
    protected MyWalletPresenter initPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的钱包", "", false, 0, null);
        tvBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        findViewById(R.id.tv_wallet_recharge).setOnClickListener(this);
        findViewById(R.id.tv_wallet_withdraw).setOnClickListener(this);
        findViewById(R.id.ll_wallet_coupon).setOnClickListener(this);
        findViewById(R.id.ll_wallet_bankcard).setOnClickListener(this);
        findViewById(R.id.ll_wallet_account).setOnClickListener(this);
        findViewById(R.id.ll_wallet_invoice).setOnClickListener(this);

        RecyclerView rvRecord = (RecyclerView) findViewById(R.id.rv_transaction);
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        rvRecord.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new TransactionRecordAdapter(this, mRecordList, R.layout.item_transaction_record);
        rvRecord.setAdapter(mAdapter);

        mrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_transaction);
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                getTransactionRecord(1);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getTransactionRecord(mPage + 1);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // 先显示本地保存的余额，onResume 再从服务器刷新
        UserEntry.DataBean.UserBean user = (UserEntry.DataBean.UserBean) SPUtils.getBean(this, "user");
        if (user != null) {
            showBalance(user);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 充值、提现回来后余额和记录都要刷新
        mPresenter.getPersonalinformation();
        getTransactionRecord(1);
    }

    private void getTransactionRecord(int page) {
        // Without this guard, a pull-up during a page-1 request would overwrite mRequestPage. For
        // example, with mPage at 3, onResume asks for page 1 and a pull-up then sets mRequestPage
        // to 4, so the page-1 reply would be appended as page 4 instead of replacing the list. The
        // spinner is ended so the gesture does not hang.
        if (page != 1 && mFirstPagePending) {
            mrlRefresh.finishRefreshLoadMore();
            return;
        }
        mFirstPagePending = page == 1;
        mRequestPage = page;
        mPresenter.getTransactionRecord(page);
    }

    private void showBalance(UserEntry.DataBean.UserBean user) {
        // String.valueOf lets any balance type through to parseDouble. A value that does not
        // parse, such as the text null, falls back to 0.
        String balance = String.valueOf(user.getBalance());
        try {
            mBalance = Double.parseDouble(balance);
        } catch (NumberFormatException e) {
            mBalance = 0;
        }
        // Shown with two decimals, so a balance of 12.5 shows 12.50.
        tvBalance.setText(String.format("%.2f", mBalance));
    }

    public void onGetpersonalinformationSuccess(UserEntry.DataBean data) {
        // The fresh user is stored both in App and under the key user, which initData reads to
        // show the balance on the next visit.
        App.setUser(data.getUser());
        SPUtils.putBean(this, "user", data.getUser());
        showBalance(data.getUser());
    }

    public void onGetTransactionRecordSuccess(TransactionRecordBean.DataBean data) {
        List<TransactionRecordBean.DataBean.AccountsBean> accounts = data == null ? null : data.getAccounts();
        boolean hasRecords = accounts != null && accounts.size() > 0;
        // Page 1 replaces the records. A later page appends only when it brings rows, and only
        // then does mPage move.
        if (mRequestPage == 1) {
            mRecordList.clear();
        }
        if (hasRecords) {
            mPage = mRequestPage;
            mRecordList.addAll(accounts);
        }
        mAdapter.notifyDataSetChanged();
        mrlRefresh.setLoadMore(hasRecords);
        // The empty label follows the whole list, not the last page, so an empty page 3 after
        // earlier rows keeps it hidden.
        findViewById(R.id.tv_transaction_empty).setVisibility(mRecordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        // The flag is cleared whenever either callback runs, which lets pull-ups through again.
        mFirstPagePending = false;
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        super.onError();
        mFirstPagePending = false;
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wallet_recharge) {
            toActivity(RechargeActivity.class);
        } else if (id == R.id.tv_wallet_withdraw) {
            Intent intent = new Intent(this, WithdrawAty.class);
            // The balance is put as a double, so the receiving screen has to read it with the
            // double getter.
            intent.putExtra("amount", mBalance);
            startActivity(intent);
        } else if (id == R.id.ll_wallet_coupon) {
            toActivity(MyCouponAty.class);
        } else if (id == R.id.ll_wallet_bankcard) {
            toActivity(MyBankCardAty.class);
        } else if (id == R.id.ll_wallet_account) {
            toActivity(WithdrawManageAty.class);
        } else if (id == R.id.ll_wallet_invoice) {
            toActivity(InvoiceActivity.class);
        }
    }
}
