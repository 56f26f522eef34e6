/*
 * Shows the user's run records as a list grouped under month title rows, with a left sliding menu
 * for moving to the app's other screens. Each onResume reloads every run from RunDAO into list,
 * sorts it with SequeceRunYearMonthDay, and copies at most the first 30 into runlist with a title
 * row inserted at each change of year and month. The inner adapter reads runlist directly, so
 * runlist must be changed before notifyDataSetChanged is called. Pulling down reloads the first
 * page. Pulling up appends every record still missing from runlist.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddRunActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.detail.RunDetailActivity;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.SequeceRunYearMonthDay;
import com.wellaza.easycalendar.utils.SlidingMenuUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RunListActivity extends Activity implements SwipyRefreshLayout.OnRefreshListener {

	/**
	 * The left image finishes this screen and the right image opens AddRunActivity. Both get their
	 * click listeners in setOnClickListener.
	 */
	private ImageView runListSlidngMenu, runListAddNew;
	private SwipeMenuListView runListView;
	private SwipyRefreshLayout listLayout;
	private RunDAO dao;
	private RunListViewAdapter runListViewAdapter;
	/**
	 * Full sorted result of dao.getAllRun(), which may be null. The bottom refresh takes the
	 * records it still has to add from here by index.
	 */
	private ArrayList<RunVo> list;
	/**
	 * Rows the adapter shows: records plus month title rows whose run ID is -10. When it is not
	 * empty, index 0 is always a title, because a title is added before the first record.
	 */
	private ArrayList<RunVo> runlist = new ArrayList<RunVo>();

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views and the DAO are set up once here. The list data and the adapter are rebuilt on
		// every resume.
		setContentView(R.layout.activity_run_list);
		dao = new RunDAO(this);
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// setRunList must fill runlist before initView builds the adapter and picks the selected
		// row, or the selection index would come from stale data.
		setRunList();
		initView();
		setOnClickListener();
	}

	@Override
	protected void onPause() {
		slidingMenu = null;
		super.onPause();
	}

	private void initView() {
		listLayout.setOnRefreshListener(this);
		listLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		runListViewAdapter = new RunListViewAdapter();
		runListView.setAdapter(runListViewAdapter);

		runListView.requestFocusFromTouch();
		// Scrolls to the newly saved record if runlist has one, else to row 0. The header count is
		// added because ListView positions include header views.
		runListView.setSelection(runListView.getHeaderViewsCount()
				+ runListViewAdapter.getPositionByNewID());
		// 点击Item进入详情
		runListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				RunVo runVo = runListViewAdapter
						.getRunDataByClickItem(position);
				// Month title rows have no detail screen, so tapping one does nothing.
				if (runVo.getRunID() == -10) {
					return;
				}
				Intent i = new Intent();
				i.setClass(RunListActivity.this, RunDetailActivity.class);
				// RunDetailActivity receives the record's ID under the "runID" extra.
				i.putExtra("runID", runVo.getRunID());
				startActivity(i);

			}
		});

	}

	/**
	 * 初始化滑动菜单
	 */
	private void initSlidingMenu() {
		// Login state, user name and avatar path are read from the private "userInfo" preferences,
		// with false or an empty string when unset.
		SharedPreferences sp = getApplicationContext()
				.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		boolean isLogin = sp.getBoolean("isUserLogin", false);
		String userNametext = sp.getString("wellaZaUserName", "");
		String userImgUrl = sp.getString("pictureUriStr", "");

		slidingMenu = new SlidingMenu(getApplicationContext());
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();
		// The menu takes three quarters of the screen width, for example 1080 pixels gives 810.
		int width = (int) (screenWidth * 0.75);

		slidingMenu.setBehindWidth(width);
		// The menu must be attached to this activity before setMenu inflates its layout and before
		// the lookups below can find its views.
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.wellaza_slidingmenu);
		RelativeLayout userTitleLayout = (RelativeLayout) slidingMenu
				.findViewById(R.id.sliding_userTitle_layout);
		RelativeLayout calendarLayout = (RelativeLayout) slidingMenu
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

		// 头像和用户名
		ImageView userImg = (ImageView) slidingMenu
				.findViewById(R.id.sliding_userImg);
		TextView userName = (TextView) slidingMenu
				.findViewById(R.id.sliding_userName);
		// 图标和文字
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
		ImageView imageIcon = (ImageView) slidingMenu
				.findViewById(R.id.sliding_img_icon);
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

		ImageView config = (ImageView) slidingMenu
				.findViewById(R.id.sliding_config);

		// Name and avatar are filled only when logged in. Otherwise the layout's own defaults
		// stay. Picasso loads the avatar from a local file path, shows a placeholder until it
		// loads, and crops it to a circle.
		if (isLogin) {
			userName.setText(userNametext);
			Log.i("sliding", "login userimgUrl = " + userImgUrl);
			Picasso.with(this)
					.load(new File(userImgUrl))
					.placeholder(R.drawable.sliding_base_picture)
					.transform(new SlidingMenuUtils.CircleTransform()).into(userImg);
		}

		// The run entry is this screen, so it is drawn as selected and made unclickable.
		runLayout.setBackgroundColor(getApplicationContext().getResources()
				.getColor(R.color.sliding_menu_green));
		runText.setTextColor(Color.WHITE);
		runLayout.setClickable(false);
		runIcon.setImageResource(R.drawable.sliding_run_icon_white);

		// 点击头像或用户名
		userName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RunListActivity.doLogin(RunListActivity.this);
				slidingMenu.toggle();
			}

		});
		userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RunListActivity.doLogin(RunListActivity.this);
				slidingMenu.toggle();
			}

		});

		config.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						SettingActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
			}
		});

		// 各种活动主要功能的按钮
		calendarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calendar is reached by finishing this screen rather than by starting an
				// activity.
				System.gc();
				finish();
			}
		});

		scheduleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						ScheduleActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				// Each menu target starts its screen and then finishes this one, so this list does
				// not stay on the back stack.
				finish();
			}
		});

		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						RemindListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

		memoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						MemoActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

		accountLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						AccountListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});

		runLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				slidingMenu.toggle();
			}
		});

		imageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RunListActivity.this,
						ImageListActivity.class);
				startActivity(intent);
				slidingMenu.toggle();
				finish();
			}
		});
	}

	private void setOnClickListener() {

		runListSlidngMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu button only closes this screen and shows whatever is under it. It does
				// not open the sliding menu.
				RunListActivity.this.finish();
			}
		});
		runListAddNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RunListActivity.this, AddRunActivity.class);
				// The new record defaults to today's date as held in SolarCalendar's static
				// fields. The fromList flag marks that the add screen was opened from this list.
				intent.putExtra("year", SolarCalendar.thisYear);
				intent.putExtra("month", SolarCalendar.thisMonth);
				intent.putExtra("day", SolarCalendar.thisDay);
				intent.putExtra("fromList", true);
				Log.i("pppp", "year = " + SolarCalendar.thisYear + "month = "
						+ SolarCalendar.thisMonth + ",day = "
						+ SolarCalendar.thisDay);
				startActivity(intent);

			}
		});

	}

	private void findView() {
		runListSlidngMenu = (ImageView) findViewById(R.id.run_list_slidingMenu);
		runListAddNew = (ImageView) findViewById(R.id.run_list_new);
		runListView = (SwipeMenuListView) findViewById(R.id.run_list_listview);
		listLayout = (SwipyRefreshLayout) findViewById(R.id.run_list__pull_refresh_view);

	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Both directions wait 1000 ms on the layout's handler, then refresh the adapter and stop
		// the spinner. A top pull rebuilds runlist from the database back to the first 30 records.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			listLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					setRunList();
					runListViewAdapter.notifyDataSetChanged();
					listLayout.setRefreshing(false);
				}
			}, 1000);

		} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {

			listLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Nothing is appended when runlist is empty, because there is then no last row
					// whose month could seed the title check.
					if (runlist.size() != 0) {
						// runlist也包含月份标题，只统计已加载的记录
						int loaded = 0;
						// Counting non-title rows gives the index in list where the next record to
						// add is found. For example, 30 records shown under 3 titles make runlist
						// 33 long, yet loading must resume at list index 30.
						for (RunVo vo : runlist) {
							if (vo.getRunID() != -10) {
								loaded++;
							}
						}
						RunVo last = runlist.get(runlist.size() - 1);
						String data = "" + last.getHappenedYear()
								+ last.getHappenedMonth();
						// Adds every remaining record at once rather than one more page. For
						// example, 45 records with 30 shown appends the other 15.
						for (int i = loaded; i < list.size(); i++) {
							RunVo run = list.get(i);
							// data starts as the month of the last loaded row, so a month title is
							// added only when the month changes.
							if (data == null
									|| !data.equals("" + run.getHappenedYear()
											+ run.getHappenedMonth())) {
								RunVo title = new RunVo();
								title.setRunID(-10);
								title.setHappenedYear(run.getHappenedYear());
								title.setHappenedMonth(run.getHappenedMonth());
								title.setHappenedDay(run.getHappenedDay());
								runlist.add(title);
								data = "" + run.getHappenedYear()
										+ run.getHappenedMonth();

							}
							runlist.add(run);

						}
					}
					runListViewAdapter.notifyDataSetChanged();
					listLayout.setRefreshing(false);
				}

			}, 1000);
		}
	}

	private void setRunList() {
		// Clearing first lets a top refresh start over instead of adding the first page a second
		// time.
		if (runlist.size() != 0) {
			runlist.clear();
		}
		list = dao.getAllRun();
		if (list != null && list.size() != 0) {
			SequeceRunYearMonthDay sequeceRunYearMonthDay = new SequeceRunYearMonthDay();
			// Sorting only happens when there are records, so the DAO's null result is never
			// sorted.
			Collections.sort(list, sequeceRunYearMonthDay);
		}
		// Key of the current group, built by appending the month number to the year number. Null
		// forces a title before the first record.
		String data = null;
		if (list != null && list.size() != 0) {
			// With 30 records or fewer all are copied. Otherwise only indexes 0 to 29 are copied
			// and the rest wait for a bottom pull.
			if (list.size() <= 30) {
				for (RunVo run : list) {
					if (data == null
							|| !data.equals("" + run.getHappenedYear()
									+ run.getHappenedMonth())) {
						RunVo title = new RunVo();
						// -10 marks a title row. Its year, month and day come from the group's
						// first record, and nothing else is set on it.
						title.setRunID(-10);
						title.setHappenedYear(run.getHappenedYear());
						title.setHappenedMonth(run.getHappenedMonth());
						title.setHappenedDay(run.getHappenedDay());
						runlist.add(title);
						data = "" + run.getHappenedYear()
								+ run.getHappenedMonth();

					}
					runlist.add(run);
				}
			} else {
				for (int i = 0; i < 30; i++) {
					RunVo run = list.get(i);
					if (data == null
							|| !data.equals("" + run.getHappenedYear()
									+ run.getHappenedMonth())) {
						RunVo title = new RunVo();
						title.setRunID(-10);
						title.setHappenedYear(run.getHappenedYear());
						title.setHappenedMonth(run.getHappenedMonth());
						title.setHappenedDay(run.getHappenedDay());
						runlist.add(title);
						data = "" + run.getHappenedYear()
								+ run.getHappenedMonth();

					}
					runlist.add(run);
				}
			}

		}
	}

	/**
	 * 个人信息
	 */
	public static void doLogin(Context context) {
		// Logged-in users are sent to LoginMineActivity through daoDetail, and others to
		// LoginActivity. The flag is read from the same "userInfo" preferences the sliding menu
		// uses.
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
	 * Has no list of its own and reads runlist on each call, so changes made in onRefresh show up
	 * after notifyDataSetChanged.
	 */
	class RunListViewAdapter extends BaseAdapter {
		/**
		 * Kept so that the adapter can be passed to CalendarUtils.changeItemColor from inside
		 * getView.
		 */
		RunListViewAdapter runAdapter = this;

		public RunListViewAdapter() {

		}

		@Override
		public int getCount() {
			return runlist.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return runlist.get(paramInt);
		}

		@Override
		public long getItemId(int paramInt) {
			// The position serves as the ID, because title rows have no record ID of their own.
			return paramInt;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RunVo run = runlist.get(position);
			// A recycled row keeps the visibility, background and text colors of whatever it last
			// showed. That is why each branch below sets them again.
			if (convertView == null) {
				convertView = LayoutInflater.from(RunListActivity.this).inflate(
						R.layout.run_list_litview_item, null);
			}

			TextView listtextView1 = (TextView) convertView
					.findViewById(R.id.run_listview_content_text1);
			TextView listtextView2 = (TextView) convertView
					.findViewById(R.id.run_listview_content_text2);
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.run_listview_content_layout);
			TextView listbutton = (TextView) convertView
					.findViewById(R.id.run_listview_title_btn);
			LinearLayout linearLayouttitle = (LinearLayout) convertView
					.findViewById(R.id.run_listview_title_layout);
			LinearLayout layoutDate = (LinearLayout) convertView
					.findViewById(R.id.run_listview_title_day_layout);
			TextView titleDay = (TextView) convertView
					.findViewById(R.id.run_listview_title_day);
			TextView titleWeekday = (TextView) convertView
					.findViewById(R.id.run_listview_title_weekday);
			RelativeLayout itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.run_listview_title_item_layout);

			// 如果是YearMonth
			if (run.getRunID() == -10) {
				linearLayouttitle.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				layoutDate.setVisibility(View.GONE);
				itemLayout.setVisibility(View.GONE);

				// The year is written only on the title with the smallest month among the titles
				// of that year now in runlist. For example, with titles for months 3 and 5 of one
				// year, month 3 shows the year and month, and month 5 shows only the month. Adding
				// rows can change which title shows the year.
				boolean isMinMonth = true;
				RunVo title = runlist.get(position);
				for (RunVo vo : runlist) {
					if (vo.getRunID() == -10
							&& vo.getHappenedYear() == title.getHappenedYear())
						if (vo.getHappenedMonth() < title.getHappenedMonth())
							isMinMonth = false;
				}

				if (isMinMonth)
					listbutton.setText(run.getHappenedYear() + "年"
							+ run.getHappenedMonth() + "月");
				else
					listbutton.setText(run.getHappenedMonth() + "月");

			} else {

				// A day header is shown when the row above is a title or a record from another
				// day, so runs on the same day share one header. position - 1 is always at least 0
				// here, because row 0 is always a title.
				if (runlist.get(position - 1).getRunID() == -10
						|| runlist.get(position - 1).getHappenedYear() != run
								.getHappenedYear()
						|| runlist.get(position - 1).getHappenedMonth() != run
								.getHappenedMonth()
						|| runlist.get(position - 1).getHappenedDay() != run
								.getHappenedDay()) {
					layoutDate.setVisibility(View.VISIBLE);
					itemLayout.setVisibility(View.VISIBLE);

					titleDay.setText(run.getHappenedDay() + "");
					titleWeekday.setText(SolarCalendar.getWeekDayByDate(
							run.getHappenedYear(), run.getHappenedMonth(),
							run.getHappenedDay()));
				} else {
					layoutDate.setVisibility(View.GONE);
				}

				linearLayouttitle.setVisibility(View.GONE);
				linearLayout.setVisibility(View.VISIBLE);
				listtextView1.setText(run.getRunKilometer() + " 用时"
						+ run.getRunTime() + " " + run.getRunEffect());
				listtextView2.setText("地点: " + run.getRunPlace());
				// The newly saved record gets the highlight background, and the adapter is handed
				// to CalendarUtils.changeItemColor.
				if (run.getRunID() == CalendarConstant.newSaveScheduleID) {
					linearLayout
							.setBackgroundResource(R.drawable.all_list_gray_new);
					CalendarUtils.changeItemColor(runAdapter);
				} else {
					linearLayout
							.setBackgroundResource(R.drawable.all_list_gray_bg);
				}

				// This block runs after the new-record check and keeps the new-record background.
				// Other records dated today get the green background and white text.
				if (run.getHappenedYear() == SolarCalendar.thisYear
						&& run.getHappenedMonth() == SolarCalendar.thisMonth
						&& run.getHappenedDay() == SolarCalendar.thisDay
						&& run.getRunID() != CalendarConstant.newSaveScheduleID) {
					linearLayout
							.setBackgroundResource(R.drawable.run_list_view_green_bg);
					listtextView1.setTextColor(Color.WHITE);
					listtextView2.setTextColor(Color.WHITE);
				} else {
					linearLayout
							.setBackgroundResource(run.getRunID() == CalendarConstant.newSaveScheduleID ? R.drawable.all_list_gray_new : R.drawable.all_list_gray_bg);
					// Text colors are set back here, because a recycled row may still have the
					// white text of an earlier today row.
					listtextView1.setTextColor(getResources().getColor(
							R.color.all_text_color_one));
					listtextView2.setTextColor(getResources().getColor(
							R.color.all_text_color_one));
				}

			}

			return convertView;
		}

		/**
		 * Returns the runlist index of the newly saved record, or 0 when it is not among the
		 * loaded rows. Title rows are counted, so the result matches list positions before
		 * headers.
		 */
		public int getPositionByNewID() {
			for (int i = 0; i < runlist.size(); i++) {
				RunVo run = runlist.get(i);
				if (run.getRunID() == CalendarConstant.newSaveScheduleID) {
					return i;
				}
			}
			return 0;
		}

		public RunVo getRunDataByClickItem(int position) {
			// Returns the row at the clicked position, which may be a title. The caller checks for
			// the -10 ID.
			return runlist.get(position);
		}

	}
}
