/*
 * Converts one solar date to its lunar parts in the constructor. The lunar year number comes from
 * LunarUtils, and the day and month names come from one LunarCalendar instance. The three methods
 * only read or combine those stored values.
 */
package com.wellaza.easycalendar.utils;

import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;

import java.util.Calendar;

/**
 * 一个公历日期（取Calendar的年月日）对应的农历：干支年、月名和日名，供通知栏和小部件显示
 */
public class Lunar {

	private LunarCalendar lunarCalendar = new LunarCalendar();
	private int lunarYear;
	private String lunarMonth;
	private String lunarDay;

	public Lunar(Calendar cal) {
		int year = cal.get(Calendar.YEAR);
		// Calendar months count from 0, hence the +1 before the lunar lookups.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Index 0 of the result is the lunar year, which for dates before lunar new year is the
		// previous solar year.
		lunarYear = LunarUtils.solarToLunar(year, month, day)[0];
		lunarDay = lunarCalendar.getLunarDate(year, month, day, true);
		// Takes no date, so it comes after getLunarDate on the same instance.
		lunarMonth = lunarCalendar.getLunarMonth();
	}

	// 农历年的干支，如"乙未"
	public String cyclical() {
		return lunarCalendar.cyclical(lunarYear);
	}

	// 如"三月初五"、"闰四月初一"
	public String MonthAndDayToString() {
		return lunarMonth + lunarDay;
	}

	// 如"初五"
	public String dayToString() {
		return lunarDay;
	}
}
