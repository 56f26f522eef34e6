/*
 * Checks solar and lunar date conversion in LunarUtils and LunarCalendar against known dates,
 * including leap months and a lunar day past its month's end. solarToLunar gives {year, month,
 * day, leap flag}, and lunarToSolar gives {year, month, day}. The last test checks that LunarDao
 * reads lunar.db before and after DBOpenHelper copies it.
 */
package com.wellaza.easycalendar.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.dao.DBOpenHelper;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android Context that LunarDao and DBOpenHelper need.
 */
@RunWith(RobolectricTestRunner.class)
public class LunarTest {

	@Test
	public void knownDatesBothWays() {
		assertArrayEquals(new int[] { 2015, 1, 1, 0 }, LunarUtils.solarToLunar(2015, 2, 19));
		assertArrayEquals(new int[] { 2015, 2, 19 }, LunarUtils.lunarToSolar(2015, 1, 1));
		// 2015-02-18 is still the last day of the year before
		assertArrayEquals(new int[] { 2014, 12, 30, 0 }, LunarUtils.solarToLunar(2015, 2, 18));
		LunarCalendar lunar = new LunarCalendar();
		assertEquals("初一", lunar.getLunarDate(2015, 2, 19, true));
		// This call takes no date, so it gives the month of the getLunarDate call above.
		assertEquals("正月", lunar.getLunarMonth());
		assertEquals("乙未", lunar.cyclical(2015));
		assertEquals("羊", lunar.animalsYear(2015));
		assertEquals("春节", lunar.getLunarHoliday(2015, 2, 19));
	}

	@Test
	public void leapMonths() {
		// 2020 has 闰四月, 2033 闰十一月; a leap month follows the month of its number
		assertArrayEquals(new int[] { 2020, 4, 1, 1 }, LunarUtils.solarToLunar(2020, 5, 23));
		// With no leap flag, month 4 is the plain 四月, a month before 闰四月 starts on 2020-05-23.
		assertArrayEquals(new int[] { 2020, 4, 23 }, LunarUtils.lunarToSolar(2020, 4, 1));
		assertArrayEquals(new int[] { 2033, 11, 1, 1 }, LunarUtils.solarToLunar(2033, 12, 22));
		assertEquals("闰十一月", new LunarCalendar().getLunarMonth(2033, 12, 22, true));
		// The leap 十一月 that starts on 2033-12-22 pushes 十二月 later, so its 三十 falls on 2034-02-18.
		assertArrayEquals(new int[] { 2034, 2, 18 }, LunarUtils.lunarToSolar(2033, 12, 30));
	}

	@Test
	public void dayPastTheMonthsEndLandsOnItsLastDay() {
		// 2015's 正月 has 29 days: 三十 is given as its last day, 2015-03-19
		assertEquals(29, LunarCalendar.monthDays(2015, 1));
		// The date does not roll over into 二月初一, which would be 2015-03-20.
		assertArrayEquals(new int[] { 2015, 3, 19 }, LunarUtils.lunarToSolar(2015, 1, 30));
	}

	@Test
	public void lunarDaoReadsTheCopiedDatabase() {
		Context context = RuntimeEnvironment.getApplication();
		// The fresh application has no copied lunar.db yet, so the read below starts from that
		// state.
		assertFalse(context.getDatabasePath("lunar.db").exists());
		// a reader that comes before the first-run copy finds lunar.db all the same
		LunarVo vo = new LunarDao(context).getLunarByYearMonthDay(2015, 2, 19);
		assertEquals("初一", vo.getLunarDay());
		assertEquals("正月", vo.getLunarMonth());
		assertEquals("春节", vo.getFestival());
		// After the explicit copy, a new LunarDao still reads, here a leap-month date.
		DBOpenHelper.copyDatabaseFile(context, false, "lunar.db", R.raw.lunar);
		assertEquals("闰四月", new LunarDao(context).getLunarByYearMonthDay(2020, 5, 23).getLunarMonth());
	}
}
