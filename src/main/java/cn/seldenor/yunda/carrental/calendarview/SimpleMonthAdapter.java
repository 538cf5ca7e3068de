/*
 * Renders one calendar month per RecyclerView row and runs a two-step pick: an accepted click plus
 * an hour sets the pickup day, the next valid click plus an hour sets the return day, and a click
 * after that starts over. The chosen days live in mSelectedDays, which onBindViewHolder reads to
 * paint the end points and the days between, so each change to it is followed by
 * notifyDataSetChanged. onDayClick checks clicks against the DataModel limits and the controller's
 * inSelectTime; results reach the caller only through DatePickerController callbacks, fired from
 * the hour dialog.
 */
package cn.seldenor.yunda.carrental.calendarview;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.yunda.carrental.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历的月份适配器：每行一个月，处理取车日、还车日和钟点的选择。
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    /**
     * Each month grid is a fixed 7 by 6 block of 42 cells; six rows fit the worst case, a 31-day
     * month starting in the last column, which fills cells 6 to 36.
     */
    private static final int WEEK_DAYS = 7;
    private static final int WEEK_ROWS = 6;
    /**
     * One hour in milliseconds, added to a day's midnight time to form the reported pickup or
     * return instant.
     */
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * Header order starts on Sunday to match the column offset that onBindViewHolder measures from
     * Calendar.SUNDAY.
     */
    private static final String[] WEEK_TITLES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context mContext;
    private final DayPickerView.DataModel mDataModel;
    private final DatePickerController mController;
    /** 已选的取车日（first）和还车日（last） */
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DayPickerView.DataModel dataModel, DatePickerController controller) {
        mContext = context;
        mDataModel = dataModel;
        mController = controller;
    }

    @Override
    public int getItemCount() {
        // A negative month count yields no rows instead of an invalid item count.
        return Math.max(mDataModel.monthCount, 0);
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(mContext);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        Calendar month = Calendar.getInstance();
        // clear() zeroes every field so no hour or minute from the current moment remains; adding
        // position months then lets Calendar roll the year, e.g. start month 11 plus position 1
        // gives month 0 of the next year.
        month.clear();
        month.set(mDataModel.yearStart, mDataModel.monthStart, 1);
        month.add(Calendar.MONTH, position);
        final int year = month.get(Calendar.YEAR);
        final int monthOfYear = month.get(Calendar.MONTH);
        // Offset is the number of blank leading cells: a month whose first day is a Wednesday has
        // DAY_OF_WEEK 4, so offset 3 and day 1 lands in cell 3.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);

        holder.title.setText(year + "年" + (monthOfYear + 1) + "月");
        for (int i = 0; i < WEEK_DAYS * WEEK_ROWS; i++) {
            TextView cell = holder.days[i];
            // Cell i maps to day i - offset + 1; with offset 3, cells 0 to 2 give days -2 to 0 and
            // are blanked, as are cells past daysInMonth.
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                cell.setText("");
                // Rows are recycled, so a blank cell must drop any listener and background left
                // from an earlier month; setClickable(false) is needed because clearing the
                // listener does not undo the clickable flag that setOnClickListener turned on.
                cell.setOnClickListener(null);
                cell.setClickable(false);
                cell.setBackgroundColor(0);
                continue;
            }
            final CalendarDay day = new CalendarDay(year, monthOfYear, dayOfMonth);
            cell.setText(String.valueOf(dayOfMonth));
            // Days in invalidDays are greyed and take no clicks, so onDayClick never receives them
            // directly; they are still checked again when they fall inside a chosen range.
            if (isInvalid(day)) {
                cell.setTextColor(ContextCompat.getColor(mContext, R.color.carrental_hint_color));
                cell.setBackgroundColor(0);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            // equals against a null end point returns false, so nothing is highlighted before a
            // pick.
            if (day.equals(mSelectedDays.getFirst()) || day.equals(mSelectedDays.getLast())) {
                cell.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
                cell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.carrental_select_color));
            } else if (isInSelectedRange(day)) {
                cell.setTextColor(ContextCompat.getColor(mContext, R.color.carrental_text_color));
                cell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.carrental_range_color));
            } else {
                cell.setTextColor(ContextCompat.getColor(mContext, R.color.carrental_text_color));
                cell.setBackgroundColor(0);
            }
            // The final day is captured per cell so each listener reports its own date.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(day);
                }
            });
        }
    }

    /**
     * 点击某天：没有取车日或已选完一段时，重新选取车日；否则作为还车日校验后选定
     */
    private void onDayClick(CalendarDay day) {
        // The controller can veto a day by its midnight time; when inSelectTime returns true the
        // click is ignored with no failure callback.
        if (mController.inSelectTime(day.getTimeInMillis())) {
            return;
        }
        CalendarDay first = mSelectedDays.getFirst();
        // A first click, or any click after a full pair is set, starts a new pickup choice; an
        // existing pair is cleared, onCancelSelect is reported and the grid redrawn before the
        // hour dialog opens.
        if (first == null || mSelectedDays.getLast() != null) {
            if (first != null) {
                mSelectedDays.setFirst(null);
                mSelectedDays.setLast(null);
                mController.onCancelSelect();
                notifyDataSetChanged();
            }
            chooseHour(day, 0);
            return;
        }
        // Only a day before the pickup day is rejected, so clicking the pickup day again gives a
        // one-day range.
        if (day.compareTo(first) < 0) {
            mController.alertSelectedFail(DatePickerController.FailEven.END_MT_START);
            return;
        }
        // The range is inclusive: pickup on the 5th and return on the 7th gives three days, and
        // that size is compared with leastDaysNum and mostDaysNum.
        List<CalendarDay> range = daysBetween(first, day);
        if (range.size() < mDataModel.leastDaysNum) {
            mController.alertSelectedFail(DatePickerController.FailEven.NO_REACH_LEAST_DAYS);
            return;
        }
        // A mostDaysNum of zero or less disables the upper limit.
        if (mDataModel.mostDaysNum > 0 && range.size() > mDataModel.mostDaysNum) {
            mController.alertSelectedFail(DatePickerController.FailEven.NO_REACH_MOST_DAYS);
            return;
        }
        // Every day in the range, both ends included, must be neither invalid nor vetoed by
        // inSelectTime; the first hit stops the pick.
        for (CalendarDay d : range) {
            if (isInvalid(d) || mController.inSelectTime(d.getTimeInMillis())) {
                mController.alertSelectedFail(DatePickerController.FailEven.CONTAIN_INVALID);
                return;
            }
        }
        // The return day is stored only after an hour is chosen in the dialog.
        chooseHour(day, 1);
    }

    /**
     * 选钟点，选定后回调
     *
     * @param selectType 0 取车，1 还车
     */
    private void chooseHour(final CalendarDay day, final int selectType) {
        // Labels run from 00:00 to 23:00, so the item index the dialog reports is the hour itself.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = (i < 10 ? "0" + i : String.valueOf(i)) + ":00";
        }
        new AlertDialog.Builder(mContext)
                .setTitle(selectType == 0 ? "请选择取车时间" : "请选择还车时间")
                .setItems(hours, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int hour) {
                        // The day is stored only when an hour is chosen; if the dialog closes
                        // without a choice nothing is stored, and for a new pickup the old pair is
                        // already cleared.
                        if (selectType == 0) {
                            mSelectedDays.setFirst(day);
                        } else {
                            mSelectedDays.setLast(day);
                        }
                        notifyDataSetChanged();
                        // The reported time is local midnight plus the hour, e.g. index 9 adds 9 ×
                        // 3,600,000 = 32,400,000 ms.
                        mController.onDayOfMonthSelected(day.getTimeInMillis() + hour * HOUR_MILLIS, hour, selectType);
                        if (selectType == 1) {
                            // After the return hour, the full inclusive list of days from pickup
                            // to return is reported as well.
                            mController.onDateRangeSelected(daysBetween(mSelectedDays.getFirst(), day));
                        }
                    }
                })
                .show();
    }

    private boolean isInvalid(CalendarDay day) {
        // A null invalidDays list makes every day selectable; the lookup relies on
        // CalendarDay.equals.
        return mDataModel.invalidDays != null && mDataModel.invalidDays.contains(day);
    }

    private boolean isInSelectedRange(CalendarDay day) {
        CalendarDay first = mSelectedDays.getFirst();
        CalendarDay last = mSelectedDays.getLast();
        // Strict comparisons leave out the end points, which are painted separately.
        return first != null && last != null && day.compareTo(first) > 0 && day.compareTo(last) < 0;
    }

    /**
     * 首尾之间（含首尾）的每一天
     */
    private static List<CalendarDay> daysBetween(CalendarDay first, CalendarDay last) {
        // If last is before first the loop never runs and the list is empty.
        List<CalendarDay> days = new ArrayList<>();
        Calendar calendar = first.toCalendar();
        CalendarDay day = first;
        while (day.compareTo(last) <= 0) {
            days.add(day);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            // Stepping through Calendar handles month and year ends, e.g. day 31 of month 0 is
            // followed by day 1 of month 1.
            day = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    /**
     * 一个月的视图：标题、星期行和 6 行日子
     */
    static class MonthHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView[] days = new TextView[WEEK_DAYS * WEEK_ROWS];

        MonthHolder(Context context) {
            // Builds the whole layout in code: a title row, a fixed weekday row, then six rows of
            // seven cells, each 44dp high.
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());

            title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));

            LinearLayout week = newRow(context);
            for (String w : WEEK_TITLES) {
                TextView tv = newCell(context);
                tv.setText(w);
                week.addView(tv, cellParams(cellHeight));
            }
            root.addView(week);

            for (int r = 0; r < WEEK_ROWS; r++) {
                LinearLayout row = newRow(context);
                for (int c = 0; c < WEEK_DAYS; c++) {
                    TextView tv = newCell(context);
                    // Cells are stored row by row, so index r * 7 + c is the same i that
                    // onBindViewHolder uses.
                    days[r * WEEK_DAYS + c] = tv;
                    row.addView(tv, cellParams(cellHeight));
                }
                root.addView(row);
            }
        }

        private static LinearLayout newRow(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            return row;
        }

        private static TextView newCell(Context context) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return tv;
        }

        private static LinearLayout.LayoutParams cellParams(int height) {
            // Zero width with weight 1 makes the seven cells of a row share its width equally.
            return new LinearLayout.LayoutParams(0, height, 1f);
        }
    }

    /**
     * 日历中的一天：年、月（0 表示一月）、日
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {

        private int year;
        private int month;
        private int day;

        /**
         * The no-argument form takes today's date in the default time zone.
         */
        public CalendarDay() {
            Calendar now = Calendar.getInstance();
            setDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDay(int year, int month, int day) {
            setDay(year, month, day);
        }

        public void setDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public int getYear() {
            return year;
        }

        public int getMonth() {
            return month;
        }

        public int getDay() {
            return day;
        }

        /**
         * Builds a Calendar at 00:00:00.000 of this day; clear() removes the milliseconds a fresh
         * instance carries, and the month is 0-based like Calendar.MONTH.
         */
        Calendar toCalendar() {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day, 0, 0, 0);
            return calendar;
        }

        /** 当天 0 点的毫秒数 */
        public long getTimeInMillis() {
            return toCalendar().getTimeInMillis();
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Orders by year, then month, then day, which agrees with equals.
            if (year != other.year) {
                return year < other.year ? -1 : 1;
            }
            if (month != other.month) {
                return month < other.month ? -1 : 1;
            }
            return day == other.day ? 0 : (day < other.day ? -1 : 1);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CalendarDay)) {
                return false;
            }
            CalendarDay other = (CalendarDay) o;
            return year == other.year && month == other.month && day == other.day;
        }

        @Override
        public int hashCode() {
            // Month below 12 and day below 32 keep distinct dates apart, e.g. year 1, month 0, day
            // 5 gives (12 + 0) × 32 + 5 = 389; equal days give equal codes, as contains needs.
            return (year * 12 + month) * 32 + day;
        }

        @Override
        public String toString() {
            // Prints the month 1-based, so month 0 appears as 1.
            return year + "-" + (month + 1) + "-" + day;
        }
    }

    /**
     * 选中的首尾两个值
     */
    public static class SelectedDays<K> implements Serializable {

        /**
         * A null value means that end has not been chosen yet.
         */
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
