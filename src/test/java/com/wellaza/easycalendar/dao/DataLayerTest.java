/*
 * Exercises TimeUtils, CalendarDBUtils and the schedule, remind-day, account, run, talks and image
 * DAOs against a Robolectric application context, with each test making its own DAO. The schedule
 * helper builds a ScheduleVO for one date. Two tests change the static SolarCalendar.thisYear (one
 * also thisMonth) and call SolarCalendar.initToday before asserting, so a failed assertion does
 * not leave the changed date behind.
 */
package com.wellaza.easycalendar.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.utils.CalendarDBUtils;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The content comes out as "日程" plus month and day, for example "日程3-5", which a later test
	 * reads back.
	 */
	private ScheduleVO schedule(int year, int month, int day) {
		ScheduleVO vo = new ScheduleVO();
		vo.setScheduleYear(year);
		vo.setScheduleMonth(month);
		vo.setScheduleDay(day);
		vo.setScheduleContent("日程" + month + "-" + day);
		vo.setCreatTime(TimeUtils.getTime());
		return vo;
	}

	@Test
	public void idsRiseAndDateSpacesCrossMonthAndYearEnds() {
		long first = TimeUtils.getLongTime();
		long second = TimeUtils.getLongTime();
		// Two calls in a row must give rising values that still fit in an int.
		assertTrue(first < second && second < Integer.MAX_VALUE);
		// The day count runs from the second date to the first: 2015-01-01 minus 2014-12-31 is 1,
		// and swapping the dates gives -1.
		assertEquals(1, TimeUtils.getDateSpace(2015, 1, 1, 2014, 12, 31));
		assertEquals(1, TimeUtils.getDateSpace(2016, 3, 1, 2016, 2, 29));
		// 2016 is a leap year, so the year from 2016-01-01 to 2017-01-01 holds 366 days.
		assertEquals(366, TimeUtils.getDateSpace(2017, 1, 1, 2016, 1, 1));
		assertEquals(-1, TimeUtils.getDateSpace(2014, 12, 31, 2015, 1, 1));
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 40);
		String date = later.get(Calendar.YEAR) + "-" + CommonUtils.formatNum(later.get(Calendar.MONTH) + 1)
				+ "-" + CommonUtils.formatNum(later.get(Calendar.DAY_OF_MONTH));
		// The one-argument form counts from today to a "yyyy-MM-dd" string, so a date 40 days
		// ahead gives 40.
		assertEquals(40, TimeUtils.getDateSpace(date));
		assertEquals(29, TimeUtils.getMonthLastDay(2016, 2));
		assertEquals(28, TimeUtils.getMonthLastDay(2015, 2));
	}

	@Test
	public void schedulesSavedReadByDayMonthAndIdUpdatedAndDeleted() {
		ScheduleDAO dao = new ScheduleDAO(context);
		int first = dao.save(schedule(2015, 3, 5));
		int second = dao.save(schedule(2015, 3, 5));
		int third = dao.save(schedule(2015, 11, 20));
		// Both schedules saved on 2015-03-05 are kept as separate rows.
		assertEquals(2, dao.getScheduleByDay(2015, 3, 5).size());
		assertEquals(2, dao.getScheduleByMonth(2015, 3).size());
		// months saved as "03" and read back as numbers
		ScheduleVO vo = dao.getScheduleByID(third);
		assertEquals(11, vo.getScheduleMonth());
		vo.setScheduleMonth(4);
		vo.setScheduleDay(1);
		dao.update(vo);
		// The update moved the November schedule to 2015-04-01, so April now finds it.
		assertEquals(1, dao.getScheduleByMonth(2015, 4).size());
		ArrayList<ScheduleVO> after = dao.getSchedule(2015, 3, 6, false, 0);
		// Both March 5 schedules fall before 2015-03-06, so this list starts with the moved one,
		// dated with a zero-padded month and day.
		assertEquals("2015-04-01", after.get(0).getSequenceDate());
		dao.delete(first);
		assertNull(dao.getScheduleByID(first));
		assertEquals(1, dao.getScheduleByDay(2015, 3, 5).size());
		// a monthly repeat tags the same day of every month; reading the tags keeps the database open
		CalendarDBUtils.setScheduleDateTag(4, 2040, 1, 1, second, dao);
		// All 30 days of June 2045 carry a tag, so repeat type 4 tags every day from its
		// 2040-01-01 start.
		assertEquals(30, dao.getTagDateFormDB(2045, 6).size());
		// The one tagged schedule comes back as an array of one element.
		assertEquals(1, dao.getScheduleByTagDate(2045, 6, 30).length);
	}

	@Test
	public void scheduleSavedWithoutIdAndTheForwardMonthList() {
		ScheduleDAO dao = new ScheduleDAO(context);
		ScheduleVO vo = schedule(2015, 3, 5);
		// A schedule with ID -1 still gets a row and an id that getScheduleByID can read.
		vo.setScheduleID(-1);
		int id = dao.save(vo);
		assertEquals("日程3-5", dao.getScheduleByID(id).getScheduleContent());
		// the list of later months opens with this month, also when the same month of a later year has schedules
		SolarCalendar.thisYear = 2040;
		SolarCalendar.thisMonth = 6;
		dao.save(schedule(2041, 6, 1));
		ScheduleVO head = dao.getAllScheduleDate(false).get(0);
		// Restores today's year and month before the assertion, for the tests that follow.
		SolarCalendar.initToday();
		assertEquals(2040, head.getScheduleYear());
	}

	@Test
	public void repeatTagsKeepTheirDayAndDailyOnesRunTo2049() {
		ScheduleDAO dao = new ScheduleDAO(context);
		SolarCalendar.thisYear = 2041;// monthly and yearly tags run three years past this year
		CalendarDBUtils.setScheduleDateTag(6, 2040, 1, 31, 1, dao);
		CalendarDBUtils.setScheduleDateTag(7, 2040, 2, 29, 2, dao);
		SolarCalendar.initToday();
		// The 2040-01-31 start keeps day 31, so March is tagged on its 31st.
		assertEquals(1, dao.getScheduleByTagDate(2040, 3, 31).length);
		// The 2040-02-29 start appears again on 2044-02-29, the next leap day, which is still
		// within 2041 plus three years.
		assertEquals(1, dao.getScheduleByTagDate(2044, 2, 29).length);
		CalendarDBUtils.setScheduleDateTag(4, 2040, 1, 1, 3, dao);
		// Daily tags still reach 2048-12-31.
		assertEquals(1, dao.getScheduleByTagDate(2048, 12, 31).length);
	}

	@Test
	public void remindDaysShowOnTheirSolarOrLunarDay() {
		RemindDayDao dao = new RemindDayDao(context);
		RemindDayVo solar = new RemindDayVo();
		solar.setRemindTypeID(1);
		solar.setIsLunar("公历");
		solar.setYear(1990);
		solar.setMonth(3);
		solar.setDay(5);
		solar.setRemindDayContent("生日");
		int id = dao.save(solar);
		// A solar remind day from 1990 shows on the same month and day in any later year.
		assertEquals(1, dao.getAllRemindDayByYearMonthDay(2020, 3, 5).size());
		RemindDayVo lunar = new RemindDayVo();
		lunar.setRemindTypeID(1);
		lunar.setIsLunar("农历");
		lunar.setYear(1990);
		lunar.setMonth(11);
		lunar.setDay(20);
		lunar.setRemindDayContent("农历生日");
		dao.save(lunar);
		// 2021-01-03 is 十一月二十 of the lunar year 2020
		assertEquals(1, dao.getAllRemindDayByYearMonthDay(2021, 1, 3).size());
		RemindDayVo edited = dao.getRemindDayByID(id);
		edited.setDay(6);
		dao.update(edited);
		// After the update, the entry shows on its new day.
		assertEquals(1, dao.getAllRemindDayByYearMonthDay(2020, 3, 6).size());
		dao.delete(id);
		assertNull(dao.getRemindDayByID(id));
	}

	@Test
	public void accountsRunsTalksAndPicturesKeepTheirRows() {
		AccountDAO accounts = new AccountDAO(context);
		AccountVo account = new AccountVo();
		account.setHappenedYear(2015);
		account.setHappenedMonth(3);
		account.setHappenedDay(5);
		account.setMoney("12.50");
		int accountID = accounts.save(account);
		// Money is kept as text, so the trailing zero of "12.50" survives.
		assertEquals("12.50", accounts.getAccountByID(accountID).getMoney());
		assertEquals(1, accounts.getAccountByYearMonthDay(2015, 3, 5).size());
		accounts.delete(accountID);
		assertNull(accounts.getAccountByID(accountID));
		RunDAO runs = new RunDAO(context);
		int runID = runs.save(new RunVo(0, 2015, 3, 5, "d", "c", "u", "5", "30", "p", "e", "x", "s"));
		// The eighth constructor argument is the one read back as the run's kilometres.
		assertEquals("5", runs.getRunByID(runID).getRunKilometer());
		TalksDAO talks = new TalksDAO(context);
		TalksVO talk = new TalksVO();
		talk.setYear(2015);
		talk.setMonth(3);
		talk.setDay(5);
		talk.setContent("图片日记");
		int talksID = talks.save(talk);
		ImageUrlDAO images = new ImageUrlDAO(context);
		images.save(new ImageUrlVO(talksID, "c", "u", "key"));
		// Images are found by the id of the talks row they were saved with.
		assertEquals("key", images.getImageByTalksID(talksID).get(0).getImageUrl());
		talk.setContent("改过的日记");
		talks.update(talk);
		assertEquals("改过的日记", talks.getTalksByID(talksID).getContent());
	}
}
