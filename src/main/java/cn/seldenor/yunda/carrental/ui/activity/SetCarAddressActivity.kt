/*
 * Lets the user search places in the located city and returns the chosen one as the "poiItem"
 * extra with RESULT_OK. initView binds the map, the search box and the header's right-hand text,
 * and initData gets the AMap and starts location through the presenter. onLocationChangedSuccess
 * stores the city that searches are scoped to. setData fills mDataList, selects an entry and moves
 * the single marker there. mCurrentSelection keeps the list highlight, the marker and the returned
 * item in step.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.presenter.SetCarAddressPresenter
import cn.seldenor.yunda.carrental.ui.adapter.PoiAddressAdapter

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.base.recycler.RecyclerMultiAdapter
import vellanix.ezcx.net.apublic.base.recycler.RecyclerViewHolder
import vellanix.ezcx.net.apublic.common.decoration.DividerItemDecoration
import vellanix.ezcx.net.apublic.widget.HeadLayout

class SetCarAddressActivity : BaseActivity<SetCarAddressActivity, SetCarAddressPresenter>() {

    private var mMapView: MapView? = null
    /**
     * mCurrentSelection indexes into this list both for the marker and for the returned extra, so
     * it must stay within its bounds.
     */
    private val mDataList = mutableListOf<PoiItem>()
    private var mAdapter: PoiAddressAdapter? = null
    private var mMarker: Marker? = null
    private var aMap: AMap? = null

    //当前选中的条目
    private var mCurrentSelection = -1

    override fun initPresenter(): SetCarAddressPresenter {
        return SetCarAddressPresenter()
    }

    /**
     * 定位城市
     */
    private var mLocationCity = ""

    override fun getLayoutResId() = R.layout.carrental_activity_set_car_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! requires initView to have assigned mMapView before this line runs; MapView needs
        // this call with the saved state before it can draw.
        mMapView!!.onCreate(savedInstanceState)
    }

    override fun initView() {
        super.initView()
        mMapView = findViewById<View>(R.id.map) as MapView
        findViewById<EditText>(R.id.etSearchAddress).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke starts a new search, and clearing the box sends an empty
                // keyword.
                search(if (s == null || s.isEmpty()) "" else s.toString())
            }
        })
        findViewById<HeadLayout>(R.id.hlHead).setOnRightTextClickListener(object : HeadLayout.OnRightTextClickListener {
            override fun onRightTextClick() {
                // -1 means nothing has been selected yet, so the header button does nothing until
                // setData has loaded at least one result.
                if (mCurrentSelection == -1 || mDataList.isEmpty()) return
                val intent = Intent()
                intent.putExtra("poiItem", mDataList[mCurrentSelection])
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    override fun initData() {
        super.initData()
        if (aMap == null) {
            aMap = mMapView!!.map
        }
        aMap!!.uiSettings.setLogoBottomMargin(-50)//隐藏logo
        aMap!!.uiSettings.isZoomControlsEnabled = false
        mPresenter.startLocation()
    }

    fun onLocationChangedSuccess(province: String, city: String, latitude: Double, longitude: Double) {
        //重新设置定位城市
        mLocationCity = city
        // Joins the two names with a middle dot, e.g. province "P" and city "C" show as "P·C".
        findViewById<TextView>(R.id.tvLocationCity).text = province.let { "$it·" }.let { "$it$city" }

    }

    /**
     * 地图移动到定位的点 并标记
     */
    private fun updateLocation(locationLat: Double, locationLng: Double) {
        val latLng = LatLng(locationLat, locationLng)
        // The zoom is five levels below the map maximum, e.g. 15 when the maximum is 20.
        aMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, aMap!!.maxZoomLevel - 5))
        // Only one marker exists: it is created on the first call and only moved after that.
        if (mMarker == null) {
            mMarker = aMap!!.addMarker(MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.my_position)))
                .title(""))
        } else {
            mMarker!!.position = LatLng(locationLat, locationLng)
        }
    }

    /**
     * 根据关键字搜索地址
     */
    private fun search(keyword: String) {
        //查询
        mPresenter.search(mLocationCity, keyword)
    }

    fun setData(poiItems: List<PoiItem>?) {
        // A null or empty result leaves the previous list, selection and marker as they were, so
        // the last results stay on screen.
        if (poiItems != null && !poiItems.isEmpty()) {
            mDataList.clear()
            mDataList.addAll(poiItems)
            //定位到第一个条目
            mCurrentSelection = 0
            // On the first call mAdapter is still null and this is skipped; the adapter's starting
            // index of 0 already matches the selection.
            mAdapter?.setIndex(mCurrentSelection)
            updateLocation(mDataList[mCurrentSelection].latLonPoint.latitude, mDataList[mCurrentSelection].latLonPoint.longitude)
        }
        //显示或隐藏列表
        findViewById<RecyclerView>(R.id.rvSearchResult).visibility = if (mDataList.isEmpty()) View.GONE else View.VISIBLE

        // The adapter, layout manager, divider and click listener are set up once, on the first
        // setData; later calls only refresh the rows.
        if (mAdapter == null) {
            mAdapter = PoiAddressAdapter(this, R.layout.carrental_item_poi_address, mDataList)
            findViewById<RecyclerView>(R.id.rvSearchResult).layoutManager = LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.rvSearchResult).addItemDecoration(DividerItemDecoration(this, 1))
            findViewById<RecyclerView>(R.id.rvSearchResult).adapter = mAdapter

            (mAdapter as PoiAddressAdapter).setOnItemClickListener(object : RecyclerMultiAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerViewHolder?, position: Int) {
                    //选中  重新赋值地址
                    mCurrentSelection = position
                    (mAdapter as PoiAddressAdapter).setIndex(position)
                    (mAdapter as PoiAddressAdapter).notifyDataSetChanged()
                    // The tapped row becomes the item the header button returns, and the map
                    // recentres on it.
                    updateLocation(mDataList[position].latLonPoint.latitude, mDataList[position].latLonPoint.longitude)
                }

                override fun onItemLongClick(view: View?, holder: RecyclerViewHolder?, position: Int): Boolean {
                    return true
                }

            })
        } else {
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        mMapView!!.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        mMapView!!.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mMapView != null) {
            // Clears map overlays and drops the AMap reference before the MapView is destroyed.
            aMap!!.clear()
            aMap = null
            mMapView!!.onDestroy()
        }
    }
}
