/*
 * TimeUtils formatting is tested with the default time zone pinned to Asia/Shanghai before each
 * test and restored afterwards, so a fixed seconds value formats the same on any machine. The
 * inputs mix seconds as strings, seconds as longs and milliseconds.
 */
package com.ixdetro.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TimeUtilsTest {
    // 2023-11-15 06:13:20 in Beijing
    private static final String SECONDS = "1700000000";
    /**
     * Holds the JVM's default zone so restore can put it back; otherwise later tests in the same
     * JVM would run in the pinned zone.
     */
    private TimeZone saved;

    @Before
    public void beijing() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void dayKeysSortAsText() {
        assertEquals("2023-11-15", TimeUtils.timeStamp2Date(SECONDS, null));
        assertEquals("2023-11-15", TimeUtils.formatTime(SECONDS));
        assertEquals("2023-11-15", TimeUtils.formatMessageDate(1700000000L));
        // 1699913600 is exactly 86400 seconds, one day, before SECONDS, so its yyyy-MM-dd key must
        // sort lower as plain text.
        assertTrue(TimeUtils.timeStamp2Date("1699913600", null).compareTo(TimeUtils.timeStamp2Date(SECONDS, null)) < 0);
    }

    @Test
    public void rowTimes() {
        assertEquals("06:13", TimeUtils.time2Date(SECONDS, null));
        assertEquals("06:13", TimeUtils.formatExerciseTime(SECONDS));
        assertEquals("2023-11-15 06:13", TimeUtils.time2Date(SECONDS));
        assertEquals("2023-11-15 06:13", TimeUtils.formatMessageTime(1700000000L));
        // timeFormat takes milliseconds, hence the three extra zeros on the same instant.
        assertEquals("11月15日 06:13", TimeUtils.timeFormat(1700000000000L, "M月d日 HH:mm"));
        assertEquals("2023-11-15", TimeUtils.formatNotificationDate(1700000000L));
        // For a time on the current day, formatNotificationDate shows only HH:mm; for an older
        // time it shows the date.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 8);
        today.set(Calendar.MINUTE, 5);
        assertEquals("08:05", TimeUtils.formatNotificationDate(today.getTimeInMillis() / 1000));
    }

    @Test
    public void timeStampIsNowInSeconds() {
        long before = System.currentTimeMillis() / 1000;
        long stamp = Long.parseLong(TimeUtils.timeStamp());
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis() / 1000);
    }
}
