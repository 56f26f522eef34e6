/*
 * Robolectric tests cover the splash, the month calendar pager, the per-day pager and the links
 * between them, on a fixed 360x640dp screen so child positions and pager offsets repeat. Tests
 * build activities, tap views, and move the main looper's clock forward with idle(seconds).
 * startPerDay also polls in real time, because the per-day adapter is set later. shownTexts
 * collects visible text depth first. cell and shownGrid find the month page the pager is currently
 * showing.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddRunActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import standin.CalendarProviderStandIn;

/** Start, the month calendar and the per-day page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CalendarJobsTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		SolarCalendar.initToday();
	}

	/** The device calendar, keeping the last cursor it handed out. */
	public static class RecordingCalendar extends CalendarProviderStandIn {
		/**
		 * Static so the test can read it after the provider instance Robolectric created has
		 * answered; every query overwrites it.
		 */
		static Cursor cursor;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Keeps the cursor so the test can check that the app closed it after the import.
			return cursor = super.query(uri, projection, selection, args, order);
		}
	}

	@Test
	public void launcherImportsCalendarEventsOnceAndOpensMonthCalendar() {
		// Registers the recording provider under the calendar authority, so the app's event
		// queries and the inserts below reach it.
		Robolectric.setupContentProvider(RecordingCalendar.class, "com.android.calendar");
		int y = SolarCalendar.thisYear, m = SolarCalendar.thisMonth, d = SolarCalendar.thisDay;
		// Two events today, one with a description and one without.
		addEvent("看牙医", "下午三点", new GregorianCalendar(y, m - 1, d, 15, 0));
		addEvent("交房租", null, new GregorianCalendar(y, m - 1, d, 9, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		assertEquals(WelcomeActivity.class.getName(),
				context.getPackageManager().resolveActivity(launch, 0).activityInfo.name);

		Intent next = null;
		// The splash runs twice; today still holding 2 schedules afterwards, not 4, shows the
		// events were imported once.
		for (int run = 0; run < 2; run++) {
			Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
			// Four seconds of looper time cover the splash delay, after which it finishes and
			// starts the next screen.
			idle(4);
			assertTrue(welcome.isFinishing());
			assertTrue(RecordingCalendar.cursor.isClosed());
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertEquals(2, new ScheduleDAO(context).getScheduleByDay(y, m, d).size());
		assertEquals(CalendarActivity.class.getName(),
				context.getPackageManager().resolveActivity(next, 0).activityInfo.name);
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class, next).setup().get();
		idle(1);
		String today = shownTexts(cell(calendar, d));
		// Today's cell must start with the today mark, show the first event as title plus
		// description, and show the second by title alone.
		assertTrue(today, today.startsWith("今\n") && today.contains("\n看牙医下午三点\n")
				&& today.contains("\n交房租\n"));
	}

	@Test
	public void launcherStartsAfterAnUpgradeAndWithoutADeviceCalendar() {
		// An installed flag set to false and an older stored version set up an upgrade; no
		// calendar provider is registered in this test.
		context.getSharedPreferences(CalendarConstant.CALENDAR_FIRST_INSTALL_FLAG, Context.MODE_PRIVATE).edit()
				.putBoolean(CalendarConstant.CALENDAR_INSTALLED_KEY, false).commit();
		SharedPreferences version = context.getSharedPreferences(CalendarConstant.CALENDAR_VERSION,
				Context.MODE_PRIVATE);
		version.edit().putString("versionCode", "2.4.1").commit();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		idle(4);
		assertEquals("2.5", version.getString("versionCode", ""));
		assertTrue(welcome.isFinishing());
		// The next screen is started by its action string, not by a component name.
		assertEquals("com.wellaza.easycalendar.CalendarActivity",
				shadowOf(welcome).getNextStartedActivity().getAction());
	}

	@Test
	public void splashOpensTheCalendarOnceAfterAReturnAndNotAfterBack() {
		// Leaving after 2 seconds and coming back: nothing starts in the first 2 seconds after the
		// return, one start follows 2 seconds later, and nothing after that.
		ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(2);
		left.pause().stop();
		idle(1);
		left.restart().resume();
		idle(2);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
		idle(2);
		assertNotNull(shadowOf(left.get()).getNextStartedActivity());
		idle(4);
		assertNull(shadowOf(left.get()).getNextStartedActivity());

		ActivityController<WelcomeActivity> back = Robolectric.buildActivity(WelcomeActivity.class).setup();
		idle(2);
		// After back and destroy, the pending start must not fire even once its delay has passed.
		back.get().onBackPressed();
		back.pause().stop().destroy();
		idle(4);
		assertNull(shadowOf(back.get()).getNextStartedActivity());
	}

	@Test
	public void monthCalendarPagesAndDayTapOpensPerDay() {
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		assertEquals(SolarCalendar.thisYear + "年" + SolarCalendar.thisMonth + "月", title(calendar));
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar_viewPager);
		// Passing false turns off smooth scrolling, so the page and the title change at once.
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		// GregorianCalendar months are 0-based, so the 1-based thisMonth names the next month; its
		// first day is used.
		Calendar next = new GregorianCalendar(SolarCalendar.thisYear, SolarCalendar.thisMonth, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", title(calendar));

		IntentForResult started = tapDay(calendar, 1);
		assertEquals(10000, started.requestCode);
		assertEquals(PerDayActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(next.get(Calendar.MONTH) + 1, started.intent.getIntExtra("perDayMonth", 0));
		assertEquals(1, started.intent.getIntExtra("perDayDay", 0));
	}

	@Test
	public void perDayMonthAndTodayButtonsMoveTheMonthCalendar() {
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar_viewPager);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		Intent dayIntent = tapDay(calendar, 1).intent;
		Activity perDay = startPerDay(dayIntent);
		ViewPager dayPager = (ViewPager) perDay.findViewById(R.id.per_day_viewPager);
		// The day a per-day page opens on sits at page 500 (two days later is 502, below), so 540
		// is 40 days after the tapped first day of next month.
		dayPager.setCurrentItem(540, false);
		perDay.findViewById(R.id.per_day_schedule_jumpMonth).performClick();
		assertEquals(10000, shadowOf(perDay).getResultCode());
		// Hands the per-day result to the calendar as its activity result.
		shadowOf(calendar).receiveResult(dayIntent, 10000, shadowOf(perDay).getResultIntent());
		idle(1);
		// Day 41 rolls into a later month; that month's year and month are the expected title.
		Calendar day40 = new GregorianCalendar(SolarCalendar.thisYear, SolarCalendar.thisMonth, 41);
		assertEquals(day40.get(Calendar.YEAR) + "年" + (day40.get(Calendar.MONTH) + 1) + "月", title(calendar));

		dayIntent = tapDay(calendar, 1).intent;
		perDay = startPerDay(dayIntent);
		// The today button's result must bring the calendar back to the current month.
		perDay.findViewById(R.id.per_day_schedule_title_today_layout).performClick();
		shadowOf(calendar).receiveResult(dayIntent, 10000, shadowOf(perDay).getResultIntent());
		idle(1);
		assertEquals(SolarCalendar.thisYear + "年" + SolarCalendar.thisMonth + "月", title(calendar));
	}

	@Test
	public void perDayPageShowsTheDaysScheduleAndDrawerOpensList() {
		ScheduleVO vo = new ScheduleVO();
		vo.setScheduleYear(SolarCalendar.thisYear);
		vo.setScheduleMonth(SolarCalendar.thisMonth);
		vo.setScheduleDay(SolarCalendar.thisDay);
		vo.setScheduleContent("开会");
		new ScheduleDAO(context).save(vo);
		Activity perDay = startPerDay(new Intent(context, PerDayActivity.class));
		String texts = shownTexts(perDay.getWindow().getDecorView());
		// The page must show the schedule line and the lunar date text.
		assertTrue(texts, texts.contains("日程：开会"));
		assertTrue(texts, texts.contains("农历"));

		// The title tap opens the drawer, and its schedule entry must start ScheduleActivity.
		perDay.findViewById(R.id.per_day_title_sliding).performClick();
		View drawer = perDay.getWindow().getDecorView();
		drawer.findViewById(R.id.sliding_scheduleLayout).performClick();
		assertEquals(ScheduleActivity.class.getName(),
				shadowOf(perDay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void perDayPagesShowTheRunAndNoEmptyTextBesideLaterRows() {
		SolarCalendar.thisYear = 2023;
		SolarCalendar.thisMonth = 5;
		SolarCalendar.thisDay = 10;
		Activity runs = Robolectric.buildActivity(RunListActivity.class).setup().get();
		runs.findViewById(R.id.run_list_new).performClick();
		Activity add = Robolectric.buildActivity(AddRunActivity.class, shadowOf(runs).getNextStartedActivity()).setup().get();
		// Picks strength, distance, time and effect, then saves; the assertions below expect a 5
		// km run.
		for (int id : new int[] { R.id.add_run_strength_rbtn2, R.id.add_run_km_rbtn3, R.id.add_run_time_rbtn2,
				R.id.add_run_effect1, R.id.add_run_save }) {
			add.findViewById(id).performClick(); // 5 km
		}
		ScheduleVO vo = new ScheduleVO(); // later in the month
		vo.setScheduleYear(2023);
		vo.setScheduleMonth(5);
		vo.setScheduleDay(20);
		vo.setScheduleContent("开会");
		new ScheduleDAO(context).save(vo);
		Activity perDay = startPerDay(new Intent(context, PerDayActivity.class).putExtra("perDayYear", 2023)
				.putExtra("perDayMonth", 5).putExtra("perDayDay", 10));
		String day10 = page(perDay, 10), day11 = page(perDay, 11);
		// Day 10's page ends with the run, then the later schedule; day 11 shows only the later
		// schedule and no empty-day text.
		assertTrue(day10, day10.endsWith("\n跑步：5公里\n5月20日：开会\n"));
		assertTrue(day11, day11.endsWith("\n5月20日：开会\n") && !day11.contains("没有安排"));
	}

	@Test
	public void weekDayTapMovesAPerDayPageOpenedOnAnotherDate() {
		Activity perDay = startPerDay(new Intent(context, PerDayActivity.class).putExtra("perDayYear", 2023)
				.putExtra("perDayMonth", 5).putExtra("perDayDay", 10));
		Activity week = Robolectric.buildActivity(WeekCalendarActivity.class, new Intent().putExtra("year", 2023)
				.putExtra("month", 5).putExtra("day", 10)).setup().get();
		idle(1);
		ViewPager weeks = (ViewPager) week.findViewById(R.id.week_calendar_viewpager);
		View friday = null;
		for (int i = 0; i < weeks.getChildCount(); i++) {
			// The shown week page is the child whose left edge equals the scroll position, as in
			// shownGrid.
			if (weeks.getChildAt(i).getLeft() == weeks.getScrollX()) {
				friday = weeks.getChildAt(i).findViewById(R.id.week_fragment_layout_5);
			}
		}
		// 2023-05-10 is a Wednesday, so the Friday of its week is the 12th.
		assertEquals("12", ((TextView) friday.findViewById(R.id.week_fragment_solarday_5)).getText().toString());
		friday.performClick();
		idle(1);
		// Tapping Friday in the week screen must move the already open per-day page from 500 to
		// 502, two days later.
		assertEquals(502, ((ViewPager) perDay.findViewById(R.id.per_day_viewPager)).getCurrentItem());
		assertEquals("2023年5月", ((TextView) perDay.findViewById(R.id.per_day_schedule_title_text)).getText().toString());
	}

	@Test
	public void perDayKeepsOneJumpReceiverAcrossResumes() {
		ActivityController<PerDayActivity> controller = Robolectric.buildActivity(PerDayActivity.class)
				.setup();
		controller.pause().resume().pause().resume();
		// Repeated pause and resume must leave exactly one receiver registered for the jump
		// action.
		assertEquals(1, shadowOf((Application) context).getReceiversForIntent(
				new Intent("com.wellaza.easycalendar.listJumpToPerDay")).size());
	}

	private Activity startPerDay(Intent intent) {
		Activity perDay = Robolectric.buildActivity(PerDayActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) perDay.findViewById(R.id.per_day_viewPager);
		// Polls up to 500 times: idle(0) runs tasks already due, then a 10 ms sleep gives
		// background work time, about 5 seconds at most.
		for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
			idle(0);
			sleep();
		}
		idle(1);
		assertNotNull(pager.getAdapter());
		return perDay;
	}

	/** The cell of a day of the month the calendar shows (day 1 sits in its weekday's column). */
	static View cell(Activity calendar, int day) {
		ViewPager pager = (ViewPager) calendar.findViewById(R.id.calendar_viewPager);
		GridView grid = shownGrid(pager);
		String[] title = title(calendar).split("[年月]");
		Calendar first = new GregorianCalendar(Integer.parseInt(title[0]), Integer.parseInt(title[1]) - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so columns start on Sunday. Example: a month starting on
		// Wednesday (4) puts day 1 at child 4 - 2 + 1 = 3.
		return grid.getChildAt(first.get(Calendar.DAY_OF_WEEK) - 2 + day);
	}

	private static IntentForResult tapDay(Activity calendar, int day) {
		idle(1);
		View cell = cell(calendar, day);
		// Checks the cell really shows that day number before tapping it.
		assertEquals("" + day, ((TextView) cell.findViewById(R.id.calendar_solar_day_text)).getText().toString());
		cell.performClick();
		return shadowOf(calendar).getNextStartedActivityForResult();
	}

	private void addEvent(String title, String description, Calendar start) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("description", description);
		values.put("dtstart", start.getTimeInMillis());
		// Each event lasts one hour, 3600000 ms after its start.
		values.put("dtend", start.getTimeInMillis() + 3600000L);
		context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
	}

	/** The texts of the per-day page (a pager child) of this day. */
	private static String page(Activity perDay, int day) {
		ViewGroup pager = (ViewGroup) perDay.findViewById(R.id.per_day_viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The pager also keeps neighbouring pages as children, so the page is matched by its
			// day text.
			if (("" + day).equals(((TextView) page.findViewById(R.id.per_day_schedule_day_text)).getText().toString())) {
				return shownTexts(page);
			}
		}
		return null;
	}

	private static String title(Activity calendar) {
		return ((TextView) calendar.findViewById(R.id.calendar_title_text)).getText().toString();
	}

	/** The page the pager shows is the one at its scroll position. */
	private static GridView shownGrid(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return (GridView) page.findViewById(R.id.calendar_month_gridView);
			}
		}
		return null;
	}

	static String shownTexts(View view) {
		StringBuilder texts = new StringBuilder();
		// isShown needs this view and all its ancestors to be visible, so hidden text is skipped
		// and hidden groups are not walked.
		if (view.isShown() && view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view.isShown() && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	private static void idle(int seconds) {
		// idleFor moves the paused main looper's clock forward and runs every task due within that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// Wrapping lets the helper be called from methods without a throws clause.
			throw new RuntimeException(e);
		}
	}
}
