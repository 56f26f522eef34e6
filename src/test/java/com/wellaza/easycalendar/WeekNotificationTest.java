/*
 * Checks the week notification that starting the application launches. The test takes the service
 * intent the application already started and runs that service through a controller. It then
 * inspects the foreground notification, which must be ongoing. The notification's RemoteViews are
 * inflated into a FrameLayout so today's cells can be looked up by resource name. Its tap intent
 * must open PerDayActivity.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;
import com.wellaza.easycalendar.service.NotifiCalendarService;
import com.wellaza.easycalendar.utils.Lunar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ongoing notification with this week's days that the application starts with. */
@RunWith(RobolectricTestRunner.class)
public class WeekNotificationTest {

	@Test
	public void applicationStartPostsWeekWithTodaysLunarDay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The next started service recorded by the shadow is the one the application started at
		// launch, since nothing else has run yet.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotifiCalendarService.class.getName(), started.getComponent().getClassName());
		NotifiCalendarService service = Robolectric.buildService(NotifiCalendarService.class, started)
				.create().startCommand(0, 1).get();

		Notification n = shadowOf(service).getLastForegroundNotification();
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// apply inflates the remote layout into real views in the application's context, so
		// findViewById works on it.
		View week = n.contentView.apply(app, new FrameLayout(app));
		Calendar today = Calendar.getInstance();
		// Maps Calendar's Sunday=1..Saturday=7 onto slots Monday=1..Sunday=7: Monday 2 gives 1,
		// Sunday 1 gives 0 and then 7.
		int slot = today.get(Calendar.DAY_OF_WEEK) - 1;
		slot = slot == 0 ? 7 : slot;
		LunarVo lunar = new LunarDao(app).getLunarByYearMonthDay(today.get(Calendar.YEAR),
				today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
		String festival = lunar.getFestival();
		// The lunar cell shows the day's festival from LunarDao when it is non-empty, otherwise
		// Lunar's day text for today.
		assertEquals(festival != null && festival.length() != 0 ? festival : new Lunar(today).dayToString(),
				((TextView) week.findViewById(id(app, "notifi_lunar_num" + slot))).getText().toString());
		assertEquals("" + today.get(Calendar.DAY_OF_MONTH),
				((TextView) week.findViewById(id(app, "notifi_date_num" + slot))).getText().toString());
		assertEquals(View.VISIBLE, week.findViewById(id(app, "notifi_calendar_image" + slot)).getVisibility());

		assertEquals(PerDayActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The per-day views are ids named with the slot number 1 to 7, so they are found by name
	 * rather than through R.
	 */
	private static int id(Application app, String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}
}
