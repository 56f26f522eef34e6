/*
 * Turns a solar date into the lunar names the calendar shows. getLunarMonth and getLunarDate call
 * LunarUtils.solarToLunar and format the month and day. Static helpers read LUNAR_INFO for month
 * lengths and leap months, and LunarUtils uses them too. Every conversion overwrites leapMonth and
 * lunarMonth, so the no-argument getLunarMonth returns the month of the last conversion.
 * Stem-branch and zodiac come from the year number alone; getLunarHoliday tries lunar festivals,
 * then solar ones, then Mother's and Father's Day.
 */
package com.wellaza.easycalendar.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历（阴历）的月名、日名、干支、生肖和节日。公历与农历的换算在LunarUtils中，两者共用这里的年份信息表。
 */
public class LunarCalendar {

	/**
	 * 农历1900-2100年每年一个数：低4位是闰哪个月（0为无闰月）；第15位到第4位依次是正月到腊月，1为大月（30天），
	 * 0为小月（29天）；第16位是闰月的大小。农历1900年正月初一是公历1900年1月31日。
	 */
	static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
		0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030-2039
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040-2049
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050-2059
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060-2069
		0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070-2079
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080-2089
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090-2099
		0x0d520 // 2100
	};

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿" };
	private static final String[] DAY_ONES = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	// 最近一次换算的日期所在农历年闰哪个月，0为无闰月
	public int leapMonth = 0;
	// 最近一次换算的农历月名，如"三月"、"闰四月"
	private String lunarMonth = "";

	public LunarCalendar() {
	}

	// 农历year年的闰月，0为无闰月
	static int leapMonthOf(int year) {
		// The table is indexed by year minus 1900, so only years 1900 to 2100 are in range; the
		// low four bits hold the leap month number.
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	// 农历year年闰月的天数，无闰月为0
	static int leapDays(int year) {
		if (leapMonthOf(year) == 0) {
			return 0;
		}
		// Bit 16 (0x10000) decides whether the leap month has 30 or 29 days.
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	/**
	 * 农历year年month月（1-12，不是闰月）的天数，29或30
	 */
	public static int monthDays(int year, int month) {
		// Month 1 tests mask 0x8000 (bit 15) and month 12 tests 0x10 (bit 4), following the table
		// layout described above.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	// 农历year年的总天数
	static int yearDays(int year) {
		// Starts from the leap month's days (0 if there is none) and adds the twelve regular
		// months.
		int sum = leapDays(year);
		for (int month = 1; month <= 12; month++) {
			sum += monthDays(year, month);
		}
		return sum;
	}

	// 月名，如"正月"、"闰四月"
	static String monthName(int month, boolean isLeap) {
		// Month 1 gives "正月", month 12 gives "腊月", and month 4 with isLeap gives "闰四月".
		return (isLeap ? "闰" : "") + MONTH_NAMES[month - 1] + "月";
	}

	// 日名：初一..初十，十一..十九，二十，廿一..廿九，三十
	static String dayName(int day) {
		// Days 20 and 30 are special cases because the formula below would give "十十" and "廿十".
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// Day 15: 14 / 10 = 1 picks "十" and 14 % 10 = 4 picks "五", giving "十五"; day 10 gives "初十".
		return DAY_TENS[(day - 1) / 10] + DAY_ONES[(day - 1) % 10];
	}

	/**
	 * 公历日期所在的农历月名，如"三月"；isLeapShown为true时闰月带"闰"字，如"闰四月"
	 */
	public String getLunarMonth(int year, int month, int day, boolean isLeapShown) {
		// Called for its side effect of setting lunarMonth and leapMonth.
		toLunar(year, month, day, isLeapShown);
		return lunarMonth;
	}

	/**
	 * 公历日期的农历日名，如"初五"。月名同时记下，之后由getLunarMonth()取得
	 */
	public String getLunarDate(int year, int month, int day, boolean isLeapShown) {
		return dayName(toLunar(year, month, day, isLeapShown)[2]);
	}

	/**
	 * 上一次getLunarMonth或getLunarDate换算出的农历月名
	 */
	public String getLunarMonth() {
		return lunarMonth;
	}

	private int[] toLunar(int year, int month, int day, boolean isLeapShown) {
		int[] lunar = LunarUtils.solarToLunar(year, month, day);
		// Uses the lunar year, which for dates before the lunar new year is the year before the
		// solar one.
		leapMonth = leapMonthOf(lunar[0]);
		// "闰" is added only when the caller asks for it and the date falls in the leap month;
		// otherwise a leap month is named like the regular month.
		lunarMonth = monthName(lunar[1], isLeapShown && lunar[3] == 1);
		return lunar;
	}

	/**
	 * 年份的生肖，如2015年为"羊"
	 */
	public String animalsYear(int year) {
		// For 2015: (2015 - 4) % 12 = 7, which picks "羊".
		return ANIMALS[(year - 4) % 12];
	}

	/**
	 * 年份的干支，如2015年为"乙未"
	 */
	public String cyclical(int year) {
		// For 2015: 2011 % 10 = 1 picks "乙" and 2011 % 12 = 7 picks "未".
		return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12];
	}

	/**
	 * 公历日期的节日名，没有节日时为""。农历节日在前，公历节日在后
	 */
	public String getLunarHoliday(int year, int month, int day) {
		int[] lunar = LunarUtils.solarToLunar(year, month, day);
		// Lunar festivals are matched only in regular months, so a leap month such as a leap fifth
		// month does not repeat 端午.
		if (lunar[3] == 0) {
			// Encodes month and day as one number: 八月十五 becomes 815.
			int lunarMonthDay = lunar[1] * 100 + lunar[2];
			switch (lunarMonthDay) {
			case 101:
				return "春节";
			case 115:
				return "元宵节";
			case 505:
				return "端午";
			case 707:
				return "七夕";
			case 815:
				return "中秋";
			case 909:
				return "重阳节";
			case 1208:
				return "腊八";
			case 1223:
				return "小年";
			}
			// 腊月的最后一天
			if (lunar[1] == 12 && lunar[2] == monthDays(lunar[0], 12)) {
				return "除夕";
			}
		}
		// Reached only when no lunar festival matched, so a lunar festival wins when both fall on
		// the same day.
		switch (month * 100 + day) {
		case 101:
			return "元旦";
		case 214:
			return "情人节";
		case 308:
			return "妇女节";
		case 501:
			return "劳动节";
		case 601:
			return "儿童节";
		case 1001:
			return "国庆节";
		case 1225:
			return "圣诞";
		}
		// 母亲节是5月第二个星期日，父亲节是6月第三个星期日
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(year, month - 1, day);
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			if (month == 5 && day > 7 && day <= 14) {
				return "母亲节";
			}
			if (month == 6 && day > 14 && day <= 21) {
				return "父亲节";
			}
		}
		return "";
	}
}
