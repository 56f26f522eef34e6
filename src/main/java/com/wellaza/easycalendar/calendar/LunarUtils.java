/*
 * Converts between solar and lunar dates by counting days from lunar 1900 month 1 day 1, which is
 * solar 1900-01-31. solarToLunar walks that day count through lunar years and months. lunarToSolar
 * adds the years and months back up and moves the base date forward by the total. Month lengths
 * and leap months come from LunarCalendar.
 */
package com.wellaza.easycalendar.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历与农历的互相换算（农历1900-2100年），年份信息来自LunarCalendar.LUNAR_INFO。
 */
public class LunarUtils {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	// 农历1900年正月初一，即公历1900年1月31日
	private static Calendar baseDate() {
		// UTC has no daylight-saving shifts, so every day is exactly DAY_MILLIS long and the
		// division in solarToLunar comes out exact.
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(1900, Calendar.JANUARY, 31);
		return c;
	}

	/**
	 * 公历转农历。返回{农历年, 农历月(1-12), 农历日, 是否闰月(1是0否)}，闰四月的月份也是4
	 */
	public static int[] solarToLunar(int year, int month, int day) {
		Calendar solar = baseDate();
		solar.set(year, month - 1, day);
		// For example, 1900-02-01 gives an offset of 1.
		int offset = (int) ((solar.getTimeInMillis() - baseDate().getTimeInMillis()) / DAY_MILLIS);

		int lunarYear = 1900;
		// The loop stops at 2100, so any later date stays in lunar year 2100 with the remaining
		// offset.
		while (lunarYear < 2100 && offset >= LunarCalendar.yearDays(lunarYear)) {
			offset -= LunarCalendar.yearDays(lunarYear);
			lunarYear++;
		}

		int leap = LunarCalendar.leapMonthOf(lunarYear);
		int lunarMonth = 1;
		boolean isLeap = false;
		while (true) {
			int days = isLeap ? LunarCalendar.leapDays(lunarYear) : LunarCalendar.monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// 闰月紧跟在同号的月份之后
			if (!isLeap && lunarMonth == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				lunarMonth++;
			}
		}
		// offset is the 0-based day within the month, so 1 is added.
		return new int[] { lunarYear, lunarMonth, offset + 1, isLeap ? 1 : 0 };
	}

	/**
	 * 农历转公历，农历月是1-12（不是闰月）。返回{公历年, 公历月(1-12), 公历日}。
	 * 这个月没有的日子（如小月的三十）按这个月的最后一天算
	 */
	public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay) {
		int offset = 0;
		for (int year = 1900; year < lunarYear; year++) {
			offset += LunarCalendar.yearDays(year);
		}
		int leap = LunarCalendar.leapMonthOf(lunarYear);
		// A leap month is added only when it follows a month before the target; if lunarMonth
		// itself has a leap copy, the result is in the regular month.
		for (int month = 1; month < lunarMonth; month++) {
			offset += LunarCalendar.monthDays(lunarYear, month);
			if (month == leap) {
				offset += LunarCalendar.leapDays(lunarYear);
			}
		}
		// Clamps the day: day 30 in a 29-day month gives that month's 29th.
		offset += Math.min(lunarDay, LunarCalendar.monthDays(lunarYear, lunarMonth)) - 1;

		Calendar solar = baseDate();
		// add carries the offset across month and year boundaries.
		solar.add(Calendar.DAY_OF_MONTH, offset);
		return new int[] { solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH) };
	}
}
