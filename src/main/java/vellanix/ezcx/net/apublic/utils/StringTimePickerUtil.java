/*
 * Offers whole-hour times in a single-column picker. The setters only store options, clamped to
 * minimums, and return this for chaining. show then reads the clock, builds parallel lists of
 * millisecond times and labels, and hands the chosen pair to the listener. When no hour fits, a
 * toast is shown instead of the picker.
 */
package vellanix.ezcx.net.apublic.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 整点时间选择：列出从现在起若干天内的整点（“今天 15:00”），选中后回调文字和毫秒
 */
public class StringTimePickerUtil {

    private final Context mContext;
    private String mTitle;
    /**
     * The defaults are one day, no delay and one hour between entries.
     */
    private int mDayCount = 1;
    private int mDelayedHours;
    private int mIntervalHours = 1;
    private boolean mShowAbbreviation;
    private OnOptionsSelectListener mListener;

    public StringTimePickerUtil(Context context) {
        mContext = context;
    }

    public StringTimePickerUtil setTitle(String title) {
        mTitle = title;
        return this;
    }

    /** 列出几天（今天算第一天） */
    public StringTimePickerUtil setDayCount(int dayCount) {
        mDayCount = Math.max(1, dayCount);
        return this;
    }

    /** 第一个整点至少在现在之后几小时 */
    public StringTimePickerUtil setDelayedTime(int hours) {
        mDelayedHours = Math.max(0, hours);
        return this;
    }

    /** 相邻两项相隔几小时 */
    public StringTimePickerUtil setTimeInterval(int hours) {
        mIntervalHours = Math.max(1, hours);
        return this;
    }

    /** true：日期写作“今天/明天/后天”；false：写作“MM月dd日” */
    public StringTimePickerUtil isShowAbbreviation(boolean show) {
        mShowAbbreviation = show;
        return this;
    }

    public StringTimePickerUtil setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
        return this;
    }

    /** 按当前时间生成选项并弹出 */
    public void show() {
        final List<Long> times = new ArrayList<>();
        final ArrayList<String> labels = new ArrayList<>();
        Calendar today = Calendar.getInstance();
        Calendar slot = Calendar.getInstance();
        slot.set(Calendar.MINUTE, 0);
        slot.set(Calendar.SECOND, 0);
        slot.set(Calendar.MILLISECOND, 0);
        // Truncates to the current hour and steps past it: at 14:20 with no delay the first slot
        // is 15:00, and with a delay of 2 it is 17:00.
        slot.add(Calendar.HOUR_OF_DAY, 1 + mDelayedHours);
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        // The list ends before the midnight that follows mDayCount days; with one day at 14:20,
        // the slots are 15:00 to 23:00, nine entries, or 15, 18 and 21 with an interval of 3.
        end.add(Calendar.DAY_OF_YEAR, mDayCount);
        while (slot.before(end)) {
            times.add(slot.getTimeInMillis());
            labels.add(dayLabel(today, slot) + " " + DateTimeUtil.format("HH:mm", slot.getTime()));
            slot.add(Calendar.HOUR_OF_DAY, mIntervalHours);
        }
        // For example, at 23:10 with one day the first slot is 00:00 tomorrow, which is not before
        // end, so nothing is listed.
        if (labels.isEmpty()) {
            ToastSingleUtil.showShort(mContext, "没有可选的时间");
            return;
        }
        OptionsPickerView<String> picker = new OptionsPickerView<>(mContext);
        picker.setTitle(mTitle);
        picker.setPicker(labels);
        picker.setCyclic(false);
        picker.setSelectOptions(0);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (mListener != null) {
                    // options1 indexes both lists, which were filled in the same order.
                    mListener.onOptionsSelect(labels.get(options1), times.get(options1));
                }
            }
        });
        picker.show();
    }

    private String dayLabel(Calendar today, Calendar day) {
        if (mShowAbbreviation) {
            int diff = daysBetween(today, day);
            if (diff == 0) {
                return "今天";
            } else if (diff == 1) {
                return "明天";
            } else if (diff == 2) {
                return "后天";
            }
        }
        return DateTimeUtil.format("MM月dd日", day.getTime());
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar a = (Calendar) from.clone();
        Calendar b = (Calendar) to.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Both sides are cut to midnight and the difference is rounded, so days of 23 or 25 hours
        // around a daylight-saving change still count as one.
        return (int) Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (24 * 3600 * 1000.0));
    }

    /** 选中的时间 */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(String stringTime, long millisecond);
    }
}
