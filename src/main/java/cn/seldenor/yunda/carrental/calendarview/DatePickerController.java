package cn.seldenor.yunda.carrental.calendarview;

import java.util.List;

/**
 * 类功能：一些必要的处理接口
 */
public interface DatePickerController {

    /**
     * 所选的时间是否在规定的可出租时间
     *
     * @param selectTime
     */
    boolean inSelectTime(long selectTime);

    /**
     * 天的选择结果
     *
     * @param millis
     * @param dayOfMonth
     * @param month
     */
    void onDayOfMonthSelected(long millis, int dayOfMonth, int month);

    /**
     * 日期区间的选择结果
     */
    void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> list);

    /**
     * 日期范围不合法
     */
    void alertSelectedFail(FailEven even);

    /**
     * 取消选择
     */
    void onCancelSelect();

    /**
     * 选择天数失败的可能原因
     */
    enum FailEven {
        /**
         * Each value is passed to alertSelectedFail to say why a chosen day range was rejected, so
         * implementations can show a matching message.
         */
        CONTAIN_NO_SELECTED,//包含不可选天
        CONTAIN_INVALID,//包含可选天数之间的不可选天
        NO_REACH_LEAST_DAYS,//没有达到最小选择天数
        NO_REACH_MOST_DAYS,//没有达到最大选择天
        END_MT_START//结束时间小于开始时间
    }
}
