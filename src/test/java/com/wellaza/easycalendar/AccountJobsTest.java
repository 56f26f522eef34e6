/*
 * Robolectric tests drive the account list, add, detail and edit screens through clicks, then
 * check both the rows shown and what AccountDAO stores. setUp resets SolarCalendar's today and
 * opens the DAO; some tests then set SolarCalendar.thisYear, thisMonth and thisDay so entries land
 * in fixed months. openNew and keys simulate the user. text and rows read list rows through the
 * adapter. account and mother write AccountVo records straight into the database without going
 * through the screens.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddNewAccountActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.detail.AccountDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.TreeSet;

/** The account book (list by month, add with the keypad, detail, edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private AccountDAO dao;

	/**
	 * Down, two moves and up: the touch sequence the pull test replays, matched by index with its
	 * y values.
	 */
	static final int[] ACTIONS = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
			MotionEvent.ACTION_UP };

	@Before
	public void setUp() {
		SolarCalendar.initToday();
		dao = new AccountDAO(RuntimeEnvironment.getApplication());
	}

	@Test
	public void addInTwoMonthsEditAndDelete() {
		// Today is fixed at 2023-05-20, so the first entry falls in May; moving today to 6-3 puts
		// the second entry in June.
		SolarCalendar.thisYear = 2023;
		SolarCalendar.thisMonth = 5;
		SolarCalendar.thisDay = 20;
		ActivityController<AccountListActivity> list = Robolectric.buildActivity(AccountListActivity.class).setup();
		AddNewAccountActivity add = openNew(list.get());
		add.findViewById(R.id.add_new_account_pay_subject_rbtn1).performClick();
		// Cell numbers are child positions in the grid; the trailing comment gives what that cell
		// shows.
		keys(add, R.id.add_new_account_pay_subject_detail_gridView, 0); // 早点
		keys(add, R.id.add_new_account_money_gridView, 1, 8); // 2 5
		add.findViewById(R.id.add_new_account_finish).performClick();
		assertTrue(add.isFinishing());
		SolarCalendar.thisMonth = 6;
		SolarCalendar.thisDay = 3;
		add = openNew(list.get());
		add.findViewById(R.id.add_new_account_income_btn).performClick();
		keys(add, R.id.add_new_account_income_subject_gridView, 0); // 工资
		keys(add, R.id.add_new_account_money_gridView, 0, 6, 6); // 1 0 0
		add.findViewById(R.id.add_new_account_finish).performClick();

		list.pause().resume();
		ListView lv = list.get().findViewById(R.id.account_list_listview);
		// Four rows: a title and an entry for June, then a title and an entry for May, newest
		// month first. The June title has no year and the May title has one.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("6月", text(lv, 0, R.id.account_listview_title_month));
		assertEquals("工资", text(lv, 1, R.id.account_listview_content_text1));
		assertEquals("100元", text(lv, 1, R.id.account_listview_content_text2));
		assertEquals("2023年5月", text(lv, 2, R.id.account_listview_title_month));
		assertEquals("-25元", text(lv, 3, R.id.account_listview_content_text2));

		// Position 3 is the May entry. The detail activity is built from the intent the list
		// started.
		lv.performItemClick(null, 3, 3);
		ActivityController<AccountDetailActivity> detail = Robolectric.buildActivity(AccountDetailActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup();
		int id = detail.getIntent().getIntExtra("AccountID", -1);
		assertTrue(((TextView) detail.get().findViewById(R.id.account_detail_content)).getText().toString().startsWith("支出 25元"));
		detail.get().findViewById(R.id.account_detail_edit_image).performClick();
		add = Robolectric.buildActivity(AddNewAccountActivity.class, shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		// Cell 6 adds a 0 to the stored 25, giving 250; the month stays May after the edit.
		keys(add, R.id.add_new_account_money_gridView, 6); // 0
		add.findViewById(R.id.add_new_account_finish).performClick();
		assertEquals("250", dao.getAccountByID(id).getMoney());
		assertEquals(5, dao.getAccountByID(id).getHappenedMonth());

		detail.pause().resume();
		assertEquals("支出 250元 早点  ", ((TextView) detail.get().findViewById(R.id.account_detail_content)).getText().toString());
		detail.get().findViewById(R.id.account_detail_more_image).performClick();
		// The delete item sits in a popup window, found through the latest popup the shadow
		// application recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.detail_popup_delete).performClick();
		assertNull(dao.getAccountByID(id));
	}

	@Test
	public void emptyAmountIsRefused() {
		AddNewAccountActivity add = openNew(Robolectric.buildActivity(AccountListActivity.class).setup().get());
		add.findViewById(R.id.add_new_account_pay_subject_rbtn2).performClick();
		add.findViewById(R.id.add_new_account_finish).performClick();
		// With no amount typed, finishing shows a toast, keeps the screen open and saves nothing;
		// getAllAccount returns null on an empty table.
		assertEquals("请输入正确的金钱额数", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertNull(dao.getAllAccount());
	}

	@Test
	public void anEntryKeepsWhatWasTypedAcrossAPause() {
		AccountListActivity list = Robolectric.buildActivity(AccountListActivity.class).setup().get();
		list.findViewById(R.id.account_list_new).performClick();
		ActivityController<AddNewAccountActivity> add = Robolectric.buildActivity(AddNewAccountActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		add.get().findViewById(R.id.add_new_account_income_btn).performClick();
		keys(add.get(), R.id.add_new_account_income_subject_gridView, 0); // 工资
		keys(add.get(), R.id.add_new_account_money_gridView, 0, 6, 6); // 1 0 0
		// The typed subject and amount must survive a pause and resume and still be saved as an
		// income record.
		add.pause().resume(); // e.g. the screen goes off and on
		add.get().findViewById(R.id.add_new_account_finish).performClick();
		assertTrue(add.get().isFinishing());
		AccountVo saved = dao.getAllAccount().get(0);
		assertEquals(0, saved.getAccountTypeId());
		assertEquals("100", saved.getMoney());
		assertEquals("工资", saved.getSubject());
	}

	@Test
	public void bottomPullAddsTheRowsNotShownYet() {
		for (int i = 0; i < 33; i++) {
			// i / 11 gives months 1 to 3 and i % 11 gives days 1 to 11, so each month gets 11
			// entries.
			dao.save(account(2022, 1 + i / 11, 1 + i % 11, "", 1, "", 0));
		}
		AccountListActivity activity = Robolectric.buildActivity(AccountListActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.account_list_listview);
		// 33 adapter rows are 30 entries plus 3 titles: March and February in full and 8 January
		// entries, with 3 January entries still unloaded.
		assertEquals(33, lv.getAdapter().getCount()); // 30 rows under 3 month titles
		lv.setSelection(32);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = activity.findViewById(R.id.account_list__pull_refresh_view);
		// y falls from 400 to 100, an upward drag of 300 pixels at x 100; using i as the event
		// time keeps the events in order.
		int[] ys = { 400, 300, 100, 100 };
		for (int i = 0; i < 4; i++) { // the list, at its end, is pulled up
			pull.dispatchTouchEvent(MotionEvent.obtain(0, i, ACTIONS[i], 100, ys[i], 0));
		}
		// Two seconds of looper time let the load that follows the release run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(33, rows(lv));
		// All 33 entries now show under the same 3 titles, so the adapter holds 36 rows.
		assertEquals(36, lv.getAdapter().getCount()); // the rest of January goes under its title
	}

	@Test
	public void tappingAMonthTitleOpensNoDetail() {
		dao.save(account(2022, 3, 1, "", 1, "", 0));
		AccountListActivity activity = Robolectric.buildActivity(AccountListActivity.class).setup().get();
		ListView lv = activity.findViewById(R.id.account_list_listview);
		// Position 0 is the month title, so no activity start is expected.
		lv.performItemClick(null, 0, 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backfilledBillsShowWhatTheyWereFor() {
		// Both records are backfilled (isAfter 0) with different after-content. The pay row must
		// show its text followed by a day range, and the income row its subject alone.
		AccountVo pay = account(2023, 5, 17, "2023-05-17 10:00:00", 1, "", 0);
		pay.setIsAfter(0);
		pay.setAfterContent("本周某天");
		dao.save(pay);
		AccountVo income = account(2023, 5, 16, "2023-05-17 10:00:00", 1, "", 0);
		income.setAccountTypeId(0);
		income.setSubject("工资");
		income.setIsAfter(0);
		income.setAfterContent("昨天");
		dao.save(income);
		ListView lv = Robolectric.buildActivity(AccountListActivity.class).setup().get().findViewById(R.id.account_list_listview);
		assertEquals("地铁 (5.15-5.17)", text(lv, 1, R.id.account_listview_content_text1));
		assertEquals("工资", text(lv, 2, R.id.account_listview_content_text1));
	}

	@Test
	public void repeatPassMakesOneChildPerDueDayUpToToday() throws Exception {
		// mother saves a repeating record and its first child dated daysAgo. The third one, made
		// today, must get no further children.
		int daily = mother("每天", -10);
		int weekly = mother("每周周一", -20);
		mother("每天", 0); // made today: nothing to add yet
		TreeSet<String> days = new TreeSet<String>(), mondays = new TreeSet<String>();
		// Expected dates: a daily child for each day from -9 through today, and a weekly child for
		// every Monday in -19 to 0. The first children at -10 and -20 are removed by children().
		for (int i = -19; i <= 0; i++) {
			Calendar c = day(i);
			if (i > -10) {
				days.add(date(c));
			}
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
				mondays.add(date(c));
			}
		}
		ActivityController<AccountListActivity> list = Robolectric.buildActivity(AccountListActivity.class).setup();
		ListView lv = list.get().findViewById(R.id.account_list_listview);
		// onResume runs the pass on a thread of its own, which then reloads the list on the main thread;
		// coming back to the list runs it again, and it adds nothing twice
		for (int visit = 0; visit < 2; visit++) {
			// Polls for about a second: the sleep lets the background pass run, and idle runs what
			// it posts to the main looper.
			for (int i = 0; i < 100; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(days, children(daily, -10));
			assertEquals(mondays, children(weekly, -20));
			// The count is 3 plus one row per generated child. The second visit must give the same
			// sets and the same count, so the pass adds nothing twice.
			assertEquals(3 + days.size() + mondays.size(), rows(lv));
			list.pause().resume();
		}
	}

	private AddNewAccountActivity openNew(Activity list) {
		list.findViewById(R.id.account_list_new).performClick();
		return Robolectric.buildActivity(AddNewAccountActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static void keys(Activity add, int grid, int... cells) {
		for (int cell : cells) {
			// Idling before each tap lets pending main-thread work finish before the grid cell is
			// looked up.
			shadowOf(Looper.getMainLooper()).idle();
			((GridView) add.findViewById(grid)).getChildAt(cell).findViewById(R.id.add_new_account_item_btn).performClick();
		}
	}

	private static String text(ListView lv, int row, int id) {
		// Builds a new row view from the adapter, not the ListView's laid-out children, so rows
		// off screen can be read too.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	/** The account rows the list shows (title rows left out). */
	private static int rows(ListView lv) {
		int rows = 0;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Title rows have empty amount text, so only account rows count.
			rows += text(lv, i, R.id.account_listview_content_text2).isEmpty() ? 0 : 1;
		}
		return rows;
	}

	private static AccountVo account(int y, int m, int d, String created, int isRepeat, String repeat, int motherID) {
		// Every test record shares these fields; only the date, created time, repeat flag, repeat
		// text and mother id vary. isRepeat is 1 for plain records, 0 for a mother and 2 for its
		// child, as mother() uses them.
		return new AccountVo(0, y, m, d, created, null, 1, "5", "交通", "地铁 ", "", isRepeat, repeat, motherID, 1, "");
	}

	/** A repeating (mother) account made daysAgo, with its first child on that day, as sync brings one. */
	private int mother(String repeat, int daysAgo) {
		Calendar c = day(daysAgo);
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
		String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
		// save returns the new row's id, which the child then stores as its mother id.
		int id = dao.save(account(y, m, d, created, 0, repeat, 0));
		dao.save(account(y, m, d, created, 2, repeat, id));
		return id;
	}

	/** The days of the children made after the first one. */
	private TreeSet<String> children(int motherID, int firstDaysAgo) {
		TreeSet<String> set = new TreeSet<String>();
		for (AccountVo vo : dao.getSonRepeatAccountForMotherID(motherID)) {
			set.add(vo.getHappenedYear() + "-" + vo.getHappenedMonth() + "-" + vo.getHappenedDay());
		}
		// The first child was saved directly, so it is dropped, leaving only the days the repeat
		// pass produced.
		set.remove(date(day(firstDaysAgo)));
		return set;
	}

	private static Calendar day(int offset) {
		Calendar c = Calendar.getInstance();
		// The offset counts from the real current date, not from SolarCalendar's today.
		c.add(Calendar.DATE, offset);
		return c;
	}

	private static String date(Calendar c) {
		// Month and day are not zero-padded, matching the strings children() builds from
		// AccountVo.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
	}
}
