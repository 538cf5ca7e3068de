/*
 * Formats and parses dates with SimpleDateFormat. Second-based timestamps are multiplied by 1000
 * into milliseconds before formatting, and each call creates its own formatter. Locale.CHINA only
 * fixes the locale, so times come out in the device's default time zone.
 */
package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化：服务端时间戳为秒，界面上的选择时间为毫秒
 */
public class TimeUtil {

    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** 秒 → "yyyy-MM-dd HH:mm:ss" */
    public static String formatDate(long seconds) {
        // For example, 86400 on a UTC+8 device gives "1970-01-02 08:00:00".
        return format("yyyy-MM-dd HH:mm:ss", new Date(seconds * 1000));
    }

    /** 秒 → "MM月dd日 HH:mm" */
    public static String formatDate2(long seconds) {
        return format("MM月dd日 HH:mm", new Date(seconds * 1000));
    }

    /** 秒 → "yyyy-MM-dd" */
    public static String formatDate3(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String formatDateWithoutSecond(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static Date stringToDate(String time, String pattern) throws ParseException {
        // Throws ParseException when the text does not match the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    /** "yyyy-MM-dd HH:mm:ss" 等服务端时间 → 毫秒；解析不了时为 0 */
    public static long getStringToDate(String time) {
        return DateTimeUtil.getStringToDate(time);
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /** "周一" … "周日" */
    public static String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps Sunday to
        // index 0, "周日".
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
