/*
 * Shows a filterable list of rental cars around the user's position. initData fills the sort,
 * price and rating option lists, wires the click handlers and asks the presenter to start
 * locating. getStartLocation takes the located position, fills the city and coordinate fields,
 * starts a district search for the city and requests the first page of cars. Later results arrive
 * in getCarListData. The filter pop-ups, the address picker and the car-type picker each change
 * the shared filter fields, reset page to 1 and request again with every field. areaList stays
 * empty until onDistrictSearched fills it.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarListAdapter
import cn.seldenor.yunda.carrental.model.bean.CarListBean
import cn.seldenor.yunda.carrental.model.bean.CarTypeBean
import cn.seldenor.yunda.carrental.model.param.UserHomeEnum
import cn.seldenor.yunda.carrental.presenter.CarrentalListPresenter
import cn.seldenor.yunda.carrental.util.AreaUtil
import cn.seldenor.yunda.carrental.widget.SelectCarListPopWindow

import com.amap.api.location.AMapLocation
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery

import kotlinx.android.synthetic.main.carrent_activity_carrentallist.*

import org.greenrobot.eventbus.EventBus

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.model.entity.ClassifyBean
import vellanix.ezcx.net.apublic.ui.SelectAddressActivity
import vellanix.ezcx.net.apublic.utils.SPUtils

class CarrentalListAty : BaseActivity<CarrentalListAty, CarrentalListPresenter>(), DistrictSearch.OnDistrictSearchListener {


    override fun initPresenter(): CarrentalListPresenter {
        return CarrentalListPresenter()
    }

    override fun getLayoutResId() = R.layout.carrent_activity_carrentallist


    var carListAdapter: CarListAdapter? = null
    var lat = 0.toDouble()
    var lon = 0.toDouble()
    /**
     * Holds the option position, not a price: 0–2 come from list_1, and 3–4 come from list_4 as
     * position + 3.
     */
    var soft = 0//1价格最低  2价格最高
    var car_mode = "" //车型
    var area = "" //区
    var start_price = "" //开始价格
    var end_price = "" //结束价格
    var start_time = "" //开始时间
    var end_time = "" //结束时间
    /**
     * Set back to 1 before every request in this class, so each result counts as a first page.
     */
    var page = 1 //页数
    var city = "深圳市" //城市
    /**
     * Replaced by the located adCode in getStartLocation.
     */
    var city_code = "0755" //城市区码
    /**
     * Until the district search returns, the district pop-up opens with an empty list.
     */
    var areaList: ArrayList<CarTypeBean> = ArrayList() //行政区的list 区的选择，要等到地址识别出来了之后才能赋值
    var list_1: ArrayList<CarTypeBean> = ArrayList() //排序
    var list_3: ArrayList<CarTypeBean> = ArrayList() //价格
    var list_4: ArrayList<CarTypeBean> = ArrayList() //评价排序

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()

        AreaUtil.getInstance().initGsonData(this)    //获取省市区三级联动数据源

        initSelectData()

        addListener()

        // The located position continues the flow through getStartLocation.
        mPresenter.startLocation()

    }

    /**
     * 添加监听事件
     */
    private fun addListener() {
        tv_address.setOnClickListener {
            // Uses request code 1, the same code as the car-type picker, so onActivityResult tells
            // the two apart by result code.
            SelectAddressActivity.actionStart(this, 1, city, 1)
        }

        select_1.setOnClickListener {
            showSelectCarListWindow(list_1, 1)
        }

        select_2.setOnClickListener {
            showSelectCarListWindow(areaList, 2)
        }

        select_3.setOnClickListener {
            showSelectCarListWindow(list_3, 3)
        }

        select_4.setOnClickListener {
            showSelectCarListWindow(list_4, 4)
        }

        tv_alltype.setOnClickListener {
            val intent = Intent(this, SelectCartypeAty::class.java)
            startActivityForResult(intent, 1)
        }

    }

    /**
     * 初始化地址信息
     */
    fun getStartLocation(aMapLocation: AMapLocation) {


        if (TextUtils.isEmpty(aMapLocation.poiName)) {
            var address = SPUtils.get(this, "address", "") as String
            tv_address.setText(if (TextUtils.isEmpty(address)) "获取当前位置失败，请手动选择" else address)
        } else {
            tv_address.setText(aMapLocation.poiName)
        }

        // An empty located city keeps the current value, which starts as the default city.
        if (!TextUtils.isEmpty(aMapLocation.city)) city = aMapLocation.city

        rv_car_list.setPullRefreshEnabled(false)  //设置刷新不可用
        rv_car_list.setLoadingMoreEnabled(false)  //设置加载更多不可用

        rv_car_list.layoutManager = LinearLayoutManager(this)

        lon = aMapLocation.longitude
        lat = aMapLocation.latitude
        // city_code takes the district-level adCode, while the city-level cityCode below drives
        // the district query.
        city_code = aMapLocation.adCode

        Log.e("area", aMapLocation.district + "---" + aMapLocation.adCode)


        val cityCode = aMapLocation.cityCode //得到城市码以获取行政区域list

        initArea(cityCode)
        //获取汽车列表信息
        mPresenter.getCarList(lon, lat, city, car_mode, area, start_price, end_price, start_time, end_time, page, soft)
    }

    /**
     * 初始化行政区域
     */
    private fun initArea(citycode: String) {
        val districtSearch = DistrictSearch(this)
        // Looks up the city's subdivisions at the "district" level, starting from page 0.
        val query = DistrictSearchQuery(citycode, "district", 0)

        districtSearch.setQuery(query)

        districtSearch.searchDistrictAsyn()

        districtSearch.setOnDistrictSearchListener(this)
    }

    /**
     * activity中的onActivity方法初始化地址
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //从地址选择界面回执的方法
        if (resultCode == SelectAddressActivity.RESULT_SELECTED && requestCode == 1) {
            // A missing "city" extra keeps the current city.
            city = data!!.getStringExtra("city") ?: city
            var address = data.getStringExtra("address")

            // Missing coordinate extras fall back to 0.0.
            lat = data.getDoubleExtra("lat", 0.toDouble())
            lon = data.getDoubleExtra("lng", 0.toDouble())

            tv_address.setText(address)
        }


        //车型界面返回的方法
        if (resultCode == RESULT_OK && requestCode == 1) {
            data?.apply {
                val bean = getSerializableExtra("bean") as ClassifyBean
                car_mode = bean.brandName + bean.modelName
                tv_alltype.text = car_mode
            }
        }

        // Any returned result reloads page 1 with the current filters, including a cancelled pick.
        page = 1

        mPresenter.getCarList(lon, lat, city, car_mode, area, start_price, end_price, start_time, end_time, page, soft)

    }

    /**
     * 获取车辆信息的函数
     */
    fun getCarListData(data: CarListBean.DataBeanX?) {

        // The adapter is built when the first result arrives. Tapping an item opens the car detail
        // with the tapped id and the current coordinates.
        if (carListAdapter == null) {
            carListAdapter = CarListAdapter(this)
            rv_car_list.adapter = carListAdapter

            carListAdapter!!.setOnCarItem {
                var intent = Intent(this, CarDetailActivity::class.java)
                intent.putExtra("device_id", it)
                intent.putExtra("lat", lat)
                intent.putExtra("lon", lon)
                startActivity(intent)
            }
        }

        // Assumes the presenter always passes a non-null result.
        val dataList = data!!.result.data
        if (dataList != null && dataList.size > 0) {

            // On page 1 the old rows are cleared before the new ones go to setCarData, so a new
            // query does not mix with the previous one.
            if (page == 1) {
                carListAdapter!!.mDatas.clear()
            }

            carListAdapter!!.setCarData(dataList)
        } else {

            // An empty first page clears and redraws the list, so stale cars from the last filter
            // are not left showing.
            if (page == 1) {
                carListAdapter!!.mDatas.clear()
                carListAdapter!!.notifyDataSetChanged()
            }

            var toast = Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT)
            toast.show()
        }
    }


    /**
     * 初始化筛选条件
     */
    fun initSelectData() {

        // The position in this list becomes soft, so the order must match the sort codes. The
        // first option starts out selected.
        list_1.add(CarTypeBean("综合排序", true))
        list_1.add(CarTypeBean("价格最低", false))
        list_1.add(CarTypeBean("价格最高", false))

        // The labels match the price bounds in showSelectCarListWindow by position. For example,
        // index 1 "50-150" sets start_price 50 and end_price 150.
        list_3.add(CarTypeBean("0-50", false))
        list_3.add(CarTypeBean("50-150", false))
        list_3.add(CarTypeBean("150-300", false))
        list_3.add(CarTypeBean("300以上", false))

        list_4.add(CarTypeBean("好评优先", false))
        list_4.add(CarTypeBean("差评优先", false))
    }


    /**
     * 展示 popwindow中的筛选条件
     */
    private fun showSelectCarListWindow(list: ArrayList<CarTypeBean>, type: Int) {

        // All four pop-ups are anchored under select_1.
        var window = SelectCarListPopWindow(this, select_1, list)


        window.setOnItemOnClickListener(object : SelectCarListPopWindow.OnItemOnClickListener {
            override fun setOnItemOnClickListener(postion: Int) {

                window.dismiss()
                // Sort and rating both write soft, so choosing one clears the selection marks of
                // the other list.
                if (type == 1) {
                    soft = postion
                    for (i in 0..list_4.size - 1) {
                        list_4.get(i).isSelect = false
                    }
                }

                if (type == 2) {
                    // Stores the district name, not the adcode that is also kept in the bean.
                    area = list.get(postion).district
                }
                if (type == 3) {
                    when (postion) {
                        0 -> {
                            start_price = "0"
                            end_price = "50"
                        }
                        1 -> {
                            start_price = "50"
                            end_price = "150"
                        }
                        2 -> {
                            start_price = "150"
                            end_price = "300"
                        }
                        3 -> {
                            // The open-ended top range is sent with an upper bound of 10000.
                            start_price = "300"
                            end_price = "10000"
                        }
                    }
                }

                if (type == 4) {
                    // For example, picking "差评优先" at index 1 gives soft = 4.
                    soft = postion + 3
                    for (i in 0..list_1.size - 1) {
                        list_1.get(i).isSelect = false
                    }
                }
                page = 1
                mPresenter.getCarList(lon, lat, city, car_mode, area, start_price, end_price, start_time, end_time, page, soft)
            }
        })

        window.show()

    }

    /**
     * 行政区域的查询信息
     */
    override fun onDistrictSearched(districtResult: DistrictResult?) {
        // Cleared first so that a repeated search does not duplicate districts.
        areaList.clear()
        var list = districtResult!!.district

        for (i in 0..list.size - 1 step 1) {
            // The first returned entry is skipped. Each of the others is added with its name and
            // adcode.
            if (i != 0) {
                areaList.add(CarTypeBean(list[i].name, false, list[i].adcode))
            }
        }
    }

    /**
     * 销毁的时候 告诉前面的activity 刷新
     */
    override fun onDestroy() {
        super.onDestroy()

        // Posts UserHomeEnum.reFrshData on the default EventBus so that any subscriber can reload
        // its data.
        EventBus.getDefault().post(UserHomeEnum.reFrshData)

    }


}
