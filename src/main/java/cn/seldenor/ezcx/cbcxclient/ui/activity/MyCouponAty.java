/*
 * Shows the user's coupons in a paged pull-to-refresh list. Depending on the launch intent, it
 * either lets the user redeem a coupon code or lets them pick a coupon to return to the caller.
 * onResume and the refresh listener set mPage and call getCouponList, which asks MyCouponPresenter
 * for that page. GetcouponListSuccess merges the result into mOrderList, while onSucceed and
 * onError settle mLoadingMore and roll mPage back after a failed load-more.
 */
package cn.seldenor.ezcx.cbcxclient.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.seldenor.ezcx.cbcxclient.R;
import cn.seldenor.ezcx.cbcxclient.adapter.MyCouponAdapter;
import cn.seldenor.ezcx.cbcxclient.presenter.MyCouponPresenter;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import vellanix.ezcx.net.apublic.base.BaseActivity;
import vellanix.ezcx.net.apublic.base.BaseRecyclerAdapter;
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder;
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration;
import vellanix.ezcx.net.apublic.model.entity.CouponBean;
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil;

public class MyCouponAty extends BaseActivity<MyCouponAty, MyCouponPresenter>  implements View.OnClickListener{

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.rv_order)
    RecyclerView rvOrder;
    @Bind(R.id.mrl_refresh)
    MaterialRefreshLayout mrlRefresh;
    @Bind(R.id.rl_coupon)
    RelativeLayout rl_coupon;

    private MyCouponAdapter mAdapter;

    /**
     * Holds -1 when the intent has no orderId extra, which selects redeem mode; any other value
     * selects pick-and-return mode.
     */
    private int mOrderId;//订单号
    private int mPage = 1;
    /**
     * True only while a load-more that advanced mPage is pending, so onError knows whether to step
     * the page back.
     */
    private boolean mLoadingMore;
    private List<CouponBean.DataBean.MyCouponBean> mOrderList = new ArrayList<>();
    private EditText edCoupon;
    public static final String RESULT_COUPONS_ID="couponsId";
    public static final String RESULT_COUPONS_PRICE="couponsPrice";
    @Override
    protected MyCouponPresenter initPresenter() {
        return new MyCouponPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_route;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.my_coupon, "", false, 0, null);
        title.setVisibility(View.GONE);

        // The code bar is shown and wired only in redeem mode, so edCoupon is non-null whenever
        // onClick is reached.
        mOrderId = getIntent().getIntExtra("orderId",-1);//行程单详情ID
        if (mOrderId==-1){
            rl_coupon.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_convert).setOnClickListener(this);
            edCoupon = (EditText) findViewById(R.id.ed_coupon);
        }
        mrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                mPage = 1;
                mOrderList.clear();
                getCouponList();
                mrlRefresh.finishRefresh();

            }
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when items are already loaded: with items shown, mPage
                // goes from 1 to 2 and mLoadingMore is true; with none, page 1 is simply requested
                // again.
                mLoadingMore = mOrderList.size() > 0;
                if (mOrderList.size() > 0) mPage++;
                getCouponList();
                mrlRefresh.finishRefreshLoadMore();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this call makes the first load; requesting
        // page 1 makes the result replace the list rather than append to it.
        mPage = 1;
        getCouponList();
    }

    /**
     * 获取优惠劵
     */
    private void getCouponList(){
//        mPage：页码
//        mOrderId：订单ID
                        mPresenter.GetCouponList(mPage, mOrderId);
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        mLoadingMore = false;
    }

    @Override
    public void onError() {
        super.onError();
        // A failed load-more must be retried with the same page.
        if (mLoadingMore) mPage--;
        mLoadingMore = false;
    }

    /**
     * 处理优惠券列表结果
     */
    public void GetcouponListSuccess(CouponBean.DataBean mDateBean) {
        // Page 1 replaces the list and later pages append; a null or empty page adds nothing but
        // still refreshes the adapter.
        if (mPage == 1) mOrderList.clear();
        if (mDateBean != null && mDateBean.getMy_coupon().size() > 0) {
            mOrderList.addAll(mDateBean.getMy_coupon());
        }
        // The layout manager, divider and adapter are set up once, on the first result; later
        // results only notify the adapter, which shares mOrderList.
        if (mAdapter == null) {
            rvOrder.setLayoutManager(new LinearLayoutManager(getBaseContext()));
            rvOrder.addItemDecoration(new DividerItemDecoration(getBaseContext(), 1));
            mAdapter = new MyCouponAdapter(MyCouponAty.this, mOrderList, R.layout.item_coupon );
            // In pick mode a tap returns the tapped coupon's id and value with RESULT_OK and
            // closes the screen.
            if (mOrderId!=-1){
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_COUPONS_ID, mOrderList.get(holder.getLayoutPosition()).getId());
                        intent.putExtra(RESULT_COUPONS_PRICE, mOrderList.get(holder.getLayoutPosition()).getValue());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
            rvOrder.setAdapter(mAdapter);
        } else mAdapter.notifyDataSetChanged();
        // Load-more stays on only while the result reports more pages (non-zero getMore); a null
        // result turns it off.
        mrlRefresh.setLoadMore(mDateBean != null && mDateBean.getMore() != 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_convert){

            // An empty code only shows a toast; a non-empty one is passed to the presenter for
            // exchange.
            String couppon = edCoupon.getText().toString();
            if (TextUtils.isEmpty(couppon)){
                ToastSingleUtil.showShort(this,"请输入优惠券兑换码");
            }else {
                mPresenter.exchangeCoupon(couppon);
            }
        }
    }
}
