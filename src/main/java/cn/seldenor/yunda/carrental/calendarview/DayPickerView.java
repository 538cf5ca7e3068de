/*
 * Hosts the pickup and return calendar as a vertical RecyclerView without a scrollbar, whose rows
 * are months built by SimpleMonthAdapter. Nothing shows until setParameter is called. Each call
 * builds a fresh adapter, and the adapter holds the chosen days, so any pickup and return already
 * picked are dropped.
 */
package cn.seldenor.yunda.carrental.calendarview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 取还车日期选择：按月纵向排列的日历，先选取车日、再选还车日，每次选日后再选钟点。
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context) {
        // Delegates to the two-argument form so both entry points install the same layout manager.
        this(context, null);
    }

    public DayPickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Months stack top to bottom in normal order.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setVerticalScrollBarEnabled(false);
    }

    /**
     * 设置日历参数和回调，并显示日历
     *
     * @param dataModel  起始年月、月数、天数限制和不可选的日子
     * @param controller 选择结果的回调
     */
    public void setParameter(DataModel dataModel, DatePickerController controller) {
        setAdapter(new SimpleMonthAdapter(getContext(), dataModel, controller));
    }

    /**
     * 日历参数
     */
    public static class DataModel {
        /** 起始年 */
        public int yearStart;
        /** 起始月，0 表示一月 */
        public int monthStart;
        /** 显示的月数 */
        public int monthCount;
        /** 最少选择天数（含首尾） */
        public int leastDaysNum;
        /** 最多选择天数（含首尾） */
        public int mostDaysNum;
        /** 不可选的日子 */
        public List<SimpleMonthAdapter.CalendarDay> invalidDays;
    }
}
