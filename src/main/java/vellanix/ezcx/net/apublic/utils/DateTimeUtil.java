package vellanix.ezcx.net.apublic.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与解析。参数名里的 seconds 指 Unix 秒，millis 指毫秒。
 */
public class DateTimeUtil {

    /** 服务端日期时间的格式 */
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** 秒 → "yyyy-MM-dd" */
    public static String formatDateWithoutTime(long seconds) {
        return format("yyyy-MM-dd", new Date(seconds * 1000));
    }

    /** "yyyy-MM-dd" */
    public static String formatDateWithoutTime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** 秒 → "yyyy年MM月dd日" */
    public static String formatDateWithoutTime2(long seconds) {
        return format("yyyy年MM月dd日", new Date(seconds * 1000));
    }

    /** 秒 → "yyyy-MM-dd HH:mm" */
    public static String getDateToString(long seconds) {
        return format("yyyy-MM-dd HH:mm", new Date(seconds * 1000));
    }

    public static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * "MM月dd日 HH:mm". Callers pass either milliseconds (the current time) or seconds (a stored
     * order time); a value below 10^11 is read as seconds, since such a millisecond value would lie
     * in 1973 and such a second value only after the year 5000.
     */
    public static String formatDate2(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return format("MM月dd日 HH:mm", new Date(millis));
    }

    /**
     * The span between two millisecond times as "X天Y小时", whole hours only, e.g. 25 hours gives
     * "1天1小时" and 48 hours "2天0小时". A negative span counts as 0.
     */
    public static String getTimeDayAndHour(long startMillis, long endMillis) {
        long hours = Math.max(0, endMillis - startMillis) / (3600 * 1000);
        return hours / 24 + "天" + hours % 24 + "小时";
    }

    /** 解析服务端的日期时间（带秒、不带秒或只有日期）为毫秒；解析不了时为 0 */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
            } catch (ParseException ignored) {
                // 试下一个格式
            }
        }
        return 0;
    }

    /** selectTime 是否落在 [start, end] 内（同一单位） */
    public static boolean timeInSelectTime(long selectTime, long start, long end) {
        return selectTime >= start && selectTime <= end;
    }

    /** 按 pattern 解析为秒；解析不了时为 0 */
    public static long changeTimeSecond(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 解析服务端的日期时间为秒；解析不了时为 0 */
    public static long changeTimeSeconds(String time) {
        return getStringToDate(time) / 1000;
    }

    /** 毫秒 → 年 */
    public static int formatDateGetYear(long millis) {
        return field(millis, Calendar.YEAR);
    }

    /** 毫秒 → 月（1–12） */
    public static int formatDateGetMonth(long millis) {
        return field(millis, Calendar.MONTH) + 1;
    }

    /** 毫秒 → 日（1–31） */
    public static int formatDateGetDay(long millis) {
        return field(millis, Calendar.DAY_OF_MONTH);
    }

    private static int field(long millis, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(field);
    }
}
