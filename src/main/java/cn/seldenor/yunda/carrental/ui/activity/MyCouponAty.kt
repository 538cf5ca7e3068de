/*
 * Shows the user's coupons in an XRecyclerView, paging through them with a page counter that is
 * sent to the presenter along with the price from the launching intent. initData requests page 1.
 * getMyCoupon takes each page's list, builds the adapter on the first non-empty page and passes
 * later pages to setMyCouponData. onLoadMore advances the counter before requesting, and onError
 * steps it back.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.LinearLayoutManager

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.MyCouponAdapter
import cn.seldenor.yunda.carrental.adapter.MyCouponPresenter
import cn.seldenor.yunda.carrental.model.bean.CouponBean

import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.carrental_activity_mycoupon.*

import vellanix.ezcx.net.apublic.base.BaseActivity

class MyCouponAty : BaseActivity<MyCouponAty, MyCouponPresenter>(), XRecyclerView.LoadingListener {
    var adapter:  MyCouponAdapter?=null
    var price=0.0
    /**
     * Page number, starting at 1. onLoadMore raises it and onError lowers it again, but never
     * below 1.
     */
    var  by_no= 1

    override fun initPresenter(): MyCouponPresenter {
        return MyCouponPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_mycoupon
    }

    override fun initData() {
        super.initData()
        price = intent.getDoubleExtra("price", 0.0)
        couponrecycler.setPullRefreshEnabled(false)
        // Load-more stays off until getMyCoupon sees a page of exactly 10, so a short first page
        // never triggers paging.
        couponrecycler.setLoadingMoreEnabled(false)
        couponrecycler.layoutManager = LinearLayoutManager(this)
        couponrecycler.setLoadingListener(this)
        mPresenter.getMyCoupon(price,by_no)
    }
    fun getMyCoupon(data: CouponBean.DataBean) {
        if (data.my_coupon!=null && data.my_coupon.size>0) {
            // a full page of 10 means more may follow
            couponrecycler.setLoadingMoreEnabled(data.my_coupon.size == 10)
            if (adapter==null) {
                this.adapter= MyCouponAdapter(this,data.my_coupon,R.layout.carrent_item_mycount)
                couponrecycler.adapter=this.adapter
            } else {
                adapter!!.setMyCouponData(data.my_coupon)

            }
            
        }else{
            // An empty or null page turns load-more off and leaves whatever the adapter already
            // holds.
            couponrecycler.setLoadingMoreEnabled(false)

        }
    }
    override fun onRefresh() {}

    override fun onError() {
        super.onError()
        // A failed load-more must be retried with the same page.
        if (by_no > 1) by_no--
    }

    override fun onLoadMore() {
        by_no++
        mPresenter.getMyCoupon(price,by_no)
        couponrecycler.loadMoreComplete()
    }

}
