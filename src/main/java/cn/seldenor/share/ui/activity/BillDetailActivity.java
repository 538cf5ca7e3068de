/*
 * Lists the user's bill entries for one month in two swipeable tabs, requested with status 1 and
 * status 2. Each tab has its own RecyclerView, list and pull-to-refresh layout. initData builds
 * the pages, sets the month to the current one and asks BillDetailPresenter for page 1. Replies
 * arrive through onGetBillListSuccess, which fills the list matching the returned status, and
 * through onSucceed or onError, which stop every refresh indicator. Switching tab, refreshing and
 * picking a month restart at page 1, while loading more advances one page counter that both tabs
 * share.
 */
package cn.seldenor.share.ui.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.seldenor.share.R;
import cn.seldenor.share.model.entity.BillListBean;
import cn.seldenor.share.presenter.BillDetailPresenter;
import cn.seldenor.share.ui.adapter.TransactionRecordAdapter;
import cn.seldenor.share.ui.adapter.ViewPagerAdapter;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.common.listener.OnRecyclerItemClickListener;
import vellanix.ezcx.net.apublic.utils.LUtil;
import vellanix.ezcx.net.apublic.widget.CustomPopupWindow;

/**
 * 分享账户 账单明细
 */
public class BillDetailActivity extends BaseActivity<BillDetailActivity, BillDetailPresenter> implements View.OnClickListener {


    /**
     * Built on the first tap on the date label and reused afterwards, so its month list reflects
     * the month at that time.
     */
    private CustomPopupWindow mTimeSelectWindow;
    TabLayout tabstrip;
    ViewPager viewpager;
    View view1, view2;
    /**
     * Pages and tab titles share indices: index 0 is the status-1 page, index 1 the status-2 page.
     */
    List<View> viewContainter = new ArrayList<View>();
    ArrayList<String> titleContainer = new ArrayList<String>();
    RecyclerView rvOrder, rvOrder2;
    private TransactionRecordAdapter mAdapter;
    private TransactionRecordAdapter mAdapter2;
    MaterialRefreshLayout mrlRefresh, mrlRefresh2;
    TextView mTvDate;
    /**
     * One page counter for both tabs; every tab switch, refresh and month change resets it to 1.
     */
    private int mPage1 = 1;
    /**
     * Backing lists for the two adapters; they are only cleared and appended to, never replaced,
     * so notifyDataSetChanged is enough to show changes.
     */
    private List<BillListBean.DataBeanX.ResultBean.DataBean> mOrderList = new ArrayList<>();
    private List<BillListBean.DataBeanX.ResultBean.DataBean> mOrderList2 = new ArrayList<>();
    /**
     * 1 while the first tab is shown, 2 for the second; sent with each request.
     */
    int status = 1;
    /**
     * Current year and 1-based month, fixed when initData runs and used to build the month picker.
     */
    int year,month;
    String calend;
    /**
     * Month in the form year-MM sent with every request, e.g. year Y with month 3 becomes Y-03.
     */
    String date;

    @Override
    protected BillDetailPresenter initPresenter() {
        return new BillDetailPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.share_app_activity_bill_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // On API levels above 18 the status bar is made translucent and the first content view
        // stops fitting system windows, so the layout draws under the status bar.
        if (Build.VERSION.SDK_INT > 18) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            mChildView.setFitsSystemWindows(false);
        }
        tabstrip = (TabLayout) findViewById(R.id.tabstrip);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_date).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        Calendar calendar = Calendar.getInstance();
        year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; single-digit months get a leading zero
        // below.
        month=calendar.get(Calendar.MONTH)+1;
        date=year+"-"+(month<10?"0"+month:month);
        LUtil.e(date);
        mTvDate.setText(date);
        view1 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.viewpager_item, null);
        viewContainter.add(view1);
        viewContainter.add(view2);
        titleContainer.add(getString(R.string.expand));
        titleContainer.add(getString(R.string.income));
        tabstrip.setTabMode(TabLayout.MODE_FIXED);
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(0)));
        tabstrip.addTab(tabstrip.newTab().setText(titleContainer.get(1)));
        // A limit of 2 keeps both pages alive, so neither list is rebuilt when swiping.
        viewpager.setOffscreenPageLimit(2);
        rvOrder = (RecyclerView) view1.findViewById(R.id.rv_order);
        mrlRefresh = (MaterialRefreshLayout) view1.findViewById(R.id.mrl_refresh);
        rvOrder2 = (RecyclerView) view2.findViewById(R.id.rv_order);
        mrlRefresh2 = (MaterialRefreshLayout) view2.findViewById(R.id.mrl_refresh);
        ViewPagerAdapter adapter = new ViewPagerAdapter(viewContainter, titleContainer);
        viewpager.setAdapter(adapter);
        tabstrip.setupWithViewPager(viewpager);
        tabstrip.setTabsFromPagerAdapter(adapter);//给Tabs设置适配器
        // Initial load for the first tab, page 1 of the current month.
        mPresenter.getBillList(mPage1,status,date);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each tab change sets status for the new page and reloads it from page 1, so a
                // list is refetched every time its tab is shown.
                switch (i) {
                    case 0:
                        status=1;
                        mPage1 = 1;
                        mPresenter.getBillList(mPage1, status,date);
                        break;
                    case 1:
                        status=2;
                        mPage1 = 1;
                        mPresenter.getBillList(mPage1, status,date);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.getBillList(mPage1, status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Loading more only once the list holds entries avoids asking for page 2 before
                // page 1 has arrived.
                if (mOrderList.size() > 0) {
                    mPage1++;
                    mPresenter.getBillList(mPage1, status,date);
                }
            }
        });
        mrlRefresh2.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage1 = 1;
                mPresenter.getBillList(mPage1, status,date);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Same rule for the second tab, checked against mOrderList2 but advancing the
                // shared mPage1.
                if (mOrderList2.size() > 0) {
                    mPage1++;
                    mPresenter.getBillList(mPage1, status,date);
                }
            }
        });
    }

    /**
     * Routes the reply by its status argument rather than the field: 1 fills the first tab,
     * anything else the second.
     */
    public void onGetBillListSuccess(BillListBean.DataBeanX.ResultBean resultBean, int status) {
        if (status == 1) {
            if (resultBean != null && resultBean.getData() != null) {
                // Page 1 replaces the list and later pages append to it; a null result or null
                // data leaves the list as it was but still refreshes the adapter.
                if (mPage1 == 1) {
                    mOrderList.clear();
                }
                mOrderList.addAll(resultBean.getData());
            }
            // The adapter and divider are set up on the first reply only, so later replies don't
            // add another decoration.
            if (mAdapter == null) {//初始化适配器
                rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter = new TransactionRecordAdapter(this, mOrderList, R.layout.share_app_transaction_record_item);
                rvOrder.setAdapter(mAdapter);
                rvOrder.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
            // Load-more stays on while pages remain, e.g. current_page 2 of last_page 5 enables it
            // and 5 of 5 disables it; a null result disables it.
            mrlRefresh.setLoadMore(resultBean != null && resultBean.getLast_page() > resultBean.getCurrent_page());
        } else {
            if (resultBean != null && resultBean.getData() != null) {
                if (mPage1 == 1) {
                    mOrderList2.clear();
                }
                mOrderList2.addAll(resultBean.getData());
            }
            if (mAdapter2 == null) {
                //初始化适配器
                rvOrder2.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                rvOrder2.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
                mAdapter2 = new TransactionRecordAdapter(this, mOrderList2, R.layout.share_app_transaction_record_item);
                rvOrder2.setAdapter(mAdapter2);
                rvOrder2.addOnItemTouchListener(new OnRecyclerItemClickListener(rvOrder2) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder vh) {
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder vh) {
                    }
                });
            } else {
                mAdapter2.notifyDataSetChanged();
            }
            mrlRefresh2.setLoadMore(resultBean != null && resultBean.getLast_page() > resultBean.getCurrent_page());
        }
    }


    private void showTimeNumberWindow() {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this)
                    .setPopLayoutId(R.layout.share_app_pop_bankcard_time)
                    .create();
            View view = mTimeSelectWindow.getContentView();
            final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
            final Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvTitle.setText("请选择月份");
            final WheelView mYear = (WheelView) view.findViewById(R.id.year);
            final ArrayList<String> mYearData = new ArrayList<String>();
            // In December the picker offers the twelve months of the current year; otherwise it
            // offers the thirteen months from this month last year up to this month.
            if(month==12){
                mYearData.add(year+"-01");
                mYearData.add(year+"-02");
                mYearData.add(year+"-03");
                mYearData.add(year+"-04");
                mYearData.add(year+"-05");
                mYearData.add(year+"-06");
                mYearData.add(year+"-07");
                mYearData.add(year+"-08");
                mYearData.add(year+"-09");
                mYearData.add(year+"-10");
                mYearData.add(year+"-11");
                mYearData.add(year+"-12");
            }else{
                // For month 3 this adds months 3 to 12 of last year, ten entries, then months 1 to
                // 3 of this year, making thirteen.
                for (int i = month; i <=12; i++) {
                    if(i<10){
                        mYearData.add((year - 1) + "-0" + i);
                    }else{
                        mYearData.add((year - 1) + "-" + (i));
                    }
                }
                for (int i = 1; i <= month; i++) {
                    if(i<10){
                        mYearData.add(year + "-0" + i);
                    }else{
                        mYearData.add(year + "-" + i);
                    }
                }
            }
            mYear.setAdapter(new ArrayWheelAdapter<String>(mYearData));
            mYear.setCyclic(false);
            mYear.setTextSize(15);
            // Preselects the entry equal to the current month, which is the last one in both
            // branches; each pass also assigns date the current month.
            for(int i=0;i<mYearData.size();i++){
                if(month<10){
                    date=year + "-0" + month;
                }else{
                    date=year + "-" + month;
                }
                if(date.equals(mYearData.get(i))){
                    mYear.setCurrentItem(i);
                }
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTimeSelectWindow.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen entry becomes the new date. Only the visible tab's list is
                    // emptied before page 1 of that month is requested, so the other tab keeps its
                    // earlier entries until it is shown again and reloaded.
                    calend=mYearData.get(mYear.getCurrentItem());
                    date=calend;
                    mTvDate.setText(date);
                    if (status == 1) {
                        mOrderList.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mOrderList2.clear();
                        if (mAdapter2 != null) {
                            mAdapter2.notifyDataSetChanged();
                        }
                    }
                    mPage1 = 1;
                    mPresenter.getBillList(mPage1,status,date);
                    mTimeSelectWindow.dismiss();
                }
            });
        }
        mTimeSelectWindow.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_date) {
            showTimeNumberWindow();
        }
    }


    /**
     * Both layouts are stopped because a reply doesn't say which layout's pull started it.
     */
    private void onRefreshComplete() {
        mrlRefresh.finishRefresh();
        mrlRefresh.finishRefreshLoadMore();
        mrlRefresh2.finishRefresh();
        mrlRefresh2.finishRefreshLoadMore();
    }

    @Override
    public void onError() {
        // Runs the base handling first, then ends any refresh or load-more spinner so the layouts
        // don't stay busy.
        super.onError();
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }
}
