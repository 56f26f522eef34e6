/*
 * Checks how memos and reminder days move between the two local databases and the server. Each
 * test starts logged in with a random token. Records are saved through the memo screen or the
 * DAOs. Progress is watched through UpLoadSuccess broadcasts, log lines under tag "pppp", or
 * toasts. freshInstall drops both databases but keeps the login, so a later sync has to pull
 * everything back down. UPLoadUserInfo's static sync flags are zeroed before each test, so each
 * test begins with them at 0 whatever an earlier one left.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddMemoEditActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/** Single-record upload and delete when logged in, the full two-way sync, the login's backup setting. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
	/**
	 * Action of the broadcast sent when an upload succeeds; tests count it before and after an
	 * action to tell a new success from an earlier one.
	 */
	private static final String SUCCESS = "com.wellaza.easycalendar.UpLoadSuccess";
	private Application app;
	private SharedPreferences user;

	@BeforeClass
	public static void server() {
		ServerStandIn.start();
	}

	@Before
	public void setUp() throws Exception {
		// Every public field of UPLoadUserInfo whose name starts with sysnFlag is set to 0; setInt
		// with a null target works only on static fields.
		for (Field flag : UPLoadUserInfo.class.getFields()) {
			if (flag.getName().startsWith("sysnFlag")) {
				flag.setInt(null, 0);
			}
		}
		app = RuntimeEnvironment.getApplication();
		user = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A random token per test gives each test its own account on the server, so records
		// uploaded by one test are never fetched by another.
		user.edit().putBoolean("isUserLogin", true).putString("wellaZaUserToken", "sync-" + UUID.randomUUID()).commit();
		SolarCalendar.initToday();
	}

	/**
	 * Polls up to 500 times, idling the main looper and sleeping 20 ms between checks, so at most
	 * about ten seconds for work that runs on background threads and posts back; fails if the
	 * condition is still false at the end.
	 */
	private static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Counts every broadcast with this action sent so far in the test, as recorded by the
	 * application's shadow.
	 */
	private int broadcasts(String action) {
		int n = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			n += action.equals(intent.getAction()) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Counts messages under tag "pppp" that start with the prefix; tests use it to know that a
	 * delete or a server count has finished.
	 */
	private static int logged(String start) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pppp")) {
			n += item.msg.startsWith(start) ? 1 : 0;
		}
		return n;
	}

	private void login(boolean in) {
		// Only the login flag changes; the token stays, so logging back in resumes the same
		// account.
		user.edit().putBoolean("isUserLogin", in).commit();
	}

	/** A new install keeps its login but has none of the records. */
	private void freshInstall() {
		app.deleteDatabase("easycalendarschedules.db");
		app.deleteDatabase("easycalendarmemo.db");
	}

	/** The memo screen as MemoActivity opens it (new, or a row's memo): type, tap save. */
	private void memoScreen(MemoVO memo, String text) {
		// A null memo opens an empty screen for a new memo; a memo read from MemoDAO opens that
		// record for editing.
		AddMemoEditActivity screen = Robolectric.buildActivity(AddMemoEditActivity.class,
				new Intent().putExtra("Memo", memo)).setup().get();
		EditText edit = (EditText) screen.findViewById(R.id.add_memo_edittext);
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText(text);
		screen.findViewById(R.id.add_memo_save).performClick();
	}

	private LoginDataBaseActivity backupScreen() {
		return Robolectric.buildActivity(LoginDataBaseActivity.class).setup().get();
	}

	/** "立即备份" on the backup screen, until the sync reports success. */
	private void sync() {
		final int before = broadcasts(SUCCESS);
		backupScreen().findViewById(R.id.login_data_base_baseBtn).performClick();
		// Compared with the count taken before the click, so an earlier success does not end the
		// wait.
		waitFor(() -> broadcasts(SUCCESS) > before);
	}

	/** "立即备份" once more finds nothing to send or fetch. */
	private void inStep() {
		// Reset so the wait can only be ended by a toast from this click.
		ShadowToast.reset();
		backupScreen().findViewById(R.id.login_data_base_baseBtn).performClick();
		waitFor(() -> "本地数据与云端一致，无需同步".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void recordsReachAFreshInstallAndTheNewerEditWins() {
		final int stored = broadcasts(SUCCESS);
		memoScreen(null, "买牛奶");
		waitFor(() -> broadcasts(SUCCESS) > stored);
		// The edit made while logged out is stored locally without upload; the login comes back
		// before the sync so the full sync has to carry it.
		login(false);
		memoScreen(new MemoDAO(app).getAllMemo().get(0), "买两瓶牛奶");
		login(true);
		// The reminder day is written straight through the DAO, so only the full sync can send it.
		new RemindDayDao(app).save(new RemindDayVo(0, 2, "结婚纪念日", "2015-05-20", "2020-01-01 08:00:00",
				2015, 5, 20, 0, "0", "2020-01-01 08:00:00", null));
		sync();
		// The second press finding nothing shows the first sync sent both the edited memo and the
		// reminder day.
		inStep();
		// The locally stored create time after the sync; the copy fetched after reinstall must
		// carry the same value, not a new timestamp.
		long written = new MemoDAO(app).getAllMemo().get(0).getMemoCreateTime();

		freshInstall();
		sync();
		assertEquals("买两瓶牛奶", new MemoDAO(app).getAllMemo().get(0).getMemoContent());
		assertEquals(written, new MemoDAO(app).getAllMemo().get(0).getMemoCreateTime());
		RemindDayVo memorial = new RemindDayDao(app).getAllRemindDay().get(0);
		assertEquals("结婚纪念日", memorial.getRemindDayContent());

		memorial.setRemindDayContent("结婚十周年");
		// A new update time marks this copy as newer than the server's, so the next sync sends it
		// up and a reinstall later gets 结婚十周年.
		memorial.setUpDateTime(TimeUtils.getTime());
		new RemindDayDao(app).update(memorial);
		sync();
		inStep();

		freshInstall();
		sync();
		assertEquals("结婚十周年", new RemindDayDao(app).getAllRemindDay().get(0).getRemindDayContent());
	}

	@Test
	public void loggedOutNothingIsSentAndADeleteRemovesIt() {
		// Saved while logged out, this memo stays local only and makes the later local-only count
		// 1.
		login(false);
		memoScreen(null, "取快递");
		login(true);
		final int stored = broadcasts(SUCCESS);
		// Saved while logged in, this memo is uploaded at once, which the success broadcast
		// confirms.
		memoScreen(null, "交电费");
		waitFor(() -> broadcasts(SUCCESS) > stored);
		MemoVO sent = null;
		for (MemoVO memo : new MemoDAO(app).getAllMemo()) {
			sent = memo.getMemoContent().equals("交电费") ? memo : sent;
		}
		// Saving the uploaded memo with empty text deletes it, locally and on the server; the
		// single delete log line shows the request finished.
		memoScreen(sent, "");
		waitFor(() -> logged("delete memo result") == 1);

		LoginDataBaseActivity base = backupScreen();
		// The backup screen asks the server for its count when it opens; 0 on the server because
		// the uploaded memo was deleted, 1 local-only from the logged-out memo.
		waitFor(() -> logged("num re = ") == 1);
		assertEquals("0条", ((TextView) base.findViewById(R.id.login_data_base_number_text)).getText().toString());
		assertEquals("1条", ((TextView) base.findViewById(R.id.login_data_nobase_number_text)).getText().toString());
	}

	@Test
	public void backupOffKeepsAMemoSavedOnMobileDataLocal() {
		ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Makes the active network a connected mobile link, and with "isBaseOpen" false the new
		// memo is expected to stay unsent.
		shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		user.edit().putBoolean("isBaseOpen", false).commit();
		final int stored = broadcasts(SUCCESS);
		memoScreen(null, "取快递");
		// Waits about 3 seconds (150 rounds of 20 ms) without failing on timeout, then asserts no
		// new success broadcast came; waitFor would fail here instead.
		for (int i = 0; i < 150 && broadcasts(SUCCESS) == stored; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertEquals(stored, broadcasts(SUCCESS));

		LoginDataBaseActivity base = backupScreen();
		waitFor(() -> logged("num re = ") == 1);
		assertEquals("0条", ((TextView) base.findViewById(R.id.login_data_base_number_text)).getText().toString());
		assertEquals("1条", ((TextView) base.findViewById(R.id.login_data_nobase_number_text)).getText().toString());
	}

	@Test
	public void loginTurnsAutomaticBackupOn() {
		// Starts logged out with backup off, so a checked box afterwards can only come from this
		// login.
		user.edit().putBoolean("isUserLogin", false).putBoolean("isBaseOpen", false).commit();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq_loginBtn).performClick();
		// QQ hands its answer back to the login screen.
		shadowOf(login).callOnActivityResult(11101, -1, null);
		waitFor(() -> user.getBoolean("isUserLogin", false));
		// After the login the backup screen shows automatic backup on Wi-Fi as checked.
		assertTrue(((CheckBox) backupScreen().findViewById(R.id.login_data_base_automaticInWiFi_check)).isChecked());
	}
}
