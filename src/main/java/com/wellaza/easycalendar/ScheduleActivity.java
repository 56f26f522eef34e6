/*
 * Shows the user's schedules as three alternative lists (all, normal and repeat), with only one
 * visible at a time, and routes taps to the add or detail screens. Selecting an option in the
 * title's popup switches between the lists. The lists share the isRepeatList flag, which decides
 * which add screen the new button opens. onCreate binds views and listeners once, and each
 * onResume builds fresh adapters so the lists pick up edits made on other screens. Pulling the all
 * or normal list at the top loads the previous year, and pulling at the bottom loads the next
 * year; the repeat list has no refresh layout.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.adapter.AllScheduleListAdapter;
import com.wellaza.easycalendar.adapter.NormalScheduleAdapter;
import com.wellaza.easycalendar.adapter.RegularScheduleAdapter;
import com.wellaza.easycalendar.addActivity.AddNewScheduleActivity;
import com.wellaza.easycalendar.addActivity.AddScheduleActivity;
import com.wellaza.easycalendar.addActivity.AddScheduleRepeatActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.detail.ScheduleDetailActivity;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the refresh listener itself only for the all-schedules layout; the normal-schedules
 * layout gets its own anonymous listener in initView.
 */
public class ScheduleActivity extends Activity implements SwipyRefreshLayout.OnRefreshListener {

	public static final String SCHEDULEACTION = "com.wellaza.easycalendar.ScheduleActivity";
	private static final String TAG = "ScheduleActivity";
	private SlidingMenu slidingMenu;
	private Context mContext;
	private Activity mActivity;
	private ImageView mAllScheduleNewButton;
	private ImageView mAAScheduleSliding;
	private SwipeMenuListView mAllScheduleListView;
	private SwipeMenuListView mNormalScheduleListView;
	private SwipeMenuListView mRepeatScheduleListView;
	private AllScheduleListAdapter mAllScheduleListAdapter;
	private NormalScheduleAdapter mNormalScheduleAdapter;
	private RegularScheduleAdapter mRegularScheduleAdapter;
	private SwipyRefreshLayout mAllSchedulePullToRefreshView;
	private SwipyRefreshLayout mNormalSchedulePullToRefreshView;
	private PopupWindow popupWindow;
	private TextView scheduleTitleName;
	/**
	 * True only while the repeat list is showing. The popup's "all" and "normal" options reset it
	 * to false, and the new button reads it to pick the add screen.
	 */
	private boolean isRepeatList = false;

	/**
	 * findView must run before initView, because initView dereferences every view that findView
	 * looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_schedule);
		mActivity = this;
		mContext = this;
		findView();
		initView();		
	}
	
	/**
	 * Ends the analytics page span that onResume opened, using TAG as the page name so the two
	 * calls pair up.
	 */
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(TAG);
		super.onPause();
	}
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(TAG);
		// All three lists are rebuilt on every resume, including the hidden ones. The repeat and
		// normal lists therefore also return fresh from screens opened off them.
		initScheduleListView();
		initRepeatScheduleListView();
		initNormalScheduleListView();
		super.onResume();
	}

	/**
	 * Builds a left-side sliding navigation menu from the login state saved in the "userInfo"
	 * preferences. It highlights the schedule entry and wires each entry to its screen.
	 */
	private void initSlidingMenu() {
		// An absent login flag reads as false, and an absent name or picture path reads as an
		// empty string.
		SharedPreferences mSharedPreferences = getApplicationContext()//
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = mSharedPreferences.getBoolean("isUserLogin", false);
		String userNametext = mSharedPreferences.getString("wellaZaUserName",
				"");
		String userImgUrl = mSharedPreferences
				.getString("pictureUriStr", "");
		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Full-screen touch mode lets a swipe that starts anywhere over the content open the menu.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The menu width comes from the display width despite the local name; a 1080-pixel-wide
		// display gives a behind width of (int)(1080 * 0.75) = 810.
		int height = display.getWidth();
		int slidingWidth = (int) (height * 0.75);
		slidingMenu.setBehindWidth(slidingWidth);
		// The menu is attached to this activity before its layout is set, and every findViewById
		// below then searches that menu layout.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);
		RelativeLayout sliding_userTitle_layout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout sliding_calendarLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_calendarLayout);
		RelativeLayout sliding_scheduleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_scheduleLayout);
		RelativeLayout sliding_birthdayLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_birthdayLayout);
		RelativeLayout sliding_memoLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_memoLayout);
		RelativeLayout sliding_accountLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_accountLayout);
		RelativeLayout sliding_runLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_runLayout);
		RelativeLayout sliding_imgLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_imgLayout);
		ImageView sliding_userImg = (ImageView) slidingMenu
				.findViewById(R.id.sliding_userImg);
		TextView sliding_userName = (TextView) slidingMenu
				.findViewById(R.id.sliding_userName);
		ImageView sliding_calendarIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_calendar_icon);
		ImageView sliding_scheduleIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_schedule_icon);
		ImageView sliding_birthdayIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_birthday_icon);
		ImageView sliding_memoIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_memo_icon);
		ImageView sliding_accountIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_account_icon);
		ImageView sliding_runIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_run_icon);
		ImageView sliding_imgIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_img_icon);
		TextView sliding_calendarText = (TextView) slidingMenu
				.findViewById(R.id.sliding_calendar_text);
		TextView sliding_scheduleText = (TextView) slidingMenu
				.findViewById(R.id.sliding_schedule_text);
		TextView sliding_birthdayText = (TextView) slidingMenu
				.findViewById(R.id.sliding_birthday_text);
		TextView sliding_memoText = (TextView) slidingMenu
				.findViewById(R.id.sliding_memo_text);
		TextView sliding_accountText = (TextView) slidingMenu
				.findViewById(R.id.sliding_account_text);
		TextView sliding_runText = (TextView) slidingMenu
				.findViewById(R.id.sliding_run_text);
		TextView sliding_imageText = (TextView) slidingMenu
				.findViewById(R.id.sliding_image_text);
		ImageView sliding_config_icon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_config);
	
		// The name and picture are filled in only when logged in; otherwise the layout's own
		// defaults stay.
		if (isLogin) {
			sliding_userName.setText(userNametext);

			Log.i("sliding", "login userimgUrl = " + userImgUrl);
			// The stored path is loaded as a local file and cropped to a circle. The placeholder
			// shows until the load finishes.
			Picasso.with(this)
					.load(new File(userImgUrl))
					.placeholder(R.drawable.sliding_base_picture)
					.transform(new SlidingMenuUtils.CircleTransform())
					.into(sliding_userImg);
		}

		// The schedule entry is drawn green with white text and icon to mark it as the current
		// screen.
		sliding_scheduleLayout.setBackgroundColor(getApplicationContext().getResources()
				.getColor(R.color.sliding_menu_green));
		sliding_scheduleText.setTextColor(Color.WHITE);
		sliding_scheduleIcon
		.setImageResource(R.drawable.sliding_schedule_icon_white);
		// The name and the picture both go through doLogin and then close the menu.
		sliding_userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin(ScheduleActivity.this);

				slidingMenu.toggle();
			}
		});
		sliding_userImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doLogin(ScheduleActivity.this);
				slidingMenu.toggle();
			}
		});
		sliding_config_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});
		// The calendar entry just finishes this activity, which returns to whatever screen is
		// below it in the back stack.
		sliding_calendarLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				System.gc();
			}
		});
		// Tapping the current screen's own entry only closes the menu.
		sliding_scheduleLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});

		// The other screens are started before this one finishes, so each replaces this activity
		// instead of stacking on it.
		sliding_birthdayLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						RemindListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		sliding_memoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						MemoActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		sliding_accountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						AccountListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		sliding_runLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						RunListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
		
		sliding_imgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScheduleActivity.this,
						ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
				
			}
		});
	}

	/**
	 * The adapter is attached before setSelection, because the scroll target comes from the new
	 * adapter's getPositionByNewID.
	 */
	private void initNormalScheduleListView(){
		mNormalScheduleAdapter = new NormalScheduleAdapter(mActivity);
		mNormalScheduleListView.setAdapter(mNormalScheduleAdapter);
		
		// Requesting focus from touch takes the list out of touch mode so the setSelection call
		// that follows can move to the row.
		mNormalScheduleListView.requestFocusFromTouch();
		// The adapter's index is offset by the list's header count, because the list's positions
		// count header views first. With one header and an adapter index of 5, row 6 is selected.
		mNormalScheduleListView.setSelection(mNormalScheduleListView
				.getHeaderViewsCount()
				+ mNormalScheduleAdapter.getPositionByNewID());
	}
	
	/**
	 * Same build, attach and scroll sequence as the normal list, applied to the repeat list, which
	 * has no refresh wrapper.
	 */
	private void initRepeatScheduleListView() {
		mRegularScheduleAdapter = new RegularScheduleAdapter(mActivity);
		mRepeatScheduleListView.setAdapter(mRegularScheduleAdapter);
		mRepeatScheduleListView.requestFocusFromTouch();
		mRepeatScheduleListView.setSelection(mRepeatScheduleListView
				.getHeaderViewsCount() + mRegularScheduleAdapter.getPositionByNewID());
	}

	
	/**
	 * The all-list adapter is held in an instance field and replaced here on every resume.
	 */
	private void initScheduleListView() {
		// This list's adapter gets mContext, while the other two adapters get mActivity; both
		// fields hold this activity.
		mAllScheduleListAdapter = new AllScheduleListAdapter(mContext);
		mAllScheduleListView.setAdapter(mAllScheduleListAdapter);
		Log.i("readCal", "_id" + mAllScheduleListAdapter.getPositionByNewID());
		mAllScheduleListView.requestFocusFromTouch();
		// The same position the log line printed is used here, offset by the header count to
		// scroll to that schedule.
		mAllScheduleListView.setSelection(mAllScheduleListView
				.getHeaderViewsCount()
				+ mAllScheduleListAdapter.getPositionByNewID());
	}
	
	/**
	 * Looks up the views once per creation. Both refresh layouts accept pulls from the top and
	 * from the bottom.
	 */
	private void findView(){
		mAllScheduleNewButton = (ImageView) findViewById(R.id.all_schedule_new);
		mAllScheduleListView = (SwipeMenuListView) findViewById(R.id.all_schedule_listview);
		mNormalScheduleListView = (SwipeMenuListView) findViewById(R.id.normal_schedule_listview);
		mAllSchedulePullToRefreshView = (SwipyRefreshLayout) findViewById(R.id.all_schedule_pull_refresh_view);
		mAllSchedulePullToRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mNormalSchedulePullToRefreshView = (SwipyRefreshLayout) findViewById(R.id.normal_schedule_pull_refresh_view);
		mNormalSchedulePullToRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mAAScheduleSliding = (ImageView) findViewById(R.id.all_schedule_back);
		// The repeat list is looked up directly, with no refresh layout around it, so onResume's
		// adapter swap is its only reload.
		mRepeatScheduleListView = (SwipeMenuListView) findViewById(R.id.all_schedule_repeat_listview);
		scheduleTitleName = (TextView) findViewById(R.id.all_schedule_title);
	}
	
	/**
	 * Starts on the all-schedules list, matching isRepeatList's initial false and the "all" title.
	 */
	private void initView(){	
		mAllSchedulePullToRefreshView.setVisibility(View.VISIBLE);
		mRepeatScheduleListView.setVisibility(View.GONE);
		mNormalSchedulePullToRefreshView.setVisibility(View.GONE);
		scheduleTitleName.setText("全部日程  ");
		
		scheduleTitleName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});
		
		// The all list is handled by this activity's onRefresh. The normal list gets the same
		// two-direction logic against its own adapter.
		mAllSchedulePullToRefreshView.setOnRefreshListener(this);
		mNormalSchedulePullToRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Any direction other than TOP or BOTTOM is ignored and the spinner is left as it
				// is.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					// After a one-second delay, the adapter's top-refresh flag is set before the
					// previous year is requested, and then the spinner is stopped.
					mNormalSchedulePullToRefreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mNormalScheduleAdapter.isFromTopRefresh = true;
							mNormalScheduleAdapter.showPreviousYearSchedule();
							mNormalSchedulePullToRefreshView.setRefreshing(false);
						}
					}, 1000);
				} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
					// The mirror of the top case: the bottom flag is set, then the next year is
					// loaded.
					mNormalSchedulePullToRefreshView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mNormalScheduleAdapter.isFromBottomRefresh = true;
							mNormalScheduleAdapter.showNextYearSchedule();
							mNormalSchedulePullToRefreshView.setRefreshing(false);
						}
					}, 1000);
				}
			}
		});
		// 左上角返回键
		mAAScheduleSliding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 新建日程按钮
		mAllScheduleNewButton
				.setOnClickListener(new View.OnClickListener() {

					// Every add screen opened from here gets the fromList extra set to true.
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("fromList", true);
						// The repeat list opens the repeat add screen. The all and normal lists
						// both open the plain add screen.
						if(isRepeatList){
							intent.setClass(mContext, AddScheduleRepeatActivity.class);
						}else{
							intent.setClass(mContext, AddNewScheduleActivity.class);
						}
						startActivity(intent);
					}
				});
		// 全部日程页面点击列表后的动作		
		mAllScheduleListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					// A row whose content contains the marker text is a placeholder "add" row and
					// opens the add screen. Any other row opens its detail screen. A row with null
					// content always goes to the detail screen.
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ScheduleVO mScheduleVO;
						mScheduleVO = mAllScheduleListAdapter
								.getDataByClickItem(position);
						int mShowYear = mScheduleVO.getScheduleYear();
						int mShowMonth = mScheduleVO.getScheduleMonth();
						int mShowDay = mScheduleVO.getScheduleDay();
						// The weekday label is computed from the row's own date so the detail
						// screen receives it ready to show.
						String mShowWeek = SolarCalendar
								.getWeekDayZhouByDate(mShowYear, mShowMonth,
										mShowDay);
						// 判读如果是加号日程的话，则直接跳转到AddNewScheduleActivity页面
						if (mScheduleVO.getScheduleContent() != null
								&& mScheduleVO.getScheduleContent().contains("今日*@@*")) {
							// From the all list, the placeholder row passes only fromList and no
							// date.
							Intent intent = new Intent();
							intent.setClass(mActivity,
									AddNewScheduleActivity.class);
							intent.putExtra("fromList", true);
							mActivity.startActivity(intent);
						} else {
							// The detail screen receives the schedule ID, year, month and day,
							// plus the computed weekday string.
							Intent intent = new Intent();
							intent.setClass(ScheduleActivity.this, ScheduleDetailActivity.class);
							intent.putExtra("scheduleID", mScheduleVO.getScheduleID());
							intent.putExtra("scheduleYear", mScheduleVO.getScheduleYear());
							intent.putExtra("scheduleMonth", mScheduleVO.getScheduleMonth());
							intent.putExtra("scheduleDay", mScheduleVO.getScheduleDay());
							intent.putExtra("scheduleWeek", mShowWeek);
							startActivity(intent);
						}
					}
				});
		
		// Same tap routing as the all list, but a placeholder row here opens AddScheduleActivity
		// with the row's date.
		mNormalScheduleListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ScheduleVO mScheduleVO;
				mScheduleVO = mNormalScheduleAdapter
						.getDataByClickItem(position);
				int mShowYear = mScheduleVO.getScheduleYear();
				int mShowMonth = mScheduleVO.getScheduleMonth();
				int mShowDay = mScheduleVO.getScheduleDay();
				String mShowWeek = SolarCalendar
						.getWeekDayZhouByDate(mShowYear, mShowMonth,
								mShowDay);
				// 判读如果是加号日程的话，则直接跳转到AddScheduleActivity页面
				if (mScheduleVO.getScheduleContent() != null && mScheduleVO.getScheduleContent().contains("今日*@@*")) {
					Intent intent = new Intent();
					// The date travels as four strings in a fixed order: year, month, day, then
					// weekday. The receiving screen must read them by index in that order.
					ArrayList<String> scheduleDate = new ArrayList<String>();
					scheduleDate.add(""+mShowYear);
					scheduleDate.add(""+mShowMonth);
					scheduleDate.add(""+mShowDay);
					scheduleDate.add(""+mShowWeek);
					intent.putStringArrayListExtra("scheduleDate", scheduleDate);
					intent.setClass(mActivity,
							AddScheduleActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ScheduleActivity.this, ScheduleDetailActivity.class);
					intent.putExtra("scheduleID", mScheduleVO.getScheduleID());
					intent.putExtra("scheduleYear", mScheduleVO.getScheduleYear());
					intent.putExtra("scheduleMonth", mScheduleVO.getScheduleMonth());
					intent.putExtra("scheduleDay", mScheduleVO.getScheduleDay());
					intent.putExtra("scheduleWeek", mShowWeek);
					startActivity(intent);
				}
			}
		});
		
		// The repeat list routes taps exactly like the normal list, including the four-string date
		// for placeholder rows.
		mRepeatScheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ScheduleVO mScheduleVO;
				mScheduleVO = mRegularScheduleAdapter.getDataByClickItem(position);
				int mShowYear = mScheduleVO.getScheduleYear();
				int mShowMonth = mScheduleVO.getScheduleMonth();
				int mShowDay = mScheduleVO.getScheduleDay();
				
				String mShowWeek = SolarCalendar.getWeekDayZhouByDate(mShowYear, mShowMonth, mShowDay);
				// 判读如果是加号日程的话，则直接跳转到新增普通日程页面
				if (mScheduleVO.getScheduleContent() != null && mScheduleVO.getScheduleContent().contains("今日*@@*")) {
					Intent intent = new Intent();
					ArrayList<String> scheduleDate = new ArrayList<String>();
					scheduleDate.add(""+mShowYear);
					scheduleDate.add(""+mShowMonth);
					scheduleDate.add(""+mShowDay);
					scheduleDate.add(""+mShowWeek);
					intent.putStringArrayListExtra("scheduleDate", scheduleDate);
					intent.setClass(mActivity, AddScheduleActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ScheduleActivity.this, ScheduleDetailActivity.class);
					intent.putExtra("scheduleID", mScheduleVO.getScheduleID());
					intent.putExtra("scheduleYear", mScheduleVO.getScheduleYear());
					intent.putExtra("scheduleMonth", mScheduleVO.getScheduleMonth());
					intent.putExtra("scheduleDay", mScheduleVO.getScheduleDay());
					intent.putExtra("scheduleWeek", mShowWeek);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * A new popup is built on every title tap. The field keeps only the latest popup so its option
	 * handlers can dismiss it.
	 */
	private void showPopupWindow() {
		
 
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.schedule_list_switch_popup_window, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The width is two fifths of the screen, and integer division happens first: 1078 / 5 =
		// 215, and 215 * 2 = 430 pixels. The final true makes the popup focusable.
		popupWindow = new PopupWindow(contentView,screenWidth/5 * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Outside touches reach the popup, and with the background drawable below they close it.
		popupWindow.setOutsideTouchable(true);
		// 点击外边消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		TextView scheudleAllText = (TextView) contentView.findViewById(R.id.schedule_list_popup_window_all);
		TextView scheudleRepeatText = (TextView) contentView.findViewById(R.id.schedule_list_popup_window_repeat);
		TextView scheduleNormalText = (TextView) contentView.findViewById(R.id.schedule_list_popup_window_normal);

		// Each option shows one view, hides the other two, dismisses the popup and updates the
		// title. The adapters are left as they are, so each list keeps its scroll and loaded
		// years.
		scheudleAllText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAllSchedulePullToRefreshView.setVisibility(View.VISIBLE);
				mNormalSchedulePullToRefreshView.setVisibility(View.GONE);
				mRepeatScheduleListView.setVisibility(View.GONE);
				popupWindow.dismiss();
				scheduleTitleName.setText("全部日程  ");
				isRepeatList = false;
			}
		});
		
		// Only this option sets isRepeatList to true, so the new button then opens the repeat add
		// screen.
		scheudleRepeatText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mAllSchedulePullToRefreshView.setVisibility(View.GONE);
				mNormalSchedulePullToRefreshView.setVisibility(View.GONE);
				mRepeatScheduleListView.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
				scheduleTitleName.setText("重复日程  ");
				isRepeatList = true;
			}
		});
		
		// Normal mode resets isRepeatList, because it shares the plain add screen with the all
		// list.
		scheduleNormalText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNormalSchedulePullToRefreshView.setVisibility(View.VISIBLE);
				mAllSchedulePullToRefreshView.setVisibility(View.GONE);
				mRepeatScheduleListView.setVisibility(View.GONE);
				popupWindow.dismiss();
				scheduleTitleName.setText("普通日程  ");
				isRepeatList = false;
			}
		});
		

		 
        // 设置好参数之后再show
        popupWindow.showAsDropDown(scheduleTitleName, -90, 60);
 
    }
	
	/**
	 * Refresh handler for the all list. It waits one second, sets the matching top or bottom flag
	 * on the adapter, loads the previous or next year, and then stops the spinner.
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			mAllSchedulePullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAllScheduleListAdapter.isFromTopRefresh = true;
					mAllScheduleListAdapter.showPreviousYearSchedule();
					mAllSchedulePullToRefreshView.setRefreshing(false);
				}
			}, 1000);
		} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
			mAllSchedulePullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAllScheduleListAdapter.isFromBottomRefresh = true;
					mAllScheduleListAdapter.showNextYearSchedule();
					mAllSchedulePullToRefreshView.setRefreshing(false);
				}
			}, 1000);
		}
	}
	
	/**
	 * Static so that other screens can reuse it with any context. A logged-in user goes to the
	 * account screen, and anyone else goes to the login screen.
	 */
	public static void doLogin(Context context) {
		SharedPreferences userInfo = context.getApplicationContext()//
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// A missing flag counts as logged out, so a fresh install always goes to LoginActivity.
		boolean islogin = userInfo.getBoolean("isUserLogin", false);
		if (islogin) {
			daoDetail(context);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Starts LoginMineActivity through the given context; the name is kept as it stands.
	 */
	private static void daoDetail(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginMineActivity.class);
		context.startActivity(intent);
	}
}
