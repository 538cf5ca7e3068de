/*
 * Lets the user pick a pickup day and a return day for a device on a calendar, then asks the
 * presenter to start a rental for those dates. initData reads the device id and an optional JSON
 * list of booked ranges, then sets up DayPickerView with this activity as its controller. The
 * picker reports choices through onDayOfMonthSelected (type 0 for pickup, 1 for return) and resets
 * through onCancelSelect. It also calls inSelectTime to ask whether a day is already booked. The
 * select button checks that both times are set before calling the presenter, and startRent opens
 * the order screen.
 */
package cn.seldenor.yunda.carrental.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import cn.seldenor.yunda.carrental.R
import cn.seldenor.yunda.carrental.calendarview.DatePickerController
import cn.seldenor.yunda.carrental.calendarview.DayPickerView
import cn.seldenor.yunda.carrental.calendarview.SimpleMonthAdapter
import cn.seldenor.yunda.carrental.model.bean.DateTimeBean
import cn.seldenor.yunda.carrental.model.bean.RentBean
import cn.seldenor.yunda.carrental.presenter.SelectDatePresenter

import java.util.ArrayList

import vellanix.ezcx.net.apublic.base.BaseActivity
import vellanix.ezcx.net.apublic.utils.DateTimeUtil
import vellanix.ezcx.net.apublic.utils.JsonUtils
import vellanix.ezcx.net.apublic.utils.TimeUtil

class SelectDateAty : BaseActivity<SelectDateAty, SelectDatePresenter>(), DatePickerController, View.OnClickListener {
  /**
   * startTime and endTime hold the raw time from the picker callback; 0 means not chosen, which
   * onClick checks and onCancelSelect restores.
   */
  var startTime: Long = 0
  var endTime: Long = 0
  /**
   * Formatted dates sent to the presenter in onClick and forwarded to CommitOrderAty in startRent.
   */
  var start_date: String = ""
  var end_date: String = ""
  var device_id: String = ""


  override fun initPresenter(): SelectDatePresenter {
    return SelectDatePresenter()
  }


  override fun getLayoutResId(): Int {
    return R.layout.carrental_activity_selectdate
  }

  /**
   * Assigned in initView; the selection callbacks write to it, so they must not run before
   * initView.
   */
  lateinit var tv_starthour: TextView

  override fun initView() {
    super.initView()
    tv_starthour = findViewById<TextView>(R.id.tv_starthour)
  }

  var dateList: String = ""
  override fun initData() {
    super.initData()
    device_id = intent.getStringExtra("device_id")
    try {
      // When the extra is absent, getStringExtra returns null, and assigning null to a non-null
      // String throws in Kotlin. The catch keeps dateList as "", so inSelectTime reports no booked
      // days.
      dateList = intent.getStringExtra("dateList")
    } catch (e: Exception) {

    }
    initCalendarData()
    findViewById<Button>(R.id.btn_select).setOnClickListener(this)

  }

  fun initCalendarData() {
    val dataModel = DayPickerView.DataModel()
    val time = System.currentTimeMillis()
    val year: Int = DateTimeUtil.formatDateGetYear(time)
    val month: Int = DateTimeUtil.formatDateGetMonth(time)
    val day: Int = DateTimeUtil.formatDateGetDay(time)
    Log.e("---", "-" + year + "-" + month + "-" + day)
    dataModel.yearStart = year
    // The picker's month is one lower than the value formatDateGetMonth returns, and the invalid
    // days below use the same offset.
    dataModel.monthStart = month - 1
    dataModel.monthCount = 3
    dataModel.leastDaysNum = 2
    dataModel.mostDaysNum = 100
    val selectedDays = SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay>()
    val calendarDay = SimpleMonthAdapter.CalendarDay()
    calendarDay.setDay(year, month, day)
    selectedDays.setFirst(calendarDay)

    // Days of the current month up to today cannot be selected
    val invalidDays = ArrayList<SimpleMonthAdapter.CalendarDay>()
    // Adds one entry per day from the 1st up to today, with day values shifted down by one. For
    // example, on the 5th it adds five entries with day values 0 through 4.
    for (size in 1..day) {
      val invalidDay1 = SimpleMonthAdapter.CalendarDay(year, month - 1, size - 1)
      Log.e("---size", "" + size)
      invalidDays.add(invalidDay1)

    }
    dataModel.invalidDays = invalidDays
    findViewById<DayPickerView>(R.id.calendar).setParameter(dataModel, this)
  }

  override fun onDateRangeSelected(selectedDays: MutableList<SimpleMonthAdapter.CalendarDay>?) {

  }

  override fun onDayOfMonthSelected(time: Long, hour: Int, selectType: Int) {
    Log.e("time", time.toString())
    if (selectType == 0) {
      //选择了取车时间
      startTime = time
      // The time is divided by 1000 before formatting, while startTime keeps the raw value that
      // later goes to getTimeDayAndHour.
      start_date = TimeUtil.formatDate(time / 1000)
      findViewById<TextView>(R.id.tv_starttime).text = DateTimeUtil.formatDateWithoutTime(time / 1000)
      tv_starthour.text = hour.toString() + "点"
      findViewById<TextView>(R.id.tv_starttime).setTextColor(resources.getColor(R.color.dominant))
      tv_starthour.setTextColor(resources.getColor(R.color.dominant))
      // Picking a pickup day clears the shown return date and recolours the return fields, so the
      // user is prompted for the return day next.
      findViewById<TextView>(R.id.tv_endtime).setTextColor(resources.getColor(R.color.app_color))
      findViewById<TextView>(R.id.tv_endhour).setTextColor(resources.getColor(R.color.app_color))
      findViewById<TextView>(R.id.tv_endtime).text = "请选择还车日期"
      findViewById<TextView>(R.id.tv_endhour).text = "未设置"
      findViewById<TextView>(R.id.tv_selectinfo).text = "请选择还车日期"
    }
    if (selectType == 1) {
      //选择了还车时间
      endTime = time
      end_date = TimeUtil.formatDate(time / 1000)
      findViewById<TextView>(R.id.tv_endtime).text = DateTimeUtil.formatDateWithoutTime(time / 1000)
      findViewById<TextView>(R.id.tv_endhour).text = hour.toString() + "点"
      // The summary line is computed from both raw times, so it reflects the most recent pickup
      // and return choices.
      findViewById<TextView>(R.id.tv_selectinfo).text = DateTimeUtil.getTimeDayAndHour(startTime, endTime)
    }
  }

  override fun onCancelSelect() {
    startTime = 0
    endTime = 0
    start_date = ""
    end_date = ""
    findViewById<TextView>(R.id.tv_endtime).text = "请选择还车日期"
    findViewById<TextView>(R.id.tv_endhour).text = "未设置"

    findViewById<TextView>(R.id.tv_starttime).text = "请选择取车日期"
    tv_starthour.text = "未设置"
    findViewById<TextView>(R.id.tv_endtime).setTextColor(resources.getColor(R.color.dominant))
    findViewById<TextView>(R.id.tv_endhour).setTextColor(resources.getColor(R.color.dominant))
    findViewById<TextView>(R.id.tv_starttime).setTextColor(resources.getColor(R.color.app_color))
    tv_starthour.setTextColor(resources.getColor(R.color.app_color))
    findViewById<TextView>(R.id.tv_selectinfo).text = "请选择还车日期"

  }

  override fun alertSelectedFail(even: DatePickerController.FailEven?) {

  }


  override fun onClick(v: View?) {
    when (v!!.id) {
      R.id.btn_select -> {
        // The checks run in order, pickup first: with neither day chosen, only the pickup prompt
        // appears.
        if (startTime == 0L) {
          Toast.makeText(this, "请选择取车日期", Toast.LENGTH_SHORT).show()
        } else if (endTime == 0L) {
          Toast.makeText(this, "请选择还车日期", Toast.LENGTH_SHORT).show()
        } else {
          mPresenter.startRent(device_id, start_date, end_date)
        }
      }
      else -> {
      }

    }
  }

  fun startRent(data: RentBean.DataBean) {
    // Passes the given rental data as a Serializable extra, together with device_id and both
    // formatted dates chosen on this screen.
    var intent = Intent(this, CommitOrderAty::class.java)
    var bundle = Bundle()
    bundle.putSerializable("data", data)
    intent.putExtras(bundle)
    intent.putExtra("device_id", device_id)
    intent.putExtra("start_date", start_date)
    intent.putExtra("end_date", end_date)
    startActivity(intent)
  }

  override fun inSelectTime(selectTime: Long): Boolean {
    if (TextUtils.isEmpty(dateList))
      return false
    // The whole booked list is parsed again on every call from the picker.
    val timeList1 = JsonUtils.parseJsonToList(dateList, DateTimeListTypeToken().getType()) as ArrayList<DateTimeBean>
    var index = -1
    if (timeList1.size > 0) {

      // The loop does not stop at a match. If two ranges both contain selectTime, index ends at
      // the later one, and that range is named in the toast.
      for (size in 0..timeList1.size - 1) {
        val inSelectTime = DateTimeUtil.timeInSelectTime(selectTime, DateTimeUtil.getStringToDate(timeList1.get(size).start_date), DateTimeUtil.getStringToDate(timeList1.get(size).end_date))
        if (inSelectTime)
          index = size
      }

      if (index != -1) {
        val toast = Toast.makeText(this, timeList1.get(index).start_date + " 到 " + timeList1.get(index).end_date + "已被租用", Toast.LENGTH_SHORT)
        toast.show()
        // Returning true tells the picker the day is booked after the user has seen which range
        // blocks it.
        return true

      }

    }
    return false
  }
}
