/*
 * Formats a message timestamp against the current time by comparing year, month and day fields
 * parsed from both times rendered in the default time zone. An earlier year shows the full date,
 * an earlier month or day of the same year shows month and day, the same day shows only hours and
 * minutes, and a message time later than now shows full date and time.
 */
package com.alnevio.single.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
	public static String formatRelativeTime(long currTimestamp, long msgTimestamp) {
		String result = "";
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currTimestamp);
		String currTimeStr = dateFormat.format(calendar.getTime());
		calendar.setTimeInMillis(msgTimestamp);
		String msgTimeStr = dateFormat.format(calendar.getTime());

		// Year, month and day are cut from fixed positions of the yyyy-MM-dd HH:mm:ss text:
		// characters 0 to 4 for the year, 5 to 7 for the month and 8 to 10 for the day.
		int currentYear = Integer.parseInt(currTimeStr.substring(0, 4));
		int msgYear = Integer.parseInt(msgTimeStr.substring(0, 4));

		Date date = new Date(msgTimestamp);
		if (currentYear > msgYear) {
			result = new SimpleDateFormat("yyyy年MM月dd日").format(date);
		} else if (currentYear == msgYear) {
			int currentMonth = Integer.parseInt(currTimeStr.substring(5, 7));
			int msgMonth = Integer.parseInt(msgTimeStr.substring(5, 7));
			if (currentMonth > msgMonth) {
				result = new SimpleDateFormat("MM月dd日").format(date);
			} else if (currentMonth == msgMonth) {
				int currentDay = Integer.parseInt(currTimeStr.substring(8, 10));
				int msgDay = Integer.parseInt(msgTimeStr.substring(8, 10));
				if (currentDay > msgDay) {
					result = new SimpleDateFormat("MM月dd日").format(date);
				} else if (currentDay == msgDay) {
					result = new SimpleDateFormat("HH:mm").format(date);
				} else {
					result = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
				}
			} else {
				result = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
			}
		} else {
			result = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(date);
		}
		return result;
	}
}
