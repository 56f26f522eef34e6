package com.wellaza.easycalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CalendarProviderStandIn;
import standin.ServerStandIn;

/**
 * The start command (an example, not a test): does the host's part. Starts the server stand-in,
 * gives the device calendar two events, launches the launcher activity from the manifest, lets
 * the splash hand over and prints the screen it ends on.
 * Run: mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartProgram {

	@Test
	public void start() throws Exception {
		ServerStandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
		long now = System.currentTimeMillis();
		addEvent(context, "看牙医", "下午三点", now);
		addEvent(context, "交房租", "", now + 86400000L);

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		Activity activity = start(context, launch);
		// the splash waits 4 s, then starts the main screen and finishes: follow what each screen starts
		Intent next;
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = start(context, next);
		}
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Texts: " + shownTexts(activity.getWindow().getDecorView()));
		ServerStandIn.stop();
	}

	private static void addEvent(Context context, String title, String description, long start) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("description", description);
		values.put("dtstart", start);
		values.put("dtend", start + 3600000L);
		context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), values);
	}

	private static Activity start(Context context, Intent intent) throws Exception {
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return activity;
	}

	private static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown()) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = ((ViewGroup) view).getChildAt(i);
				// a pager's neighbour pages lie beside the one it shows
				if (child.getRight() > view.getScrollX() && child.getLeft() < view.getScrollX() + view.getWidth()) {
					texts.addAll(shownTexts(child));
				}
			}
		}
		return texts;
	}
}
