/*
 * Lists the user's orders page by page in an XRecyclerView, reloading page 1 whenever the screen
 * resumes or is pulled to refresh. Every request path shares pageNum: onResume and onRefresh reset
 * it to 1, onLoadMore raises it, and onError lowers it. getOrderList creates the adapter on the
 * first non-empty page. After that it clears the adapter for page 1 and passes the data to
 * setListData. Leaving the screen posts reFrshData on the default EventBus.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.OrderListAdapter
import cn.seldenor.yunda.carrental.model.bean.OrderListBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.OrderPresenter

import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.carrent_activity_myorderlist.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity

class MyOrderActivity : BaseActivity<MyOrderActivity, OrderPresenter>(), XRecyclerView.LoadingListener {
    var orderAdapter: OrderListAdapter? = null
    var pageNum = 1
    override fun initPresenter(): OrderPresenter {
        return OrderPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrent_activity_myorderlist
    }

    override fun initData() {
        super.initData()
        rl_order.layoutManager = LinearLayoutManager(this)
        // Load-more starts off; getOrderList turns it on only once a full page comes back.
        rl_order.setLoadingMoreEnabled(false)
        rl_order.setPullRefreshEnabled(true)
        rl_order.setLoadingListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Reset on every resume, so coming back from another screen reloads the first page instead
        // of continuing the old paging.
        pageNum = 1
        mPresenter.getOrderList(pageNum)
    }

    override fun onLoadMore() {
        pageNum++
        mPresenter.getOrderList(pageNum)
        rl_order.loadMoreComplete()
    }

    override fun onError() {
        super.onError()
        // A failed load-more must be retried with the same page.
        if (pageNum > 1) pageNum--
    }

    override fun onRefresh() {
        pageNum = 1
        mPresenter.getOrderList(pageNum)
        rl_order.refreshComplete()
    }

    /**
     * An empty page shows a toast and disables load more, leaving the list as it was.
     */
    fun getOrderList(data: List<OrderListBean.DataBeanX.ResultBean.DataBean>, per_page: Int) {
        if (data.isNotEmpty()) {
            // With per_page 10, a page of 10 keeps load-more on and a page of 7 turns it off.
            rl_order.setLoadingMoreEnabled(data.size == per_page)
            if (orderAdapter == null) {
                orderAdapter = OrderListAdapter(this, data, R.layout.carrent_item_orderlist)
                rl_order.adapter=this.orderAdapter
            } else {
                // first page replaces the list instead of appending
                if (pageNum==1) orderAdapter!!.cleanData()
                orderAdapter!!.setListData(data)

            }
        } else {
            rl_order.setLoadingMoreEnabled(false)
            Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().post(UserHomeEnum.reFrshData)
    }

}
