/*
 * Shows the owner's orders in a pull-to-refresh RecyclerView, fetching pages through
 * CarOwnerOrderPresenter.getCarOwnerOrderList with mPage as the paging state.
 * getCarOwnerOrderListSuccess replaces the list on page 1 and appends on later pages, creating the
 * adapter on the first result. onSucceed and onError stop both refresh indicators. Tapping an
 * order opens its detail screen with that order's id.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarOwnerOrderListBean
import cn.seldenor.yunda.carrental.presenter.CarOwnerOrderPresenter
import cn.seldenor.yunda.carrental.ui.adapter.CarOwnerOrderListAdapter

import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

class CarOwnerOrderActivity : BaseActivity<CarOwnerOrderActivity, CarOwnerOrderPresenter>() {
    private var mAdapter: CarOwnerOrderListAdapter? = null
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private var mOrderList = mutableListOf<CarOwnerOrderListBean.DataBeanX.ResultBean.DataBean>()
    private var mPage = 1
    lateinit var rvOrder: RecyclerView
    lateinit var mrlRefresh: MaterialRefreshLayout

    override fun initPresenter(): CarOwnerOrderPresenter {
        return CarOwnerOrderPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_owner_order
    }

    override fun initView() {
        super.initView()
        rvOrder = findViewById(R.id.rvOrder) as RecyclerView
        mrlRefresh = findViewById(R.id.mrlRefresh) as MaterialRefreshLayout
        mrlRefresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                mPage = 1
                getCarList()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                // Advanced before the request; onError steps it back, so a failed page 3 returns
                // to 2.
                mPage++
                getCarList()
            }
        })
    }

    private fun getCarList() {
        mPresenter.getCarOwnerOrderList(mPage)
    }

    private fun onRefreshComplete() {
        mrlRefresh.finishRefresh()
        mrlRefresh.finishRefreshLoadMore()
    }

    override fun onError() {
        super.onError()
        // Any failure above page 1 is treated as a failed load-more; on page 1 the counter stays
        // at 1.
        if (mPage > 1) {
            mPage--
        }
        onRefreshComplete()
    }

    override fun onSucceed() {
        super.onSucceed()
        onRefreshComplete()
    }

    override fun initData() {
        super.initData()
        getCarList()
    }

    fun getCarOwnerOrderListSuccess(resultBean: CarOwnerOrderListBean.DataBeanX.ResultBean?) {
        // Page 1 replaces the list and later pages append.
        if (mPage == 1) {
            mOrderList.clear()
        }
        if (resultBean != null && resultBean.data.isNotEmpty()) {
            mOrderList.addAll(resultBean.data)
            // Load more remains enabled while current_page is below last_page; an empty or null
            // page leaves it as it was.
            mrlRefresh.setLoadMore(resultBean.current_page < resultBean.last_page)
        }
        if (mAdapter == null) {
            rvOrder.layoutManager = LinearLayoutManager(this)
            mAdapter = CarOwnerOrderListAdapter(this, R.layout.carrental_item_car_owner_order, mOrderList)
            rvOrder.adapter = mAdapter

            mAdapter!!.setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                    val bundle = Bundle()
                    // The position indexes mOrderList directly, so it relies on the adapter
                    // showing exactly this list.
                    bundle.putInt("orderId", mOrderList[position].order_id)
                    toActivity(CarOwnerOrderDetailActivity::class.java, bundle)
                }

                override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                    // Returning true consumes long presses without taking any action.
                    return true
                }

            })
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
        // The toast appears only when the whole list is empty, not when a later page comes back
        // empty.
        if (mOrderList.size == 0) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_no_data))
        }
    }
}
