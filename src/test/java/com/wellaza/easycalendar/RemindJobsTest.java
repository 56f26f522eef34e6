/*
 * Robolectric tests of the reminder-day screens for birthdays, memorials and countdowns, and of
 * CalendarUtils' day counts. They add entries through the list and add screens as a user would, or
 * save RemindDayVo rows straight through RemindDayDao. They then check countdown, date, weekday
 * and age texts in the lists and detail screens, and alarm times in the DAO and the shadow
 * AlarmManager. Expected values come from LocalDate.now() and LunarUtils, so the tests hold on any
 * day; tests that pin SolarCalendar's static today are restored by the @After method. The helpers
 * chain one flow: addFromList clicks new, fill enters the fields, and the result is handed back
 * between pause and resume.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddBackWardsActivity;
import com.wellaza.easycalendar.addActivity.AddBirthdayYearChooseActivity;
import com.wellaza.easycalendar.addActivity.AddMemorialActivity;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.detail.RemindDayDetailActivity;
import com.wellaza.easycalendar.utils.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class RemindJobsTest {

	private Application app;
	private RemindDayDao dao;
	/**
	 * Read once per test, so all the expected values inside one test share a single date.
	 */
	private LocalDate today;

	@Before
	public void setUp() {
		// started here, not in @BeforeClass: a stand-in started there answers no HTTPS handshake
		ServerStandIn.start();
		SolarCalendar.initToday();
		today = LocalDate.now();
		app = RuntimeEnvironment.getApplication();
		dao = new RemindDayDao(app);
	}

	@After
	public void today() {
		// Restores the static today fields that some tests overwrite; without this, later tests in
		// the same JVM would see the pinned date.
		SolarCalendar.initToday();
	}

	@Test
	public void addsBirthdaysAndALunarCountdownWithTheirDaysLeft() throws Exception {
		// The controller is kept so that addFromList can pause and resume the list around each
		// result.
		ActivityController<RemindListActivity> c = Robolectric.buildActivity(RemindListActivity.class).setup();
		RemindListActivity list = c.get();
		LocalDate solar = today.plusDays(10);
		// The list sends remindTypeID 1 while the birthday list is shown; the date is a solar date
		// 10 days ahead with birth year 1990.
		addFromList(c, "小红", false, 1990, solar.getMonthValue(), solar.getDayOfMonth(), 1);
		// The title carries two trailing spaces as the list displays it.
		assertEquals("生日  ", text(list.getWindow().getDecorView(), R.id.remind_list_title));
		assertEquals("10天", text(row(list, R.id.birthday_listview, R.id.birth_list_item_name, "小红"), R.id.birth_list_item_countdown_text));

		// Picks a day outside a lunar leap month, so the lunar month and day entered below map
		// back to that same solar day.
		LocalDate lunarDay = lunarDayAfter(20);
		int[] lunar = LunarUtils.solarToLunar(lunarDay.getYear(), lunarDay.getMonthValue(), lunarDay.getDayOfMonth());
		// Year 0 skips the year picker in fill, so this lunar birthday has no birth year.
		addFromList(c, "奶奶", true, 0, lunar[1], lunar[2], 1);
		View row = row(list, R.id.birthday_listview, R.id.birth_list_item_name, "奶奶");
		assertEquals(ChronoUnit.DAYS.between(today, lunarDay) + "天", text(row, R.id.birth_list_item_countdown_text));
		// The date column shows the solar day of month of the next occurrence.
		assertEquals("" + lunarDay.getDayOfMonth(), text(row, R.id.birth_list_item_Date));

		// 五月初一 of a year whose distance from this year spans one more or one less leap day
		int y = today.getYear() % 4 == 0 ? today.getYear() + 1 : today.getYear() + 4 - today.getYear() % 4;
		// Returns the solar year, month and day of that 五月初一, used as the expected date.
		int[] cd = LunarUtils.lunarToSolar(y, 5, 1);
		String left = ChronoUnit.DAYS.between(today, LocalDate.of(cd[0], cd[1], cd[2])) + "天";
		// After switching to the countdown list, the new button sends type 3, as addFromList
		// asserts.
		switchList(list, R.id.remind_list_popup_window_backwards);
		addFromList(c, "婚礼", true, y, 5, 1, 3);
		assertEquals(left, text(row(list, R.id.back_wards_listview, R.id.back_wards_item_name, "婚礼"), R.id.back_wards_item_day_number));
		switchList(list, R.id.remind_list_popup_window_remind);
		// The combined list shows the lunar countdown with the same days left, and still shows the
		// birthday added earlier.
		assertEquals(left, text(row(list, R.id.all_remind_listview, R.id.momrial_list_item_name, "婚礼"), R.id.memorial_list_item_countdown_text));
		assertEquals("10天", text(row(list, R.id.all_remind_listview, R.id.momrial_list_item_name, "小红"), R.id.memorial_list_item_countdown_text));
	}

	@Test
	public void detailSetsTheLunarAlarmEditsAndDeletes() throws Exception {
		LocalDate day = lunarDayAfter(10);
		int[] lunar = LunarUtils.solarToLunar(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
		// Type 2 rows appear in the memorial list; this one is a lunar date with start year 2010
		// and no alarm yet.
		int id = dao.save(new RemindDayVo(0, 2, "相识", "", "", 2010, lunar[1], lunar[2], 0, "农历", "", ""));
		RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
		ListView all = list.findViewById(R.id.all_remind_listview);
		// The position comes from rendering rows; passing a null view is enough for the list's
		// click listener.
		all.performItemClick(null, position(all, R.id.momrial_list_item_name, "相识"), 0);
		ActivityController<Activity> c = controller(shadowOf(list).getNextStartedActivity());
		Activity detail = c.get();

		detail.findViewById(R.id.remind_detail_remindTime_isOpen_check).performClick();
		// The expected alarm is 10:00 local time on the next solar date of that lunar day.
		long at = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(at, dao.getRemindDayByID(id).getAlarmTime());
		assertEquals(at, shadowOf((AlarmManager) list.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

		detail.findViewById(R.id.remind_detail_edit_image).performClick();
		Activity edit = controller(shadowOf(detail).getNextStartedActivity()).get();
		assertEquals("修改纪念日", text(edit.getWindow().getDecorView(), R.id.add_remind_day_title));
		((EditText) edit.findViewById(R.id.add_remind_day_name)).setText("初见");
		edit.findViewById(R.id.add_remind_day_save).performClick();
		// Pausing and resuming the detail screen makes it show the renamed entry.
		c.pause().resume();
		// The content line joins the new name with the years since 2010.
		assertEquals("初见 " + (today.getYear() - 2010) + "年 纪念日", text(detail.getWindow().getDecorView(), R.id.remind_detail_content));
		// Saving the edit updated the row instead of adding a second one.
		assertEquals(1, dao.getAllRemindDay().size());

		detail.findViewById(R.id.remind_detail_more_image).performClick();
		// Delete is reached through the detail's popup window; it removes the row and closes the
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.detail_popup_delete).performClick();
		assertNull(dao.getRemindDayByID(id));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void anEmptyNameIsRefused() {
		Activity add = Robolectric.buildActivity(AddMemorialActivity.class).setup().get();
		assertEquals("新建纪念日", text(add.getWindow().getDecorView(), R.id.add_remind_day_title));
		((EditText) add.findViewById(R.id.add_remind_day_name)).setText("  ");
		add.findViewById(R.id.add_remind_day_save).performClick();
		assertEquals("未输入名称，无法保存", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The DAO returns null, not an empty list, when nothing is stored.
		assertNull(dao.getAllRemindDay());
	}

	@Test
	public void countdownListSetsAnAlarmAndDeletesOnTheServerToo() throws Exception {
		String token = "countdown-" + System.nanoTime();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isUserLogin", true)
				.putString("wellaZaUserToken", token).commit();
		ActivityController<BackWardsListActivity> c = Robolectric.buildActivity(BackWardsListActivity.class).setup();
		c.get().findViewById(R.id.back_wards_list_new).performClick();
		LocalDate day = today.plusDays(5);
		Activity add = fill(shadowOf(c.get()).getNextStartedActivity(), "考试", false, day.getYear(),
				day.getMonthValue(), day.getDayOfMonth());
		assertTrue(add instanceof AddBackWardsActivity);
		serverCount(token, "1");
		// Pause and resume reload the list so the new row is shown before it is swiped.
		c.pause().resume();

		ListView lv = c.get().findViewById(R.id.back_wards_list_listview);
		// Menu button 0 on the row at adapter position 1 opens the alarm keypad dialog.
		swipeAndClick(lv, 1, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView keys = dialog.findViewById(R.id.schedule_add_alarm_gridview);
		for (int key : new int[] { 4, 5, 7, 6 }) { // 8 点 3 0
			keys.getAdapter().getView(key, null, keys).performClick();
		}
		dialog.findViewById(R.id.schedule_add_alarm_ok).performClick();
		// The dialog's 8:30 lands on the countdown's own date, 5 days ahead.
		long at = day.atTime(8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(at, dao.getAllBackWards().get(0).getAlarmTime());
		assertEquals(at, shadowOf((AlarmManager) c.get().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);

		// Menu button 1 deletes the row locally, and the deletion also clears the server copy.
		swipeAndClick(lv, 1, 1);
		assertNull(dao.getAllBackWards());
		serverCount(token, "0");
	}

	@Test
	public void aLunarDateBeforeLunarNewYearFallsInTheComingLunarYear() {
		// 2027-01-10 is still in lunar 2026: the coming 正月初一 is 2027-02-06, not 2028-01-26
		SolarCalendar.thisYear = 2027;
		SolarCalendar.thisMonth = 1;
		SolarCalendar.thisDay = 10;
		// Lunar 1/1 with no year, once as a birthday and once as a memorial.
		dao.save(new RemindDayVo(0, 1, "春生", "", "", 0, 1, 1, 0, "农历", "", ""));
		dao.save(new RemindDayVo(0, 2, "春记", "", "", 0, 1, 1, 0, "农历", "", ""));
		RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
		// All three lists show day 6, from 2027-02-06.
		assertEquals("6", text(row(list, R.id.all_remind_listview, R.id.momrial_list_item_name, "春生"), R.id.momrial_list_item_Date));
		assertEquals("6", text(row(list, R.id.birthday_listview, R.id.birth_list_item_name, "春生"), R.id.birth_list_item_Date));
		assertEquals("6", text(row(list, R.id.memorial_listview, R.id.momrial_list_item_name, "春记"), R.id.momrial_list_item_Date));
	}

	@Test
	public void aBirthdayEarlierThisMonthCountsToTheSameDateNextYear() {
		int day = today.getDayOfMonth() - 1; // 0 on the 1st: the last day of the month before
		// Moves to day `day` of this month and then one year on. For example, on 2025-03-15, day
		// 14 gives 2026-03-14, which is 364 days away.
		long left = ChronoUnit.DAYS.between(today, today.withDayOfMonth(1).plusDays(day - 1).plusYears(1));
		assertEquals(left, CalendarUtils.getForMyBrithday(2000, today.getMonthValue(), day));
		// A leap and a non-leap birth year give the same count, so the birth year plays no part.
		assertEquals(left, CalendarUtils.getForMyBrithday(2001, today.getMonthValue(), day));
		// the lunar monthly repeat (9) has no label and gets no text
		assertEquals("", CalendarUtils.handleInfo(2026, 5, 1, 8, 0, "周五", 9));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void monthCellsShowTheDaysBirthdayAndCountdown() throws Exception {
		ActivityController<RemindListActivity> c = Robolectric.buildActivity(RemindListActivity.class).setup();
		// A birthday on the 1st of this month; its cell must show the line 小红, without the name's
		// trailing 生日.
		addFromList(c, "小红生日", false, 1990, today.getMonthValue(), 1, 1);
		switchList(c.get(), R.id.remind_list_popup_window_backwards);
		// A countdown on today's date, added after switching to the countdown list so it gets type
		// 3.
		addFromList(c, "生日会", false, today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 3);
		Activity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String first = CalendarJobsTest.shownTexts(CalendarJobsTest.cell(calendar, 1));
		// The cell text is passed as the message, so a failure prints what the cell showed.
		assertTrue(first, first.contains("\n小红\n"));
		String day = CalendarJobsTest.shownTexts(CalendarJobsTest.cell(calendar, today.getDayOfMonth()));
		assertTrue(day, day.contains("\n生日会\n"));
	}

	@Test
	public void nextYearsRowsShowTheirWeekdayAndALunarCountdownItsDaysLeft() throws Exception {
		LocalDate past = today.withDayOfMonth(1).minusMonths(1); // passed this year, but in January
		// For example, on 2025-06-10 past is 2025-05-01 and next is 2026-05-01; on 2025-01-10 past
		// is 2024-12-01 and next is 2025-12-01.
		LocalDate next = past.withYear(today.getYear() + (past.getYear() == today.getYear() ? 1 : 0));
		// A countdown dated the 1st of this month next year.
		LocalDate trip = today.withDayOfMonth(1).plusYears(1);
		dao.save(new RemindDayVo(0, 1, "小明", "", "", 2000, past.getMonthValue(), 1, 0, "公历", "", ""));
		dao.save(new RemindDayVo(0, 2, "结婚", "", "", 2010, past.getMonthValue(), 1, 0, "公历", "", ""));
		dao.save(new RemindDayVo(0, 3, "旅行", "", "", trip.getYear(), trip.getMonthValue(), 1, 0, "公历", "", ""));
		// A lunar countdown on 正月十五 of next year; its detail must count the days to that lunar
		// date's solar day.
		dao.save(new RemindDayVo(0, 3, "灯会", "", "", today.getYear() + 1, 1, 15, 0, "农历", "", ""));
		RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
		String week = next.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA);
		assertEquals(week, text(row(list, R.id.birthday_listview, R.id.birth_list_item_name, "小明"), R.id.birth_list_item_Weekday));
		assertEquals(week, text(row(list, R.id.memorial_listview, R.id.momrial_list_item_name, "结婚"), R.id.momrial_list_item_Weekday));
		assertEquals(week, text(row(list, R.id.all_remind_listview, R.id.momrial_list_item_name, "小明"), R.id.momrial_list_item_Weekday));
		assertEquals(trip.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA),
				text(row(list, R.id.back_wards_listview, R.id.back_wards_item_name, "旅行"), R.id.back_wards_item_Weekday));

		ListView all = list.findViewById(R.id.all_remind_listview);
		all.performItemClick(null, position(all, R.id.momrial_list_item_name, "灯会"), 0);
		Activity detail = controller(shadowOf(list).getNextStartedActivity()).get();
		int[] s = LunarUtils.lunarToSolar(today.getYear() + 1, 1, 15);
		assertEquals("距离：" + ChronoUnit.DAYS.between(today, LocalDate.of(s[0], s[1], s[2])) + "天",
				text(detail.getWindow().getDecorView(), R.id.remind_detail_juliday));
	}

	@Test
	public void aMemorialLaterThisYearShowsThisYearsWeekdayAndARecycledRowKeepsTheAge() {
		dao.save(new RemindDayVo(0, 2, "周年", "", "", 2010, today.getMonthValue(), today.getDayOfMonth(), 0, "公历", "", ""));
		dao.save(new RemindDayVo(0, 1, "小明", "", "", 2000, today.getMonthValue(), today.getDayOfMonth(), 0, "公历", "", ""));
		dao.save(new RemindDayVo(0, 3, "旅行", "", "", today.getYear() + 1, 1, 1, 0, "公历", "", ""));
		RemindListActivity list = Robolectric.buildActivity(RemindListActivity.class).setup().get();
		// The memorial falls on today, so this year's occurrence and today's weekday are the ones
		// shown, not next year's.
		assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA),
				text(row(list, R.id.memorial_listview, R.id.momrial_list_item_name, "周年"), R.id.momrial_list_item_Weekday));

		// the countdown's row, scrolled away, comes back for the birthday
		ListView all = list.findViewById(R.id.all_remind_listview);
		// Renders the countdown row fresh, then passes that same view back as the recycled view
		// for the birthday row.
		View recycled = all.getAdapter().getView(position(all, R.id.momrial_list_item_name, "旅行"), null, all);
		recycled = all.getAdapter().getView(position(all, R.id.momrial_list_item_name, "小明"), recycled, all);
		TextView age = recycled.findViewById(R.id.momrial_list_item_age);
		// The age view must be visible and filled in even when the row was recycled from a
		// countdown row.
		assertEquals(View.VISIBLE, age.getVisibility());
		assertEquals((today.getYear() - 2000) + "岁", age.getText().toString());
	}

	@Test
	public void aCountdownsDetailAlarmRingsOnItsOwnDate() throws Exception {
		// Two years ahead, so the alarm rings on the countdown's date and not on its next yearly
		// date.
		LocalDate day = today.plusYears(2);
		int id = dao.save(new RemindDayVo(0, 3, "毕业", "", "", day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, "公历", "", ""));
		Activity detail = Robolectric.buildActivity(RemindDayDetailActivity.class,
				new Intent(app, RemindDayDetailActivity.class).putExtra("remindDayID", id)).setup().get();
		detail.findViewById(R.id.remind_detail_remindTime_isOpen_check).performClick();
		long at = day.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(at, dao.getRemindDayByID(id).getAlarmTime());
		assertEquals(at, shadowOf((AlarmManager) detail.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
	}

	/** A day at least min days ahead that is not in a lunar leap month. */
	private LocalDate lunarDayAfter(int min) {
		LocalDate day = today.plusDays(min);
		// Index 3 of the conversion is the leap-month flag; the loop steps one day at a time while
		// it is 1.
		while (LunarUtils.solarToLunar(day.getYear(), day.getMonthValue(), day.getDayOfMonth())[3] == 1) {
			day = day.plusDays(1);
		}
		return day;
	}

	private void addFromList(ActivityController<RemindListActivity> c, String name, boolean lunar, int year, int month,
			int day, int type) throws Exception {
		// Request code 100 and remindTypeID are asserted, so the list's current view decides which
		// type is added.
		c.get().findViewById(R.id.memorial_schedule_new).performClick();
		IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
		assertEquals(100, next.requestCode);
		assertEquals(type, next.intent.getIntExtra("remindTypeID", -1));
		Activity add = fill(next.intent, name, lunar, year, month, day);
		// The add screen answers with result code 100 on save, not RESULT_OK.
		assertEquals(100, shadowOf(add).getResultCode());
		c.pause();
		// Robolectric only records the result. Delivering it while paused and then resuming
		// mirrors a real return, so the list reloads.
		shadowOf(c.get()).receiveResult(next.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		c.resume();
	}

	/** Fills the add screen as a user does (the year through its picker screen) and saves. */
	private Activity fill(Intent intent, String name, boolean lunar, int year, int month, int day) throws Exception {
		Activity add = controller(intent).get();
		((EditText) add.findViewById(R.id.add_remind_day_name)).setText(name);
		if (lunar) {
			add.findViewById(R.id.add_remind_day_lunar).performClick();
		}
		((NumberPicker) add.findViewById(R.id.add_remind_day_month)).setValue(month);
		((NumberPicker) add.findViewById(R.id.add_remind_day_day)).setValue(day);
		// Year 0 leaves the year field untouched.
		if (year != 0) {
			add.findViewById(R.id.add_remind_day_year).performClick();
			IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
			Activity picker = controller(pick.intent).get();
			boolean birth = picker instanceof AddBirthdayYearChooseActivity;
			// The two year screens lay out their grids differently, so the screen's class decides
			// which grid is used.
			GridView grid = picker.findViewById(birth ? R.id.add_birthday_more_year_girdView : R.id.more_backWards_gridView);
			// The birthday grid counts down from 2019 and the countdown grid counts up from 2020.
			// For example, 1990 is cell 29 and 2028 is cell 8.
			grid.getAdapter().getView(birth ? 2019 - year : year - 2020, null, grid).findViewById(R.id.schedule_type_button)
					.performClick();
			// Returns the picked year to the add screen, the same way the gallery or list results
			// are delivered.
			shadowOf(add).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		}
		add.findViewById(R.id.add_remind_day_save).performClick();
		return add;
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<Activity> controller(Intent intent) throws Exception {
		// Started activities are not launched by Robolectric, so the class named in the intent is
		// built and set up here.
		Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static void switchList(Activity list, int popupItem) {
		list.findViewById(R.id.remind_list_title).performClick();
		// Clicking the title opens a popup whose item picks which list is shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(popupItem).performClick();
	}

	private static int position(ListView list, int nameId, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			// Renders each row fresh from the adapter, so rows off screen are found too; if no row
			// matches, an AssertionError names the missing entry.
			TextView t = list.getAdapter().getView(i, null, list).findViewById(nameId);
			if (name.equals(t.getText().toString())) {
				return i;
			}
		}
		throw new AssertionError(name + " is not listed");
	}

	private static View row(Activity activity, int listId, int nameId, String name) {
		ListView list = activity.findViewById(listId);
		// Returns a newly rendered row, not the child view currently on screen.
		return list.getAdapter().getView(position(list, nameId, name), null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Swipes the row left and clicks button index of the menu it shows. */
	private static void swipeAndClick(ListView lv, int position, int index) {
		// Runs the pending layout so the list has child views and sizes to read.
		shadowOf(Looper.getMainLooper()).idle();
		// Converts the adapter position into an index among the visible children.
		ViewGroup row = (ViewGroup) lv.getChildAt(position - lv.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		float x = lv.getWidth() - 5;
		// Presses 5 px from the right edge, then drags 30 px and then half the list's width to the
		// left before lifting, which opens the row's menu.
		float[] xs = { x, x - 30, x - lv.getWidth() / 2f, x - lv.getWidth() / 2f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], xs[i], y, 0));
		}
		((ViewGroup) row.getChildAt(0)).getChildAt(index).performClick();
	}

	/** Waits until the sync stand-in holds count records for the user of token. */
	private static void serverCount(String token, String count) throws Exception {
		String got = null;
		for (int i = 0; i < 100 && !count.equals(got); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			HttpURLConnection con = (HttpURLConnection) new URL("http://www.sync-service.example/api/user/sysnNumber")
					.openConnection();
			con.setRequestProperty("Authorization", "Bearer" + token);
			got = new String(con.getInputStream().readAllBytes(), "UTF-8").trim();
		}
		assertEquals(count, got);
	}
}
