/*
 * Drives the schedule screens end to end under Robolectric, clicking views as a user would and
 * then checking both what ScheduleDAO reads back and what the lists, detail and calendar screens
 * show. setUp builds and resumes the list screen and works out tomorrow's date, which most tests
 * save against. Each later screen is built from the intent the previous click recorded on its
 * shadow activity, so extras travel as they would on a device. Results from the repeat picker are
 * handed to the editor through receiveResult. After every save the list is paused and resumed so
 * it reloads before its rows are read through texts.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.wellaza.easycalendar.addActivity.AddNewScheduleActivity;
import com.wellaza.easycalendar.addActivity.AddScheduleActivity;
import com.wellaza.easycalendar.addActivity.AddScheduleRepeatActivity;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.detail.ScheduleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	/**
	 * Tests read saved rows through this after each action, so a check does not rest on the screen
	 * alone.
	 */
	private ScheduleDAO dao;
	private ActivityController<ScheduleActivity> listController;
	private ScheduleActivity list;
	/**
	 * Holds year, 1-based month and day. For example, if today is 31 December 2030, adding one day
	 * rolls over to {2031, 1, 1}.
	 */
	private int[] tomorrow;

	@Before
	public void setUp() {
		// Sets the SolarCalendar statics before the list is built, because the screens and the
		// assertions both read thisYear, thisMonth and thisDay.
		SolarCalendar.initToday();
		dao = new ScheduleDAO(RuntimeEnvironment.getApplication());
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// Calendar months count from 0, so 1 is added to get the month the DAO and the screens
		// use.
		tomorrow = new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH) };
		// setup() takes the list through create, start and resume, so its views and adapters are
		// filled before any test clicks.
		listController = Robolectric.buildActivity(ScheduleActivity.class).setup();
		list = listController.get();
	}

	/**
	 * Builds the screen from the given intent and runs it to resumed. Tests usually pass an intent
	 * taken from getNextStartedActivity, so the screen starts with the extras the caller put.
	 */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	// every text a view shows; lists and grids through their adapters
	static String texts(View v) {
		// Any TextView subclass, including buttons, check boxes and edit boxes, ends the walk
		// here. Its text is followed by a "|" separator.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		String s = "";
		// This check comes before the plain ViewGroup branch because an AdapterView's children are
		// only the rows laid out. Asking the adapter builds every row.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; i < a.getCount(); i++) {
				// Each row is built afresh with a null convertView and ends in a newline. For
				// example, rows "A" and "B" give "A|\nB|\n", which row() later splits on "\n".
				s += texts(a.getView(i, null, (ViewGroup) v)) + "\n";
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s += texts(((ViewGroup) v).getChildAt(i));
			}
		}
		return s;
	}

	/**
	 * Builds each cell from the adapter and clicks the first whose text matches exactly.
	 * performClick fires the cell's own listener, not the grid's item listener. Every cell must be
	 * a TextView, and the test fails if none matches.
	 */
	static void clickText(View grid, String text) {
		Adapter a = ((AdapterView<?>) grid).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View cell = a.getView(i, null, (ViewGroup) grid);
			if (text.contentEquals(((TextView) cell).getText())) {
				cell.performClick();
				return;
			}
		}
		fail("no cell " + text);
	}

	// picks a repeat rule as a user would; cells ending in 月 are months
	static AddScheduleRepeatActivity pick(Intent start, int rule, boolean lunar, String... cells) {
		// Clicks are made in a fixed order: the rule button, then optionally the lunar switch,
		// then the cells, then OK.
		AddScheduleRepeatActivity picker = open(AddScheduleRepeatActivity.class, start);
		picker.findViewById(rule).performClick();
		if (lunar) {
			picker.findViewById(R.id.add_schedule_repeat_lunar_rbtn).performClick();
		}
		for (String cell : cells) {
			// The grid is chosen by the cell's text. "八月" goes to the month grid, while "十五" or a
			// weekday such as "日" goes to the day grid.
			clickText(picker.findViewById(cell.endsWith("月") ? R.id.add_schedule_repeat_month_gridView
					: R.id.add_schedule_repeat_day_gridView), cell);
		}
		picker.findViewById(R.id.add_schedule_repeat_ok).performClick();
		// OK must finish the picker. Callers then read its result or the next activity it started.
		assertTrue(picker.isFinishing());
		return picker;
	}

	private void clickPopup(int id) {
		// Reads the popup shown most recently, so this must follow the click that opened it,
		// before any other popup appears.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(id).performClick();
	}

	private Intent clickNew() {
		list.findViewById(R.id.all_schedule_new).performClick();
		// Only the intent is recorded here. The caller builds the editor from it with open().
		return shadowOf(list).getNextStartedActivity();
	}

	private void save(AddNewScheduleActivity add, String content) {
		((EditText) add.findViewById(R.id.add_new_schedule_editText_content)).setText(content);
		add.findViewById(R.id.add_new_schedule_ok).performClick();
		assertTrue(add.isFinishing());
		// The save happens in another activity, so pausing and resuming the list is what makes it
		// reload. Without this the list would still show its rows from before the save.
		listController.pause().resume();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void oneOffScheduleAddedFromTheListShowsInTheListsAndTheMonth() {
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, clickNew());
		// The first date button picks today, matching the SolarCalendar day queried below.
		add.findViewById(R.id.add_new_schedule_date_rbtn1).performClick();// 今天
		save(add, "看电影");
		assertEquals("看电影", dao.getScheduleByDay(SolarCalendar.thisYear, SolarCalendar.thisMonth,
				SolarCalendar.thisDay).get(0).getScheduleContent());
		assertTrue(texts(list.findViewById(R.id.all_schedule_listview)).contains("看电影"));
		list.findViewById(R.id.all_schedule_title).performClick();
		clickPopup(R.id.schedule_list_popup_window_normal);
		assertTrue(texts(list.findViewById(R.id.normal_schedule_listview)).contains("看电影"));
		// The month screen is started by action string, like the app's own start.
		CalendarActivity month = open(CalendarActivity.class, new Intent("com.wellaza.easycalendar.CalendarActivity"));
		// Runs the tasks the month screen posted, so its cells are drawn before their text is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(month.getWindow().getDecorView()).contains("看电影"));
	}

	@Test
	public void weeklyScheduleAddedFromTheRepeatListShowsThere() {
		list.findViewById(R.id.all_schedule_title).performClick();
		clickPopup(R.id.schedule_list_popup_window_repeat);
		// The repeat filter is chosen first so the list shows the repeat view. Then Sunday and
		// Monday are picked through the new button.
		AddScheduleRepeatActivity picker = pick(clickNew(), R.id.add_schedule_repeat_week, false, "日", "一");
		Intent next = shadowOf(picker).getNextStartedActivity();
		// The picker starts the editor itself, so the intent comes from the picker's shadow, not
		// from the list.
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, next);// fromList, fromRepeat, day "一,日"
		// The label puts Monday before Sunday, whatever order the cells were clicked in.
		assertEquals("每周一,日", text(add, R.id.add_new_schedule_dateText));
		save(add, "晨跑");

		ArrayList<ScheduleVO> rows = dao.getAllRegularSchedule();
		assertEquals(2, rows.size());
		// One row per weekday is saved. Monday is stored as 1 and Sunday as 7, so the two days sum
		// to 8.
		assertEquals(1 + 7, rows.get(0).getScheduleDay() + rows.get(1).getScheduleDay());
		assertTrue(texts(list.findViewById(R.id.all_schedule_repeat_listview)).contains("晨跑"));
	}

	@Test
	public void lunarYearlyRepeatPickedInTheEditorIsNamedOnTheDetail() {
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, clickNew());
		// Switching repeat on starts the picker for a result instead of a plain start.
		add.findViewById(R.id.add_new_schedule_switch_isRepeat).performClick();
		IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		// The editor asks with request code 101, and the picker answers with result code 101 too.
		assertEquals(101, started.requestCode);
		AddScheduleRepeatActivity picker = pick(started.intent, R.id.add_schedule_repeat_year, true, "八月", "十五");
		assertEquals(101, shadowOf(picker).getResultCode());
		// Hands the picker's result to the editor's onActivityResult, as finishing the picker
		// would on a device.
		shadowOf(add).receiveResult(started.intent, 101, shadowOf(picker).getResultIntent());
		// The editor's label leaves out 农历; the detail screen below adds it.
		assertEquals("每年八月十五日", text(add, R.id.add_new_schedule_dateText));
		save(add, "赏月");

		ScheduleVO vo = dao.getAllRegularSchedule().get(0);
		// The row is joined as remindID-month-day, giving "8-8-15": remind type 8 on lunar month
		// 8, day 15.
		assertEquals("8-8-15", vo.getRemindID() + "-" + vo.getScheduleMonth() + "-" + vo.getScheduleDay());
		ScheduleDetailActivity detail = open(ScheduleDetailActivity.class,
				new Intent().putExtra("scheduleID", vo.getScheduleID()));
		assertEquals("是否重复：每年农历八月十五", text(detail, R.id.schedule_detail_repeat));
	}

	@Test
	public void detailOpenedFromTheListFinishesAndDeletesTheSchedule() {
		ScheduleVO vo = new ScheduleVO();
		vo.setScheduleYear(tomorrow[0]);
		vo.setScheduleMonth(tomorrow[1]);
		vo.setScheduleDay(tomorrow[2]);
		vo.setScheduleContent("交报告");
		// The saved id is kept so the row can be read back after the detail screen acts on it.
		int id = dao.save(vo);
		listController.pause().resume();
		ListView all = (ListView) list.findViewById(R.id.all_schedule_listview);
		int position = 0;
		// Scans the adapter row by row until the text shows the content. Other schedules may sort
		// ahead of it.
		while (!texts(all.getAdapter().getView(position, null, all)).contains("交报告")) {
			position++;
		}
		// The item click gets no row view; the position doubles as the id.
		all.performItemClick(null, position, position);
		Intent start = shadowOf(list).getNextStartedActivity();

		ScheduleDetailActivity detail = open(ScheduleDetailActivity.class, start);
		detail.findViewById(R.id.schedule_detail_finish_isFinish_check).performClick();
		// Ticking the box writes isFinish to the row at once, with no save step.
		assertEquals(1, dao.getScheduleByID(id).getIsFinish());
		detail.findViewById(R.id.schedule_detail_more_image).performClick();
		clickPopup(R.id.detail_popup_delete);
		// Deleting from the detail's popup removes the row and closes the detail screen.
		assertNull(dao.getScheduleByID(id));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void reminderChosenInTheEditorStaysChosenAndArmsAtItsOffset() {
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, clickNew());
		add.findViewById(R.id.add_new_schedule_date_rbtn2).performClick();// 明天
		// The afternoon button followed by hour 3 and minute 30 gives 15:30.
		add.findViewById(R.id.add_new_schedule_pm).performClick();
		clickText(add.findViewById(R.id.add_new_schedule_time1_gridView), "3");
		clickText(add.findViewById(R.id.add_new_schedule_time2_gridView), "30");
		clickText(add.findViewById(R.id.add_new_schedule_remind_gridView), "1小时");
		shadowOf(Looper.getMainLooper()).idle();// the grid is drawn again
		save(add, "开会");
		Calendar at = Calendar.getInstance();
		at.clear();
		// The expected alarm is one hour before the schedule time: 15:30 minus 1 hour is 14:30
		// tomorrow. clear() zeroes seconds and milliseconds so the two values compare exactly.
		at.set(tomorrow[0], tomorrow[1] - 1, tomorrow[2], 14, 30);
		assertEquals(at.getTimeInMillis(), dao.getScheduleByDay(tomorrow[0], tomorrow[1], tomorrow[2]).get(0).getAlarmTime());
	}

	@Test
	public void fixedReminderHourIsCheckedAgainstTheScheduleDate() {
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, clickNew());
		add.findViewById(R.id.add_new_schedule_date_rbtn2).performClick();// 明天
		add.findViewById(R.id.add_new_schedule_am).performClick();
		clickText(add.findViewById(R.id.add_new_schedule_remind_gridView), "6点");
		save(add, "早起");
		Calendar at = Calendar.getInstance();
		at.clear();
		// A fixed-hour reminder arms at that hour on the schedule's own day, here 6:00 tomorrow.
		at.set(tomorrow[0], tomorrow[1] - 1, tomorrow[2], 6, 0);
		assertEquals(at.getTimeInMillis(), dao.getScheduleByDay(tomorrow[0], tomorrow[1], tomorrow[2]).get(0).getAlarmTime());

		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		int[] day = { yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH) };
		// The date comes from the three extras, not from the date buttons, and is set to
		// yesterday.
		add = open(AddNewScheduleActivity.class, new Intent().putExtra("mShowYear", day[0])
				.putExtra("mShowMonth", day[1]).putExtra("mShowDay", day[2]));// a day's popup in the week view
		add.findViewById(R.id.add_new_schedule_evening).performClick();
		clickText(add.findViewById(R.id.add_new_schedule_remind_gridView), "11点");
		save(add, "补记");
		// A reminder at 11 on yesterday lies in the past, and the stored alarm time is 0.
		assertEquals(0, dao.getScheduleByDay(day[0], day[1], day[2]).get(0).getAlarmTime());
	}

	@Test
	public void weeklyRepeatEditedToTwoWeekdaysKeepsBoth() {
		ScheduleVO vo = new ScheduleVO();
		// Remind type 5 with day 1 is a weekly Monday repeat, as the labelling test below shows.
		vo.setRemindID(5);
		vo.setScheduleDay(1);
		int id = dao.save(vo);
		ScheduleDetailActivity detail = open(ScheduleDetailActivity.class, new Intent().putExtra("scheduleID", id));
		detail.findViewById(R.id.schedule_detail_edit_image).performClick();
		// The editor is started from the detail's edit button, so it opens with this schedule.
		AddNewScheduleActivity add = open(AddNewScheduleActivity.class, shadowOf(detail).getNextStartedActivity());
		add.findViewById(R.id.add_new_schedule_switch_isRepeat).performClick();
		IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		AddScheduleRepeatActivity picker = pick(started.intent, R.id.add_schedule_repeat_week, false, "一", "三");
		shadowOf(add).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		save(add, "晨跑");

		ArrayList<ScheduleVO> rows = dao.getAllRegularSchedule();
		assertEquals(2, rows.size());
		// Monday and Wednesday are saved as two rows, days 1 and 3. The original id keeps the new
		// content.
		assertEquals(1 + 3, rows.get(0).getScheduleDay() + rows.get(1).getScheduleDay());
		assertEquals("晨跑", dao.getScheduleByID(id).getScheduleContent());
	}

	@Test
	public void finishedScheduleEditedFromTheDetailStaysFinished() {
		ScheduleVO vo = new ScheduleVO();
		vo.setScheduleYear(tomorrow[0]);
		vo.setScheduleMonth(tomorrow[1]);
		vo.setScheduleDay(tomorrow[2]);
		int id = dao.save(vo);
		ScheduleDetailActivity detail = open(ScheduleDetailActivity.class, new Intent().putExtra("scheduleID", id));
		// The schedule is marked finished before the editor opens, so the save must carry the mark
		// over.
		detail.findViewById(R.id.schedule_detail_finish_isFinish_check).performClick();
		detail.findViewById(R.id.schedule_detail_edit_image).performClick();
		save(open(AddNewScheduleActivity.class, shadowOf(detail).getNextStartedActivity()), "交报告");
		assertEquals("交报告", dao.getScheduleByID(id).getScheduleContent());
		assertEquals(1, dao.getScheduleByID(id).getIsFinish());
	}

	@Test
	public void weeklyScheduleIsLabelledInTheListAndTheDetail() {
		ScheduleVO vo = new ScheduleVO();
		vo.setRemindID(5);
		vo.setScheduleDay(1);
		vo.setPeriod("上午");
		vo.setPeriodTime("7");
		vo.setScheduleContent("晨跑");
		int id = dao.save(vo);
		listController.pause().resume();
		// The row joins period, hour with 点, and content: "上午", "7" and "晨跑" read "上午 7点晨跑".
		assertTrue(texts(list.findViewById(R.id.all_schedule_listview)).contains("上午 7点晨跑"));
		ScheduleDetailActivity detail = open(ScheduleDetailActivity.class, new Intent().putExtra("scheduleID", id));
		assertEquals("是否重复：每周一", text(detail, R.id.schedule_detail_repeat));
	}

	/** A schedule with no content (null in the table) opens its detail from the normal and the repeat list. */
	@Test
	public void scheduleWithoutContentOpensFromTheNormalAndRepeatLists() {
		// Neither schedule is given content, so both are stored with none.
		ScheduleVO once = new ScheduleVO(), daily = new ScheduleVO();
		for (ScheduleVO vo : new ScheduleVO[] { once, daily }) {
			vo.setScheduleYear(tomorrow[0]);
			vo.setScheduleMonth(tomorrow[1]);
			vo.setScheduleDay(tomorrow[2]);
		}
		// Remind type 4 makes the second schedule a daily repeat.
		daily.setRemindID(4);
		int[] ids = { dao.save(once), dao.save(daily) };
		listController.pause().resume();
		ListView normal = (ListView) list.findViewById(R.id.normal_schedule_listview);
		int position = 0;
		// The normal list's items are ScheduleVO objects, so the row is found by id instead of by
		// text.
		while (((ScheduleVO) normal.getAdapter().getItem(position)).getScheduleID() != ids[0]) {
			position++;
		}
		normal.performItemClick(null, position, position);
		// Defaults to 0 when the extra is missing, and 0 never equals a saved id.
		assertEquals(ids[0], shadowOf(list).getNextStartedActivity().getIntExtra("scheduleID", 0));
		((ListView) list.findViewById(R.id.all_schedule_repeat_listview)).performItemClick(null, 0, 0);
		assertEquals(ids[1], shadowOf(list).getNextStartedActivity().getIntExtra("scheduleID", 0));
	}

	@Test
	public void flipCalendarSavesOnTheDayClickedAcrossTheYearEnd() {
		// Puts "today" at 15 December 2030, so the grid shows December 2030 and spills into
		// January 2031.
		SolarCalendar.thisYear = 2030;
		SolarCalendar.thisMonth = 12;
		SolarCalendar.thisDay = 15;
		// opening draws twelve tag cells over fewer tags
		NewScheduleWithCalActivity cal = open(NewScheduleWithCalActivity.class, null);
		// 2030-12-01 is a Sunday, so the last cell is 2031-01-11
		((AdapterView<?>) cal.findViewById(R.id.new_gridview)).performItemClick(null, 41, 41);
		EditText edit = (EditText) cal.findViewById(R.id.new_schedule_editText);
		// The clicked date is written as a prefix ending in a space, and the content is appended
		// after it.
		assertEquals("1月11日 ", edit.getText().toString());
		edit.append("开会");
		cal.findViewById(R.id.new_schedule_ok).performClick();
		// The stored content holds more than the typed words, so only containment is checked.
		assertTrue(dao.getScheduleByDay(2031, 1, 11).get(0).getScheduleContent().contains("开会"));
	}

	@Test
	public void cleanButtonClearsTextTypedAfterTheDate() {
		NewScheduleWithCalActivity cal = open(NewScheduleWithCalActivity.class, null);
		((AdapterView<?>) cal.findViewById(R.id.new_gridview)).performItemClick(null, 20, 20);
		EditText edit = (EditText) cal.findViewById(R.id.new_schedule_editText);
		String date = edit.getText().toString();
		edit.append("开会");
		cal.findViewById(R.id.new_schedule_clean).performClick();
		// Clean removes the typed words but keeps the date the cell click wrote.
		assertEquals(date, edit.getText().toString());
	}

	/** The old editor as a list's empty-day row opens it: the date as year, month, day and weekday. */
	private AddScheduleActivity oldEditorForTomorrow() {
		// The list holds four strings: year, month and day as digits, then the weekday name.
		ArrayList<String> date = new ArrayList<String>();
		for (int part : tomorrow) {
			date.add("" + part);
		}
		date.add(SolarCalendar.getWeekDayZhouByDate(tomorrow[0], tomorrow[1], tomorrow[2]));
		return open(AddScheduleActivity.class, new Intent().putStringArrayListExtra("scheduleDate", date));
	}

	@Test
	public void oldEditorSavesADailyRepeatWithoutItsLabelAfterTheTimeIsDeleted() {
		AddScheduleActivity old = oldEditorForTomorrow();
		old.findViewById(R.id.add_schedule_switch_isrepeat).performClick();
		IntentForResult started = shadowOf(old).getNextStartedActivityForResult();
		AddScheduleRepeatActivity picker = pick(started.intent, R.id.add_schedule_repeat_day, false);
		shadowOf(old).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		old.findViewById(R.id.add_oclock_8).performClick();
		old.findViewById(R.id.add_schedule_oclock_ok).performClick();
		EditText edit = (EditText) old.findViewById(R.id.add_schedule_editText);
		// The repeat label, the hour and trailing spaces make up the text. Index 4 is 点 in "每天 8点
		// ".
		assertEquals("每天 8点 ", edit.getText().toString());
		// Deleting 点 leaves "每天 8 ", which the save then does not read as a time.
		edit.getText().delete(4, 5);// the user deletes 点
		old.findViewById(R.id.add_schedule_minute).performClick();
		edit.append("吃药");
		old.findViewById(R.id.add_schedule_ok).performClick();

		// period, time, type and content slots: the deleted time and the repeat label are not saved
		assertEquals("&$#!^&$#!^&$#!^&$#!^吃药&$#!^", dao.getAllRegularSchedule().get(0).getScheduleContent());
	}

	@Test
	public void oldEditorSavesOneOffWhenRepeatIsSwitchedOffAgain() {
		AddScheduleActivity old = oldEditorForTomorrow();
		// The same check box is clicked twice: on, to open the picker, and off again after the
		// Wednesday result comes back.
		CheckBox repeat = (CheckBox) old.findViewById(R.id.add_schedule_switch_isrepeat);
		repeat.performClick();
		IntentForResult started = shadowOf(old).getNextStartedActivityForResult();
		AddScheduleRepeatActivity picker = pick(started.intent, R.id.add_schedule_repeat_week, false, "三");
		shadowOf(old).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		repeat.performClick();
		((EditText) old.findViewById(R.id.add_schedule_editText)).append("买菜");
		old.findViewById(R.id.add_schedule_ok).performClick();

		ArrayList<ScheduleVO> day = dao.getScheduleByDay(tomorrow[0], tomorrow[1], tomorrow[2]);
		// Switching repeat off must save exactly one one-off schedule on tomorrow, not a weekly
		// one.
		assertEquals(1, day.size());
		assertTrue(day.get(0).getScheduleContent().contains("买菜"));
	}

	/** The old editor, opened from a day's empty row, saves a weekly repeat on two days as two schedules with their own weekdays. */
	@Test
	public void oldEditorSavesEachWeekdayOfARepeatAsItsOwnSchedule() {
		AddScheduleActivity old = oldEditorForTomorrow();
		old.findViewById(R.id.add_schedule_switch_isrepeat).performClick();
		IntentForResult started = shadowOf(old).getNextStartedActivityForResult();
		AddScheduleRepeatActivity picker = pick(started.intent, R.id.add_schedule_repeat_week, false, "一", "三");
		shadowOf(old).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		((EditText) old.findViewById(R.id.add_schedule_editText)).append("游泳");
		old.findViewById(R.id.add_schedule_ok).performClick();

		ArrayList<ScheduleVO> saved = dao.getAllRegularSchedule();
		assertEquals(2, saved.size());
		// Each weekday is saved as its own row with its own id. Days 1 and 3 sum to 4.
		assertTrue(saved.get(0).getScheduleID() != saved.get(1).getScheduleID());
		assertEquals(1 + 3, saved.get(0).getScheduleDay() + saved.get(1).getScheduleDay());
		listController.pause().resume();
		String rows = texts(list.findViewById(R.id.all_schedule_repeat_listview));
		assertTrue(rows, rows.contains("周一") && rows.contains("周三"));
	}

	/** A one-off from the old editor reads as its period and content in the normal list, not as its stored form. */
	@Test
	public void oldEditorsScheduleReadsPlainInTheNormalList() {
		AddScheduleActivity old = oldEditorForTomorrow();
		old.findViewById(R.id.add_schedule_am).performClick();
		((EditText) old.findViewById(R.id.add_schedule_editText)).append("开会");
		old.findViewById(R.id.add_schedule_ok).performClick();
		listController.pause().resume();
		String rows = texts(list.findViewById(R.id.normal_schedule_listview));
		// The row holding 开会 must show the morning period. No list text may contain the marker
		// used between stored slots.
		assertTrue(rows, row(rows, "开会").contains("上午") && !rows.contains("&$#!^"));
	}

	/**
	 * Tests pass remind type 0 for one-off schedules.
	 */
	private void saveOnDate(int remindID, int year, int month, int day, String content) {
		ScheduleVO vo = new ScheduleVO();
		vo.setRemindID(remindID);
		vo.setScheduleYear(year);
		vo.setScheduleMonth(month);
		vo.setScheduleDay(day);
		vo.setScheduleContent(content);
		dao.save(vo);
	}

	/** Tomorrow's schedule reads 明天 in the all and normal lists; one a year later on the same day does not. */
	@Test
	public void onlyTomorrowsScheduleIsLabelledTomorrowInTheLists() {
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DATE, 1);
		// The later date is tomorrow one year on: same month and day, different year.
		later.add(Calendar.YEAR, 1);
		saveOnDate(0, tomorrow[0], tomorrow[1], tomorrow[2], "交报告");
		saveOnDate(0, later.get(Calendar.YEAR), later.get(Calendar.MONTH) + 1, later.get(Calendar.DAY_OF_MONTH), "续签合同");
		listController.pause().resume();
		// Both the all list and the normal list must label tomorrow only.
		for (int id : new int[] { R.id.all_schedule_listview, R.id.normal_schedule_listview }) {
			String rows = texts(list.findViewById(id));
			assertTrue(rows, rows.contains("明天交报告"));
			assertTrue(rows, rows.contains("续签合同") && !rows.contains("明天续签合同"));
		}
	}

	private static String row(String rows, String content) {
		// Splits on the newline that texts() puts after each adapter row and returns the first row
		// holding the content.
		for (String row : rows.split("\n")) {
			if (row.contains(content)) {
				return row;
			}
		}
		fail("no row " + content + " in " + rows);
		// Never reached, since fail() throws. It is only there so the method compiles.
		return null;
	}

	/** The repeat list names lunar month ten 十月 and labels only the repeats falling tomorrow 明天. */
	@Test
	public void repeatListNamesLunarMonthTenAndLabelsOnlyTomorrowsRepeats() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. For example, Monday (2)
		// becomes 1 and Sunday becomes 7.
		int weekday = c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : c.get(Calendar.DAY_OF_WEEK) - 1;
		// Indexes 1 and 2 of the result are used as the lunar month and day of tomorrow.
		int[] lunar = LunarUtils.solarToLunar(tomorrow[0], tomorrow[1], tomorrow[2]);
		// This comes after the weekday and lunar date are taken from c, so those still describe
		// tomorrow. Only 体检 uses the date a month later.
		c.add(Calendar.MONTH, 1);
		saveOnDate(5, tomorrow[0], tomorrow[1], weekday, "晨会");
		saveOnDate(8, tomorrow[0], lunar[1], lunar[2], "祭祖");
		saveOnDate(7, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), "体检");
		// Lunar month 10, day 1 must be named 十月初一 in the row.
		saveOnDate(8, tomorrow[0], 10, 1, "寒衣节");
		listController.pause().resume();
		String rows = texts(list.findViewById(R.id.all_schedule_repeat_listview));
		assertTrue(row(rows, "晨会"), row(rows, "晨会").contains("明天周"));
		assertTrue(row(rows, "祭祖"), row(rows, "祭祖").contains("明天"));
		assertFalse(row(rows, "体检"), row(rows, "体检").contains("明天"));
		assertTrue(row(rows, "寒衣节"), row(rows, "寒衣节").contains("十月初一 寒衣节"));
	}
}
