package com.alnevio.single.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
	/**
	 * Both times are rendered in the default time zone, so comparisons use local calendar fields.
	 * Year, month and day are read at fixed positions 0-4, 5-7 and 8-10.
	 */
	public static String formatRelativeTime(long timestamp, long currTimestamp) {
		String result = "";
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		String msgTimeStr = dateFormat.format(calendar.getTime());
		calendar.setTimeInMillis(currTimestamp);
		String currTimeStr = dateFormat.format(calendar.getTime());

		int msgYear = Integer.parseInt(msgTimeStr.substring(0, 4));
		int currentYear = Integer.parseInt(currTimeStr.substring(0, 4));

		Date date = new Date(currTimestamp);
		if (msgYear > currentYear) {
			result = new SimpleDateFormat("yyyy年MM月dd日").format(date);
		} else if (msgYear == currentYear) {
			int msgMonth = Integer.parseInt(msgTimeStr.substring(5, 7));
			int currentMonth = Integer.parseInt(currTimeStr.substring(5, 7));
			if (msgMonth > currentMonth) {
				result = new SimpleDateFormat("MM月dd日").format(date);
			} else if (msgMonth == currentMonth) {
				int msgDay = Integer.parseInt(msgTimeStr.substring(8, 10));
				int currentDay = Integer.parseInt(currTimeStr.substring(8, 10));
				if (msgDay > currentDay) {
					result = new SimpleDateFormat("MM月dd日").format(date);
				} else if (msgDay == currentDay) {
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
