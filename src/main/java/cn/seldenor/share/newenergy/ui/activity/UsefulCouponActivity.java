/*
 * Lists the user's coupons for a given trip price and returns the one tapped to the caller. The
 * price comes from the launch Intent and is sent with the page number to the presenter. The
 * presenter reports back through onGetUsefulCouponListSuccess, and onSucceed or onError close the
 * refresh spinners. Pull to refresh resets to page 1 and replaces the list, while load-more asks
 * for the next page and appends. The adapter is built on the first result and shares mCouponList,
 * so later pages only need a notify.
 */
package cn.seldenor.share.newenergy.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.seldenor.share.newenergy.R;
import cn.seldenor.share.newenergy.data.bean.UsefulCouponListBean;
import cn.seldenor.share.newenergy.presenter.UsefulCouponPresenter;
import cn.seldenor.share.newenergy.ui.adapter.UsefulCouponAdapter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class UsefulCouponActivity extends BaseActivity<UsefulCouponActivity, UsefulCouponPresenter> {


    private RecyclerView mRvOrder;
    private UsefulCouponAdapter mAdapter;
    private MaterialRefreshLayout mMrlRefresh;
    /**
     * Backing list shared with the adapter by reference; it is cleared and refilled in place so
     * the adapter keeps seeing the same object.
     */
    private List<UsefulCouponListBean.DataBean.MyCouponBean> mCouponList = new ArrayList<>();
    /**
     * One-based page of the last request; refresh sets it to 1 and load-more raises it before
     * calling getData.
     */
    private int mPage = 1;
    private String mStrokePrice;
    private static final String PARAM_STROKE_PRICE = "stroke_price";
    public static final String RESULT_COUPON_ID = "coupon_id";
    public static final String RESULT_COUPON_AMOUNT = "coupon_amount";

    /**
     * The context must be an Activity because the screen is started for a result; the price string
     * is passed through to the coupon query.
     */
    public static void actionStart(Context context, String price, int requestCode) {
        Intent intent = new Intent(context, UsefulCouponActivity.class);
        intent.putExtra(PARAM_STROKE_PRICE, price);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected UsefulCouponPresenter initPresenter() {
        return new UsefulCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ne_useful_coupon;
    }

    @Override
    protected void initView() {
        super.initView();
        mMrlRefresh = (MaterialRefreshLayout) findViewById(R.id.mrl_refresh);
        mRvOrder = (RecyclerView) findViewById(R.id.rv_order);
    }

    @Override
    protected void initData() {
        super.initData();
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
        // The price is read before the first getData so every request, including paging ones,
        // sends the same value.
        mStrokePrice = getIntent().getStringExtra(PARAM_STROKE_PRICE);
        getData();
    }

    private void getData() {
        mPresenter.getUsefulCouponList(mPage, mStrokePrice);
    }

    /**
     * Both spinners are stopped because either a refresh or a load-more may have triggered the
     * request.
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
            // Example: on page 1, load-more moves to page 2; if that fails the page goes back to
            // 1, so the next load-more asks for page 2 again.
            mPage--;
        }
        onRefreshComplete();
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    public void onGetUsefulCouponListSuccess(UsefulCouponListBean.DataBean data) {
        // Load-more stays enabled only while the server reports more > 0; a null result turns it
        // off.
        mMrlRefresh.setLoadMore(data != null && data.getMore() > 0);
        if (data != null && data.getMy_coupon() != null) {
            // Page 1 means a fresh load or pull to refresh, so old rows are dropped; later pages
            // are appended.
            if (mPage == 1)
                mCouponList.clear();
            mCouponList.addAll(data.getMy_coupon());
        }
        // Layout manager, divider and click listener are set up once on the first result; later
        // results reuse the adapter.
        if (mAdapter == null) {
            mRvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            mRvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new UsefulCouponAdapter(this, R.layout.ne_item_coupon, mCouponList);
            mRvOrder.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RecyclerMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                    // The position indexes mCouponList, which is the list the adapter shows, so
                    // the tapped row's id and value are returned.
                    setResultData(mCouponList.get(position).getId(), mCouponList.get(position).getValue());
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerViewHolder holder, int position) {
                    return false;
                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // The empty-list toast also fires after a failed-to-parse or null page when nothing was
        // loaded before.
        if (mCouponList.size() == 0) {
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.no_useful_coupon));
        }
    }

    /**
     * The coupon id goes back as an int and the amount as the string the server sent, then the
     * screen closes.
     */
    private void setResultData(int couponId, String value) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_COUPON_ID, couponId);
        intent.putExtra(RESULT_COUPON_AMOUNT, value);
        setResult(RESULT_OK, intent);
        finish();
    }
}
