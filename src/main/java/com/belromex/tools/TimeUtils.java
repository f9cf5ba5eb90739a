package com.belromex.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and remaining times as the screens show them. */
public class TimeUtils {

    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A time in milliseconds in the given pattern; "" for none. */
    public static String transferLongToDate(String pattern, Long time) {
        return time == null ? "" : format(pattern, time);
    }

    /** A time in milliseconds given as text, in the given pattern; "" for none. */
    public static String transferStringToDate(String pattern, String time) {
        return time == null || time.isEmpty() ? "" : format(pattern, Long.parseLong(time));
    }

    /** yyyy-MM-dd HH:mm:ss of a time in milliseconds; "" for none. */
    public static String transferToDate(Long time) {
        return transferLongToDate("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy-MM-dd HH:mm of a time in milliseconds (message lists). */
    public static String getDate(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** The day of a browse record: 今天, 昨天, else yyyy-MM-dd. */
    public static String getBrowseRecodeDate(long time) {
        long today = getTimesMorning();
        if (time >= today) {
            return "今天";
        }
        if (time >= today - DAY) {
            return "昨天";
        }
        return format("yyyy-MM-dd", time);
    }

    /** Midnight at the start of today, in milliseconds. */
    public static long getTimesMorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** A remaining time as HH:mm:ss, hours counting past a day: 26:03:04. */
    public static String formatSeconds(long millis) {
        return String.format(Locale.US, "%02d:%02d:%02d", millis / HOUR, millis % HOUR / MINUTE, millis % MINUTE / SECOND);
    }

    /** A remaining time as dd:HH:mm:ss: 01:02:03:04. */
    public static String getDayHourMinuteSecond(long millis) {
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", millis / DAY, millis % DAY / HOUR,
                millis % HOUR / MINUTE, millis % MINUTE / SECOND);
    }

    /** A remaining time in words: 1天02小时03分04秒, without days when under one. */
    public static String getDayHourMinuteSecondC(long millis) {
        String time = String.format(Locale.US, "%02d小时%02d分%02d秒", millis % DAY / HOUR,
                millis % HOUR / MINUTE, millis % MINUTE / SECOND);
        return millis >= DAY ? millis / DAY + "天" + time : time;
    }
}
