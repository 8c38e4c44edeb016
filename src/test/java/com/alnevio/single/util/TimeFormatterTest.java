package com.alnevio.single.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The inbox's message times: the same day shows the clock time, an earlier day the full date. */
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
        assertEquals("15:42", TimeFormatter.formatRelativeTime(at(2026, 12, 16, 9, 5), now));
        assertEquals("2026年12月16日 15:42", TimeFormatter.formatRelativeTime(at(2026, 12, 15, 9, 5), now));
        assertEquals("2026年12月16日 15:42", TimeFormatter.formatRelativeTime(at(2025, 12, 20, 9, 5), now));
        assertEquals("12月16日", TimeFormatter.formatRelativeTime(at(2026, 12, 17, 9, 5), now));
    }
}
