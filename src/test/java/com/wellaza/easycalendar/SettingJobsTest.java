/*
 * Covers the settings screen reached from the day view's drawer and the regular-schedule list with
 * its editor, under Robolectric. Clicks are made on real views or on grid cells built straight
 * from their adapters. Each next screen is built from the intent that the click recorded. The list
 * is paused while an editor runs and resumed afterwards so it reloads. save() waits on the main
 * looper until the editor finishes, and editUnchanged() chains opening a row, saving it unchanged
 * and rereading the stored schedule by the id its intent carried.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddRegularActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The drawer's config button opens the More rows; each row opens its screen; the regular
 * schedules list and its editor.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	/**
	 * This is the test application, used to build intents, write shared preferences and open the
	 * DAO.
	 */
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The day view's intent and the year checks below read the SolarCalendar statics, so they
		// are set first.
		SolarCalendar.initToday();
	}

	private static void idle() {
		// Runs every task queued on the main looper, such as posted view updates.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity a) {
		// Takes the next started intent off the shadow's queue, or null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void drawerConfigButtonShowsMoreRows() {
		// The day view opens on today through these three extras.
		Intent day = new Intent(app, PerDayActivity.class).putExtra("perDayYear", SolarCalendar.thisYear)
				.putExtra("perDayMonth", SolarCalendar.thisMonth).putExtra("perDayDay", SolarCalendar.thisDay);
		PerDayActivity perDay = Robolectric.buildActivity(PerDayActivity.class, day).setup().get();
		perDay.findViewById(R.id.sliding_config).performClick();
		Intent setting = next(perDay);
		// The drawer's config button must start the settings screen explicitly.
		assertEquals(SettingActivity.class.getName(), setting.getComponent().getClassName());
		Activity more = Robolectric.buildActivity(SettingActivity.class, setting).setup().get();
		// Lets the settings screen finish posted work before its login text is read.
		idle();
		// With no login flag stored, the login row shows "未登录".
		assertEquals("未登录", ((TextView) more.findViewById(R.id.more_login_text)).getText().toString());
		for (int id : new int[] { R.id.more_regular_layout, R.id.more_memorial_layout, R.id.more_backwards_layout,
				R.id.more_widget_layout, R.id.more_tomato_layout, R.id.more_feedback_layout, R.id.more_about_layout,
				R.id.more_share_layout }) {
			assertTrue(more.findViewById(id).isShown());
		}
	}

	@Test
	public void eachRowOpensItsScreen() {
		Activity more = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each pair is a row's view id and the screen it must open. The widget and tomato rows
		// both expect WidgetSettingActivity.
		Object[][] rows = { { R.id.more_login_layout, LoginActivity.class },
				{ R.id.more_memorial_layout, RemindListActivity.class },
				{ R.id.more_backwards_layout, BackWardsListActivity.class },
				{ R.id.more_regular_layout, RegularAcitvity.class },
				{ R.id.more_widget_layout, WidgetSettingActivity.class },
				{ R.id.more_tomato_layout, WidgetSettingActivity.class },
				{ R.id.more_feedback_layout, FeedbackActivity.class },
				{ R.id.more_about_layout, OtherAboutUsActivity.class } };
		for (Object[] row : rows) {
			more.findViewById((Integer) row[0]).performClick();
			Intent started = next(more);
			// The regular row starts by action: the manifest's filter must lead it to its screen.
			String target = started.getComponent() != null ? started.getComponent().getClassName()
					: app.getPackageManager().resolveActivity(started, 0).activityInfo.name;
			assertEquals(((Class<?>) row[1]).getName(), target);
		}
		// commit() writes synchronously, so the click below already sees the stored login flag and
		// opens LoginMineActivity.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isUserLogin", true).commit();
		more.findViewById(R.id.more_login_layout).performClick();
		assertEquals(LoginMineActivity.class.getName(), next(more).getComponent().getClassName());
		more.findViewById(R.id.more_share_layout).performClick();
		// The share row records no started activity, so next() returns null.
		assertEquals(null, next(more));
	}

	/** Taps the button of a picker grid cell, as the editor's grids hold one button per cell. */
	private static void tap(Activity a, int gridId, int position) {
		// Each cell is built afresh from the adapter, and the button inside it is clicked, not the
		// cell. Position is the adapter index.
		GridView grid = (GridView) a.findViewById(gridId);
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.schedule_type_button).performClick();
	}

	/** Types the content into the editor's box (which holds the focus on a device) and saves. */
	private static void save(AddRegularActivity editor, String content) throws InterruptedException {
		EditText text = (EditText) editor.findViewById(R.id.add_regular_editText);
		// Gives the box focus before it is edited, as on a device.
		shadowOf(editor).setCurrentFocus(text);
		// Appends to what the editor already shows, so passing "" saves the text unchanged.
		text.setText(text.getText() + content);
		editor.findViewById(R.id.add_regular_ok).performClick();
		// Polls up to 100 rounds: each sleeps 20 ms, about two seconds in all, then drains the
		// looper. It stops once the editor is finishing.
		for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(editor.isFinishing());
	}

	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Returns only the row's detail text view, not the whole row.
		return ((TextView) row.findViewById(R.id.schedule_list_item_detail)).getText().toString();
	}

	@Test
	public void regularScheduleAddedIsListedAndOpensForEditing() throws Exception {
		ActivityController<RegularAcitvity> list = Robolectric.buildActivity(RegularAcitvity.class,
				new Intent("com.wellaza.easycalendar.REGULAR")).setup();
		ListView listView = (ListView) list.get().findViewById(R.id.regular_listview);
		// The list starts empty; each test gets a fresh database.
		assertEquals(0, listView.getAdapter().getCount());
		list.get().findViewById(R.id.regular_new).performClick();
		Intent add = next(list.get());
		assertEquals(AddRegularActivity.class.getName(), add.getComponent().getClassName());
		// The list is paused while the editor runs and resumed after the save, which makes it
		// reload its rows.
		list.pause();
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class, add).setup().get();
		// Number cell 4 with type button 1 sets the hour, and type cell 1 sets the tag. The row
		// below reads them as 8点 and 跑步.
		tap(editor, R.id.regular_number_gridview, 4);
		editor.findViewById(R.id.regular_number_type_1).performClick();
		tap(editor, R.id.regular_type_gridview, 1);
		save(editor, "晨跑五公里");
		list.resume();
		// The row is built from the schedule's fields (hour, tag, content), as for every schedule.
		assertEquals(1, listView.getAdapter().getCount());
		assertEquals("8点跑步 晨跑五公里", row(listView, 0).trim());
		// Clicking the row must start the editor with the schedule's id as a positive extra.
		shadowOf(listView).performItemClick(0);
		Intent edit = next(list.get());
		assertTrue(edit.getIntExtra("scheduleID", -1) > 0);
		Activity again = Robolectric.buildActivity(AddRegularActivity.class, edit).setup().get();
		// Reopened, the editor rebuilds its text from the stored fields: repeat, hour, tag, then
		// content.
		assertEquals("每天 8点 跑步 晨跑五公里",
				((EditText) again.findViewById(R.id.add_regular_editText)).getText().toString());
	}

	@Test
	public void weeklyScheduleKeepsItsWeekday() throws Exception {
		// With no intent the editor opens for a new schedule.
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class).setup().get();
		editor.findViewById(R.id.regular_every_week).performClick();
		// Weekday cell 2 lists as 周三.
		tap(editor, R.id.all_regular_weekday_gridview, 2);
		save(editor, "例会");
		ListView listView = (ListView) Robolectric.buildActivity(RegularAcitvity.class).setup().get()
				.findViewById(R.id.regular_listview);
		assertTrue(row(listView, 0), row(listView, 0).contains("周三 例会"));
	}

	@Test
	public void weeklySundayListsAsSundayAndKeepsItThroughAnEdit() throws Exception {
		ActivityController<RegularAcitvity> list = Robolectric.buildActivity(RegularAcitvity.class,
				new Intent("com.wellaza.easycalendar.REGULAR")).setup();
		ListView listView = (ListView) list.get().findViewById(R.id.regular_listview);
		list.get().findViewById(R.id.regular_new).performClick();
		list.pause();
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class, next(list.get())).setup().get();
		editor.findViewById(R.id.regular_every_week).performClick();
		tap(editor, R.id.all_regular_weekday_gridview, 6);
		// The two number taps followed by type button 1 give the hour 19 that the row shows.
		tap(editor, R.id.regular_number_gridview, 0);
		tap(editor, R.id.regular_number_gridview, 9);
		editor.findViewById(R.id.regular_number_type_1).performClick();
		save(editor, "家庭会议");
		list.resume();
		assertTrue(row(listView, 0), row(listView, 0).contains("周日 19点家庭会议"));
		// Opened from its row and saved unchanged, it keeps Sunday.
		shadowOf(listView).performItemClick(0);
		list.pause();
		// Saving with "" leaves the text as loaded, so the test checks that reloading does not
		// move Sunday.
		save(Robolectric.buildActivity(AddRegularActivity.class, next(list.get())).setup().get(), "");
		list.resume();
		assertTrue(row(listView, 0), row(listView, 0).contains("周日 19点家庭会议"));
	}

	/** Taps the number grid's button that shows the given text. */
	private static void tapNumber(Activity a, String shown) {
		// Matches the button's text exactly and clicks the first match, so the grid's order does
		// not matter.
		GridView grid = (GridView) a.findViewById(R.id.regular_number_gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Button b = (Button) grid.getAdapter().getView(i, null, grid).findViewById(R.id.schedule_type_button);
			if (b.getText().toString().equals(shown)) {
				b.performClick();
				return;
			}
		}
		// Failing with the wanted text names the cell that was not found.
		throw new AssertionError(shown);
	}

	/** Opens the list's first row in the editor, checks the date it shows and saves it unchanged; returns the row's schedule. */
	private static ScheduleVO editUnchanged(ActivityController<RegularAcitvity> list, String date) throws Exception {
		ListView listView = (ListView) list.get().findViewById(R.id.regular_listview);
		// The row click must come before the pause, because the started intent is taken from the
		// list afterwards.
		shadowOf(listView).performItemClick(0);
		list.pause();
		Intent edit = next(list.get());
		AddRegularActivity again = Robolectric.buildActivity(AddRegularActivity.class, edit).setup().get();
		String shown = ((EditText) again.findViewById(R.id.add_regular_editText)).getText().toString();
		assertTrue(shown, shown.contains(date));
		save(again, "");
		list.resume();
		// Rereads the stored schedule by the id the editor was opened with, after the list has
		// resumed.
		return new ScheduleDAO(list.get()).getScheduleByID(edit.getIntExtra("scheduleID", -1));
	}

	private static ActivityController<RegularAcitvity> regularList() {
		// Started by action, as the settings row starts it.
		return Robolectric.buildActivity(RegularAcitvity.class, new Intent("com.wellaza.easycalendar.REGULAR")).setup();
	}

	@Test
	public void yearlyDateAsksAgainWithoutDayDigitsAndIsKeptThroughAnEdit() throws Exception {
		ActivityController<RegularAcitvity> list = regularList();
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class).setup().get();
		editor.findViewById(R.id.regular_every_year).performClick();
		tapNumber(editor, "3");
		editor.findViewById(R.id.regular_number_type_1).performClick();
		// Type button 2 with no day digits tapped after the month shows the error toast and saves
		// nothing.
		editor.findViewById(R.id.regular_number_type_2).performClick();
		assertEquals("输入时间有误", ShadowToast.getTextOfLatestToast());
		tapNumber(editor, "3");
		editor.findViewById(R.id.regular_number_type_1).performClick();
		// The second try taps 3 as the month, then 1 and 5 as the day, giving 3月15日.
		tapNumber(editor, "1");
		tapNumber(editor, "5");
		editor.findViewById(R.id.regular_number_type_2).performClick();
		save(editor, "体检");
		list.resume();
		// an alarm and the finished mark, set on the row elsewhere, stay through the edit
		ScheduleDAO dao = new ScheduleDAO(app);
		ScheduleVO stored = dao.getAllRegularSchedule().get(0);
		stored.setAlarmTime(1234567);
		stored.setIsFinish(1);
		// The alarm and finished mark are written straight through the DAO, not through the
		// editor. An unchanged edit must keep them.
		dao.update(stored);
		ScheduleVO vo = editUnchanged(list, "每年 3月15日");
		assertEquals(3, vo.getScheduleMonth());
		assertEquals(15, vo.getScheduleDay());
		assertEquals(1234567, vo.getAlarmTime());
		assertEquals(1, vo.getIsFinish());
		// marked on the calendar in the years to come, as far as it goes
		assertEquals("" + vo.getScheduleID(), dao.getScheduleByTagDate(2049, 3, 15)[0]);
	}

	/** A monthly 31st is marked on each month's calendar, on the last day of a shorter month, also after an edit. */
	@Test
	public void monthlyScheduleIsMarkedInTheComingMonthsThroughAnEdit() throws Exception {
		ActivityController<RegularAcitvity> list = regularList();
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class).setup().get();
		editor.findViewById(R.id.regular_every_month).performClick();
		tapNumber(editor, "3");
		tapNumber(editor, "1");
		editor.findViewById(R.id.regular_number_type_1).performClick();
		// Digits 3 and 1 with type button 1 set day 31 of every month.
		save(editor, "交房租");
		list.resume();
		ScheduleVO vo = editUnchanged(list, "每月 31日");
		assertEquals(31, vo.getScheduleDay());
		ScheduleDAO dao = new ScheduleDAO(app);
		int year = SolarCalendar.thisYear + 1;
		String id = "" + vo.getScheduleID();
		assertEquals(id, dao.getScheduleByTagDate(year, 3, 31)[0]);
		// February has fewer than 31 days, so the tag falls on its last day, as getDaysOfYearMonth
		// gives it.
		assertEquals(id, dao.getScheduleByTagDate(year, 2, SolarCalendar.getDaysOfYearMonth(year, 2))[0]);
	}

	/** The lunar digits stand in the grid out of order; the month and day saved are the ones tapped. */
	@Test
	public void lunarYearlyDateIsTheOneTappedAndKeptThroughAnEdit() throws Exception {
		ActivityController<RegularAcitvity> list = regularList();
		AddRegularActivity editor = Robolectric.buildActivity(AddRegularActivity.class).setup().get();
		editor.findViewById(R.id.regular_every_year).performClick();
		// The lunar box switches the number grid to lunar digit names.
		editor.findViewById(R.id.regular_lunar_checkBox).performClick();
		tapNumber(editor, "三");
		editor.findViewById(R.id.regular_number_type_1).performClick();
		tapNumber(editor, "二");
		tapNumber(editor, "十");
		tapNumber(editor, "五");
		// Month 三 followed by day 二, 十, 五 saves lunar month 3, day 25.
		editor.findViewById(R.id.regular_number_type_2).performClick();
		save(editor, "祭祖");
		list.resume();
		ScheduleVO vo = editUnchanged(list, "三月二十五日");
		assertEquals(3, vo.getScheduleMonth());
		assertEquals(25, vo.getScheduleDay());
	}
}
