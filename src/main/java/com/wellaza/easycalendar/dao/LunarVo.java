/*
 * Holds one row of the lunar table as it was read, and exposes only the solar day, lunar month,
 * lunar day and festival through getters.
 */
package com.wellaza.easycalendar.dao;

/**
 * lunar表的一行：公历年月日和对应的农历年、月名、日名、节日（没有节日为""）
 */
public class LunarVo {

	private int _id;
	private int year;
	private int month;
	private int day;
	private String lunarYear;
	private String lunarMonth;
	private String lunarDay;
	private String festival;

	/**
	 * Stores every value as given, with no checks or recalculation, so the names are exactly what
	 * the table holds.
	 */
	public LunarVo(int _id, int year, int month, int day, String lunarYear,
			String lunarMonth, String lunarDay, String festival) {
		this._id = _id;
		this.year = year;
		this.month = month;
		this.day = day;
		this.lunarYear = lunarYear;
		this.lunarMonth = lunarMonth;
		this.lunarDay = lunarDay;
		this.festival = festival;
	}

	public int getDay() {
		return day;
	}

	public String getLunarMonth() {
		return lunarMonth;
	}

	public String getLunarDay() {
		return lunarDay;
	}

	public String getFestival() {
		return festival;
	}
}
