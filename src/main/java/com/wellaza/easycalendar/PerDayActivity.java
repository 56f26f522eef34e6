/*
 * Shows a swipeable pager of one schedule page per day: 1000 pages centred on a start date, plus a
 * left sliding menu for navigation and login, and an optional version check. onCreate takes today
 * or the date in the launching intent as the centre date. It builds the page list on a background
 * task and attaches the adapter when that task finishes, opening page 500. Selecting a page
 * updates the title, a distance-from-today badge and the perDay* fields returned to the caller.
 * Broadcasts and returned results jump to a date with one shared date-to-index mapping, which
 * stays valid only while the centre date is unchanged.
 */
package com.wellaza.easycalendar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.ExitAllActivity.ActivityManager;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.tojson.UpDateMessage;
import com.wellaza.easycalendar.tojson.UpDateMessageTools;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PerDayActivity extends FragmentActivity {

	/**
	 * Serves as both request code and result code: onActivityResult jumps to a date only when both
	 * equal this value.
	 */
	public final static int PerDayToMonthClanedarResult = 120;

	/**
	 * Centre date of the pager, the date of page 500. initView sets it once, and the jump code
	 * measures every target date against it, so changing it without rebuilding list would send
	 * jumps to the wrong pages.
	 */
	private int mShowYear;
	private int mShowMonth;
	private int mShowDay;

	/**
	 * Date of the currently selected page, updated in onPageSelected and returned by the
	 * month-jump button. It starts as today rather than the intent date, and changes only when a
	 * page is selected.
	 */
	private int perDayYear;
	private int perDayMonth;
	private int perDayDay;

	private ViewPager viewPager;
	private TextView titleMonthText;
	private TextView titleTodayText;
	private ImageView titleTodayImage;
	private ImageView titleSliding;

	/**
	 * Scratch references used only inside setDateAndList while creating pages; each is set to null
	 * after its fragment is added to list.
	 */
	private PerDayScheduleFragment afterFragment;
	private PerDayScheduleFragment pdFragment;
	private PerDayScheduleFragment lastFragment;
	/**
	 * All page fragments in index order; the adapter and onPageSelected both read them by pager
	 * position.
	 */
	private ArrayList<PerDayScheduleFragment> list = new ArrayList<PerDayScheduleFragment>();

	private PdPagerAdapter adapter;

	private SetViewPagerListTask setViewPagerListTask;

	private BroadcastReceiver receiver;
	private boolean isFromCal = false;
	private long exitTime = 0L;

	private SlidingMenu slidingMenu;
	private ImageView slidingUserIcon;
	private TextView slidingUserName;

	private ImageView jumpImgMonth;

	private RelativeLayout titleTadayLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_per_day);
		ActivityManager.getInstance().addActivity(this);
		mShowYear = SolarCalendar.getThisYear();
		mShowMonth = SolarCalendar.getThisMonth();
		mShowDay = SolarCalendar.getThisDay();

		perDayYear = SolarCalendar.getThisYear();
		perDayMonth = SolarCalendar.getThisMonth();
		perDayDay = SolarCalendar.getThisDay();
		// findView must run before initView, which writes titleMonthText. onResume later reads the
		// views that initSlidingMenu stores in fields.
		isFromCal = true;
		findView();
		initView();
		// 更新用户token
		UPLoadUserInfo.refreshUserToken(PerDayActivity.this);
		MobclickAgent.setDebugMode(true);
		initSlidingMenu();

		// After recreation, a stored id (anything other than the -1 default) causes the user icon
		// to be looked up again in the rebuilt menu.
		if (savedInstanceState != null) {
			if (savedInstanceState.getInt("slidingUserNameID", -1) != -1) {
				slidingUserIcon = (ImageView) slidingMenu
						.findViewById(R.id.sliding_userImg);
			} else if (savedInstanceState.getInt("slidingUserNameID", -1) != -1) {
				slidingUserName = (TextView) slidingMenu
						.findViewById(R.id.sliding_userName);
			}
		}

		// The version check runs only when the launching intent carries isfromWel set to true.
		if (getIntent().getBooleanExtra("isfromWel", false)) {
			doUpdate();
		}
	}

	/**
	 * Replaces today with the intent's date only when all three extras are present; a missing
	 * extra reads as -1 and keeps today. The title then shows the centre date as year + "年" +
	 * month + "月".
	 */
	private void initView() {
		Intent intent = getIntent();
		int resultYear = intent.getIntExtra("perDayYear", -1);
		int resultMonth = intent.getIntExtra("perDayMonth", -1);
		int resultDay = intent.getIntExtra("perDayDay", -1);
		if (resultYear != -1 && resultMonth != -1 && resultDay != -1) {
			Log.i("chooseDay", "year = " + resultYear + ",month = "
					+ resultMonth + ",day = " + resultDay);
			mShowYear = resultYear;
			mShowMonth = resultMonth;
			mShowDay = resultDay;
		}
		// The list is built off the main thread and the adapter is attached only in onPostExecute,
		// so the pager has no pages until the task finishes.
		setViewPagerListTask = new SetViewPagerListTask();
		setViewPagerListTask.execute(1000);
		titleMonthText.setText(mShowYear + "年" + mShowMonth + "月");
	}

	/**
	 * Binds the title-bar and pager views; must run before initView and setOnClickListener, which
	 * use these fields.
	 */
	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.per_day_viewPager);
		titleMonthText = (TextView) findViewById(R.id.per_day_schedule_title_text);
		titleTodayText = (TextView) findViewById(R.id.per_day_schedule_title_today_text);
		titleSliding = (ImageView) findViewById(R.id.per_day_title_sliding);
		titleTodayImage = (ImageView) findViewById(R.id.per_day_schedule_title_today_image);
		titleTadayLayout = (RelativeLayout) findViewById(R.id.per_day_schedule_title_today_layout);
		jumpImgMonth = (ImageView) findViewById(R.id.per_day_schedule_jumpMonth);
	}

	/**
	 * Stores the view ids of the menu's name and icon under the key onCreate checks when
	 * restoring.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putInt("slidingUserNameID", slidingUserName.getId());
		outState.putInt("slidingUserIconID", slidingUserIcon.getId());
	}

	/**
	 * Runs on every return to the screen. It refreshes the menu header from the userInfo
	 * preferences, reinstalls click listeners, and registers a new jump receiver that onPause
	 * unregisters.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 更新today为最新时间
		SolarCalendar.initToday();
		MobclickAgent.onResume(this);
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("isUserLogin", false);
		String userNametext = sharedPreferences.getString("wellaZaUserName",
				"");
		String userImgUrl = sharedPreferences.getString("pictureUriStr", "");
		// Logged in: shows the stored name and loads the avatar from the local file path,
		// circle-cropped, with a placeholder while loading. Logged out: shows "未登录" and the
		// default picture.
		if (isLogin) {
			if (slidingUserName != null && slidingUserIcon != null) {
				slidingUserName.setText(userNametext);
				Picasso.with(this).load(new File(userImgUrl))
						.placeholder(R.drawable.sliding_base_picture)
						.transform(new SlidingMenuUtils.CircleTransform())
						.into(slidingUserIcon);
			}
		} else {
			if (slidingUserName != null && slidingUserIcon != null) {
				slidingUserName.setText("未登录");
				slidingUserIcon.setImageResource(R.drawable.sliding_base_picture);
			}
		}
		// Listeners are set again on each resume, replacing the previous ones on the same views.
		setOnClickListener();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(
						"com.wellaza.easycalendar.listJumpToPerDay")) {
					int resultYear = intent.getIntExtra("perDayYear", -1);
					int resultMonth = intent.getIntExtra("perDayMonth", -1);
					int resultDay = intent.getIntExtra("perDayDay", -1);
					// A jump needs all three extras; any missing one reads as -1 and the broadcast
					// is ignored.
					if (resultYear != -1 && resultMonth != -1 && resultDay != -1) {
						// The pager index is the date's distance from the centre day plus 500, so
						// the centre day lands on page 500 and 3 days before it on page 497.
						// Results outside 0..999 are ignored.
						int num = TimeUtils.getDateSpace(resultYear,
								resultMonth, resultDay)
								- TimeUtils.getDateSpace(mShowYear, mShowMonth,
										mShowDay) + 500;
						Log.i("chooseDay", "num = " + num);
						if (num >= 0 && num < 1000) {
							viewPager.setCurrentItem(num);
						}
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.listJumpToPerDay");
		registerReceiver(receiver, filter);
	}

	/**
	 * Builds the left menu at 75% of the screen width, caches the header views, highlights the
	 * calendar entry and wires each entry. Most entries start their screen and close the menu;
	 * feedback, pay and about start theirs but leave the menu open.
	 */
	private void initSlidingMenu() {
		SharedPreferences sharedPreferences = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = sharedPreferences.getBoolean("isUserLogin", false);
		String userNametext = sharedPreferences.getString("wellaZaUserName",
				"");
		String userImgUrl = sharedPreferences.getString("pictureUriStr", "");

		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMode(SlidingMenu.LEFT); // 从左向右
		// With TOUCHMODE_NONE, swipes reach the day pager and the menu opens only through
		// toggle(), as from titleSliding.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// For example, a 1080 px wide screen gives an 810 px menu.
		int width = (int) (screenWidth * 0.75f);
		slidingMenu.setBehindWidth(width);
		slidingMenu.attachToActivity(PerDayActivity.this,
				SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);

		RelativeLayout userTitleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout calnedarLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_calendarLayout);
		RelativeLayout scheduleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_scheduleLayout);
		RelativeLayout birthdayLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_birthdayLayout);
		RelativeLayout memoLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_memoLayout);
		RelativeLayout accountLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_accountLayout);
		RelativeLayout runLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_runLayout);
		RelativeLayout imageLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_imgLayout);

		RelativeLayout feedbackLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_feedback_layout);
		RelativeLayout payLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_pay_layout);
		RelativeLayout otherLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_other_about_us_layout);

		ImageView userImg = (ImageView) slidingMenu
				.findViewById(R.id.sliding_userImg);
		TextView userName = (TextView) slidingMenu
				.findViewById(R.id.sliding_userName);

		ImageView calendarIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_calendar_icon);
		ImageView scheduleIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_schedule_icon);
		ImageView birthdayIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_birthday_icon);
		ImageView memoIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_memo_icon);
		ImageView accountIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_account_icon);
		ImageView runIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_run_icon);
		ImageView imgIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_img_icon);

		ImageView feedbackIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_feedback_icon);
		ImageView payIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_pay_icon);
		ImageView otherAboutUsIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_other_about_us_icon);

		TextView calendarText = (TextView) slidingMenu
				.findViewById(R.id.sliding_calendar_text);
		TextView scheduleText = (TextView) slidingMenu
				.findViewById(R.id.sliding_schedule_text);
		TextView birthdayText = (TextView) slidingMenu
				.findViewById(R.id.sliding_birthday_text);
		TextView memoText = (TextView) slidingMenu
				.findViewById(R.id.sliding_memo_text);
		TextView accountText = (TextView) slidingMenu
				.findViewById(R.id.sliding_account_text);
		TextView runText = (TextView) slidingMenu
				.findViewById(R.id.sliding_run_text);
		TextView imageText = (TextView) slidingMenu
				.findViewById(R.id.sliding_image_text);

		TextView feedbackText = (TextView) slidingMenu
				.findViewById(R.id.sliding_feedback_text);
		TextView payText = (TextView) slidingMenu
				.findViewById(R.id.sliding_pay_text);
		TextView otherAboutUsText = (TextView) slidingMenu
				.findViewById(R.id.sliding_other_about_us_text);

		ImageView config = (ImageView) slidingMenu
				.findViewById(R.id.sliding_config);

		// Kept in fields so onResume can refresh them after the user logs in or out elsewhere.
		slidingUserIcon = userImg;
		slidingUserName = userName;
		// When logged out, the layout's own defaults stay until onResume sets "未登录" and the
		// default picture.
		if (isLogin) {
			userName.setText(userNametext);
			Log.i("sliding", "login userimgUrl = " + userImgUrl);
			Picasso.with(this).load(new File(userImgUrl))
					.placeholder(R.drawable.sliding_base_picture)
					.transform(new SlidingMenuUtils.CircleTransform())
					.into(userImg);
		}

		// Marks the calendar entry as the current screen: green background with white text and
		// icon.
		calnedarLayout.setBackgroundColor(getApplicationContext()
				.getResources().getColor(R.color.sliding_menu_green));
		calendarText.setTextColor(Color.WHITE);
		calendarIcon.setImageResource(R.drawable.sliding_calendar_icon_white);

		// Both header views go through doLogin, which picks the login screen or the account screen
		// from the stored login flag.
		userName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PerDayActivity.doLogin(PerDayActivity.this);
				slidingMenu.toggle();
			}
		});
		userImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PerDayActivity.doLogin(PerDayActivity.this);
				slidingMenu.toggle();
			}
		});

		config.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		// Selecting the calendar entry stays on this screen and leaves the menu open; it only
		// requests a garbage collection.
		calnedarLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.gc();
			}
		});

		scheduleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						ScheduleActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		birthdayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						RemindListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		memoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						MemoActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		accountLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						AccountListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		runLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						RunListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PerDayActivity.this,
						ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();

			}
		});

		// Unlike the entries above, these three do not toggle the menu, so it is still open on
		// return.
		feedbackLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PerDayActivity.this, FeedbackActivity.class);
				startActivity(intent);
			}
		});

		payLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PerDayActivity.this, PayActivity.class);
				startActivity(intent);
			}
		});

		otherLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PerDayActivity.this, OtherAboutUsActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Wires the title bar and the pager. The today control and the month-jump button both set
	 * result code CalendarActivity.PER_DAY_REQUEST and finish. The today control sends -1 for
	 * every field, the same "no date" marker this class checks for; the month-jump button sends
	 * the selected date.
	 */
	private void setOnClickListener() {
		titleTadayLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("perDayYear", -1);
				intent.putExtra("perDayMonth", -1);
				intent.putExtra("perDayDay", -1);
				setResult(CalendarActivity.PER_DAY_REQUEST, intent);
				finish();
			}
		});

		titleSliding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});
		// Keeps the title, the perDay* fields and the today badge in step with the selected page.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Position maps straight to list because the adapter serves list entries by the
				// same index.
				PerDayScheduleFragment fragment = list.get(position);
				titleMonthText.setText(fragment.getmShowYear() + "年"
						+ fragment.getmShowMonth() + "月");
				perDayYear = fragment.getmShowYear();
				perDayMonth = fragment.getmShowMonth();
				perDayDay = fragment.getmShowDay();
				// The badge depends on the sign of getDateSpace: zero hides it, a positive value
				// shows the left arrow with the value, and a negative one shows the right arrow
				// with its magnitude, so -3 displays "3".
				int d_value = TimeUtils.getDateSpace(perDayYear, perDayMonth,
						perDayDay);
				if (d_value == 0) {
					titleTadayLayout.setVisibility(View.GONE);
				} else if (d_value > 0) {
					titleTadayLayout.setVisibility(View.VISIBLE);
					titleTodayImage
							.setImageResource(R.drawable.per_day_distance_today_left);
					titleTodayText.setText("" + (d_value));
				} else if (d_value < 0) {
					titleTadayLayout.setVisibility(View.VISIBLE);
					titleTodayImage
							.setImageResource(R.drawable.per_day_distance_today_right);
					titleTodayText.setText("" + (d_value * -1));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		jumpImgMonth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("perDayYear", perDayYear);
				intent.putExtra("perDayMonth", perDayMonth);
				intent.putExtra("perDayDay", perDayDay);
				setResult(CalendarActivity.PER_DAY_REQUEST, intent);
				finish();
			}
		});
	}

	/**
	 * Handles a returned date from a screen started with PerDayToMonthClanedarResult, using the
	 * same range-checked jump as the broadcast receiver.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PerDayToMonthClanedarResult
				&& resultCode == PerDayToMonthClanedarResult) {
			int resultYear = data.getIntExtra("perDayYear", -1);
			int resultMonth = data.getIntExtra("perDayMonth", -1);
			int resultDay = data.getIntExtra("perDayDay", -1);
			// Any missing extra (-1) leaves the pager where it is.
			if (resultYear != -1 && resultMonth != -1 && resultDay != -1) {
				// Same date-to-page mapping as the broadcast receiver: distance from the centre
				// day + 500, used only when it falls in 0..999.
				int num = TimeUtils.getDateSpace(resultYear, resultMonth,
						resultDay)
						- TimeUtils.getDateSpace(mShowYear, mShowMonth, mShowDay)
						+ 500;
				Log.i("chooseDay", "num = " + num);
				if (num >= 0 && num < 1000) {
					viewPager.setCurrentItem(num);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Pairs with registerReceiver in onResume, so only one receiver is registered while the
		// screen is in the foreground.
		MobclickAgent.onPause(this);
		// onResume registers a new receiver every time
		unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called on the main thread after list is complete; page 500 is the centre date built by
	 * setDateAndList.
	 */
	private void setViewPagerAdapter() {
		adapter = new PdPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(500);
	}

	/**
	 * Fills list with 1000 day pages centred on mShow*: indexes 0..499 are 500..1 days before, 500
	 * is the shown day itself, 501..999 are 1..499 days after. setViewPagerAdapter opens index
	 * 500, and the jump code maps a date to its distance from the shown day + 500, so these counts
	 * must change together.
	 */
	private void setDateAndList() {
		// Clearing first keeps the list at exactly 1000 entries if it is ever rebuilt.
		if (list.size() != 0) {
			list.clear();
		}
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, so one is subtracted here and one is added back when each
		// page's month is read.
		c.set(mShowYear, mShowMonth - 1, mShowDay);
		// The loop adds a day before each read, so starting at -501 gives -500 for i = 0 and -1
		// for i = 499: 500 pages, none of them the centre date.
		c.add(Calendar.DAY_OF_MONTH, -501);
		for (int i = 0; i < 500; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			lastFragment = new PerDayScheduleFragment();
			lastFragment.setmShowYear(c.get(Calendar.YEAR));
			lastFragment.setmShowMonth(c.get(Calendar.MONTH) + 1);
			lastFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
			list.add(lastFragment);
			lastFragment = null;
		}
		pdFragment = new PerDayScheduleFragment();
		pdFragment.setmShowYear(mShowYear);
		pdFragment.setmShowMonth(mShowMonth);
		pdFragment.setmShowDay(mShowDay);
		list.add(pdFragment);
		// Resets to the centre date. The loop runs i = 1..499 and adds 499 pages (+1 to +499
		// days), for 500 + 1 + 499 = 1000 in total.
		c.set(mShowYear, mShowMonth - 1, mShowDay);
		for (int i = 1; i < 500; i++) {
			c.add(Calendar.DAY_OF_MONTH, 1);
			afterFragment = new PerDayScheduleFragment();
			afterFragment.setmShowYear(c.get(Calendar.YEAR));
			afterFragment.setmShowMonth(c.get(Calendar.MONTH) + 1);
			afterFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
			list.add(afterFragment);
			afterFragment = null;
		}
	}

	// 检查新版本
	private void doUpdate() {
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		final String version = info.versionName;
		Log.i("update", "version = " + version);
		HttpUtils httpUtils = new HttpUtils();
		String updateUrl = "https://www.calendar-app.example/api/user/version/"
				+ version;
		httpUtils.send(HttpMethod.GET, updateUrl, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("update", "result = " + responseInfo.result);
				// Success is detected by the literal text "success":true in the body; any other
				// response takes the else branch below.
				if (responseInfo.result.contains("\"success\":true")) {
					UpDateMessage upDateMessage = UpDateMessageTools
							.getUpDate(responseInfo.result);
					String serverVersion = upDateMessage.getVersion();
					final String newVersionUrl = upDateMessage.getHref();
					String message = upDateMessage.getMessage();
					final boolean isForce = upDateMessage.isForce();
					Log.i("update", "url = " + newVersionUrl);
					Log.i("update", "message = " + message);
					Log.i("update", "isForce = " + isForce);
					final SharedPreferences sharedPreferences = getApplicationContext()
							.getSharedPreferences("SoftUpdate",
									Context.MODE_PRIVATE);
					// A matching version clears the decline flag, so the next differing version is
					// offered without the day restriction.
					if (version.equals(serverVersion)) {
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putBoolean("isCancel", false);
						editor.commit();
					} else {
						boolean isCancel = sharedPreferences.getBoolean(
								"isCancel", false);
						if (isCancel) {
							if (SolarCalendar.thisDay == 1
									|| SolarCalendar.thisDay == 6
									|| SolarCalendar.thisDay == 11
									|| SolarCalendar.thisDay == 16
									|| SolarCalendar.thisDay == 21
									|| SolarCalendar.thisDay == 26) {
								final AlertDialog alertDialog = new AlertDialog.Builder(
										PerDayActivity.this).create();
								// Back and outside taps cannot dismiss the dialog, so one of its
								// two buttons has to be used.
								alertDialog.setCancelable(false);
								// The dialog is shown first, then its window is sized to 90% of
								// the screen width and given the custom layout; the message and
								// buttons are looked up in that layout.
								alertDialog.show();
								Window window = alertDialog.getWindow();
								WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
								int screenWidth = wm.getDefaultDisplay()
										.getWidth();
								window.setLayout(
										(int) (screenWidth * 0.9),
										LinearLayout.LayoutParams.WRAP_CONTENT);
								window.setContentView(R.layout.dialog_update_layout);
								TextView messageTV = (TextView) window
										.findViewById(R.id.dialog_update_message);
								messageTV.setText(message);
								Button buttonOK = (Button) window
										.findViewById(R.id.dialog_update_btn_ok);
								Button buttonCancel = (Button) window
										.findViewById(R.id.dialog_update_btn_cancel);
								// For a forced update the cancel button is relabelled "取消并退出", and
								// pressing it finishes this activity instead of dismissing the
								// dialog.
								if (isForce) {
									buttonCancel.setText("取消并退出");
								}
								buttonOK.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// ACTION_VIEW with the href hands the link to whichever
										// app handles that URI.
										intent.setAction("android.intent.action.VIEW");
										Uri content_url = Uri
												.parse(newVersionUrl);
										intent.setData(content_url);
										startActivity(intent);
										alertDialog.dismiss();
									}
								});
								buttonCancel
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (isForce) {
													PerDayActivity.this.finish();
												} else {
													alertDialog.dismiss();
												}
											}
										});
							}
						} else {
							final AlertDialog alertDialog = new AlertDialog.Builder(
									PerDayActivity.this).create();
							alertDialog.setCancelable(false);
							alertDialog.show();
							Window window = alertDialog.getWindow();
							WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
							int screenWidth = wm.getDefaultDisplay().getWidth();
							window.setLayout((int) (screenWidth * 0.9),
									LinearLayout.LayoutParams.WRAP_CONTENT);
							window.setContentView(R.layout.dialog_update_layout);
							TextView messageTV = (TextView) window
									.findViewById(R.id.dialog_update_message);
							messageTV.setText(message);
							Button buttonOK = (Button) window
									.findViewById(R.id.dialog_update_btn_ok);
							Button buttonCancel = (Button) window
									.findViewById(R.id.dialog_update_btn_cancel);
							if (isForce) {
								buttonCancel.setText("取消并退出");
							}
							buttonOK.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Toast.makeText(PerDayActivity.this, "ok",
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(newVersionUrl);
									intent.setData(content_url);
									startActivity(intent);
									alertDialog.dismiss();

								}
							});
							buttonCancel
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (isForce) {
												PerDayActivity.this.finish();
											} else {
												// Declining a non-forced update stores isCancel =
												// true, so later checks use the day-restricted
												// branch. Cancel in that branch only dismisses, so
												// the flag stays set.
												sharedPreferences.edit()
														.putBoolean("isCancel", true).commit();
												alertDialog.dismiss();
											}
										}
									});
						}
					}
				} else {
					// A response without the success text also clears the decline flag.
					SharedPreferences.Editor editor = getApplicationContext()
							.getSharedPreferences("SoftUpdate",
									Context.MODE_PRIVATE).edit();
					editor.putBoolean("isCancel", false);
					editor.commit();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Log.i("update", "e = " + msg);
			}
		});
	}

	/**
	 * Back does not finish this activity: ExitApp brings up the home screen with
	 * FLAG_ACTIVITY_NEW_TASK, leaving this activity in its task.
	 */
	@Override
	public void onBackPressed() {
		ExitApp();
	}

	public void ExitApp() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		startActivity(homeIntent);
	}

	/**
	 * Static so any Context can call it. A true isUserLogin flag opens LoginMineActivity through
	 * daoDetail; otherwise it opens LoginActivity.
	 */
	public static void doLogin(Context context) {
		boolean islogin = context.getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getBoolean("isUserLogin", false);
		if (islogin) {
			daoDetail(context);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	private static void daoDetail(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginMineActivity.class);
		context.startActivity(intent);
	}

	/**
	 * doInBackground fills list and returns a constant. onPostExecute runs on the main thread and
	 * attaches the adapter, so the pager never reads a partly built list.
	 */
	class SetViewPagerListTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			setDateAndList();
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			setViewPagerAdapter();
		}
	}

	/**
	 * Serves fragments that setDateAndList created in advance instead of creating them per
	 * position. The count is list's size, 1000 once the task has run.
	 */
	class PdPagerAdapter extends FragmentStatePagerAdapter {

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public PdPagerAdapter(FragmentManager fm) {
			super(fm);
		}
	}
}
