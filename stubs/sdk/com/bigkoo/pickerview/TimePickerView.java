// Stand-in for Android-PickerView 2.x (com.bigkoo.pickerview), which no registry serves: only the members the app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器：年、月、日三个滚轮（tag "year"、"month"、"day"），点“确定”回调所选日期（当天 0 点）。
 */
public class TimePickerView extends BasePickerView {

    /** 选择的字段 */
    public enum Type {
        YEAR_MONTH_DAY
    }

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final Type type;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private final Calendar selected = Calendar.getInstance();
    private boolean cyclic = true;
    private OnTimeSelectListener timeSelectListener;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    public TimePickerView(Context context, Type type) {
        super(context);
        this.type = type;
    }

    /** 可选的年份范围（含两端） */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = Math.max(startYear, endYear);
    }

    /** 初始选中的日期 */
    public void setTime(Date date) {
        selected.setTime(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.timeSelectListener = listener;
    }

    @Override
    protected View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        yearWheel = addWheel(content, "year", "年");
        monthWheel = addWheel(content, "month", "月");
        dayWheel = addWheel(content, "day", "日");
        OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(dayWheel.getCurrentItem() + 1);
            }
        };
        yearWheel.setOnItemSelectedListener(monthChanged);
        monthWheel.setOnItemSelectedListener(monthChanged);
        return content;
    }

    private WheelView addWheel(LinearLayout content, String tag, String label) {
        WheelView wheel = new WheelView(context);
        wheel.setTag(tag);
        content.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setPadding(0, 0, dp(8), 0);
        content.addView(labelView);
        return wheel;
    }

    @Override
    protected void onShow() {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(numbers(startYear, endYear)));
        int year = Math.max(startYear, Math.min(endYear, selected.get(Calendar.YEAR)));
        yearWheel.setCurrentItem(year - startYear);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12)));
        monthWheel.setCurrentItem(selected.get(Calendar.MONTH));
        updateDays(selected.get(Calendar.DAY_OF_MONTH));
    }

    /** 按当前年月重建“日”滚轮，尽量保留 preferredDay */
    private void updateDays(int preferredDay) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(numbers(1, days)));
        dayWheel.setCurrentItem(Math.min(preferredDay, days) - 1);
    }

    @Override
    protected void onConfirm() {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(startYear + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1);
        selected.setTime(date.getTime());
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(date.getTime());
        }
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** 选中回调 */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
