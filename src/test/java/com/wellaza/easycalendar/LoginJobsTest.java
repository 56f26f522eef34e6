/*
 * Drives the app's account screens under Robolectric: each test builds an activity, fills its
 * fields, clicks its buttons, then pumps the main looper until the screen finishes or shows a
 * toast, so the app's network calls to the server started by ServerStandIn.start() can complete.
 * Results are read back from the "userInfo" shared preferences, the application's sent broadcasts,
 * the next started activity and the latest toast. Each test instance registers a fresh email
 * address, so accounts on the shared server don't collide. The picture tests write PNG or JPEG
 * files into external storage and register MediaStandIn under the "media" authority before driving
 * the clip screen.
 */
package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.view.ClipZoomImageView;
import com.wellaza.easycalendar.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/** Login and register, profile and avatar, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * Only the action is used: assertSignedIn compares actions of sent broadcasts, and
	 * loginScreensLeaveNoReceiverBehind asks whether any receiver still matches it.
	 */
	private static final Intent LOGIN_SUCCESS = new Intent("com.wellaza.easycalendar.LoginSuccess");
	private final String email = "u" + System.nanoTime() + "@mail.com";
	private SharedPreferences userInfo;

	/**
	 * Runs once before any test in the class, so all tests share one server and every account
	 * registered on it.
	 */
	@BeforeClass
	public static void server() {
		ServerStandIn.start();
	}

	/**
	 * Re-read before each test because Robolectric gives each test a new application; the file
	 * name must match the one the app writes.
	 */
	@Before
	public void prefs() {
		userInfo = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	/**
	 * Up to 300 rounds of running pending main-looper tasks and sleeping 20 ms (about 6 s), so
	 * callbacks posted from background threads get delivered. It returns quietly on timeout, so
	 * callers assert afterwards. The last idle flushes tasks posted after the condition became
	 * true.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Calling equals on the expected text keeps this false rather than throwing when no toast has
	 * been shown yet.
	 */
	static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns when the screen finishes (success) or any toast appears (validation or server
	 * refusal). The toast reset stops the wait from ending on a toast left by an earlier step.
	 */
	private Activity register(String password) throws InterruptedException {
		Activity act = Robolectric.buildActivity(LoginWellaZaRegisterActivity.class).setup().get();
		((EditText) act.findViewById(R.id.login_wellaza_register_email_edit)).setText(email);
		((EditText) act.findViewById(R.id.login_wellaza_register_password_edit)).setText(password);
		ShadowToast.reset();
		act.findViewById(R.id.login_wellaza_register_registerBnt).performClick();
		waitFor(() -> act.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return act;
	}

	/**
	 * Same shape as register for the login screen, using the address registered earlier in the
	 * same test.
	 */
	private Activity login(String password) throws InterruptedException {
		Activity act = Robolectric.buildActivity(LoginWellaZaLoginActivity.class).setup().get();
		((EditText) act.findViewById(R.id.login_wellaza_login_userName_edit)).setText(email);
		((EditText) act.findViewById(R.id.login_wellaza_login_password_edit)).setText(password);
		ShadowToast.reset();
		act.findViewById(R.id.login_wellaza_login_loginBnt).performClick();
		waitFor(() -> act.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return act;
	}

	/**
	 * Checks the four preference keys a sign-in writes and that a LoginSuccess broadcast went out.
	 * The token is only required to be non-empty, since its value comes from the server.
	 */
	private void assertSignedIn(String subject, String name) {
		assertTrue(userInfo.getBoolean("isUserLogin", false));
		assertEquals(subject, userInfo.getString("wellazaUserSubject", null));
		assertEquals(name, userInfo.getString("wellaZaUserName", null));
		assertFalse(userInfo.getString("wellaZaUserToken", "").isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> LOGIN_SUCCESS.getAction().equals(i.getAction())));
	}

	/** The avatar downloaded at sign-in is a file in the device's storage, not on the host's root. */
	private void assertAvatarStored() {
		// A missing key yields new File(""), which is not a file, so the next assertion fails
		// instead of passing on a default.
		File avatar = new File(userInfo.getString("pictureUriStr", ""));
		assertTrue(avatar.isFile());
		// Robolectric maps external storage to a temporary directory, so the prefix check proves
		// the download landed under it.
		assertTrue(avatar.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
	}

	/**
	 * A successful registration opens RegsiterSuccessActivity with from = "register" and the
	 * address; logging in with the same password then closes the login screen.
	 */
	@Test
	public void registerThenLogInByEmail() throws Exception {
		Activity reg = register("pw123");
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(RegsiterSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("register", next.getStringExtra("from"));
		assertEquals(email, next.getStringExtra("email"));

		assertTrue(login("pw123").isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertSignedIn(email, email.substring(0, email.indexOf('@')));
		// An e-mail account has no picture, so the key is stored as an empty string, unlike the
		// two platform sign-ins checked with assertAvatarStored.
		assertEquals("", userInfo.getString("pictureUriStr", null));
	}

	/**
	 * A wrong password leaves the login screen open and isUserLogin false or absent.
	 */
	@Test
	public void wrongPasswordLeavesUserLoggedOut() throws Exception {
		register("pw123");
		Activity act = login("other");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertFalse(userInfo.getBoolean("isUserLogin", false));
	}

	/**
	 * No waitFor here: the address is checked on the click itself, so the toast is already there
	 * and no activity has been started.
	 */
	@Test
	public void registerChecksTheEmailBeforeSending() throws Exception {
		Activity act = Robolectric.buildActivity(LoginWellaZaRegisterActivity.class).setup().get();
		((EditText) act.findViewById(R.id.login_wellaza_register_email_edit)).setText("user@mail");
		((EditText) act.findViewById(R.id.login_wellaza_register_password_edit)).setText("pw");
		act.findViewById(R.id.login_wellaza_register_registerBnt).performClick();
		assertEquals("请检查邮箱地址格式", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void forgottenPasswordOpensTheMailSentPage() throws Exception {
		register("pw123");
		Activity act = Robolectric.buildActivity(LoginWellaZaForgetActivity.class).setup().get();
		((EditText) act.findViewById(R.id.login_wellaza_forget_email_edit)).setText(email);
		act.findViewById(R.id.login_wellaza_forget_loginBnt).performClick();
		// Only finishing ends this wait; the forget screen reports success by opening the next
		// page rather than by a toast.
		waitFor(act::isFinishing);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(RegsiterSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("forget", next.getStringExtra("from"));
		assertEquals(email, next.getStringExtra("email"));
	}

	@Test
	public void qqSignIn() throws Exception {
		Activity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
		act.findViewById(R.id.login_qq_loginBtn).performClick();
		// One idle is enough for the toast shown at the click, before any answer arrives.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在登录", ShadowToast.getTextOfLatestToast());
		// QQ (its stand-in) returns to the screen that asked it; the platform's picture is downloaded,
		// uploaded as the new avatar, then LoginSuccess closes the screen.
		waitFor(act::isFinishing);
		// waitFor never fails on its own, so the result is asserted after it.
		assertTrue(act.isFinishing());
		assertSignedIn("QQ登录", "qq用户");
		assertAvatarStored();
	}

	@Test
	public void weChatSignIn() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_weixin_loginBtn).performClick();
		// WeChat (its stand-in) calls the app back with its answer.
		Activity act = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		waitFor(act::isFinishing);
		// Both the callback screen and the login screen that started the request must finish.
		assertTrue(act.isFinishing() && login.isFinishing());
		assertSignedIn("微信登录", "微信用户");
		assertAvatarStored();
	}

	@Test
	public void weChatAnswerWithoutAUsableCodeEndsTheSignIn() throws Exception {
		// errCode 0 with an empty code: the callback screen still finishes, shows the failure
		// toast and signs nobody in.
		Activity act = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra("errCode", 0).putExtra("code", "")).setup().get();
		waitFor(act::isFinishing);
		assertTrue(act.isFinishing());
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertFalse(userInfo.getBoolean("isUserLogin", false));
	}

	@Test
	public void loginScreensLeaveNoReceiverBehind() {
		// Closed before it ever showed: nothing was registered, nothing to unregister.
		Robolectric.buildActivity(LoginActivity.class).create().destroy();
		// Created then destroyed without showing: onStart and onResume never run.
		ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent());
		wx.create().destroy();
		wx = Robolectric.buildActivity(WXEntryActivity.class, new Intent());
		// Full setup with repeated pause and resume, so any registering and unregistering tied to
		// these callbacks runs more than once and must still balance.
		wx.setup().pause().resume().pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(LOGIN_SUCCESS));
	}

	@Test
	public void nameAndSexChangedOnTheProfileReachTheServer() throws Exception {
		register("pw123");
		login("pw123");
		ActivityController<LoginMineActivity> mine = Robolectric.buildActivity(LoginMineActivity.class).setup();
		// A newly registered account shows this sex by default.
		assertEquals("男", ((TextView) mine.get().findViewById(R.id.login_mine_sex_text)).getText().toString());

		mine.get().findViewById(R.id.login_mine_name_layout).performClick();
		Activity name = Robolectric.buildActivity(LoginSetNameActivity.class,
				shadowOf(mine.get()).getNextStartedActivity()).setup().get();
		((EditText) name.findViewById(R.id.login_set_name_edit_text)).setText("新名字");
		name.findViewById(R.id.login_set_name_save).performClick();
		waitFor(name::isFinishing);
		assertTrue(name.isFinishing());

		mine.get().findViewById(R.id.login_mine_sex_layout).performClick();
		Activity sex = Robolectric.buildActivity(LoginSetSexActivity.class,
				shadowOf(mine.get()).getNextStartedActivity()).setup().get();
		sex.findViewById(R.id.login_sex_woman).performClick();
		waitFor(sex::isFinishing);
		assertTrue(sex.isFinishing());

		// Pausing and resuming makes the profile screen read its data again, showing the values
		// saved by the two sub-screens.
		mine.pause().resume();
		assertEquals("新名字", ((TextView) mine.get().findViewById(R.id.login_mine_name_text)).getText().toString());
		assertEquals("女", ((TextView) mine.get().findViewById(R.id.login_mine_sex_text)).getText().toString());
		mine.get().findViewById(R.id.login_mine_login_out).performClick();
		// The default here is true, so the assertion only passes if logout actually wrote false.
		assertFalse(userInfo.getBoolean("isUserLogin", true));

		// Signing in again brings the changed name and sex back from the server.
		userInfo.edit().clear().commit();
		login("pw123");
		assertEquals("新名字", userInfo.getString("wellaZaUserName", null));
		// Sex is stored as an int; choosing the woman button is expected to store 0, and -1 would
		// mean the key was never written.
		assertEquals(0, userInfo.getInt("wellaZaUserSex", -1));
	}

	/** The device's picture store: one picture, found by its content uri. */
	public static class MediaStandIn extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets the path
		 * before registering it.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores uri, projection and selection: every query returns one row whose DATA column
			// is path, so any content uri resolves to that file.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		/** A picture file handed to the camera is scanned where it lies. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Ignores method and extras; arg is taken as a file path and returned as a file uri
			// under EXTRA_STREAM.
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		/**
		 * The remaining operations do nothing; the tests only query and call.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * Native graphics mode makes bitmaps really encode, decode and hold pixels, so the clip and
	 * colour checks mean something.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newAvatarFromTheAlbumIsClippedSavedAndUploaded() throws Exception {
		File picture = oblongPicture("photo.png", Color.RED);
		MediaStandIn.path = picture.getPath();
		// Registered under the authority of MediaStore content uris, so the album pick below
		// resolves through MediaStandIn.
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		// A token is written directly so the avatar upload can authenticate without a sign-in.
		userInfo.edit().putBoolean("isUserLogin", true).putString("wellaZaUserToken", "t" + System.nanoTime()).commit();

		Activity show = Robolectric.buildActivity(ShowUserPictureActivity.class).setup().get();
		show.findViewById(R.id.show_user_image_more_choose).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Intent toClip = shadowOf(show).getNextStartedActivity();
		assertEquals("album", toClip.getStringExtra("from"));

		Activity clip = Robolectric.buildActivity(LoginPictureClipActivity.class, toClip).setup().get();
		Intent album = shadowOf(clip).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// Delivers an album pick of the content uri with id "1"; MediaStandIn.query maps it to the
		// red 400x300 picture.
		shadowOf(clip).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		shadowOf(Looper.getMainLooper()).idle();
		// Reset so the later wait stops only on the upload's own toast.
		ShadowToast.reset();
		clip.findViewById(R.id.login_picture_clip_save).performClick();

		// 105 is the result code the clip screen sets on save; the same code is handed to the show
		// screen below.
		assertEquals(105, shadowOf(clip).getResultCode());
		String path = shadowOf(clip).getResultIntent().getStringExtra("uriString");
		assertEquals(path, userInfo.getString("pictureUriStr", null));
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
		// A 400x300 input must come out square; the centre pixel must still be red, within a small
		// tolerance (red > 240, green < 16).
		assertEquals(saved.getWidth(), saved.getHeight());
		int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
		assertTrue(Color.red(middle) > 240 && Color.green(middle) < 16);
		// The avatar upload ends with the server's answer to upAvatar.
		waitFor(() -> toastIs("成功"));
		assertEquals("成功", ShadowToast.getTextOfLatestToast());

		// Passes the clip screen's result back to the show screen, which must then display a
		// drawable.
		shadowOf(show).receiveResult(toClip, 105, shadowOf(clip).getResultIntent());
		assertNotNull(((ClipZoomImageView) show.findViewById(R.id.show_user_image_image)).getDrawable());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoReachesTheClipScreenRebuiltWhileTheCameraWasOpen() throws Exception {
		Robolectric.setupContentProvider(MediaStandIn.class, "media");
		ActivityController<LoginPictureClipActivity> clip = Robolectric.buildActivity(LoginPictureClipActivity.class,
				new Intent().putExtra("from", "tackPicture")).setup();
		Intent camera = shadowOf(clip.get()).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		// The camera intent carries the file the clip screen expects its photo in; the test writes
		// a 400x300 JPEG there in place of the camera.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// the system drops the screen behind the camera and builds it again for the result
		clip.recreate();
		// The rebuilt screen must not open the camera a second time.
		assertNull(shadowOf(clip.get()).getNextStartedActivity());
		// Request 106 with null data, as a camera returns when EXTRA_OUTPUT was given; the rebuilt
		// screen must still load the photo into its view.
		shadowOf(clip.get()).callOnActivityResult(106, Activity.RESULT_OK, null);
		assertNotNull(((ClipZoomImageView) clip.get().findViewById(R.id.login_picture_clip_image)).getDrawable());
	}

	/** A 400x300 PNG of one colour in external storage. */
	private static File oblongPicture(String name, int color) throws Exception {
		// Overwrites any earlier file of the same name; PNG is lossless, so the colour survives
		// exactly.
		File picture = new File(Environment.getExternalStorageDirectory(), name);
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return picture;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void oblongAvatarShowsAsACircleInTheMenu() throws Exception {
		File picture = oblongPicture("oblong.png", Color.BLUE);
		// Signs in locally with a name and a 400x300 blue picture as the stored avatar.
		userInfo.edit().putBoolean("isUserLogin", true).putString("wellaZaUserName", "小明")
				.putString("pictureUriStr", picture.getPath()).commit();
		// Sets thisYear, thisMonth and thisDay, which are passed as today's date to the day
		// screen.
		SolarCalendar.initToday();
		Activity day = Robolectric.buildActivity(PerDayActivity.class, new Intent().putExtra("perDayYear", SolarCalendar.thisYear)
				.putExtra("perDayMonth", SolarCalendar.thisMonth).putExtra("perDayDay", SolarCalendar.thisDay)).setup().get();
		ImageView avatar = (ImageView) day.findViewById(R.id.sliding_userImg);
		// The menu avatar counts as done when it is a bitmap 300 wide, the shorter side of the
		// 400x300 picture, i.e. cropped to a square.
		BooleanSupplier round = () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 300;
		// Unlike waitFor, advances the paused clock 50 ms each round, up to 300 rounds, because
		// idle() alone never runs delayed tasks.
		for (int i = 0; i < 300 && !round.getAsBoolean(); i++) {
			// Picasso's own looper batches its results for 200 ms of the (paused) clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(round.getAsBoolean());
	}
}
