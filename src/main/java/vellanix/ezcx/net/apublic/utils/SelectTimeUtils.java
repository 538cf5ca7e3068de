/*
 * Builds a bottom dialog with day, hour and minute wheels for choosing a booking time. initDays
 * fixes the earliest allowed time and the seven day starts. refreshHours and refreshMinutes
 * rebuild the lower wheels whenever a higher one changes, trimming the first day and first hour so
 * nothing before the earliest time can be picked. mHours and mMinutes run parallel to the wheel
 * labels, and confirm maps the three selected indexes back through them.
 */
package vellanix.ezcx.net.apublic.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import vellanix.ezcx.net.apublic.R;

/**
 * 预约用车时间的选择框：日期、小时、分钟（5 分钟一档）三个滚轮，只能选现在之后的时间
 */
public class SelectTimeUtils {

    /** 可预约的天数 */
    private static final int DAY_COUNT = 7;
    private static final int MINUTE_STEP = 5;

    private OnTimeSelectedListener mListener;

    private WheelView mWvDay;
    private WheelView mWvHour;
    private WheelView mWvMinute;

    /** 可选日期的零点 */
    private final List<Calendar> mDays = new ArrayList<>();
    /**
     * Replaced on every refresh; item i of the hour wheel is mHours.get(i), which the confirm
     * handler relies on.
     */
    private List<Integer> mHours = new ArrayList<>();
    private List<Integer> mMinutes = new ArrayList<>();
    /** 最早可选的时间 */
    private Calendar mEarliest;

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the picker at the bottom of the screen. The earliest choice is the first 5-minute
     * mark after now (14:57 gives 15:00). Confirm reports the time in milliseconds and as
     * "yyyy-MM-dd HH:mm" to the listener set (before or after this call).
     */
    public void showChooseTimeDialog2(Context context) {
        // Recomputed on every show, so a dialog opened later starts from the new current time.
        initDays();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.base_dialog_select_time, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mWvDay = view.findViewById(R.id.base_wv_select_day);
        mWvHour = view.findViewById(R.id.base_wv_select_hour);
        mWvMinute = view.findViewById(R.id.base_wv_select_minute);
        mWvDay.setCyclic(false);
        mWvHour.setCyclic(false);
        mWvMinute.setCyclic(false);

        List<String> dayLabels = new ArrayList<>();
        for (int i = 0; i < mDays.size(); i++) {
            dayLabels.add(dayLabel(i));
        }
        mWvDay.setAdapter(new ArrayWheelAdapter<>(dayLabels));
        // The day wheel must be positioned before refreshHours, which reads its current item to
        // decide whether to trim the hours.
        mWvDay.setCurrentItem(0);
        refreshHours();
        mWvDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshHours();
            }
        });
        mWvHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshMinutes();
            }
        });

        view.findViewById(R.id.base_tv_select_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.base_tv_select_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The day entries are midnights with zero seconds and milliseconds, so after
                // setting hour and minute the result has neither.
                Calendar chosen = (Calendar) mDays.get(mWvDay.getCurrentItem()).clone();
                chosen.set(Calendar.HOUR_OF_DAY, mHours.get(mWvHour.getCurrentItem()));
                chosen.set(Calendar.MINUTE, mMinutes.get(mWvMinute.getCurrentItem()));
                if (mListener != null) {
                    mListener.onTimeSelected(chosen.getTimeInMillis(), TimeUtil.formatDateWithoutSecond(chosen.getTime()));
                }
            }
        });
        dialog.show();
    }

    private void initDays() {
        mEarliest = Calendar.getInstance();
        mEarliest.set(Calendar.SECOND, 0);
        mEarliest.set(Calendar.MILLISECOND, 0);
        int minute = mEarliest.get(Calendar.MINUTE);
        // Always moves forward 1 to 5 minutes: 14:57 adds 3 to give 15:00, 14:55 adds 5 to give
        // 15:00, and 23:57 rolls over to 00:00 of the next day.
        mEarliest.add(Calendar.MINUTE, MINUTE_STEP - minute % MINUTE_STEP);
        mDays.clear();
        for (int i = 0; i < DAY_COUNT; i++) {
            // Each entry is the midnight of the earliest time's day plus i days, so the first day
            // is tomorrow when the rollover above crossed midnight.
            Calendar day = (Calendar) mEarliest.clone();
            day.set(Calendar.HOUR_OF_DAY, 0);
            day.set(Calendar.MINUTE, 0);
            day.add(Calendar.DAY_OF_YEAR, i);
            mDays.add(day);
        }
    }

    /** 今天/明天/后天，之后为 MM月dd日（以最早可选时间所在的一天为第一天） */
    private String dayLabel(int index) {
        Calendar now = Calendar.getInstance();
        Calendar day = mDays.get(index);
        // If the earliest time fell into tomorrow, index 0 is labelled 明天 and every later label
        // shifts by one.
        boolean firstIsToday = mDays.get(0).get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
                && mDays.get(0).get(Calendar.YEAR) == now.get(Calendar.YEAR);
        int fromToday = index + (firstIsToday ? 0 : 1);
        if (fromToday == 0) {
            return "今天";
        } else if (fromToday == 1) {
            return "明天";
        } else if (fromToday == 2) {
            return "后天";
        }
        return DateTimeUtil.format("MM月dd日", day.getTime());
    }

    private void refreshHours() {
        // Only the first day starts at the earliest hour; later days offer 00 to 23.
        int from = mWvDay.getCurrentItem() == 0 ? mEarliest.get(Calendar.HOUR_OF_DAY) : 0;
        List<Integer> hours = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int h = from; h <= 23; h++) {
            hours.add(h);
            labels.add((h < 10 ? "0" : "") + h + "时");
        }
        // Keeps the index, not the hour: if item 2 (17时) is chosen on a first day starting at 15,
        // moving to the next day keeps item 2, which is 02时.
        int keep = Math.min(mWvHour.getCurrentItem(), hours.size() - 1);
        mHours = hours;
        mWvHour.setAdapter(new ArrayWheelAdapter<>(labels));
        mWvHour.setCurrentItem(keep);
        // Minutes depend on the hour, so they are rebuilt after every hour change.
        refreshMinutes();
    }

    private void refreshMinutes() {
        // Only the first hour of the first day starts at the earliest minute; for example, an
        // earliest time of 14:35 offers 35 to 55 in hour 14 and 00 to 55 in every other hour.
        boolean earliestHour = mWvDay.getCurrentItem() == 0 && mWvHour.getCurrentItem() == 0;
        int from = earliestHour ? mEarliest.get(Calendar.MINUTE) : 0;
        List<Integer> minutes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int m = from; m < 60; m += MINUTE_STEP) {
            minutes.add(m);
            labels.add((m < 10 ? "0" : "") + m + "分");
        }
        int keep = Math.min(mWvMinute.getCurrentItem(), minutes.size() - 1);
        mMinutes = minutes;
        mWvMinute.setAdapter(new ArrayWheelAdapter<>(labels));
        mWvMinute.setCurrentItem(keep);
    }

    /** 选中的时间：毫秒与 "yyyy-MM-dd HH:mm" */
    public interface OnTimeSelectedListener {
        void onTimeSelected(long time, String timePicked);
    }
}
