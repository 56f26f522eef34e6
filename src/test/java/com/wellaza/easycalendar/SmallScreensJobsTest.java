/*
 * Drives three small screens through Robolectric against the server that ServerStandIn starts once
 * per class. The feedback screen is filled in and submitted. Each feedback test then waits for the
 * toast and checks whether the screen closed and what it stored. The pay screen is tapped and
 * checked for disabled buttons and for no launched screen. The almanac screen is opened with a
 * date in its intent and polled until its title shows the month.
 */
package com.wellaza.easycalendar;

import static com.wellaza.easycalendar.LoginJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerStandIn;

/** Feedback to the feedback stand-in, the pay screen, and the almanac of a day. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensJobsTest {

	/**
	 * Runs once before any test, because the feedback and almanac screens both make requests that
	 * need the server answering.
	 */
	@BeforeClass
	public static void server() {
		ServerStandIn.start();
	}

	/**
	 * Builds a new feedback screen, types both fields and taps save, then returns only once some
	 * toast has appeared, because the reply comes back asynchronously and callers read the toast
	 * and the finishing state afterwards.
	 */
	private Activity sendFeedback(String content, String email) throws InterruptedException {
		Activity act = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) act.findViewById(R.id.feedback_content_edittext)).setText(content);
		((EditText) act.findViewById(R.id.feedback_email_edittext)).setText(email);
		act.findViewById(R.id.feedback_save).performClick();
		// waitFor is shared with LoginJobsTest; it fails the test if no toast shows in time.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return act;
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity act = sendFeedback("希望能加上周视图", "me@mail.com");
		// A successful submit shows the success toast, closes the screen and keeps the address in
		// the "feedback" preferences under "email".
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		assertEquals("me@mail.com", act.getSharedPreferences("feedback", Context.MODE_PRIVATE).getString("email", null));
	}

	@Test
	public void emptyFeedbackGoesOutAndTheServiceRefusesIt() throws Exception {
		// The screen has no check of its own: the service answers Error and the screen stays.
		Activity act = sendFeedback("", "");
		assertEquals("由于未知原因，提交失败", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void refusedFeedbackBlamesTheEmailOnlyWhenItLacksTheAtSign() throws Exception {
		sendFeedback("希望能加上周视图", "me.mail.com");
		assertEquals("提交失败,请检查邮箱格式", ShadowToast.getTextOfLatestToast());
		// Clears the first toast so the next wait holds until the second reply instead of passing
		// at once on the old text.
		ShadowToast.reset();
		sendFeedback("", "me@mail.com");
		assertEquals("由于未知原因，提交失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payStaysUnpaid() {
		Activity act = Robolectric.buildActivity(PayActivity.class).setup().get();
		act.findViewById(R.id.pay_activity_money_3).performClick();
		// After one amount is chosen, every other amount button and the custom-amount button are
		// no longer clickable.
		for (int id : new int[] { R.id.pay_activity_money_1, R.id.pay_activity_money_6, R.id.pay_activity_money_other_btn }) {
			assertFalse(act.findViewById(id).isClickable());
		}
		// Nothing is handed to WeChat or any other screen, and the screen does not close.
		assertNull(shadowOf(act).getNextStartedActivity());
		assertFalse(act.isFinishing());
	}

	@Test
	public void almanacAsksForTheDayItIsGiven() throws Exception {
		// The month is passed as 3 and the title must read 3月, so the extra is taken as a 1-based
		// month, not Calendar's 0-based one.
		Intent day = new Intent().putExtra("year", 2026).putExtra("month", 3).putExtra("day", 9);
		Activity act = Robolectric.buildActivity(AlmanacInfoActivity.class, day).setup().get();
		final TextView title = (TextView) act.findViewById(R.id.almanac_info_title);
		// The title is filled only when the almanac reply arrives, so it is polled rather than
		// read right after setup.
		waitFor(() -> "3月".equals(title.getText().toString()));
		assertEquals("3月", title.getText().toString());
		assertEquals("9", ((TextView) act.findViewById(R.id.almanac_info_solar_day)).getText().toString());
	}
}
