/*
 * Drives the memo and run-log screens under Robolectric. Memos written through AddMemoEditActivity
 * are checked in the list, in MemoDAO, and on the server through HTTP GETs that send the test's
 * token; runs are entered through AddRunActivity buttons and number dialogs and checked in
 * RunListActivity rows, RunDetailActivity and RunDAO. setUp marks the user as signed in with TOKEN
 * before any screen is built, and tests that overwrite SolarCalendar's fields change the date new
 * runs get.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wellaza.easycalendar.addActivity.AddMemoEditActivity;
import com.wellaza.easycalendar.addActivity.AddRunActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.detail.RunDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.ServerStandIn;

/** Memos and the run log. */
@RunWith(RobolectricTestRunner.class)
public class MemoRunJobsTest {

	/**
	 * Written to preferences as the user's token and sent by waitForServer in the Authorization
	 * header, so the server query finds the memos this user uploaded.
	 */
	private static final String TOKEN = "memo-run-user";
	private Context app;

	@Before
	public void setUp() {
		// started here, not in @BeforeClass: a stand-in started before Robolectric installs its
		// security providers resets the app's HTTPS handshakes
		ServerStandIn.start();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isUserLogin", true)
				.putString("wellaZaUserToken", TOKEN).commit();
		// Sets the date fields new entries are dated with; addRunsInTwoMonthsOpenEditAndDelete
		// overwrites them afterwards.
		SolarCalendar.initToday();
	}

	@Test
	public void addEditUploadAndSwipeDeleteMemos() throws Exception {
		ActivityController<MemoActivity> list = Robolectric.buildActivity(MemoActivity.class).setup();
		writeMemo(list.get(), null, "买菜");
		writeMemo(list.get(), null, "交房租");
		// Pausing and resuming reloads the list from the database, showing both memos.
		list.pause().resume();
		ListView lv = list.get().findViewById(R.id.memo_listview);
		assertEquals(2, lv.getAdapter().getCount());
		// The list row is taken as the memo's index in getAllMemo, so list order must match the
		// DAO's order.
		int row = rowOf("买菜");
		int id = new MemoDAO(app).getAllMemo().get(row).getMemoID();
		waitForServer(id, "买菜");

		// Tapping the row opens the editor on the existing text, which writeMemo checks equals the
		// old content.
		lv.performItemClick(null, row, row);
		writeMemo(list.get(), "买菜", "买菜和水果");
		assertEquals("买菜和水果", new MemoDAO(app).getMemoByID(id).getMemoContent());
		waitForServer(id, "买菜和水果");

		list.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup item = (ViewGroup) lv.getChildAt(rowOf("交房租"));
		// Down at x 300, moves to 200 and 20, up at 20: a 280 px drag left, 20 px below the row's
		// top; AccountJobsTest.ACTIONS gives the four action codes.
		int[] xs = { 300, 200, 20, 20 };
		for (int i = 0; i < 4; i++) { // the row is swiped left
			lv.dispatchTouchEvent(MotionEvent.obtain(0, i, AccountJobsTest.ACTIONS[i], xs[i], item.getTop() + 20, 0));
		}
		((ViewGroup) item.getChildAt(0)).getChildAt(0).performClick(); // the delete button behind the row
		// Tapping the button the swipe revealed deletes that memo, leaving only the edited one.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("买菜和水果", new MemoDAO(app).getAllMemo().get(0).getMemoContent());
	}

	@Test
	public void emptyMemoIsNotSaved() {
		// An empty text still closes the editor, and getAllMemo returns null rather than an empty
		// list when nothing was saved.
		assertTrue(writeMemo(Robolectric.buildActivity(MemoActivity.class).setup().get(), null, "").isFinishing());
		assertNull(new MemoDAO(app).getAllMemo());
	}

	@Test
	public void addRunsInTwoMonthsOpenEditAndDelete() {
		// A place list of two entries stored for schedule_type_Array[7]; add_run_place2 then picks
		// the second, "公园".
		ScheduleTypeActivity.saveSchTypeArray(app, new ArrayList<String>(Arrays.asList("操场", "公园")),
				CalendarConstant.schedule_type_Array[7]); // a place list of two
		// The first run is dated 2023-5-20 and the second, after the changes below, 2023-6-3.
		SolarCalendar.thisYear = 2023;
		SolarCalendar.thisMonth = 5;
		SolarCalendar.thisDay = 20;
		ActivityController<RunListActivity> list = Robolectric.buildActivity(RunListActivity.class).setup();
		AddRunActivity add = openNew(list.get());
		click(add, R.id.add_run_strength_rbtn2, R.id.add_run_km_rbtn3, R.id.add_run_time_rbtn2,
				R.id.add_run_effect1, R.id.add_run_place2, R.id.add_run_save);
		assertTrue(add.isFinishing());
		SolarCalendar.thisMonth = 6;
		SolarCalendar.thisDay = 3;
		add = openNew(list.get());
		click(add, R.id.add_run_strength_rbtn1, R.id.add_run_km_rbtn7);
		// The seventh distance and time buttons each open a number dialog; the values typed there
		// give "7.5公里 用时33分钟".
		dialog("7.5");
		click(add, R.id.add_run_time_rbtn7);
		dialog("33");
		click(add, R.id.add_run_effect3, R.id.add_run_save);
		assertTrue(add.isFinishing());

		list.pause().resume();
		ListView lv = list.get().findViewById(R.id.run_list_listview);
		// Two month titles and two runs, newest month first: row 0 the June title, row 1 its run,
		// row 2 the May title, row 3 the first run.
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("6月", text(lv, 0, R.id.run_listview_title_btn));
		assertEquals("7.5公里 用时33分钟 放松", text(lv, 1, R.id.run_listview_content_text1));
		assertEquals("地点: 公园", text(lv, 3, R.id.run_listview_content_text2));
		assertEquals("2023年5月", text(lv, 2, R.id.run_listview_title_btn));
		lv.performItemClick(null, 2, 2); // a month title opens nothing
		assertNull(shadowOf(list.get()).getNextStartedActivity());

		// Row 3 is the first run, whose time button 2 shows as 25 minutes on the detail screen.
		lv.performItemClick(null, 3, 3);
		ActivityController<RunDetailActivity> detail = Robolectric.buildActivity(RunDetailActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup();
		int id = detail.getIntent().getIntExtra("runID", -1);
		assertEquals("时间：25分钟", ((TextView) detail.get().findViewById(R.id.run_detail_time)).getText().toString());
		detail.get().findViewById(R.id.run_detail_edit_image).performClick();
		add = Robolectric.buildActivity(AddRunActivity.class, shadowOf(detail.get()).getNextStartedActivity()).setup().get();
		click(add, R.id.add_run_effect2, R.id.add_run_save);
		assertTrue(add.isFinishing());
		RunVo run = new RunDAO(app).getRunByID(id);
		// Editing changed only the effect; the time and the day stay as first saved.
		assertEquals("25分钟 塑形 20", run.getRunTime() + " " + run.getRunEffect() + " " + run.getHappenedDay());

		detail.pause().resume();
		detail.get().findViewById(R.id.run_detail_more_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.detail_popup_delete).performClick();
		// Deleting through the detail popup removes the run, so the lookup returns null.
		assertNull(new RunDAO(app).getRunByID(id));
	}

	@Test
	public void pullingUpAMonthPastThirtyRunsKeepsOneTitle() {
		RunDAO dao = new RunDAO(app);
		for (int day = 1; day <= 31; day++) {
			// 31 runs on the days of one month, with distances 1 to 31 km.
			dao.save(new RunVo(0, 2023, 5, day, "2023-5-" + day, "c", "u", day + "公里", "30分钟", "操场", "放松", "", "轻松"));
		}
		RunListActivity list = Robolectric.buildActivity(RunListActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.run_list_listview);
		// The first page holds one month title and 30 runs.
		assertEquals(31, lv.getAdapter().getCount()); // the month title and the first 30 runs
		list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		// A second of the paused clock lets the delayed bottom refresh finish loading the 31st
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(32, lv.getAdapter().getCount());
		// The extra row is the day-1 run, and no second month title was added; runs appear latest
		// day first.
		assertEquals("1公里 用时30分钟 放松", text(lv, 31, R.id.run_listview_content_text1));
	}

	/** Opens the editor the list (or a tapped row) asked for, replaces the text and saves. */
	private AddMemoEditActivity writeMemo(Activity list, String old, String text) {
		// With old null the header button opens a new memo; otherwise the caller has already
		// clicked a row, which started the editor intent used below.
		if (old == null) {
			list.findViewById(R.id.memo_header_new).performClick();
		}
		AddMemoEditActivity edit = Robolectric.buildActivity(AddMemoEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		EditText field = edit.findViewById(R.id.add_memo_edittext);
		assertEquals(old == null ? "" : old, field.getText().toString());
		// Focus is set on the view and on the shadow, because the activity's current focus is read
		// from the shadow when saving.
		field.requestFocus(); // the user taps the text (Robolectric's getCurrentFocus reads the shadow's value)
		shadowOf(edit).setCurrentFocus(field);
		field.setText(text);
		edit.findViewById(R.id.add_memo_save).performClick();
		return edit;
	}

	private int rowOf(String content) {
		ArrayList<MemoVO> memos = new MemoDAO(app).getAllMemo();
		// Returns the index of the first memo with this exact content, or -1 if none.
		for (int i = 0; i < memos.size(); i++) {
			if (memos.get(i).getMemoContent().equals(content)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits until the sync stand-in holds the memo with this content. */
	private static void waitForServer(int id, String content) throws Exception {
		// Up to 50 rounds of 100 ms: run pending main-looper tasks, then fetch the server's copy
		// of memo id and look for the JSON fragment "content":"<text>". The final assertion
		// carries the last reply as its message.
		String held = "";
		for (int i = 0; i < 50 && !held.contains("\"content\":\"" + content + "\""); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
			HttpURLConnection c = (HttpURLConnection) new URL(
					"https://api.sync-service.example/api/memo/sysn?id=" + id).openConnection();
			c.setRequestProperty("Authorization", "Bearer" + TOKEN);
			try (InputStream in = c.getInputStream()) {
				held = new String(in.readAllBytes(), "UTF-8");
			}
		}
		assertTrue(held, held.contains("\"content\":\"" + content + "\""));
	}

	private AddRunActivity openNew(Activity list) {
		// Clicking new starts the editor; building AddRunActivity from that intent stands in for
		// the system opening it.
		list.findViewById(R.id.run_list_new).performClick();
		return Robolectric.buildActivity(AddRunActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	private static void click(Activity a, int... ids) {
		for (int id : ids) {
			a.findViewById(id).performClick();
		}
	}

	private static void dialog(String number) {
		// Fills the number field of the most recently shown dialog and confirms it.
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.my_add_dialog_edit)).setText(number);
		d.findViewById(R.id.my_add_dialog_ok).performClick();
	}

	private static String text(ListView lv, int row, int id) {
		// Asks the adapter for a fresh row view with no recycled view, so rows can be read even if
		// the list never laid them out.
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}
}
