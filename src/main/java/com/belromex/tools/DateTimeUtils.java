/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp, read in the device's default time zone, into a short
 * Chinese label for how long ago it was. It picks one of six forms from the seconds elapsed since
 * that moment.
 */
package com.belromex.tools;

import android.annotation.SuppressLint;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

public class DateTimeUtils {
    @SuppressLint("NewApi")
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm");

    /**
     * 时间差
     */

    @SuppressLint("NewApi")
    public static String timeAgo(String dateTime) {
        if (dateTime == null) throw new IllegalArgumentException("Date cannot be null");
        Instant now = Instant.now();
        LocalDateTime localDateTime=LocalDateTime.parse(dateTime, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Instant instant= Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant()).toInstant();
        Duration duration = Duration.between(instant, now);
        long diff = duration.getSeconds();
        // A timestamp in the future gives a negative diff and so lands in this first branch.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 86400) {
            // Between one hour and one day the label is the clock time, e.g. 7200 seconds ago
            // prints as "HH:mm".
            return LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).format(TIME_FORMATTER);
        } else if (diff < 2592000) {
            LocalDateTime ldt = LocalDateTime.ofInstant(instant, ZoneId.systemDefault());
            return ldt.getMonthValue() + "月" + ldt.getDayOfMonth() + "日";
        } else if (diff < 31104000) {
            return diff / 2592000 + "个月前";
        }
        return diff / 31104000 + "年前";
    }
}
