/*
 * Shows one rental car's details, its owner and its paged reviews, and starts the rental flow.
 * initData reads the device id and the user's position from the intent, sets up the week calendar
 * and review list, and asks the presenter for page 1. getCarDetails fills the car views only on
 * the first response, and on every response refreshes the review list and whether load-more is on.
 * onLoadMore and onError move the shared page counter up and back. The rent button fetches user
 * info, and onGetpersonalinformationSuccess routes by certification state to deposit, date
 * selection, waiting or identity screens.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.adapter.CarEvaluationAdapter
import cn.seldenor.yunda.carrental.model.bean.CarDetailBean
import cn.seldenor.yunda.carrental.presenter.CarDetailPresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.carrental_activity_cardetail.*
import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.common.transformer.GlideCircleTransformer
import vellanix.ezcx.net.apublic.model.entity.UserEntry
import vellanix.ezcx.net.apublic.utils.JsonUtils

class CarDetailActivity : BaseActivity<CarDetailActivity, CarDetailPresenter>(), OnBannerListener, XRecyclerView.LoadingListener {
    /**
     * The user's position from the intent; 0.0 means unknown and blocks navigation.
     */
    var lat: Double = 0.toDouble()
    var lon: Double = 0.toDouble()
    var device_id = ""
    /**
     * Review page to request next: starts at 1, raised by onLoadMore and lowered again by onError.
     */
    var page = 1
    var carEvaluationAdapter: CarEvaluationAdapter? = null
    lateinit var dateList: List<CarDetailBean.DataBeanX.UsedTimeBean>
    /**
     * Keeps the car, owner and banner views from being refilled on every load-more response.
     */
    var isFirstLoad = true

    override fun initPresenter(): CarDetailPresenter {
        return CarDetailPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_cardetail
    }

    override fun initData() {
        super.initData()
        device_id = intent.getStringExtra("device_id")
        lat = intent.getDoubleExtra("lat", 0.0)
        lon = intent.getDoubleExtra("lon", 0.0)
        calendarview.setTopbarVisible(false)
        calendarview.setSelectionMode(1)
        calendarview.StateBuilder().setCalendarDisplayMode(CalendarMode.WEEKS).commit()
        rl_evaluation.layoutManager = LinearLayoutManager(this)
        // Only load-more is used here, so onRefresh has nothing to do.
        rl_evaluation.setPullRefreshEnabled(false)
        rl_evaluation.setLoadingListener(this)
        mPresenter.getCarDetails(device_id, page)
        tv_zuche.setOnClickListener {
            mPresenter.getPersonalinformation()
        }
    }

    fun getCarDetails(data: CarDetailBean.DataBeanX) {
        // The first response fills the static views; later responses, from load-more, only touch
        // the review list.
        if (isFirstLoad) {
            isFirstLoad = false
            rl_item.visibility = View.VISIBLE
            val car_images = data.car_images
            initBanner(car_images)
            car_name.text = data.car_model
            tv_dayprice.text = "￥" + data.day_price + "/天"
            tv_month_price.text = "${data.month_price}/月"
            tv_carnum.text = data.plate_number
            tv_use_count.text = "已租" + data.use_count + "次"
            tv_evaluation_num.text = "${data.reply_count}条点评"
            tv_location.text = data.address
            Glide.with(this@CarDetailActivity).load(data.owner_avatar).transform(*arrayOf<BitmapTransformation>(GlideCircleTransformer(this@CarDetailActivity))).into(iv_icon)
            tv_name.text = data.owner_name
            tv_jiedan.text = "${data.fulfil_rate}接单率"
            tv_biansu.text = data.bian_su_xiang
            tv_car_pailiang.text = "${data.pai_liang}L发动机"
            tv_car_type.text = data.you_xing
            tv_miaosu.text = data.description
            // Kept for the date picker, which gets it as JSON when the rent button leads there.
            dateList = data.used_time
            iv_navigation.setOnClickListener({
                // A coordinate of exactly 0.0 on either end counts as missing, so both the car and
                // the user need non-zero lat and lng.
                if (data.lat != 0.0 && data.lng != 0.0 && lat != 0.0 && lon != 0.0) {
                    CarrentalNavigateActivity.actionStart(this, lat, lon, data.lat, data.lng, 1)
                } else {
                    Toast.makeText(this, "获取位置失败", Toast.LENGTH_SHORT).show()
                }
            })
        }
        val replysList = data.replys.data
        // Only page 1 decides the empty state; an empty later page leaves the list shown.
        if (page == 1) {
            if (replysList != null && replysList.size > 0) {
                tv_no_evaluation.visibility = View.GONE
                rl_evaluation.visibility = View.VISIBLE
            } else {
                tv_no_evaluation.visibility = View.VISIBLE
                rl_evaluation.visibility = View.GONE
            }
        }
        // A full page suggests more reviews exist: with per_page 10, 10 items keep load-more on,
        // while 7 turn it off.
        if (replysList.size == data.replys.per_page) {
            rl_evaluation.setLoadingMoreEnabled(true)
        } else {
            rl_evaluation.setLoadingMoreEnabled(false)
        }
        // The adapter is made once and later pages go through setEvaluationData.
        if (carEvaluationAdapter == null) {
            carEvaluationAdapter = CarEvaluationAdapter(this, replysList, R.layout.item_car_evaluation)
            rl_evaluation.adapter = carEvaluationAdapter
        } else {
            carEvaluationAdapter!!.setEvaluationData(replysList)
        }
    }

    private fun initBanner(imgUrl: List<String>) {
        banner.setImageLoader(GlideImageLoader())
        banner.setImages(imgUrl)
        banner.setBannerAnimation(Transformer.DepthPage)
        banner.isAutoPlay(true)
        banner.setDelayTime(3000)
        banner.setIndicatorGravity(6)
        banner.setOnBannerListener(this)
        banner.start()
    }

    override fun OnBannerClick(position: Int) {

    }

    fun onGetpersonalinformationSuccess(data: UserEntry.DataBean?) {
        val user = data!!.user
        // 1 means certified and can go on, 3 shows the waiting screen, and 0 or 2 opens identity
        // authentication; any other value does nothing.
        if (user.shared_certify == 1) {
            // The deposit screen opens only when neither pay state nor zm state is 1; either being
            // 1 lets the user pick dates.
            if (user.shared_certify_pay_state != 1 && user.shared_certify_zm_state != 1) {//押金未交
                CarrentalDepositAty.actionStart(this)
            } else {
                val intent = Intent(this, SelectDateAty::class.java)
                intent.putExtra("device_id", device_id)
                // dateList is assigned only by the first detail response. Before it, or with an
                // empty list, no extra is sent.
                if (::dateList.isInitialized && dateList.size > 0) {
                    intent.putExtra("dateList", JsonUtils.parseObjectToJson(dateList))
                }
                startActivity(intent)
            }
        } else if (user.shared_certify == 3) {
            toActivity(WaitingVerifyActivity::class.java)
        } else if (user.shared_certify == 0 || user.shared_certify == 2) {
            val bundle = Bundle()
            bundle.putInt("index", 1)
            toActivity(CarrentalModifyIdentityAuthenticationAty::class.java, bundle)
        }

    }

    /**
     * Loads banner images with Glide, stretched to fill the view with FIT_XY.
     */
    inner class GlideImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(context).load(path).into(imageView)
        }

        override fun createImageView(context: Context?): ImageView {
            val simpleDraweeView = ImageView(context)
            simpleDraweeView.scaleType = ImageView.ScaleType.FIT_XY
            return simpleDraweeView
        }
    }

    override fun onRefresh() {

    }

    override fun onError() {
        super.onError()
        // A failed load-more must be retried with the same page.
        if (page > 1) page--
    }

    override fun onLoadMore() {
        // The page is raised before the request, so the request asks for the next page and onError
        // can undo the step.
        page++
        mPresenter.getCarDetails(device_id, page)
        // Called right after sending the request, not when its response arrives.
        rl_evaluation.loadMoreComplete()
    }
}
