/*
 * Formats second-based message timestamps as short Chinese labels relative to the device's current
 * local time. Both methods build a Calendar for the message and move a second Calendar, starting
 * at now, back to day and year boundaries. At each step they compare with before or after to pick
 * a format. getTimeStr shows a time or a date, while getChatTimeStr also appends the clock time to
 * older dates.
 */
package cn.seldenor.ezcx.cbcxclient.tim.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Module:   TimeUtil
 * <p>
 * 获取时间相关的工具类
 */
public class TimeUtil {

    /**
     * Only static helpers exist; the private constructor blocks instantiation.
     */
    private TimeUtil(){}

    /**
     * 消息页面显示的时间内容.
     *
     * 规则:
     * 1. 发送时间是今天, 显示 09:00
     * 2. 发送时间是昨天, 显示 昨天
     * 3. 发送时间是今年, 显示 5月30日
     * 4. 早于今年或晚于今天, 显示 YYYY年05月30日
     * @param timeStamp 时间戳(秒)
     * @return 时间描述
     */
    public static String getTimeStr(long timeStamp){
        String timeStr;
        // A zero timestamp yields an empty string rather than a formatted epoch date.
        if (timeStamp == 0) {
            timeStr = "";
        }else {
            Calendar inputTime = Calendar.getInstance();
            // Input is in seconds, so it is scaled to milliseconds; the multiplication is done in
            // long.
            inputTime.setTimeInMillis(timeStamp *1000);
            Date currenTimeZone = inputTime.getTime();
            Calendar calendar = Calendar.getInstance();
            // 今天 23:59:59
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            // Strictly after today's last millisecond means a later day, shown with the full year.
            if (calendar.before(inputTime)) {
                // 晚于今天
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                timeStr = sdf.format(currenTimeZone);
            } else {
                // Reset to today's midnight. before is strict, so a message at exactly
                // 00:00:00.000 falls through to the yesterday check.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.before(inputTime)) {
                    //今天
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    timeStr = sdf.format(currenTimeZone);
                } else {
                    // Stepping back one day gives yesterday's midnight; e.g. a message sent
                    // yesterday at 18:30 lands here and shows 昨天.
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    if (calendar.before(inputTime)) {
                        timeStr = "昨天";
                    } else {
                        // Month and day are set on the yesterday calendar, giving January 1 00:00
                        // of that calendar's year as the boundary for the short month-day form.
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        if (calendar.before(inputTime)) {
                            //本年
                            SimpleDateFormat sdf = new SimpleDateFormat("M月d日");
                            timeStr = sdf.format(currenTimeZone);
                        }else {
                            //更早的时间
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            timeStr = sdf.format(currenTimeZone);
                        }
                    }
                }
            }
        }
        return timeStr;
    }

    /**
     * 用于聊天列表时间显示
     * @param timeStamp 时间戳(秒)
     * @return 时间描述
     */
    public static String getChatTimeStr(long timeStamp){
        String timeStr;
        if (timeStamp == 0) {
            timeStr = "";
        }else {
            Calendar inputTime = Calendar.getInstance();
            inputTime.setTimeInMillis(timeStamp *1000);
            Date currenTimeZone = inputTime.getTime();
            Calendar calendar = Calendar.getInstance();
            // Only timestamps strictly before now go through the tiers. A timestamp equal to now
            // or later takes the else branch and shows the full date without a time.
            if (calendar.after(inputTime)){
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (calendar.before(inputTime)) {
                    //今天
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    timeStr = sdf.format(currenTimeZone);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    // e.g. a message from yesterday at 18:30 gives 昨天 18:30.
                    if (calendar.before(inputTime)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        timeStr = "昨天 " + sdf.format(currenTimeZone);
                    } else {
                        // Same year boundary as in getTimeStr: January 1 00:00 of the year the
                        // calendar holds at this point.
                        calendar.set(Calendar.DATE, 1);
                        calendar.set(Calendar.MONTH, Calendar.JANUARY);
                        if (calendar.before(inputTime)) {
                            //本年
                            SimpleDateFormat sdf = new SimpleDateFormat("M月d日 HH:mm");
                            timeStr = sdf.format(currenTimeZone);
                        }else {
                            //更早的时间
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                            timeStr = sdf.format(currenTimeZone);
                        }
                    }
                }
            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                timeStr = sdf.format(currenTimeZone);
            }
        }
        return timeStr;
    }
}
