/*
 * Lists the owner's cars in a pull-to-refresh RecyclerView, fetching them page by page through
 * CarListPresenter.getOwnerCarList with mPage as the paging state. Page results arrive in
 * getOwnerCarListSuccess, which rebuilds or extends mCarList and creates the adapter once.
 * onSucceed and onError stop the refresh indicators, and onError also rolls back a failed
 * load-more page. Each row's state button either opens the certification screen or asks through a
 * popup to switch the car's state, and updateCarStateSuccess then patches that row using the
 * position saved in mCurrentPosition.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.common.Extras
import cn.seldenor.yunda.carrental.model.bean.OwnerCarListBean
import cn.seldenor.yunda.carrental.presenter.CarListPresenter
import cn.seldenor.yunda.carrental.ui.adapter.OwnerCarListAdapter
import cn.seldenor.yunda.carrental.widget.NormalPopupWindow

import com.cjj.MaterialRefreshLayout
import com.cjj.MaterialRefreshListener

import org.jetbrains.anko.doAsync

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.SPUtils
import vellanix.ezcx.net.apublic.utils.ToastSingleUtil

class CarListActivity : BaseActivity<CarListActivity, CarListPresenter>() {
    private var mAdapter: OwnerCarListAdapter? = null
    /**
     * Backing list handed to the adapter by reference, so it is changed in place and followed by a
     * notify call rather than replaced.
     */
    private var mCarList = mutableListOf<OwnerCarListBean.DataBeanX.DevicesBean.DataBean>()
    private var mPage = 1
    /**
     * Set only for a load-more request, so onError knows the page counter was advanced and must be
     * stepped back.
     */
    private var mLoadingMore = false
    /**
     * Row whose state button was last pressed; updateCarStateSuccess writes the new state at this
     * index, so it must still match the list when the update returns.
     */
    private var mCurrentPosition = 0
    lateinit var rvCar: RecyclerView
    lateinit var mrlRefresh: MaterialRefreshLayout

    override fun initPresenter(): CarListPresenter {
        return CarListPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_list
    }

    override fun initView() {
        super.initView()
        rvCar = findViewById(R.id.rvCar) as RecyclerView
        mrlRefresh = findViewById(R.id.mrlRefresh) as MaterialRefreshLayout
        mrlRefresh.setMaterialRefreshListener(object : MaterialRefreshListener() {
            override fun onRefresh(materialRefreshLayout: MaterialRefreshLayout) {
                // A refresh restarts at page 1, which makes getOwnerCarListSuccess clear the old
                // rows before adding new ones.
                mPage = 1
                getCarList()
            }

            override fun onRefreshLoadMore(materialRefreshLayout: MaterialRefreshLayout?) {
                // The counter is advanced before the request, e.g. from 2 to 3, and onError
                // returns it to 2 if the request fails.
                mPage++
                mLoadingMore = true
                getCarList()
            }
        })
        findViewById<LinearLayout>(R.id.llAddCar).setOnClickListener {
            // Opened with a request code so onActivityResult can reload from page 1 after a car is
            // added.
            toActivity(AddCarActivity::class.java, Extras.REQUEAST_ADD_CAR)
        }

    }

    private fun getCarList() {
        mPresenter.getOwnerCarList(mPage)
    }

    private fun onRefreshComplete() {
        mrlRefresh.finishRefresh()
        mrlRefresh.finishRefreshLoadMore()
        mLoadingMore = false
    }

    override fun onError() {
        super.onError()
        // Only an advanced load-more page is rolled back; a failed refresh stays on page 1.
        if (mLoadingMore && mPage > 1) mPage--
        onRefreshComplete()
    }

    override fun onSucceed() {
        super.onSucceed()
        onRefreshComplete()
    }

    override fun initData() {
        super.initData()
        getCarList()
        doAsync {

        }
    }

    fun getOwnerCarListSuccess(devices: OwnerCarListBean.DataBeanX.DevicesBean?) {
        // Page 1 replaces the list and later pages append.
        if (mPage == 1) {
            mCarList.clear()
        }
        if (devices != null && devices.data.isNotEmpty()) {
            mCarList.addAll(devices.data)
            // Load more stays enabled only while current_page is below last_page: 2 of 3 allows
            // another page, 3 of 3 turns it off. An empty or null page leaves the previous
            // setting.
            mrlRefresh.setLoadMore(devices.current_page < devices.last_page)
        }
        // The adapter and its listeners are built on the first result only; later results just
        // refresh the shared list.
        if (mAdapter == null) {
            rvCar.layoutManager = LinearLayoutManager(this)
            mAdapter = OwnerCarListAdapter(this, R.layout.carrental_item_owner_car_list, mCarList)
            rvCar.adapter = mAdapter

            mAdapter!!.setOnNavigatorClickListener { t: OwnerCarListBean.DataBeanX.DevicesBean.DataBean ->
                val lng = SPUtils.get(applicationContext, "lon", "") as String
                val lat = SPUtils.get(applicationContext, "lat", "") as String
                // Navigation needs the stored device location; if either saved coordinate string
                // is empty, nothing happens.
                if (lat.isEmpty() || lng.isEmpty()) return@setOnNavigatorClickListener
                NavigateActivity.actionStart(
                        this,
                        lat.toDouble(),
                        lng.toDouble(),
                        t.lat,
                        t.lng,
                        1,
                        2,
                        1
                )
            }

            mAdapter!!.setOnStateBtnClickListener { item, position ->
                mCurrentPosition = position
                // certify_state 0 opens the certification screen for this car id, 1 offers to
                // toggle the car's state, and 2 takes no action.
                when {
                    item.certify_state == 0 -> // 提交资料
                        {
                            val bundle = Bundle()
                            bundle.putInt("carId", item.id)
                            toActivity(CarAuditingActivity::class.java, bundle)
                        }
                    item.certify_state == 1 -> {
                        // A car in state 1 is offered state 0 (recycle); any other state is
                        // offered state 1 (put in).
                        if (item.state == 1) {
                            // 回收
                            showPromptWindow(0, item.id)
                        } else {
                            // 投放
                            showPromptWindow(1, item.id)
                        }
                    }
                    item.certify_state == 2 -> {
                        //TODO 审核不通过
                    }
                }
            }
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
        // Checked after merging, so the toast appears only when no rows are held at all, not when
        // a later page is empty.
        if (mCarList.size == 0) {
            ToastSingleUtil.showShort(applicationContext, getString(R.string.carrental_no_data))
        }
    }

    /**
     * state is the value requested from the presenter: 1 gets the put-in title, anything else gets
     * the recycle title. The presenter is called only after the user confirms. Cancel just closes
     * the popup, and touches outside it do not close it.
     */
    private fun showPromptWindow(state: Int, id: Int) {
        val mPromptWindow = NormalPopupWindow(this@CarListActivity)
        mPromptWindow.setPromptImg(R.mipmap.icon_tips)
                .setPromptTitle(if (state == 1) getString(R.string.carrental_put_in_now) else getString(R.string.carrental_recycle_car_now))
                .setConfirmListener {
                    mPromptWindow.dismiss()
                    mPresenter.updateCarState(id, state)
                }
                .setCancelListener { mPromptWindow.dismiss() }
                .setPopOutsideTouchable(false).show()
    }

    fun updateCarStateSuccess(state: Int) {
        ToastSingleUtil.showShort(applicationContext, if (state == 1) getString(R.string.carrental_put_in_success) else getString(R.string.carrental_recycle_car_success))
        // Patches the single row in place instead of reloading the page, relying on the
        // mCurrentPosition set by the state button.
        mCarList[mCurrentPosition].state = state
        mAdapter!!.notifyItemChanged(mCurrentPosition)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the add-car screen reloads the list, starting again at
        // page 1.
        if (requestCode == Extras.REQUEAST_ADD_CAR && resultCode == Activity.RESULT_OK) {
            mPage = 1
            getCarList()
        }
    }
}
