/*
 * Exercises the calendar, countdown and tomato-timer widgets. Each test places a widget through
 * the shadow AppWidgetManager, takes the service the provider started and runs it through a
 * ServiceController. It reads the widget's views only after idling the main looper. The custom
 * shadow posts provider-wide and partial updates to the main looper as a launcher would.
 * WidgetService draws from Timer threads, so setUp creates the database up front and stopTimers
 * cancels those timers by reflection. The tomato timer is driven by repeated startCommand calls,
 * each one a tick.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.wellaza.easycalendar.addActivity.AddBackWardsActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.service.BackWardsDayWidgetService;
import com.wellaza.easycalendar.service.WidgetService;
import com.wellaza.easycalendar.service.WidgetTimingService;
import com.wellaza.easycalendar.widget.BackWardsDayWidget;
import com.wellaza.easycalendar.widget.WellaZaTimingWidget;
import com.wellaza.easycalendar.widget.WellaZaWidget;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** The three home-screen widgets: calendar, countdown, tomato timer with its period setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobsTest.ShadowAppWidgetManagerByProvider.class)
public class WidgetJobsTest {
	/**
	 * Action the timer's start/stop button sends; tests broadcast it to press the button and count
	 * its receivers.
	 */
	private static final String REPLEACE = "com.wellaza.easycalendar.REPLEACE";

	/**
	 * The services update by provider; a launcher applies that to each placed widget, on its main thread. A
	 * partial update is applied onto the widget's views as they stand.
	 */
	@Implements(AppWidgetManager.class)
	public static class ShadowAppWidgetManagerByProvider extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(final ComponentName provider, final RemoteViews views) {
			// An update addressed by provider becomes an update of every widget id placed for that
			// provider, posted to the main looper so it lands only when a test idles the looper.
			new Handler(Looper.getMainLooper()).post(() -> updateAppWidget(getAppWidgetIds(provider), views));
		}

		@Implementation
		protected void partiallyUpdateAppWidget(final int[] ids, final RemoteViews views) {
			new Handler(Looper.getMainLooper()).post(() -> {
				for (int id : ids) {
					// reapply changes each widget's existing views in place instead of inflating
					// new ones, so earlier state that the partial update does not touch is kept.
					views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
				}
			});
		}
	}

	private Application app;
	private ShadowAppWidgetManager widgets;
	private WidgetService widgetService;
	private Calendar today;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// the week notification service that the application starts
		shadowOf(app).clearStartedServices();
		today = Calendar.getInstance();
		// the app has made its database before a widget is placed; two services' threads must not race to make it
		new ScheduleDAO(app).getScheduleByDay(0, 0, 0);
	}

	@After
	public void stopTimers() throws Exception {
		// Only the calendar-widget tests set widgetService; other tests have no service timers to
		// cancel.
		if (widgetService == null) return;
		for (String name : new String[] { "timer", "timer1", "timerData" }) {
			// Each Timer is read from a private field by name; a null field means that timer was
			// never created.
			Timer t = (Timer) field(widgetService, name);
			if (t != null) t.cancel();
		}
		// a run already under way finishes before the next test
		Thread.sleep(300);
	}

	/**
	 * getDeclaredField looks only at the object's own class, so a field declared in a superclass
	 * throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private String text(int widgetId, int viewId) {
		// Idling first applies any update the shadow has posted, so the read sees the latest
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	/** The widget provider starts the service named by the test; returns that service's controller. */
	private <T extends android.app.Service> ServiceController<T> startedService(Class<T> cls) {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// Start id 1 is the first start; tests pass 2, 3, 4 for later starts of the same service.
		return Robolectric.buildService(cls, started).create().startCommand(0, 1);
	}

	private int slotOfToday() {
		// Sunday (1) becomes 0 and then 7, Monday (2) becomes 1, matching the widget's
		// Monday-first slots.
		int week = today.get(Calendar.DAY_OF_WEEK) - 1;
		return week == 0 ? 7 : week;
	}

	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	@Test
	public void calendarWidgetShowsTodayAndTodaysSchedule() throws Exception {
		Calendar alarm = (Calendar) today.clone();
		alarm.set(Calendar.HOUR_OF_DAY, 8);
		alarm.set(Calendar.MINUTE, 5);
		// A schedule for today with its alarm at 08:05, so the widget should list 今日 会议text and
		// show the time as 上8:05.
		new ScheduleDAO(app).save(new ScheduleVO(0, 0, 0, "会议text", "",
				today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH),
				alarm.getTimeInMillis(), "", 0, 0, "", "", "", "", "", ""));
		int w = widgets.createWidget(WellaZaWidget.class, R.layout.widget_layout);
		// as a launcher that rebuilds the widget from the last full update
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		widgetService = startedService(WidgetService.class).get();

		// the service's timers draw on their own threads
		String want = "今日 会议text", day = "" + today.get(Calendar.DAY_OF_MONTH);
		int dayNum = id("widget_date_num" + slotOfToday());
		// Polls up to 60 times at 50 ms, about 3 seconds, until both the content and today's date
		// number are drawn; each text call idles the looper to apply posted updates.
		for (int i = 0; i < 60 && !(want.equals(text(w, R.id.widget_content)) && day.equals(text(w, dayNum))); i++) {
			Thread.sleep(50);
		}
		assertEquals(want, text(w, R.id.widget_content));
		assertEquals(day, text(w, dayNum));
		assertEquals("上8:05", text(w, R.id.widget_time));
		// Month is 1-based plus 月, then the day plus 日: March 9 gives 3月9日.
		assertEquals((today.get(Calendar.MONTH) + 1) + "月" + day + "日", text(w, R.id.widget_SolarDate));
		assertEquals(View.VISIBLE,
				widgets.getViewFor(w).findViewById(id("widget_calendar_image" + slotOfToday())).getVisibility());
	}

	/** The date strip is refreshed again at the next midnight, not after as many milliseconds as seconds. */
	@Test
	public void calendarWidgetRefreshWaitsUntilMidnight() throws Exception {
		widgets.createWidget(WellaZaWidget.class, R.layout.widget_layout);
		widgetService = startedService(WidgetService.class).get();
		Calendar midnight = Calendar.getInstance();
		long now = midnight.getTimeInMillis();
		// Moves to the next day and zeroes hour, minute and second; the milliseconds left over
		// fall within the 3-second tolerance below.
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		TimerTask init = (TimerTask) field(widgetService, "myTimerTaskInit");
		Field period = TimerTask.class.getDeclaredField("period");
		// TimerTask.period is private to java.util, so it is read through Unsafe at the field's
		// offset instead of with setAccessible, which module rules can refuse.
		Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
		// Timer stores the period of a fixed-delay schedule negated, so abs gives the interval for
		// either kind of schedule.
		long every = Math.abs(unsafe.getLong(init, unsafe.objectFieldOffset(period)));
		assertEquals(midnight.getTimeInMillis() - now, every, 3000);

		// the run at midnight, late by some seconds, hands over to the daily refresh
		for (int i = 0; i < 60 && !(boolean) field(init, "hasRun"); i++) {
			Thread.sleep(50);
		}
		init.run();
		assertTrue(field(widgetService, "timer1") != null);
	}

	@Test
	public void countdownWidgetShowsDaysLeftInWidgetOnlyProcess() throws Exception {
		Calendar target = (Calendar) today.clone();
		target.add(Calendar.DATE, 10);
		RemindDayDao dao = new RemindDayDao(app);
		dao.save(new RemindDayVo(0, 3, "考试", "", "", target.get(Calendar.YEAR),
				target.get(Calendar.MONTH) + 1, target.get(Calendar.DAY_OF_MONTH), 0, "公历", "", ""));
		// nothing in a widget-only process has set today's date
		SolarCalendar.thisYear = 0;
		int w = widgets.createWidget(BackWardsDayWidget.class, R.layout.back_wards_day_widget);
		ServiceController<BackWardsDayWidgetService> countdown = startedService(BackWardsDayWidgetService.class);
		BackWardsDayWidgetService service = countdown.get();

		assertEquals("距离考试还有", text(w, R.id.back_wards_day_text));
		// The exam is 10 days ahead, so the widget shows 10.
		assertEquals("10", text(w, R.id.back_wards_day));
		// Tapping the widget opens the countdown edit screen, applied on the main looper.
		widgets.getViewFor(w).findViewById(R.id.back_wards_day_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AddBackWardsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// the refresh broadcast the service listens for makes it read the countdown again
		dao.delete(dao.getAllBackWards().get(0).getRemindDayID());
		target.add(Calendar.DATE, 10);
		dao.save(new RemindDayVo(0, 3, "考试", "", "", target.get(Calendar.YEAR),
				target.get(Calendar.MONTH) + 1, target.get(Calendar.DAY_OF_MONTH), 0, "公历", "", ""));
		app.sendBroadcast(new Intent("com.wellaza.easycalendar.backwardsUP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, field(service, "lastDay"));
		// and starts again to redraw the widget, still listening once
		assertEquals(BackWardsDayWidgetService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Start id 2 redraws the widget with 20; a single receiver afterwards shows that the
		// second start did not register the listener again.
		countdown.startCommand(0, 2);
		assertEquals("20", text(w, R.id.back_wards_day));
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.wellaza.easycalendar.backwardsUP")).size());
	}

	@Test
	public void countdownWidgetNamesTheFirstOfSeveral() {
		// Next year keeps both dates in the future; March 1 comes before June 1, so 考试 is named
		// although it was saved second.
		int year = today.get(Calendar.YEAR) + 1;
		RemindDayDao dao = new RemindDayDao(app);
		dao.save(new RemindDayVo(0, 3, "生日", "", "", year, 6, 1, 0, "公历", "", ""));
		dao.save(new RemindDayVo(0, 3, "考试", "", "", year, 3, 1, 0, "公历", "", ""));
		int w = widgets.createWidget(BackWardsDayWidget.class, R.layout.back_wards_day_widget);
		startedService(BackWardsDayWidgetService.class);
		assertEquals("距离考试还有", text(w, R.id.back_wards_day_text));
	}

	@Test
	public void tomatoTimerCountsDownAndSettingChangesPeriod() {
		int w = widgets.createWidget(WellaZaTimingWidget.class, R.layout.dian_dian_timing_widget);
		// Placing the widget schedules a repeating alarm every 1000 ms whose operation starts
		// WidgetTimingService.
		ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(1000, tick.getIntervalMs());
		assertEquals(WidgetTimingService.class.getName(),
				shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());
		// as a launcher that rebuilds the widget from the last full update
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		ServiceController<WidgetTimingService> timer = startedService(WidgetTimingService.class);
		assertEquals("开始", text(w, R.id.time_widget_replace));

		// The press is handled on the main looper; the next start then shows a 25-minute round and
		// the stop label, and one more tick shows 24:59.
		widgets.getViewFor(w).findViewById(R.id.time_widget_replace).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		timer.startCommand(0, 2);
		assertEquals("25", text(w, R.id.time_widget_minute));
		assertEquals("停止", text(w, R.id.time_widget_replace));
		timer.startCommand(0, 3);
		assertEquals("24", text(w, R.id.time_widget_minute));
		assertEquals("59", text(w, R.id.time_widget_second));

		WidgetSettingActivity setting = Robolectric.buildActivity(WidgetSettingActivity.class).setup().get();
		// The first radio button selects a 15-minute period; the toast confirms it and the screen
		// closes, and the next tick shows 15:00 and 15分钟.
		setting.findViewById(R.id.widget_set_radiobtn1).performClick();
		setting.findViewById(R.id.widget_set_finish).performClick();
		assertEquals("时间周期为15分钟", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		timer.startCommand(0, 4);
		assertEquals("15", text(w, R.id.time_widget_minute));
		assertEquals("00", text(w, R.id.time_widget_second));
		assertEquals("15分钟", text(w, R.id.time_widget_time_allminute));
	}

	/** Ticks a round of the given minutes to its end, where the alarm rings. */
	private void ringAfter(ServiceController<WidgetTimingService> timer, int minutes) {
		// Calls startCommand minutes*60+1 times: one minute gives 61 ticks, the last reaching the
		// end of the round.
		for (int i = 0; i <= minutes * 60; i++) {
			timer.startCommand(0, 2);
		}
	}

	/** A round whose alarm plays to its end leaves the button free to start the next round, which rings again. */
	@Test
	public void tomatoTimerStartsAgainAfterItsAlarmPlayedOut() {
		// Gives the default alarm sound a length of 1000 ms so the player can prepare it and
		// finishes after one second; the alarm volume is set to 5.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		int w = widgets.createWidget(WellaZaTimingWidget.class, R.layout.dian_dian_timing_widget);
		ServiceController<WidgetTimingService> timer = startedService(WidgetTimingService.class);
		// a device's player refuses calls out of order
		shadowOf(timer.get().mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// The "number" broadcast sets the period to 1 minute before the round starts.
		app.sendBroadcast(new Intent("com.wellaza.easycalendar.number").putExtra("number", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		timer.startCommand(0, 2);
		ringAfter(timer, 1);
		assertEquals("停止响铃", text(w, R.id.time_widget_replace));
		// Two seconds of looper time let the one-second sound play out; the next tick must show
		// the start label again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		timer.startCommand(0, 2);
		assertEquals("开始", text(w, R.id.time_widget_replace));

		// Pressing the button again starts a new round showing 01 minutes, which must ring again
		// at its end.
		app.sendBroadcast(new Intent(REPLEACE));
		shadowOf(Looper.getMainLooper()).idle();
		timer.startCommand(0, 2);
		assertEquals("01", text(w, R.id.time_widget_minute));
		ringAfter(timer, 1);
		assertEquals("停止响铃", text(w, R.id.time_widget_replace));
	}

	@Test
	public void removingTheLastTomatoTimerStopsItsTicks() {
		widgets.createWidget(WellaZaTimingWidget.class, R.layout.dian_dian_timing_widget);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		// the launcher tells the provider that its last widget is gone
		new WellaZaTimingWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	/** Each alarm tick starts the service again; its button must still be handled once per press. */
	@Test
	public void tomatoTimerListensOnceHoweverManyTicks() {
		widgets.createWidget(WellaZaTimingWidget.class, R.layout.dian_dian_timing_widget);
		ServiceController<WidgetTimingService> timer = startedService(WidgetTimingService.class);
		// Three starts in all (ids 1 to 3), yet REPLEACE must still have exactly one receiver.
		timer.startCommand(0, 2).startCommand(0, 3);
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(REPLEACE)).size());
	}
}
