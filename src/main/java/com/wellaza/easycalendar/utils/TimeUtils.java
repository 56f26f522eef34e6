/*
 * Formats and parses "yyyy-MM-dd HH:mm:ss" time text, issues rising IDs based on seconds, and
 * counts days between calendar dates. Each call builds a new SimpleDateFormat in the default time
 * zone. The only shared state is lastLongTime, guarded by the class lock in getLongTime. Day
 * differences go through getDayNumber, which places dates at UTC midnights so that subtracting
 * them gives whole days.
 */
package com.wellaza.easycalendar.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类。时间文字统一为"yyyy-MM-dd HH:mm:ss"，读取时也接受不补零的月、日、时、分、秒。
 */
public class TimeUtils {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	// 上一次生成的ID
	private static long lastLongTime = 0;

	/**
	 * 生成新记录的ID：当前时间的秒数，不大于上一次时取上一次加1。
	 * The DAOs cast the ID to int, so seconds are used (they fit until 2038), and several rows
	 * saved within one second still get rising, distinct IDs.
	 */
	public static synchronized long getLongTime() {
		long time = System.currentTimeMillis() / 1000;
		// Example: two calls in second 1700000000 return 1700000000 and then 1700000001. If the
		// clock steps back, IDs keep rising from the last one.
		if (time <= lastLongTime) {
			time = lastLongTime + 1;
		}
		lastLongTime = time;
		return time;
	}

	/**
	 * 当前时间，如"2015-03-05 09:08:07"
	 */
	public static String getTime() {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date());
	}

	/**
	 * 时间文字转毫秒，"2015-3-5 00:00:00"这样不补零的也可以；全是数字的(备忘录的created_at)本身就是毫秒；
	 * null、空串或格式不对时返回0
	 */
	public static long getTimeStemp(String time) {
		try {
			// All-digit text would not fit the date pattern, so it is read directly as
			// milliseconds. A null argument throws here and lands in the catch, which gives 0.
			if (time.matches("\\d+")) {
				return Long.parseLong(time);
			}
			return new SimpleDateFormat(TIME_FORMAT).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 同getTimeStemp
	 */
	public static long getTimeStempPer(String time) {
		return getTimeStemp(time);
	}

	/**
	 * 毫秒转时间文字"yyyy-MM-dd HH:mm:ss"，可由getTimeStemp读回
	 */
	public static String getTimeStempStr(long time) {
		return new SimpleDateFormat(TIME_FORMAT).format(new Date(time));
	}

	/**
	 * 毫秒转"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getTimeStempStrYMDHMS(long time) {
		return getTimeStempStr(time);
	}

	/**
	 * 指定日期距今天的天数，今天为0，以后为正，以前为负
	 */
	public static int getDateSpace(int year, int month, int day) {
		Calendar today = Calendar.getInstance();
		return getDateSpace(year, month, day, today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 同getDateSpace(int, int, int)，日期为"yyyy-MM-dd"
	 */
	public static int getDateSpace(String date) {
		// Expects exactly three parts separated by dashes. Fewer parts, or parts that are not
		// numbers, throw instead of returning 0.
		String[] ymd = date.split("-");
		return getDateSpace(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]),
				Integer.parseInt(ymd[2]));
	}

	/**
	 * 第一个日期减第二个日期的天数，月份从1开始
	 */
	public static int getDateSpace(int year1, int month1, int day1, int year2,
			int month2, int day2) {
		return (int) (getDayNumber(year1, month1, day1) - getDayNumber(year2,
				month2, day2));
	}

	/**
	 * 某月的天数，月份从1开始
	 */
	public static int getMonthLastDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current time fields so only year and month count, and the month moves
		// to Calendar's 0-based form. Example: (2024, 2) returns 29.
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	// 从1970-01-01起的天数。按UTC的零点计算，毫秒数正好是整天，夏令时也不影响天数。
	private static long getDayNumber(int year, int month, int day) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		// Example: 2015-03-05 is 16436 days to 2015-01-01, plus 31 + 28 + 4, which gives 16499.
		c.set(year, month - 1, day);
		return c.getTimeInMillis() / DAY_MILLIS;
	}
}
