package com.alnevio.single.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox's message times: the same day shows the clock time, an earlier day its date, an earlier year the year too. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void sameDayShowsTimeEarlierDayShowsDate() {
        long now = at(2026, 12, 16, 15, 42);
        // The callers (MessageSqLiteHelper, Message) pass the current time first, then the message's.
        assertEquals("09:05", TimeFormatter.formatRelativeTime(now, at(2026, 12, 16, 9, 5)));
        assertEquals("12月15日", TimeFormatter.formatRelativeTime(now, at(2026, 12, 15, 9, 5)));
        assertEquals("2025年12月20日", TimeFormatter.formatRelativeTime(now, at(2025, 12, 20, 9, 5)));
    }
}
