/*
 * Date helpers that format with SimpleDateFormat and compare calendar days in the default time
 * zone. compareDate truncates both sides through dayStart, which rebuilds the day through getDate,
 * so compareToToday compares against midnight of the current day. For example, 23:59 of one day
 * against 00:01 of the next gives a negative result, and two times on the same day give 0.
 */
package com.dorvizo.teachertools.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具. 比较只看日期(年月日), 不看时分秒
 */
public class DateUtil {

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String formatDate(long time, String format) {
		return formatDate(new Date(time), format);
	}

	/** month 从 0 开始(同 DatePicker), 时间为当天 00:00:00 */
	public static Date getDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes hour, minute, second and millisecond, so every date built here sits
		// exactly at midnight and two instants on the same day truncate to equal values.
		c.clear();
		c.set(year, month, day);
		return c.getTime();
	}

	/** 返回负数、0、正数: date1 的日期早于、等于、晚于 date2 的日期 */
	public static int compareDate(Date date1, Date date2) {
		return dayStart(date1).compareTo(dayStart(date2));
	}

	/** 返回负数、0、正数: date 早于今天、是今天、晚于今天 */
	public static int compareToToday(Date date) {
		return compareDate(date, new Date());
	}

	public static int compareToToday(int year, int month, int day) {
		return compareToToday(getDate(year, month, day));
	}

	private static Date dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return getDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
}
