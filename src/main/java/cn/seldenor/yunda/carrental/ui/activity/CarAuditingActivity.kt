/*
 * Shows a car's details on screen: initData reads the "carId" extra and asks the presenter for
 * that car, and the presenter is expected to pass the result back to getCarInfoByIDSuccess, which
 * fills the text views.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.widget.TextView
import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.model.bean.CarInfoBean.DataBean.CarBean
import cn.seldenor.yunda.carrental.presenter.CarAuditingPresenter
import kotlinx.android.synthetic.main.carrental_activity_car_auditing.*
import vellanix.ezcx.net.apublic.base.BaseActivity

class CarAuditingActivity : BaseActivity<CarAuditingActivity, CarAuditingPresenter>() {
    override fun initPresenter(): CarAuditingPresenter {
        return CarAuditingPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.carrental_activity_car_auditing
    }

    override fun initData() {
        super.initData()
        // A missing "carId" extra gives 0, which is still sent to the presenter.
        val carId = intent.getIntExtra("carId",0)
        mPresenter.getCarInfoByID(carId)
    }

    /**
     * A null car leaves every view unchanged.
     */
    fun getCarInfoByIDSuccess(car: CarBean?){
        car?.let {
            tvPlateNumber.text = it.plate_number
            tvModelAndColor.text = it.car_model + " " + it.che_liang_yan_se
            tvGearbox.text = it.bian_su_xiang
            tvDisplacement.text = it.pai_liang
            // Appends the seat unit string to the number, for example 5 becomes "5" followed by
            // the unit.
            tvSeatNumber.text = it.zuo_wei_shu.toString() + getString(R.string.carrental_seat)
            tvDrivingMethod.text = it.qu_dong_fang_shi
            tvMileage.text = it.li_cheng_shu
            tvDayPrice.text = it.day_price + getString(R.string.carrental_yuan)
            tvMonthPrice.text = it.month_price + getString(R.string.carrental_yuan)

        }
    }
}
