package com.ixdetro.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server sends them (seconds since 1970, as text or long) formatted for the
 * screens. Day keys ("yyyy-MM-dd") sort as text in date order, as the grouped lists need.
 */
public class TimeUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String CLOCK = "HH:mm";
    private static final String DAY_CLOCK = "yyyy-MM-dd HH:mm";

    /** Now, in seconds, as text. */
    public static String timeStamp() {
        // Integer division drops the milliseconds, so 1500 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Seconds to the day, or to the pattern given. */
    public static String timeStamp2Date(String seconds, String format) {
        // trim allows spaces around the number. Text that is not a whole number throws
        // NumberFormatException, and null throws NullPointerException.
        return format(Long.parseLong(seconds.trim()) * 1000L, format == null ? DAY : format);
    }

    /** Seconds to the time of day, or to the pattern given. */
    public static String time2Date(String seconds, String format) {
        return format(Long.parseLong(seconds.trim()) * 1000L, format == null ? CLOCK : format);
    }

    /** Seconds to day and time. */
    public static String time2Date(String seconds) {
        return time2Date(seconds, DAY_CLOCK);
    }

    /** Milliseconds to the pattern given. */
    public static String timeFormat(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** Seconds to the day an exercise record is grouped under. */
    public static String formatTime(String seconds) {
        return timeStamp2Date(seconds, DAY);
    }

    /** Seconds to the time of day shown on an exercise record within its day. */
    public static String formatExerciseTime(String seconds) {
        return time2Date(seconds, CLOCK);
    }

    /** Seconds to the day and time shown on a message. */
    public static String formatMessageTime(long seconds) {
        return format(seconds * 1000L, DAY_CLOCK);
    }

    /** Seconds to the time of a message type's latest message: the time of day if today, else the day. */
    public static String formatNotificationDate(long seconds) {
        long millis = seconds * 1000L;
        // "Today" is judged by the device's clock and time zone.
        return format(millis, isToday(millis) ? CLOCK : DAY);
    }

    /** Seconds to the day of a message type's latest message. */
    public static String formatMessageDate(long seconds) {
        return format(seconds * 1000L, DAY);
    }

    private static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Year and day of year are both compared, so the same date a year earlier is not today.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    private static String format(long millis, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared. The zone is the device's default.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
