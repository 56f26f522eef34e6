/*
 * Builds a new schedule entry from a month calendar and a set of input buttons, and shows the
 * pieces as one editable line of text. Vertical flings on the calendar change the month. A tapped
 * day sets the date, and the period, hour-and-minute and type buttons fill separate fields.
 * showEditText writes those fields into the EditText in a fixed order. The TextWatcher callbacks
 * clear a field when the user deletes or damages its token. On confirm, saveSchedule strips the
 * known pieces out of the text to get the free content, and addNewSchedule stores a ScheduleVO
 * through ScheduleDAO and then one date tag per repeat occurrence. The handlers share mutable
 * fields, and several of those are static, so they keep their values across instances of the
 * activity.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.wellaza.easycalendar.adapter.CalendarFilpperAdapter;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleDateTag;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * One object serves as click listener, gesture listener and text watcher, so every callback reads
 * and writes the same instance fields.
 */
public class NewScheduleWithCalActivity extends Activity implements
		View.OnClickListener, GestureDetector.OnGestureListener, TextWatcher {

	private static final String TAG = "AddScheduleActivity";

	private ViewFlipper calendarFlipper = null;// 日历的容器
	private GestureDetector gestureDetector = null;// 触屏监听类
	/**
	 * Set in onDown and used by onFling when the detector passes a null first event.
	 */
	private MotionEvent mLastOnDownEvent = null;// 触屏类构造函数需要的动作过程参数
	private GridView monthGridView = null; // 月日历，日历主体的网格
	/**
	 * Static, so the shown month (1 to 12) outlives the instance; initView resets it to the
	 * current month.
	 */
	private static int jumpMonth = 0; // 当前显示的月份
	private static int jumpYear = 0; // 当前显示的年份
	/** 布局变量声明 **/
	private TextView mAddSchduleShowDate;// 头部显示当前年月的TextView
	/**
	 * Text changes here run this activity's TextWatcher callbacks, including changes made by
	 * setText inside this class.
	 */
	private EditText mAddSchduleEditText;
	private GridView mSchduleTypeGridview;// 事物分类按钮的gridview

	private Button mButtonTimeAm;// 上午按钮
	private Button mButtonTimePm;// 下午按钮
	private Button mButtonTimeNoon;// 中午按钮
	private Button mButtonTimeEvening;// 晚上按钮

	private Button mButtonOClock1;// 按钮-1
	private Button mButtonOClock2;// 按钮-2
	private Button mButtonOClock3;// 按钮-3
	private Button mButtonOClock4;// 按钮-4
	private Button mButtonOClock5;// 按钮-5
	private Button mButtonOClock6;// 按钮-6
	private Button mButtonOClock7;// 按钮-7
	private Button mButtonOClock8;// 按钮-8
	private Button mButtonOClock9;// 按钮-9
	private Button mButtonOClock0;// 按钮-0

	/**
	 * Appends the hour marker "点" to the typed digits and switches digit entry to minutes.
	 */
	private Button mButtonOClockOK;// 点
	/**
	 * Appends the minute marker "分" once minute digits have been typed.
	 */
	private Button mButtonMinute;// 分

	private Button mButtonScheduleClean;// 清空按钮
	private Button mButtonScheduleOK;/* 确定按钮 */

	private ImageView mAddSchduleBack;/* 返回键 */

	private TextView moreChoose; // 更多选择按钮
	private ScrollView mNewSchduleScrollView; // 软键盘弹起后上移

	// 存储上一个字符串
	private String pre;

	// 改变后的字符串
	private String change;

	/** 自定义变量 **/
	private Activity mActivity;
	
	private Context mContext;

	/**
	 * Height gap between the root view and the scroll view's bottom, taken on the first layout
	 * pass that reports a gap; a larger gap later is read as the soft keyboard being shown.
	 */
	private int softInputheightDiff = 0;

	/**
	 * The four session constants match cases 0 to 3 of checkTimeSession(int).
	 */
	private static final int TIME_Session_AM = 0;

	private static final int TIME_Session_PM = 1;

	private static final int TIME_Session_Noon = 2;

	private static final int TIME_Session_Evening = 3;

	/**
	 * Label of the pressed period button; empty means no period chosen.
	 */
	private String mAddSchdulePeriod = "";

	/**
	 * Time as typed: hour digits, then "点", then minute digits, then "分", for example "9点30分".
	 */
	private String mAddScheduleTime = "";

	/**
	 * Free text typed by the user, recovered by getSchduleContet before each rebuild.
	 */
	private String mAddSchduleContent = "";

	/**
	 * Label of the chosen type; getScheduleDate can also set it to the type label and remind label
	 * joined by tabs.
	 */
	private String mAddSchduleType = "";

	/**
	 * The month-day prefix, for example "3月5日"; onTextChanged restores the old text if an edit
	 * breaks this prefix.
	 */
	private String mAddSchduleDate = "";

	private ScheduleTypeButtonAdapter mScheduleTypeButtonAdapter;

	/**
	 * True while digits go to the hour, false after the hour marker, when digits go to the
	 * minutes.
	 */
	boolean isOclockClickable = true;
	
	/**
	 * The text last written to the EditText; showEditText compares it with the current text to
	 * find what the user typed.
	 */
	private String scheduleExportString = "";

	private LunarCalendar lc = null;

	private ScheduleDAO dao = null;

	/**
	 * setScheduleDateTag and handleDate append to this list, and the whole list is passed to
	 * saveTagDate.
	 */
	private ArrayList<ScheduleDateTag> dateTagList = new ArrayList<ScheduleDateTag>();

	/**
	 * Static; starts at -1 and addNewSchedule sets it to 0 before formatting the stored date
	 * string.
	 */
	private static int scheduleHour = -1;// 天数判断是重要
	private static int scheduleMinute = -1;// 天数判断是重要

	/**
	 * The selected date; a day of -1 makes showEditText leave out the date prefix.
	 */
	private int scheduleYear = -1;// 重要
	private int scheduleMonth = -1;// 重要
	private int scheduleDay = -1;// 重要
	/**
	 * Static date pieces (year, month, day, week at indexes 0 to 3) read from an intent by
	 * getScheduleDate.
	 */
	private static ArrayList<String> scheduleDate = null;
	private String week = "";
	private static String schText = ""; // 日程内容

	/**
	 * Label tables, indexed by the type id and the remind id.
	 */
	private String[] sch_type = CalendarConstant.schedule_type_normal;
	private String[] remind = CalendarConstant.remind;

	private int saveYear = 2000;
	private int saveMonth = 2000;
	private int saveDay = 2000;

	/**
	 * Starts at 5, which matches no case in checkTimeSession(int), so until a period button is
	 * pressed the default branch passes.
	 */
	private int now_Session = 5;

	/**
	 * Set after a scroll so the next layout pass does not scroll again.
	 */
	private boolean isAlreadyScrollToBottom = false;
	private static final int REQUEST_EDITSCHEDULE = 97;

	/**
	 * Type and remind ids written into the saved ScheduleVO; both stay 0 unless getScheduleDate
	 * sets them.
	 */
	private int sch_typeID = 0;
	private int remindID = 0;

	int schTypeID = 0;

	/**
	 * Creates the lunar helper and the DAO when the object is constructed, before onCreate runs.
	 */
	public NewScheduleWithCalActivity() {
		lc = new LunarCalendar();
		dao = new ScheduleDAO(this);
	}

	/**
	 * findView must run first, because setOnClickListener and initView use the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.new_schedule_calendar_layout);
		mContext = this.getApplicationContext();
		// Gets events from dispatchTouchEvent and from each month grid's touch listener.
		gestureDetector = new GestureDetector(this);/* 屏幕左右上下滑动监听 */
		findView();
		setOnClickListener();
		initView();
	}

	/**
	 * Clears the flipper, shows the current month, selects today as the default date, writes the
	 * first text and starts watching for the soft keyboard.
	 */
	private void initView() {
		/** 日历控件 **/
		calendarFlipper.removeAllViews();
		calendarFlipper.setLongClickable(true);
		// The adapter is stored in a field because the grid's item-click handler reads it when a
		// day is tapped.
		mCalendarFilpperAdapter = new CalendarFilpperAdapter(this,
				SolarCalendar.thisYear, SolarCalendar.thisMonth);

		// addGridView inflates a fresh grid into monthGridView, which the next lines fill and
		// insert.
		addGridView(); // 添加一个gridView
		jumpMonth = SolarCalendar.thisMonth; // 设置gridView初始显示为当前月
		jumpYear = SolarCalendar.thisYear;
		// Today becomes the default date, so the text starts with today's month-day prefix.
		scheduleYear = jumpYear; // 重要
		scheduleMonth = jumpMonth;// 重要
		scheduleDay = SolarCalendar.thisDay;
		monthGridView.setAdapter(mCalendarFilpperAdapter); // 日历的Day
		setTopDateText(jumpYear, jumpMonth); // 当前日历头部月和年的显示

		calendarFlipper.addView(monthGridView, 0); // 向ViewFlipper容器添加一个用来充当日历View的GridView

		// Writes the initial text, which at this point holds only the date prefix.
		showEditText();
		listenerSoftInput();
	}

	/**
	 * All fixed buttons route to onClick; the type buttons get their own listeners in
	 * ScheduleTypeButtonAdapter.
	 */
	private void setOnClickListener() {
		/** 为布局控件添加监听 **/
		mButtonTimeAm.setOnClickListener(this);
		mButtonTimeNoon.setOnClickListener(this);
		mButtonTimePm.setOnClickListener(this);
		mButtonTimeEvening.setOnClickListener(this);

		mButtonOClock1.setOnClickListener(this);
		mButtonOClock2.setOnClickListener(this);
		mButtonOClock3.setOnClickListener(this);
		mButtonOClock4.setOnClickListener(this);
		mButtonOClock5.setOnClickListener(this);
		mButtonOClock6.setOnClickListener(this);
		mButtonOClock7.setOnClickListener(this);
		mButtonOClock8.setOnClickListener(this);
		mButtonOClock9.setOnClickListener(this);
		mButtonOClock0.setOnClickListener(this);

		mButtonOClockOK.setOnClickListener(this);
		mButtonScheduleClean.setOnClickListener(this);
		mButtonScheduleOK.setOnClickListener(this);
		mButtonMinute.setOnClickListener(this);
		mAddSchduleBack.setOnClickListener(this);
		
		moreChoose.setOnClickListener(this);
	}

	/**
	 * 控件初始化
	 */
	private void findView() {
		mSchduleTypeGridview = (GridView) findViewById(R.id.schdule_type_gridview);
		mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(
				getApplicationContext());
		mSchduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);

		calendarFlipper = (ViewFlipper) this.findViewById(R.id.new_cal_flipper);

		/* 获取要初始化的控件 */
		mAddSchduleBack = (ImageView) findViewById(R.id.new_schedule_back);
		mAddSchduleShowDate = (TextView) findViewById(R.id.new_schedule_show_date);

		mButtonTimeAm = (Button) findViewById(R.id.new_schedule_am);
		mButtonTimeNoon = (Button) findViewById(R.id.new_schedule_noon);
		mButtonTimePm = (Button) findViewById(R.id.new_schedule_pm);
		mButtonTimeEvening = (Button) findViewById(R.id.new_schedule_evening);

		mButtonOClock1 = (Button) findViewById(R.id.new_oclock_1);
		mButtonOClock2 = (Button) findViewById(R.id.new_oclock_2);
		mButtonOClock3 = (Button) findViewById(R.id.new_oclock_3);
		mButtonOClock4 = (Button) findViewById(R.id.new_oclock_4);
		mButtonOClock5 = (Button) findViewById(R.id.new_oclock_5);
		mButtonOClock6 = (Button) findViewById(R.id.new_oclock_6);
		mButtonOClock7 = (Button) findViewById(R.id.new_oclock_7);
		mButtonOClock8 = (Button) findViewById(R.id.new_oclock_8);
		mButtonOClock9 = (Button) findViewById(R.id.new_oclock_9);
		mButtonOClock0 = (Button) findViewById(R.id.new_oclock_0);

		mButtonOClockOK = (Button) findViewById(R.id.new_schedule_oclock_ok);
		mButtonMinute = (Button) findViewById(R.id.new_schedule_minute);

		mButtonScheduleClean = (Button) findViewById(R.id.new_schedule_clean);
		mButtonScheduleOK = (Button) findViewById(R.id.new_schedule_ok);
		mAddSchduleEditText = (EditText) findViewById(R.id.new_schedule_editText);
		mNewSchduleScrollView = (ScrollView) findViewById(R.id.new_schedule_btn_scrollView);
		
		moreChoose = (TextView)findViewById(R.id.new_schedule_more_choose);
		
		// showEditText calls setText, which also runs these callbacks.
		mAddSchduleEditText.addTextChangedListener(this);
	}

	/**
	 * 监听软键盘是否显示与隐藏
	 */
	private void listenerSoftInput() {
		// Each layout pass measures how far the scroll view's bottom sits above the root's bottom.
		// For example, a 1920 px root with the bottom at 1800 gives a 120 px baseline. If the
		// keyboard lifts the bottom to 1100, the gap of 820 exceeds the baseline and the view
		// scrolls once; the flag then skips the next pass.
		mNewSchduleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = mNewSchduleScrollView.getRootView()
								.getHeight()
								- mNewSchduleScrollView.getBottom();
						// The baseline is taken only while it is still 0, so a pass that reports
						// no gap leaves it to the next one.
						if (softInputheightDiff == 0) {
							softInputheightDiff = heightDiff;
						}
						if (heightDiff > softInputheightDiff
								&& !isAlreadyScrollToBottom) {
							scrollToBottom();
						} else if (isAlreadyScrollToBottom) {
							isAlreadyScrollToBottom = false;
						}
					}
				});
	}

	/**
	 * 软键盘弹起后edittext顶部悬浮在中间显示
	 */
	public void scrollToBottom() {
		// Posting defers the scroll until the current layout pass has finished.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				isAlreadyScrollToBottom = true;
				mNewSchduleScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				mAddSchduleEditText.requestFocus();
			}
		});
	}

	/**
	 * 屏幕手势判断，上滑下滑
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// When the detector passes no first event, the event saved in onDown is used instead.
		if (e1 == null) {
			e1 = mLastOnDownEvent;
		}

		if ((e1 == null) || (e2 == null)) {
			return false;
		}
		boolean result = false;
		// Local and reset to 0 on each call, so the new grid always goes in at index 1, next to
		// the current grid at index 0.
		int gvFlag = 0; // 每次添加gridview到viewflipper中时给的标记
		int fliperHeight = calendarFlipper.getHeight();
		int[] flipperLocation = new int[2];
		calendarFlipper.getLocationOnScreen(flipperLocation);
		// Flings that start below the flipper's bottom edge on screen are ignored, so swipes over
		// the button area do not change the month.
		if (e1.getRawY() > flipperLocation[1] + fliperHeight) {// 判断是否在日历部分滑动
			return false;
		}

		// An upward drag of more than one sixth of the flipper height moves forward; with a 600 px
		// flipper, that means more than 100 px.
		if (e1.getRawY() - e2.getRawY() > fliperHeight / 6) {// 切换到下个月
			addGridView(); // 添加一个gridView
			jumpMonth++; // 下一个月
			// Wraps forward: December plus one gives 13, which becomes January of the next year.
			if (jumpMonth == 13) { // 如果超过了12个月，变成下一年
				jumpMonth = 1;
				jumpYear++;
			}
			mCalendarFilpperAdapter = new CalendarFilpperAdapter(mActivity,
					jumpYear, jumpMonth);
			monthGridView.setAdapter(mCalendarFilpperAdapter);
			setTopDateText(jumpYear, jumpMonth);
			gvFlag++;
			calendarFlipper.addView(monthGridView, gvFlag); // 向ViewFlipper容器添加一个用来充当日历View的GridView
			calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_in));
			calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_up_out));
			// After the new grid is shown, the old one at index 0 is removed, so the flipper again
			// holds a single grid.
			calendarFlipper.showNext();
			calendarFlipper.removeViewAt(0);
			result = true;
		} else if (e1.getRawY() - e2.getRawY() < -fliperHeight / 6) { // 切换到上个月
			addGridView(); // 添加一个gridView
			jumpMonth--; // 上一个月
			// Wraps back: January minus one gives 0, which becomes December of the previous year.
			if ((jumpMonth == 0)) { // 如果是一月，变成上一年
				jumpMonth = 12;
				jumpYear--;
			}
			mCalendarFilpperAdapter = new CalendarFilpperAdapter(mActivity,
					jumpYear, jumpMonth);
			monthGridView.setAdapter(mCalendarFilpperAdapter);
			setTopDateText(jumpYear, jumpMonth);
			gvFlag++;
			calendarFlipper.addView(monthGridView, gvFlag); // 向ViewFlipper容器添加一个用来充当日历View的GridView
			calendarFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_down_in));
			calendarFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_down_out));
			// With two children, showPrevious wraps from index 0 to index 1, the newly added grid.
			calendarFlipper.showPrevious();
			calendarFlipper.removeViewAt(0);
			result = true;
		}
		return result;
	}

	/**
	 * 先交给手势监听处理触屏事件，未处理时再按默认方式分发
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches arriving before onCreate has built the detector go through normal dispatch.
		if (gestureDetector == null) {
			return super.dispatchTouchEvent(ev);
		}
		// A consumed gesture stops dispatch; onDown returns false, so plain taps still reach the
		// views.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false lets ordinary taps and scrolls continue to the views underneath.
		mLastOnDownEvent = e;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void setTopDateText(int showYear, int showMonth) { // 设置日程页面年份和月份
		mAddSchduleShowDate.setText(showYear + "年" + showMonth + "月");
	}

	/**
	 * Replaced on every month change; the item-click handler always reads the grid shown now.
	 */
	private CalendarFilpperAdapter mCalendarFilpperAdapter;

	/**
	 * 向viewFlipper中添加gridView
	 */
	private void addGridView() {
		// Inflates a new grid on each call; its touches go to the shared detector, so a swipe that
		// starts on a day cell still flips the month.
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// 初始化一个gridview
		monthGridView = (GridView) inflater.inflate(
				R.layout.new_calendar_gridvew, null).findViewById(
				R.id.new_gridview);
		/** 日历中滚动监听 **/
		monthGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		// Takes the day number from the text before the first "." in the cell. The adapter returns
		// -1 for a cell that maps to January of the next year and -12 for one that maps to
		// December of the previous year. For example, on a December 2020 view, a -1 cell gives
		// month 1 of 2021.
		monthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, /* unused */
					View arg1, int position, long arg3) {
				// 获取被点击的条目
				String day = mCalendarFilpperAdapter.getDayByClickItem(
						position).split("\\.")[0];

				mCalendarFilpperAdapter.setItemSelected(position);// 设置ITEM的点击状态

				scheduleMonth = mCalendarFilpperAdapter
						.getMonthByClickItem(position);
				scheduleYear = jumpYear;

				if (scheduleMonth == -1) {
					scheduleMonth = -scheduleMonth;
					scheduleYear = jumpYear + 1;
				} else if (scheduleMonth == -12) {
					scheduleMonth = -scheduleMonth;
					scheduleYear = jumpYear - 1;
				} else {
					scheduleYear = jumpYear;
				}
				// Integer.parseInt throws if the part before "." is not a number.
				scheduleDay = Integer.parseInt(day); // 确定日

				// Rebuilds the text so the date prefix shows the tapped day.
				showEditText();
			}
		});
	}

	/**
	 * Turns one schedule into date tags for every occurrence up to 2049, according to the remind
	 * id, then saves the list. If parsing "yyyy-M-d" fails, cal keeps the current time. start
	 * keeps the first date, so monthly and yearly steps are measured from it: Jan 31 plus 2 months
	 * gives Mar 31, not Mar 28.
	 */
	public void setScheduleDateTag(int remindID, int year, int month, int day,
			int scheduleID) { // 日程重复显示
		int mCurId = scheduleID;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String d = year + "-" + month + "-" + day;
		Calendar cal = Calendar.getInstance();
		// cal格式
		try {
			cal.setTime(format.parse(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar start = (Calendar) cal.clone();

		// Remind ids 0 to 3 add a single tag for the given date.
		if (remindID >= 0 && remindID <= 3) {// 设置不重复提醒
			ScheduleDateTag dateTag = new ScheduleDateTag();
			dateTag.setYear(year);
			dateTag.setMonth(month);
			dateTag.setDay(day);
			dateTag.setScheduleID(mCurId);
			dateTagList.add(dateTag);
		} else if (remindID == 4) {// 设置每天提醒
			// Daily tags run up to the same date in 2049.
			int days = daysUntil2049(cal, year);
			// Adding 0 on the first pass makes the start date the first tag, so days + 1 tags are
			// written in total.
			for (int i = 0; i <= days; i++) {
				if (i == 0) {
					cal.add(Calendar.DATE, 0);// 第一次进来不变化
				} else {
					cal.add(Calendar.DATE, 1);
				}
				handleDate(cal, mCurId);
			}
		} else if (remindID == 5) {// 设置每周提醒
			// Weekly tags run up to the same date in 2049.
			int weeks = daysUntil2049(cal, year) / 7;
			// Weekly tags use the number of whole weeks in the day span; each pass after the first
			// moves forward seven days.
			for (int i = 0; i <= weeks; i++) {
				if (i == 0) {
					cal.add(Calendar.WEEK_OF_MONTH, 0);// 第一次进来不变化
				} else {
					cal.add(Calendar.WEEK_OF_MONTH, 1);// 变化周
				}
				handleDate(cal, mCurId);
			}
		} else if (remindID == 6) {// 设置每月提醒
			// From 2020 this writes (29 × 12) + 1 = 349 monthly tags, each counted from start so
			// the day of month does not drift.
			for (int i = 0; i <= (2049 - year) * 12; i++) {
				if (i == 0) {
					cal.add(Calendar.MONTH, 0);// 第一次进来不变化
				} else {
					cal.setTime(start.getTime());
					cal.add(Calendar.MONTH, i);// 变化月
				}
				handleDate(cal, mCurId);
			}
		} else if (remindID == 7) {// 设置每年提醒
			// Writes one tag per year from the given year to 2049 inclusive, each counted from
			// start.
			for (int i = 0; i <= 2049 - year; i++) {
				if (i == 0) {
					cal.add(Calendar.YEAR, 0);// 第一次进来不变化
				} else {
					cal.setTime(start.getTime());
					cal.add(Calendar.YEAR, i);// 变化年
				}
				handleDate(cal, mCurId);
			}
		}
		// Saves the whole list, including any tags appended by earlier calls on this instance.
		dao.saveTagDate(dateTagList);

	}

	/**
	 * Calendar months run from 0, so 1 is added to match the 1-based months used elsewhere.
	 */
	public void handleDate(Calendar cal, int scheduleID) {
		ScheduleDateTag dateTag = new ScheduleDateTag();
		dateTag.setYear(cal.get(Calendar.YEAR));
		dateTag.setMonth(cal.get(Calendar.MONTH) + 1);
		dateTag.setDay(cal.get(Calendar.DAY_OF_MONTH));
		dateTag.setScheduleID(scheduleID);

		dateTagList.add(dateTag);

	}

	/**
	 * Counts the days from cal to the same date in 2049. Rounding absorbs days that are 23 or 25
	 * hours long. From 2020-3-1 that is 29 × 365 + 7 leap days = 10592.
	 */
	private int daysUntil2049(Calendar cal, int year) {
		Calendar end = (Calendar) cal.clone();
		end.add(Calendar.YEAR, 2049 - year);
		return (int) Math.round((end.getTimeInMillis() - cal.getTimeInMillis()) / 86400000.0);
	}

	/**
	 * remind[remindID] is read before any check, so an id outside the array throws. Hour and
	 * minute are not zero-padded: 9 and 5 give "9:5", and addNewSchedule always passes 0 and 0,
	 * giving "0:0".
	 */
	public String handleInfo(int year, int month, int day, int hour,
			int minute, String week, int remindID) { // 中重复提醒格式
		String remindType = remind[remindID];
		String show = "";
		if (remindID >= 0 && remindID <= 4) {
			show = year + "-" + month + "-" + day + "\t" + hour + ":" + minute
					+ "\t" + week + "\t\t" + remindType;
		} else if (remindID == 5) {
			show = "每周" + week + "\t" + hour + ":" + minute;
		} else if (remindID == 6) {
			show = "每月" + day + "号" + "\t" + hour + ":" + minute;
		} else if (remindID == 7) {
			show = "每年" + month + "-" + day + "\t" + hour + ":" + minute;
		}

		return show;
	}

	// 获取日程详细编辑界面传过来的的日期
	public void getScheduleDate(Intent intent) {
		// Keeps the earlier static list when the intent has no date extra, and updates type and
		// remind only when their id array is present.
		if (intent.getStringArrayListExtra("scheduleDate") != null) {
			scheduleDate = intent.getStringArrayListExtra("scheduleDate");
		}
		int[] schType_remind = intent.getIntArrayExtra("schType_remind");
		if (schType_remind != null) {
			sch_typeID = schType_remind[0];
			remindID = schType_remind[1];
			mAddSchduleType = sch_type[sch_typeID] + "\t\t\t\t"
					+ remind[remindID];
		}
		scheduleYear = Integer.parseInt(scheduleDate.get(0));
		scheduleMonth = Integer.parseInt(scheduleDate.get(1));
		if (scheduleMonth < 10) {
		}
		scheduleDay = Integer.parseInt(scheduleDate.get(2));

		week = scheduleDate.get(3);

		String hour_c = String.valueOf(scheduleHour);
		String minute_c = String.valueOf(scheduleMinute);
		if (scheduleHour < 10) {
			hour_c = "0" + hour_c;
		}
		if (scheduleMinute < 10) {
			minute_c = "0" + minute_c;
		}

		getLunarDay(scheduleYear, scheduleMonth, scheduleDay);
		lc.getLunarMonth();
	}

	/**
	 * If the lunar text has "月" at index 1, the whole string is replaced with "初一".
	 */
	public String getLunarDay(int year, int month, int day) { // 获得输出公历用的阴历日期

		String lunarDay = lc.getLunarDate(year, month, day, true);
		if (lunarDay.substring(1, 2).equals("月")) {
			lunarDay = "初一";
		}
		return lunarDay;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Snapshot used by onTextChanged to see what the edit removed.
		pre = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// An edit that empties the box, or leaves the text unchanged, is ignored. Deleting a
		// single space removes the whole token before that space if it equals a field. For
		// example, in "3月5日 上午 9点 买菜 ", deleting the space at index 7 finds the previous space at
		// 4, gives the token "上午", clears the period and leaves "3月5日 9点 买菜 ".
		change = s.toString();
		if ((!change.equals(pre)) && (!TextUtils.isEmpty(change)) ) {// 发生变化,且不为空
			int preIndex = -1;
			if ((before == 1)
					&& (" ".equals((pre.substring(start, start + 1))))) {// 删除了一个空格字符，移除空格前的那一项
				int preI = 0;
				String ss;
				// 找到被删除空格之前的那个空格位置
				while (true) {
					// Walks the spaces in order until it reaches the deleted one, keeping the
					// position of the one before it; if the deleted space is the first, preI stays
					// 0.
					preIndex = pre.indexOf(" ", preIndex + 1);
					if (preIndex == start) {
						break;
					}
					preI = preIndex;
				}
				String newString = "";
				ss = pre.substring(preI, start).trim();
				boolean isChange = false;
				if ((!TextUtils.isEmpty(mAddSchdulePeriod))
						&& (mAddSchdulePeriod.equals(ss))) {// 若删除的为时间段则空值置空,背景置白
					mAddSchdulePeriod = "";
					newString = pre.replace(ss + " ", "");
					mButtonTimeAm
							.setBackgroundResource(R.drawable.schedule_button);
					mButtonTimePm
							.setBackgroundResource(R.drawable.schedule_button);
					mButtonTimeNoon
							.setBackgroundResource(R.drawable.schedule_button);
					mButtonTimeEvening
							.setBackgroundResource(R.drawable.schedule_button);
					mButtonTimeAm.setTextColor(getResources().getColor(
							R.color.base_button_text_color));
					mButtonTimePm.setTextColor(getResources().getColor(
							R.color.base_button_text_color));
					mButtonTimeNoon.setTextColor(getResources().getColor(
							R.color.base_button_text_color));
					mButtonTimeEvening.setTextColor(getResources().getColor(
							R.color.base_button_text_color));
					isChange = true;
				} else if ((!TextUtils.isEmpty(mAddScheduleTime))
						&& (mAddScheduleTime.equals(ss))) {
					mAddScheduleTime = "";
					newString = pre.replace(ss + " ", "");
					isChange = true;
				} else if ((!TextUtils.isEmpty(mAddSchduleType))
						&& (mAddSchduleType.equals(ss))) {
					mAddSchduleType = "";
					newString = pre.replace(ss + " ", "");
					mScheduleTypeButtonAdapter.notifyDataSetChanged();
					isChange = true;
				}
				if (isChange) {
					scheduleExportString = newString;
					mAddSchduleEditText.setText(scheduleExportString);
					mAddSchduleEditText.setSelection(scheduleExportString
							.length());
				}
			} else {// 其余修改直接置空
				String newString = "";
				boolean isChange = false;
				// 日期前缀被修改时恢复原文本
				if (!change.startsWith(mAddSchduleDate)) {
					scheduleExportString = pre;
					mAddSchduleEditText.setText(scheduleExportString);
					mAddSchduleEditText.setSelection(scheduleExportString.length());
				} else {
					String ss;
					// Any token that is a strict part of a field, such as "9" left from "9点",
					// means that field was damaged, so the whole field is cleared and the token
					// dropped. Once a field is cleared, each later pass rewrites the box with the
					// tokens kept so far.
					for (String s2 : change.split(" ")) {
						ss = s2;
						if (TextUtils.isEmpty(ss))
							continue;
						if ((!TextUtils.isEmpty(mAddSchdulePeriod))
								&& (!mAddSchdulePeriod.equals(ss))
								&& (mAddSchdulePeriod.contains(ss))) {// 若删除的为时间段则空值置空,背景置白
							mAddSchdulePeriod = "";
							ss = "";
							mButtonTimeAm
									.setBackgroundResource(R.drawable.schedule_button);
							mButtonTimePm
									.setBackgroundResource(R.drawable.schedule_button);
							mButtonTimeNoon
									.setBackgroundResource(R.drawable.schedule_button);
							mButtonTimeEvening
									.setBackgroundResource(R.drawable.schedule_button);
							mButtonTimeAm.setTextColor(getResources().getColor(
									R.color.base_button_text_color));
							mButtonTimePm.setTextColor(getResources().getColor(
									R.color.base_button_text_color));
							mButtonTimeNoon.setTextColor(getResources().getColor(
									R.color.base_button_text_color));
							mButtonTimeEvening.setTextColor(getResources().getColor(
									R.color.base_button_text_color));
							isChange = true;
						} else if ((!TextUtils.isEmpty(mAddScheduleTime))
								&& (!mAddScheduleTime.equals(ss))
								&& (mAddScheduleTime.contains(ss))) {
							mAddScheduleTime = "";
							ss = "";
							isChange = true;
						} else if ((!TextUtils.isEmpty(mAddSchduleType))
								&& (!mAddSchduleType.equals(ss))
								&& (mAddSchduleType.contains(ss))) {
							mAddSchduleType = "";
							ss = "";
							mScheduleTypeButtonAdapter.notifyDataSetChanged();
							isChange = true;
						}
						if (!TextUtils.isEmpty(ss)) {
							newString += ss + " ";
						}
						if (isChange) {
							scheduleExportString = newString;
							mAddSchduleEditText.setText(scheduleExportString);
							mAddSchduleEditText.setSelection(scheduleExportString.length());
						}
					}
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/** 页面统计 到后台 **/
	@Override
	protected void onPause() {
		// Ends the page record under TAG, paired with onPageStart in onResume.
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores the request and result codes and rebuilds the type adapter, so types changed in
		// ScheduleTypeActivity are loaded again.
		super.onActivityResult(requestCode, resultCode, data);
		mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(
				getApplicationContext());
		mSchduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_schedule_back:
			finish();
			break;
		case R.id.new_schedule_am:
			// The button label becomes the period; checkTimeSession() later matches it by
			// substring.
			mAddSchdulePeriod = ((Button) v).getText().toString();
			setSchduelTimeAM();
			break;
		case R.id.new_schedule_noon:
			mAddSchdulePeriod = ((Button) v).getText().toString();
			setSchduelTimeNoon();
			break;
		case R.id.new_schedule_pm:
			mAddSchdulePeriod = ((Button) v).getText().toString();
			setSchduelTimePM();
			break;
		case R.id.new_schedule_evening:
			mAddSchdulePeriod = ((Button) v).getText().toString();
			setSchduelTimeEvening();
			break;
		case R.id.new_oclock_1:
		case R.id.new_oclock_2:
		case R.id.new_oclock_3:
		case R.id.new_oclock_4:
		case R.id.new_oclock_5:
		case R.id.new_oclock_6:
		case R.id.new_oclock_7:
		case R.id.new_oclock_8:
		case R.id.new_oclock_9:
		case R.id.new_oclock_0:
			// In hour mode, up to two digits are kept and a third press starts over: "1", "2"
			// gives "12", then "5" gives "5". In minute mode, "9点", "3", "0" gives "9点30". A
			// minute value of 60 or more, such as "9点75", is cut back to "9点" with a toast.
			if (isOclockClickable) {
				if (mAddScheduleTime.length() < 2) {
					mAddScheduleTime += ((Button) v).getText().toString();
				} else {
					mAddScheduleTime = "";
					mAddScheduleTime = ((Button) v).getText().toString();
				}
			} else {
				if (mAddScheduleTime.length() < 5
						&& !mAddScheduleTime.contains("分")) {
					mAddScheduleTime += ((Button) v).getText().toString();
					int hourText = mAddScheduleTime.indexOf("点");
					if (Integer.parseInt(mAddScheduleTime.substring(hourText + 1)) >= 60) {
						mAddScheduleTime = mAddScheduleTime.substring(0,
								hourText + 1);
						Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Reached once the minutes are full or already marked; the press starts a new
					// hour.
					mAddScheduleTime = "";
					mAddScheduleTime = ((Button) v).getText().toString();
					isOclockClickable = true;
				}
			}
			break;
		case R.id.new_schedule_oclock_ok:
			// Runs only while the hour is still unmarked. "23" becomes "23点", while "24" or more
			// clears the time and returns to hour mode.
			if (mAddScheduleTime.length() >= 1
					&& !mAddScheduleTime.contains("点")) {
				isOclockClickable = false;
				if (Integer.parseInt(mAddScheduleTime) < 24) {
					mAddScheduleTime += "点";
				} else {
					mAddScheduleTime = "";
					isOclockClickable = true;
					Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.new_schedule_minute:
			// Needs at least one minute digit after "点". It then appends "分" and checks the hour
			// against the current session; a failure clears the whole time.
			if (!TextUtils.isEmpty(mAddScheduleTime)) {
				if (!isOclockClickable) {
					int hourText = mAddScheduleTime.indexOf("点");
					if (!mAddScheduleTime.endsWith("点")) {
						if (Integer.parseInt(mAddScheduleTime
								.substring(hourText + 1)) < 60) {
							mAddScheduleTime += "分";
							isOclockClickable = true;
							if (!checkTimeSession(now_Session)) {
								mAddScheduleTime = "";
								isOclockClickable = true;
								Toast.makeText(getApplicationContext(),"系统无法理解，请重新输入", Toast.LENGTH_SHORT).show();
							}
						} else {
							mAddScheduleTime = mAddScheduleTime.substring(0,
									hourText + 1);
							Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			} else {
				// Returns before the text is rebuilt when no time has been typed.
				return;
			}
			break;
		case R.id.new_schedule_more_choose: // 更多选择事件
			// Opens the type screen with show_Type_Num 0; its return is handled in
			// onActivityResult.
			Intent intent = new Intent();
			intent.setClass(mContext, ScheduleTypeActivity.class);
			intent.putExtra("show_Type_Num", 0);
			startActivityForResult(intent, REQUEST_EDITSCHEDULE);
			break;
		case R.id.new_schedule_clean:
			cleanScheduleText();
			break;
		case R.id.new_schedule_ok:
			// Removes the date prefix and all spaces to see if anything else was entered; text
			// such as "3月5日 " is empty after this and shows the dialog.
			if (TextUtils.isEmpty(mAddSchduleEditText.getText().toString()
					.replace(scheduleMonth+"月"+scheduleDay+"日 ", "")
					.replace(" ", ""))) {

				new AlertDialog.Builder(this).setTitle("输入日程")
						.setMessage("日程信息不能为空").setPositiveButton("确认", null)
						.show();
			} else {
				// The check can call performClick on another period button, which re-enters
				// onClick and changes the period before the save.
				if (checkTimeSession()) {
					saveSchedule();
					finish();
				}
			}
			break;
		default:
			break;
		}

		// Rebuilds the text after the click so it shows the updated fields.
		if (v.getId() != R.id.add_schedule_back
				&& v.getId() != R.id.add_schedule_oclock_ok) {
			showEditText();
		}
	}

	/**
	 * Picks the session from the period label text, not from now_Session, and with no period label
	 * the check passes. Each failing session shows the same toast.
	 */
	private boolean checkTimeSession() {
		boolean isPass = false;
		if (mAddSchdulePeriod.contains("上午")) {
            if (checkTimeSession(TIME_Session_AM)) {
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(),"系统无法理解，请重新输入", Toast.LENGTH_SHORT).show();
			}
        } else if (mAddSchdulePeriod.contains("中午")) {
        	if (checkTimeSession(TIME_Session_Noon)) {
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(),"系统无法理解，请重新输入", Toast.LENGTH_SHORT).show();
			}
        } else if (mAddSchdulePeriod.contains("下午")) {
        	if (checkTimeSession(TIME_Session_PM)) {
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(),"系统无法理解，请重新输入", Toast.LENGTH_SHORT).show();
			}
        } else if (mAddSchdulePeriod.contains("晚上")) {
        	if (checkTimeSession(TIME_Session_Evening)) {
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(),"系统无法理解，请重新输入", Toast.LENGTH_SHORT).show();
			}
        } else {
        	isPass = true;
		}
	
		return isPass;
	}

	/**
	 * Records the session and highlights only this button; the other three period setters work the
	 * same way.
	 */
	private void setSchduelTimeEvening() {
		now_Session = TIME_Session_Evening;
		resetTimeButton();
		setButtonPressed(mButtonTimeEvening);
	}

	private void setButtonPressed(Button mButton) {
		mButton.setBackgroundResource(R.drawable.button_pressed);
		mButton.setTextColor(Color.WHITE);
	}

	private void setSchduelTimeNoon() {
		now_Session = TIME_Session_Noon;
		resetTimeButton();
		setButtonPressed(mButtonTimeNoon);
	}

	private void setSchduelTimePM() {
		now_Session = TIME_Session_PM;
		resetTimeButton();
		setButtonPressed(mButtonTimePm);
	}

	private void setSchduelTimeAM() {
		now_Session = TIME_Session_AM;
		resetTimeButton();
		setButtonPressed(mButtonTimeAm);
	}

	/**
	 * Restores all four period buttons to the unselected background and text colour.
	 */
	private void resetTimeButton() {
		mButtonTimeAm.setBackgroundResource(R.drawable.schedule_button);
		mButtonTimePm.setBackgroundResource(R.drawable.schedule_button);
		mButtonTimeNoon.setBackgroundResource(R.drawable.schedule_button);
		mButtonTimeEvening.setBackgroundResource(R.drawable.schedule_button);

		mButtonTimeAm.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		mButtonTimePm.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		mButtonTimeNoon.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		mButtonTimeEvening.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
	}

	/**
	 * Gets the free content by removing the date prefix, time, period and type from the box text.
	 * If the full time, such as "9点30分", is no longer in the text, only the hour part "9点" is kept
	 * when present; otherwise the time is cleared.
	 */
	private void saveSchedule() {
		String edittextStr = mAddSchduleEditText.getText().toString();
		mAddSchduleContent = edittextStr.replace(scheduleMonth+"月"+scheduleDay+"日 ", "").trim();
		if (edittextStr.contains(mAddScheduleTime)) {
			mAddSchduleContent = mAddSchduleContent.replace(mAddScheduleTime, "").trim();
		} else {
			String mAddScheduleHour = mAddScheduleTime.substring(0, mAddScheduleTime.indexOf("点")+1);
			if (edittextStr.contains(mAddScheduleHour)) {
				mAddScheduleTime = mAddScheduleHour;
				mAddSchduleContent = mAddSchduleContent.replace(mAddScheduleTime, "").trim();
			} else {
				mAddScheduleTime = "";
			}
		}
		
		// An empty period is always contained, so it goes to replace, where an empty target with
		// an empty replacement leaves the text unchanged.
		if (edittextStr.contains(mAddSchdulePeriod)) {
			mAddSchduleContent = mAddSchduleContent.replace(mAddSchdulePeriod, "").trim();
		} else {
			mAddSchdulePeriod = "";
		}
		
		// When a type is set, the content is cut after the first occurrence of the type's last
		// character. For example, type "工作" in "工作 开会" cuts after index 1, leaving "开会".
		if (mAddSchduleType!="") {
			if (edittextStr.contains(mAddSchduleType)) {
				int schTypeCharAt = mAddSchduleContent.indexOf(mAddSchduleType.charAt(mAddSchduleType.length()-1));
				mAddSchduleContent = mAddSchduleContent.substring(schTypeCharAt+1).trim();
			} else {
				mAddSchduleType = "";
			}
		}
		
		addNewSchedule();
	}

	/**
	 * Clears every field but keeps the current text as the export string. The showEditText call
	 * that follows in onClick then finds no content, so "3月5日 上午 买菜 " becomes "3月5日 ".
	 */
	private void cleanScheduleText() {
		isOclockClickable = true;
		mAddSchdulePeriod = "";
		mAddSchduleType = "";
		mAddScheduleTime = "";
		mAddSchduleContent = "";
		scheduleExportString = mAddSchduleEditText.getText().toString();
		resetTimeButton();
		mScheduleTypeButtonAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The stored date string always uses 0:0; period, time, type and content are joined into one
	 * content string with the same marker before, between and after them. The id returned by
	 * dao.save goes into the VO, the upload call and the date tags. A negative dValueForToday
	 * gives a past-date toast.
	 */
	private void addNewSchedule() {
		scheduleHour = 0;
		scheduleMinute = 0;

		String showDate = handleInfo(scheduleYear, scheduleMonth, scheduleDay,
				scheduleHour, scheduleMinute, week, remindID);

		ScheduleVO schedulevo = new ScheduleVO();
		schedulevo.setScheduleTypeID(sch_typeID);// sch_Type_ID

		schedulevo.setRemindID(remindID);
		schedulevo.setScheduleDate(showDate);
		schedulevo.setScheduleContent("&$#!^" + mAddSchdulePeriod + "&$#!^"
				+ mAddScheduleTime + "&$#!^" + mAddSchduleType + "&$#!^"
				+ mAddSchduleContent + "&$#!^");
		schedulevo.setScheduleYear(scheduleYear);
		schedulevo.setScheduleMonth(scheduleMonth);
		schedulevo.setScheduleDay(scheduleDay);
		schedulevo.setCreatTime(TimeUtils.getTime());
		schedulevo.setUpDateTime(TimeUtils.getTime());
		// -InsertDataBase
		int scheduleID = dao.save(schedulevo);
		schedulevo.setScheduleID(scheduleID);
		UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
		String[] scheduleIds = { String.valueOf(scheduleID) };

		setScheduleDateTag(remindID, scheduleYear, scheduleMonth, scheduleDay,
				scheduleID);

		if (CalendarUtils.dValueForToday(scheduleYear,
				scheduleMonth, scheduleDay) < 0) {
			Toast.makeText(mContext, "您创建了一个过去的日程", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Parses the hour before "点"; a time without "点" passes. The current period either passes,
	 * switches by clicking another period button, or fails. With AM, hour 9 passes, hour 11
	 * switches to noon and hour 14 fails. Only the hour is checked.
	 */
	private boolean checkTimeSession(int sessionNum) {
		boolean isPass = true;
		if (mAddScheduleTime.contains("点")) {
			int hourText = mAddScheduleTime.indexOf("点");
			int hour = Integer.parseInt(mAddScheduleTime
					.substring(0, hourText));
			switch (sessionNum) {
			case 0:
				if ((hour >= 1) && (hour < 11)) { // 在上午不做操作
				} else if ((hour >= 11) && (hour < 12)) { // 若在11：00-12：00，切换按钮到中午
					mButtonTimeNoon.performClick();
				} else {
					isPass = false;
				}
				break;
			// PM: 13 to 18 and 1 to 6 pass; 7 to 9 and 19 to 21 switch to evening; 12, 22, 23 and
			// 0 fail.
			case 1:
				if (((hour >= 13) && (hour <= 18))
						|| ((hour >= 1) && (hour < 7))) { // 本身就是下午不操作
				} else if (((hour >= 7) && (hour < 10))
						|| ((hour >= 19) && (hour < 22))) { // 若在7点到10点前或者19点到22点前，切换按钮到晚上
					mButtonTimeEvening.performClick();
				} else {
					isPass = false;
				}
				break;
			// Noon: 11 and 12 pass; 1 and 13 switch to PM; all other hours fail.
			case 2:
				if ((hour >= 11) && (hour < 13)) { // 本身就是中午不操作
				} else if (((hour >= 1) && (hour < 2))
						|| ((hour >= 13) && (hour < 14))) {// 若在1点到2点之前或者13点到14点之间
					mButtonTimePm.performClick();
				} else {
					isPass = false;
				}
				break;
			// Evening: 6 to 12 and 18 to 24 pass; 1 to 3 switch to AM; 5 and 17 switch to PM; 4
			// and 13 to 16 fail.
			case 3:
				if (((hour >= 6) && (hour <= 12))
						|| ((hour >= 18) && (hour <= 24))) { // 本身就是晚上不操作
				} else if ((hour >= 1) && (hour < 4)) { // 若在1点到4点钟,切换按钮到上午
					mButtonTimeAm.performClick();
				} else if (((hour >= 5) && (hour < 6))
						|| ((hour >= 17) && (hour < 18))) {// 若在5点到6点钟或者17点到18点钟，切换按钮到下午
					mButtonTimePm.performClick();
				} else {
					isPass = false;
				}
				break;
			default:
				isPass = true;
				break;
			}
		}
		return isPass;
	}

	/**
	 * First recovers the free text typed since the last rebuild, then writes date, period, time,
	 * type and content, each followed by a space, for example "3月5日 上午 9点30分 工作 开会 ". The cursor
	 * is moved to the end.
	 */
	private void showEditText() {
		getSchduleContet(scheduleExportString);
		scheduleExportString = "";
		if (scheduleDay != -1) {
			mAddSchduleDate = scheduleMonth+"月"+scheduleDay+"日";
			scheduleExportString += (mAddSchduleDate + " ");
		}

		if (!TextUtils.isEmpty(mAddSchdulePeriod)) {
			scheduleExportString += (mAddSchdulePeriod + " ");
		}

		if (!TextUtils.isEmpty(mAddScheduleTime)) {
			scheduleExportString += (mAddScheduleTime + " ");
		}

		if (!TextUtils.isEmpty(mAddSchduleType)) {
			scheduleExportString += (mAddSchduleType + " ");
		}

		if (mAddSchduleContent.length() != 0) {
			scheduleExportString += (mAddSchduleContent + " ");
		}
		mAddSchduleEditText.setText(scheduleExportString);
		mAddSchduleEditText.setSelection(scheduleExportString.length());
	}

	/**
	 * The last export string without its content is the part built from fields; removing it from
	 * the current text leaves what the user typed. For example, an export of "3月5日 上午 " and a box
	 * holding "3月5日 上午 买菜" give "买菜".
	 */
	private void getSchduleContet(String exportString) {
		String removeStr = exportString
				.replace(mAddSchduleContent, "").trim();
		mAddSchduleContent = mAddSchduleEditText.getText().toString()
				.replace(removeStr, "").trim();
	}

	/**
	 * 事务分类Gridview Adapter类
	 */
	public class ScheduleTypeButtonAdapter extends BaseAdapter {

		private Context context;

		private ArrayList<String> mArrayList;

		/**
		 * Fixed item count; positions past the loaded list show blank buttons.
		 */
		private int scheduleTypeSize = 12;

		/**
		 * Loads the type labels and adds one empty entry unless exactly 11 were loaded: 10 labels
		 * become 11, while 11 stay 11.
		 */
		public ScheduleTypeButtonAdapter(Context c) {
			context = c;
			mArrayList = ScheduleTypeActivity.loadScheduleType(context, 0);
			if (mArrayList.size() != scheduleTypeSize - 1) {
				mArrayList.add("");
			}

		}

		@Override
		public int getCount() {
			return scheduleTypeSize;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Inflates a new item on each call, without reusing convertView.
			View view = LayoutInflater.from(NewScheduleWithCalActivity.this)
					.inflate(R.layout.account_button_item, null);
			final Button mButton = (Button) view
					.findViewById(R.id.account_type_button);
			if (position < mArrayList.size()) {
				mButton.setText(mArrayList.get(position));
			}

			// Highlights a button whose non-empty label is contained in the chosen type.
			if (mButton.getText().toString() != ""
					&& mAddSchduleType.contains(mButton.getText().toString())) {
				mButton.setTextColor(Color.WHITE);
				mButton.setBackgroundResource(R.drawable.button_pressed);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			// A tap makes this label the type, rebuilds the text and refreshes the highlights.
			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position < scheduleTypeSize) {
						mAddSchduleType = ((Button) v).getText().toString();
						showEditText();
						notifyDataSetChanged();
					}
				}
			});
			return view;
		}
	}
}
