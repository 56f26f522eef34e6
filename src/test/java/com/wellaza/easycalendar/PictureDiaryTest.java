package com.wellaza.easycalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wellaza.easycalendar.addActivity.AddImageActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ImageUrlDAO;
import com.wellaza.easycalendar.dao.TalksDAO;
import com.wellaza.easycalendar.dao.TalksVO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.ServerStandIn;

/** Picture diary: add a picture talk (upload), list it, open it; an upload error saves nothing. */
@RunWith(RobolectricTestRunner.class)
public class PictureDiaryTest {
	/**
	 * Gives each test its own directory for picture files, removed when the test ends.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Application app;

	@BeforeClass
	public static void server() {
		// Started once for the whole class; the uploads and the image loads in these tests reach
		// it.
		ServerStandIn.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the activities built later in the test already read a
		// logged-in user with a token unique to this run.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putBoolean("isUserLogin", true)
				.putString("wellaZaUserToken", "diary-" + UUID.randomUUID()).commit();
		// Resets SolarCalendar's static today fields, which outlive a single test.
		SolarCalendar.initToday();
	}

	/**
	 * Polls up to 500 times, each step running 50 ms of looper time and sleeping 20 ms of real
	 * time. That gives at most 25 s of looper time and about 10 s of wall time before the final
	 * assert fails.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Picasso's own looper batches its results for 200 ms of the (paused) clock.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// idleFor runs only main-looper tasks; the real sleep lets the upload and decoding
			// threads move on.
			Thread.sleep(20);
		}
		// Turns a timeout into a test failure instead of falling out of the loop silently.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Returns -1 for anything but a BitmapDrawable, so an empty view or a non-bitmap placeholder
	 * never matches the expected width of 97.
	 */
	private static int width(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
	}

	/** The list's "+" opens the add screen, where the user picks a 97x61 picture from the gallery. */
	private AddImageActivity addScreenWithPicture(final File picture) throws Exception {
		// A real encoded image is needed, because the tests later know the picture has loaded when
		// a decoded bitmap is 97 pixels wide.
		ImageIO.write(new BufferedImage(97, 61, BufferedImage.TYPE_INT_RGB), "png", picture);
		ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
		// The click only records the intent, so the next line builds the add screen from that
		// intent.
		list.findViewById(R.id.image_list_add_new).performClick();
		AddImageActivity add = Robolectric.buildActivity(AddImageActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.add_image_addBtn).performClick();
		// The add button opens a popup window, and the pick-photo button inside it starts the
		// gallery request for a result.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		Uri chosen = Uri.parse("content://gallery.example/7");
		// Fakes the content resolver's answer for the chosen URI: every column index is 0 and
		// every string is the temp file's path, so the screen resolves the URI to that file.
		shadowOf(app.getContentResolver()).setCursor(chosen, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 0;
			}

			@Override
			public String getString(int column) {
				return picture.getPath();
			}

			@Override
			public void close() {
			}
		});
		// Answers the gallery request with RESULT_OK and the chosen URI, matched to the intent
		// that the pick button started.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(chosen));
		((EditText) add.findViewById(R.id.add_image_content_edit)).setText("今天的晚霞");
		return add;
	}

	@Test
	public void pictureIsUploadedListedAndOpened() throws Exception {
		// newFile creates an empty file, which the helper then overwrites with the PNG.
		AddImageActivity add = addScreenWithPicture(folder.newFile("sky.png"));
		add.findViewById(R.id.add_image_save).performClick();
		// Save uploads off the main thread, so waiting for the screen to finish waits for the
		// upload and the local save.
		waitFor(add::isFinishing);
		// Takes the first stored talk, which is the one just saved.
		TalksVO talk = new TalksDAO(app).getAllTalks().get(0);
		assertEquals("今天的晚霞", talk.getContent());
		// The stored image key is the part that the detail URL must end with.
		String key = new ImageUrlDAO(app).getImageByTalksID(talk.getTalksID()).get(0).getImageUrl();

		ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.image_list_listView);
		// Runs the pending layout so the list has child views to read.
		shadowOf(Looper.getMainLooper()).idle();
		// row 0 is the month header
		assertEquals("今天的晚霞", ((TextView) rows.getChildAt(1).findViewById(R.id.image_list_item_content_text)).getText().toString());
		rows.getChildAt(1).findViewById(R.id.image_list_item_imageView).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		// The detail intent carries the full URL: the image host followed by the stored key.
		assertEquals("http://img.calendar-app.example/" + key, open.getStringExtra("imageUrl"));
		final ImageView shown = (ImageView) Robolectric.buildActivity(ImageDetailActivity.class, open).setup().get()
				.findViewById(R.id.image_detail_image);
		// Done only once the detail view holds the decoded 97-pixel-wide picture fetched from that
		// URL.
		waitFor(() -> { return width(shown) == 97; });

		// The edit screen shows the same picture, from the same host.
		final ImageView edited = (ImageView) Robolectric.buildActivity(AddImageActivity.class,
				new Intent().putExtra("talksID", talk.getTalksID())).setup().get().findViewById(R.id.add_image_image);
		// The edit screen is opened by talksID alone and must load the picture itself.
		waitFor(() -> width(edited) == 97);
	}

	@Test
	public void uploadErrorSavesNothing() throws Exception {
		File picture = folder.newFile("gone.png");
		AddImageActivity add = addScreenWithPicture(picture);
		// The picture leaves the phone before the save: the upload gets no answer (null).
		picture.delete();
		// Also removes any file at wellaza/new_gone.png under external storage, so no copy of the
		// picture remains at save time.
		new File(Environment.getExternalStorageDirectory(), "wellaza/new_gone.png").delete();
		add.findViewById(R.id.add_image_save).performClick();
		// A failed save never finishes the screen, so the wait is on the "pppp" log line reporting
		// a null upload result.
		waitFor(() -> {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("pppp")) {
				if (item.msg.equals("qiniu result = null")) {
					return true;
				}
			}
			return false;
		});
		// Runs the main-thread work posted after the failure, such as the toast and the dialog
		// dismissal, before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		List<TalksVO> talks = new TalksDAO(app).getAllTalks();
		// Accepts null as well as an empty list when no talk is stored.
		assertTrue(talks == null || talks.isEmpty());
		assertFalse(add.isFinishing());
		// the user is told and can try again
		assertEquals("网络异常,请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void pullingUpShowsTheTalksPastTheFirstThirtyUnderTheirMonth() {
		// Saves 29 June talks and then 3 May talks, each month from its latest day down.
		TalksDAO dao = new TalksDAO(app);
		for (int day = 29; day >= 1; day--) {
			dao.save(new TalksVO(0, 2023, 6, day, 0, 0, "c", "u", "六月" + day));
		}
		for (int day = 3; day >= 1; day--) {
			dao.save(new TalksVO(0, 2023, 5, day, 0, 0, "c", "u", "五月" + day));
		}
		ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.image_list_listView);
		// The first page holds 30 talks: all 29 June ones plus 五月3, shown under the June and May
		// headers, which makes 32 rows.
		assertEquals(32, rows.getAdapter().getCount()); // 2 month headers and the first 30 talks
		// A bottom pull loads the next page; one second of looper time runs any delayed loading it
		// posts.
		list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the two May talks left follow the first one, under the same header
		assertEquals(34, rows.getAdapter().getCount());
		assertEquals("五月2", ((TalksVO) rows.getAdapter().getItem(32)).getContent());
		assertEquals("五月1", ((TalksVO) rows.getAdapter().getItem(33)).getContent());
	}
}
