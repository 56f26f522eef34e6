/*
 * Robolectric tests of schedule alarms, from setting them to ringing them. Rows are saved through
 * ScheduleDAO for tomorrow, with a repeat kind in remindID. Alarms are either typed into the
 * repeat list's keypad dialog or armed with ScheduleAlarmHelper.setAlart. Each test compares the
 * alarm time stored on the row with the next alarm in the shadow AlarmManager. Ringing is
 * simulated by sending the armed PendingIntent and idling the main looper, after which a
 * notification is posted and the next due alarm is armed. The weekly test pins SolarCalendar's
 * static today to dates across a year end and a leap February.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.wellaza.easycalendar.alarm.SchduleAlarmReceiver;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.detail.ScheduleDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScheduleAlarmTest {

	private Application app;
	private ScheduleDAO dao;
	private AlarmManager alarmManager;
	private Calendar tomorrow;

	@Before
	public void setUp() {
		SolarCalendar.initToday();
		app = RuntimeEnvironment.getApplication();
		dao = new ScheduleDAO(app);
		alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// the helper keeps context and AlarmManager in statics, which outlive each test's application
		new ScheduleAlarmHelper(app, null);
		// Tomorrow at the current time of day; the tests then set the hour and minute and truncate
		// to whole minutes.
		tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
	}

	private int save(int remindID, String name, String content, long alarmTime) {
		ScheduleVO vo = new ScheduleVO();
		vo.setRemindID(remindID);
		vo.setScheduleYear(tomorrow.get(Calendar.YEAR));
		// Calendar months are 0-based, and the schedule stores a 1-based month.
		vo.setScheduleMonth(tomorrow.get(Calendar.MONTH) + 1);
		vo.setScheduleDay(tomorrow.get(Calendar.DAY_OF_MONTH));
		vo.setScheduleName(name);
		vo.setScheduleContent(content);
		vo.setAlarmTime(alarmTime);
		// Returns the new row's ID, which the tests use to read back its alarm time.
		return dao.save(vo);
	}

	/** Swipes the first row left; returns its menu (0 alarm, 1 delete). */
	private ViewGroup swipe(ListView listView) {
		shadowOf(Looper.getMainLooper()).idle();
		// Touches the vertical middle of the first row, 10 px from the list's right edge.
		int y = listView.getChildAt(0).getHeight() / 2;
		int x = listView.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 250, y, 0));
		listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 250, y, 0));
		// After the 250 px drag, the first row's first child group holds the menu buttons.
		return (ViewGroup) ((ViewGroup) listView.getChildAt(0)).getChildAt(0);
	}

	/** Swipes the first row left and taps its alarm button; returns the keypad dialog. */
	private AlertDialog openAlarmDialog(ListView listView) {
		swipe(listView).getChildAt(0).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types the keys in the first repeat row's alarm dialog and taps OK. */
	private void setAlarm(String... keys) {
		// A new repeat-list screen is opened on each call, so it reflects the rows and today
		// fields as they are now.
		RegularAcitvity regular = ScheduleJobsTest.open(RegularAcitvity.class, new Intent("com.wellaza.easycalendar.REGULAR"));
		AlertDialog dialog = openAlarmDialog((ListView) regular.findViewById(R.id.regular_listview));
		for (String key : keys) {
			ScheduleJobsTest.clickText(dialog.findViewById(R.id.schedule_add_alarm_gridview), key);
		}
		dialog.findViewById(R.id.schedule_add_alarm_ok).performClick();
	}

	@Test
	public void alarmSetInTheDialogIsArmedAndClearingItDisarms() {
		// remindID 7 puts the row in the repeat list; an alarm time of 0 means no alarm is set
		// yet.
		int id = save(7, "生日", "买蛋糕", 0);
		RegularAcitvity regular = ScheduleJobsTest.open(RegularAcitvity.class, new Intent("com.wellaza.easycalendar.REGULAR"));
		AlertDialog dialog = openAlarmDialog((ListView) regular.findViewById(R.id.regular_listview));
		for (String key : new String[] { "8", "点", "3", "0", "分" }) {
			ScheduleJobsTest.clickText(dialog.findViewById(R.id.schedule_add_alarm_gridview), key);
		}
		dialog.findViewById(R.id.schedule_add_alarm_ok).performClick();

		tomorrow.set(Calendar.HOUR_OF_DAY, 8);
		tomorrow.set(Calendar.MINUTE, 30);
		// The keypad sets only the hour and minute, so seconds and millis are dropped; for
		// example, 08:30:42.123 becomes 08:30:00.000.
		long at = tomorrow.getTimeInMillis() / 60000 * 60000;
		assertEquals(at, dao.getScheduleByID(id).getAlarmTime());
		ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(at, alarm.triggerAtTime);
		// Reads the intent held inside the armed PendingIntent.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.wellaza.easycalendar.ALARM_RECEIVE", fired.getAction());
		assertEquals(SchduleAlarmReceiver.class.getName(), fired.getComponent().getClassName());
		// The content extra is the name followed by the content, with no separator between them.
		assertEquals("生日买蛋糕", fired.getStringExtra("content"));

		// the cancel key reads 删除 while a time is shown; deleting it and OK clears the alarm
		dialog = openAlarmDialog((ListView) regular.findViewById(R.id.regular_listview));
		dialog.findViewById(R.id.schedule_add_alarm_cancel).performClick();
		dialog.findViewById(R.id.schedule_add_alarm_ok).performClick();
		// Clearing the time stores 0 on the row and cancels the armed alarm.
		assertEquals(0, dao.getScheduleByID(id).getAlarmTime());
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}

	@Test
	public void receiverPostsTheDueAlarmAndArmsTheNext() throws Exception {
		// A row with no alarm (0) is never armed, so the earliest real time, soon, wins.
		save(0, null, "无提醒", 0);
		long soon = System.currentTimeMillis() + 300;
		save(0, "会议", "带材料", soon);
		long later = tomorrow.getTimeInMillis();
		save(0, null, "取快递", later);
		ScheduleAlarmHelper.setAlart(app);
		ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(soon, alarm.triggerAtTime);

		// Waits past soon so that the receiver treats the alarm as due.
		Thread.sleep(400);
		// send delivers the broadcast, and idling runs the receiver on the main looper.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("会议带材料", shadowOf(posted).getContentText().toString());
		ScheduledAlarm next = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(later, next.triggerAtTime);
		// The row with a null name sends only its content.
		assertEquals("取快递", shadowOf(next.operation).getSavedIntent().getStringExtra("content"));
	}

	@Test
	public void weeklyAlarmIsArmedOnItsWeekdayAcrossTheMonthEnd() {
		SolarCalendar.thisYear = 2041;// Tuesday 2041-12-31
		SolarCalendar.thisMonth = 12;
		SolarCalendar.thisDay = 31;
		ScheduleVO vo = dao.getScheduleByID(save(5, null, "晨跑", 0));
		vo.setScheduleDay(1);// 周一
		dao.update(vo);
		setAlarm("9", "点", "1", "5", "分");
		Calendar monday = Calendar.getInstance();
		// clear zeroes the seconds and millis, so the expected time is a whole minute.
		monday.clear();
		// Tuesday 2041-12-31 plus 6 days is the first Monday, 2042-01-06.
		monday.set(2042, Calendar.JANUARY, 6, 9, 15);
		assertEquals(monday.getTimeInMillis(), dao.getScheduleByID(vo.getScheduleID()).getAlarmTime());
		assertEquals(monday.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);

		SolarCalendar.thisYear = 2028;// Saturday 2028-02-26, a leap year
		SolarCalendar.thisMonth = 2;
		SolarCalendar.thisDay = 26;
		vo = dao.getScheduleByID(vo.getScheduleID());
		vo.setScheduleDay(2);// 周二
		dao.update(vo);
		setAlarm("9", "点", "1", "5", "分");
		// Reuses the same calendar: three days after Saturday the 26th is Tuesday the 29th, which
		// exists only in a leap year.
		monday.set(2028, Calendar.FEBRUARY, 29, 9, 15);
		assertEquals(monday.getTimeInMillis(), dao.getScheduleByID(vo.getScheduleID()).getAlarmTime());
	}

	@Test
	public void dailyTimeAlreadyPastTodayIsArmedForTomorrow() {
		int id = save(4, null, "吃药", 0);
		// 00:00 has always passed by the time the test runs, so the next ring is tomorrow at
		// midnight.
		setAlarm("0", "点", "0", "0", "分");
		tomorrow.set(Calendar.HOUR_OF_DAY, 0);
		tomorrow.set(Calendar.MINUTE, 0);
		long at = tomorrow.getTimeInMillis() / 60000 * 60000;
		assertEquals(at, dao.getScheduleByID(id).getAlarmTime());
		assertEquals(at, shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void monthlyTimeAlreadyPastOnItsDayIsArmedForNextMonth() {
		ScheduleVO vo = dao.getScheduleByID(save(6, null, "交房租", 0));
		// The monthly row uses today's day of month, so 00:00 on it has already passed.
		vo.setScheduleDay(SolarCalendar.thisDay);
		dao.update(vo);
		setAlarm("0", "点", "0", "0", "分");
		Calendar next = Calendar.getInstance();
		next.clear();
		// Calendar months are 0-based, so passing the 1-based thisMonth gives the next month. A
		// lenient Calendar rolls month 12 over into January of the next year.
		next.set(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay);// the month after this one
		assertEquals(next.getTimeInMillis(), dao.getScheduleByID(vo.getScheduleID()).getAlarmTime());
		assertEquals(next.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
	}

	@Test
	public void repeatingAlarmsMoveToTheirNextTimeAfterTheyRing() throws Exception {
		ScheduleVO daily = dao.getScheduleByID(save(4, null, "吃药", 0));
		ScheduleVO weekly = dao.getScheduleByID(save(5, null, "晨跑", 0));
		// Maps Calendar's Sunday-1 to Saturday-7 day of week onto the schedule's Monday-1
		// numbering; for example, Monday 2 becomes 1 and Sunday 1 becomes 7.
		weekly.setScheduleDay((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);// today
		long soon = System.currentTimeMillis() + 500;
		for (ScheduleVO vo : new ScheduleVO[] { daily, weekly }) {
			vo.setAlarmTime(soon);
			dao.update(vo);
		}
		ScheduleAlarmHelper.setAlart(app);
		Thread.sleep(600);
		// One broadcast handles both rows, since they share the same due time.
		shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Calendar next = Calendar.getInstance();
		// Daily moves one day on from the truncated due minute; the weekly row moves six days
		// further, seven in all.
		next.setTimeInMillis(soon / 60000 * 60000);
		next.add(Calendar.DATE, 1);
		assertEquals(next.getTimeInMillis(), dao.getScheduleByID(daily.getScheduleID()).getAlarmTime());
		// The daily row's new time is the earlier one, so it is the alarm armed next.
		assertEquals(next.getTimeInMillis(), shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);
		next.add(Calendar.DATE, 6);
		assertEquals(next.getTimeInMillis(), dao.getScheduleByID(weekly.getScheduleID()).getAlarmTime());
	}

	@Test
	public void deletingAScheduleFromTheDetailOrTheRepeatListDisarmsIt() {
		long later = tomorrow.getTimeInMillis();
		int once = save(0, null, "交报告", later);
		// The daily row is a minute later, so it is armed only once the one-off row is gone.
		save(4, null, "吃药", later + 60000);
		ScheduleAlarmHelper.setAlart(app);
		ScheduleDetailActivity detail = ScheduleJobsTest.open(ScheduleDetailActivity.class, new Intent().putExtra("scheduleID", once));
		detail.findViewById(R.id.schedule_detail_more_image).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.detail_popup_delete).performClick();
		assertEquals(later + 60000, shadowOf(alarmManager).peekNextScheduledAlarm().triggerAtTime);

		RegularAcitvity regular = ScheduleJobsTest.open(RegularAcitvity.class, new Intent("com.wellaza.easycalendar.REGULAR"));
		// Menu button 1 deletes the only remaining row, so no alarm is left armed.
		swipe((ListView) regular.findViewById(R.id.regular_listview)).getChildAt(1).performClick();
		assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
	}
}
