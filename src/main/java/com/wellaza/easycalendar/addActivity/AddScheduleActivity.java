/*
 * Lets the user compose one calendar schedule entry, new or edited, as a single line in an
 * EditText, and saves it through ScheduleDAO. The period buttons, the hour-minute keypad, the type
 * grid and the repeat switch each set one field string. showEditText rebuilds the line in the
 * fixed order repeat label, period, time, type, free text, and the TextWatcher drops a whole field
 * when the user erases part of it. Order matters at start-up: the constructor creates the DAO and
 * lunar calendar, and onCreate binds views and attaches listeners before it loads the intent,
 * because loading a stored entry clicks period buttons. On OK, saveSchedule strips the field
 * labels back out of the text and writes the entry packed with the &$#!^ separator: one row, or
 * one row per chosen day for weekly and monthly repeats.
 */
package com.wellaza.easycalendar.addActivity;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarDBUtils;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.wellaza.easycalendar.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Handles clicks on its own buttons and watches its own edit text, so onClick and the TextWatcher
 * methods below both change the same field strings and the rebuilt text.
 */
@SuppressWarnings("deprecation")
public class AddScheduleActivity extends Activity implements View.OnClickListener,
		TextWatcher {
	private static final String TAG = "AddScheduleActivity";
	/**
	 * Session codes kept in now_Session and passed to checkTimeSession(int); each code pairs with
	 * one period button and one accepted hour range.
	 */
	private static final int TIME_Session_AM = 0;
	private static final int TIME_Session_PM = 1;
	private static final int TIME_Session_Noon = 2;
	private static final int TIME_Session_Evening = 3;
	/**
	 * Request code for the repeat picker; its answer is accepted only with result code 101, this
	 * value plus one.
	 */
	public static final int ADDSCHEDULEREPEATCODE = 100;

	private Activity mActivity;
	private Context mContext;
	private String mAddSchdulePeriod = "";// 记录日程时段 "",上午，下午
	private String mAddScheduleTime = "";// 记录日程时间
	private String mAddSchduleContent = "";// 记录日程内容 ""， XXX
	private String mAddSchduleType = ""; // 记录日程分类

	private MyGridView mSchduleTypeGridview; // 日程分类按钮区域
	private TextView mBottomBlank; // 底部空白区域控制

	/* 时间选择界面 */
	private ScrollView mAddSchduleScrollView; // 时间选择界面
	private Button mButtonTimeAm; // 上午
	private Button mButtonTimePm;// 下午
	private Button mButtonTimeNoon; // 中午
	private Button mButtonTimeEvening; // 晚上

	private Button mButtonOClock1; // 1
	private Button mButtonOClock2; // 2
	private Button mButtonOClock3; // 3
	private Button mButtonOClock4; // 4
	private Button mButtonOClock5; // 5
	private Button mButtonOClock6; // 6
	private Button mButtonOClock7; // 7
	private Button mButtonOClock8; // 8
	private Button mButtonOClock9; // 9
	private Button mButtonOClock0; // 0
	private Button mButtonOClockOK; // 点

	private Button mButtonMinute; // 分
	/**
	 * True while the keypad builds the hour, false after 点 has been pressed and digits go to the
	 * minutes; the 分 key and a full minute entry switch it back.
	 */
	boolean isOclockClickable = true;

	/* 导航 */
	private ImageView mAddSchduleBack; // 返回按钮
	private TextView mAddSchduleShowDate; // 显示日程日期
	private ImageView mButtonScheduleOK; // 确定按钮，更新数据
	private EditText mAddSchduleEditText; // 显示添加的日程内容

	/* 保存提示信息 */
	private String scheduleExportString = "";

	/* 多选 */
	private TextView moreChooseText; // 小箭头，跳转

	/* 记录一些信息的变量 */
	private LunarCalendar lc = null;
	/**
	 * Indexed by digit minus one, so entry j spells digit j+1; transNumtoCH uses it for the units
	 * digit.
	 */
	static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七",
			"八", "九", "十" };
	private static String schText = "";
	private ScheduleDAO dao = null;

	/**
	 * Static list of year, month, day and week label taken from the intent; because it is static,
	 * it keeps the last value when a later intent carries no list.
	 */
	private static ArrayList<String> scheduleDate = null;
	private int scheduleYear = -1;
	private int scheduleMonth = -1;
	private int scheduleDay = -1;
	private String week = ""; // 记录日程周次
	/**
	 * Static hour and minute; both are set to 0 before any save builds its date text.
	 */
	private static int scheduleHour = -1;
	private static int scheduleMinute = -1;

	/**
	 * Label tables indexed by sch_typeID and remindID.
	 */
	private String[] sch_type = CalendarConstant.schedule_type_normal;
	private String[] remind = CalendarConstant.remind;
	/**
	 * updateScheduleId stays -1 for a new entry; any other value is the row ID that updateSchedule
	 * rewrites.
	 */
	private boolean isNewAddSchedule = true;
	private int updateScheduleId = -1;

	/**
	 * repeatContent is the label shown in the text; repeatRate is the key everyDay, everyWeek,
	 * everyMonth or everyYear that picks the save path, and is empty for no repeat.
	 */
	private String repeatContent;
	private boolean isRepeatSchedule = false;
	private boolean isRepeatLunar = false;
	private CheckBox switchRepeat;
	private String repeatRate = "";
	/**
	 * Weekdays as 1 to 7 with Sunday as 7, and month days as plain numbers, both filled from the
	 * repeat picker's result.
	 */
	private ArrayList<Integer> repeatWeekDay = new ArrayList<>();
	private ArrayList<Integer> repeatMonthday = new ArrayList<>();
	private int repeatYearMonth; // 年
	private int repeatYearDay; // 日

	private int saveYear = 2000;
	private int saveMonth = 2000;
	private int saveDay = 2000;

	/**
	 * 5 matches no session constant, so until a period is chosen checkTimeSession(int) falls to
	 * its default case and passes.
	 */
	private int now_Session = 5;
	/**
	 * Baseline of root height minus scroll view bottom, taken at the first layout; a larger
	 * difference later is read as the soft keyboard being shown.
	 */
	private int softInputheightDiff = 0;
	private boolean isAlreadyScrollToBottom = false;

	/**
	 * Type and remind indexes; for an update they are copied from the stored row and saved
	 * unchanged.
	 */
	private int sch_typeID = 0; // 日程类型选择
	private int remindID = 0; // 提醒类型选择
	int schTypeID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before setOnClickListener and initView: the listeners need the bound
		// views, and initView may call performClick on them and notifyDataSetChanged on the
		// adapter.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_schedule_layout);
		mContext = this.getApplicationContext();
		findView();
		setOnClickListener();
		initView();
	}

	private void initView() {
		listenerSoftInput();
		Intent intent = getIntent();
		// 获得更新数据
		updateScheduleId = intent.getIntExtra("scheduleID", -1);

		// The scheduleID extra decides the mode: absent means a new entry read from the date
		// extras, present means an update read from the packed content.
		isNewAddSchedule = updateScheduleId == -1;
		if (isNewAddSchedule) {
			getScheduleDate(intent);
		} else {
			getIntentForUpdate(intent);
		}
		// The day is zero-padded and the month never is: month 3, day 5 shows 3月05日; month 12, day
		// 25 shows 12月25日.
		if (scheduleMonth < 10 && scheduleDay < 10) {
			mAddSchduleShowDate.setText(scheduleMonth + "月0" + scheduleDay
					+ "日");
		} else if (scheduleMonth < 10) {
			mAddSchduleShowDate.setText(scheduleMonth + "月" + scheduleDay
					+ "日");
		} else if (scheduleDay < 10) {
			mAddSchduleShowDate.setText(scheduleMonth + "月0" + scheduleDay
					+ "日");
		} else {
			mAddSchduleShowDate.setText(scheduleMonth + "月" + scheduleDay + "日");
		}
		showEditTextByInit();


	}

	private void getIntentForUpdate(Intent intent) {
		// Stored content starts with the separator, so slot 0 is empty and slots 1 to 4 hold
		// period, time, type and free text. The limit -1 keeps trailing empty slots so the count
		// stays stable. Content with fewer than five slots leaves every field empty.
		String[] content = intent.getStringExtra("scheduleContent").split(
				"\\&\\$\\#\\!\\^", -1);

		if (content.length > 4) {
			mAddSchdulePeriod = content[1];
			// 设置时间段
			if (mAddSchdulePeriod.contains("上午")) {
				// Clicking the matching period button runs onClick, which overwrites
				// mAddSchdulePeriod with that button's label, highlights it, sets now_Session and
				// rebuilds the edit text; this needs the listeners attached first.
				mButtonTimeAm.performClick();
			} else if (mAddSchdulePeriod.contains("中午")) {
				mButtonTimeNoon.performClick();
			} else if (mAddSchdulePeriod.contains("下午")) {
				mButtonTimePm.performClick();
			} else if (mAddSchdulePeriod.contains("晚上")) {
				mButtonTimeEvening.performClick();
			}
			// 设置时间
			mAddScheduleTime = content[2];
			// 设置分类
			mAddSchduleType = content[3];
			mAddSchduleContent = content[4];
		}
		// Stored content equal to 今日无日程 is treated as empty: all fields and highlights are reset.
		if (mAddSchduleContent.equals("今日无日程")) {
			cleanScheduleText();
		}
		scheduleYear = intent.getIntExtra("scheduleYear", 0);
		scheduleMonth = intent.getIntExtra("scheduleMonth", 0);
		scheduleDay = intent.getIntExtra("scheduleDay", 0);
		// 类型和提醒方式不在界面上改，按原日程保存
		ScheduleVO stored = dao.getScheduleByID(updateScheduleId);
		sch_typeID = stored.getScheduleTypeID();
		remindID = stored.getRemindID();
	}

	private void setOnClickListener() {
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

		mButtonScheduleOK.setOnClickListener(this);
		mButtonMinute.setOnClickListener(this);

		mAddSchduleBack.setOnClickListener(this);
		moreChooseText.setOnClickListener(this);

		// Checking the box opens the repeat picker, whose answer arrives in onActivityResult.
		// Unchecking, whether by the user or by onActivityResult after a none answer, clears the
		// repeat state and rebuilds the text without the repeat label.
		switchRepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean b) {
				if (b) {
					Intent intent = new Intent();
					intent.setClass(AddScheduleActivity.this,
							AddScheduleRepeatActivity.class);
					startActivityForResult(intent, ADDSCHEDULEREPEATCODE);
				} else {
					isRepeatSchedule = false;
					repeatContent = "";
					repeatRate = "";
					showEditText();
				}
			}
		});
	}

	private void findView() {
		mSchduleTypeGridview = (MyGridView) findViewById(R.id.schdule_type_gridview);
		// The adapter is created here, before initView, because cleanScheduleText and the type
		// clicks call notifyDataSetChanged on it.
		mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(
				getApplicationContext());
		mSchduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);

		moreChooseText = (TextView) findViewById(R.id.add_schedule_more_choose_text);

		mAddSchduleBack = (ImageView) findViewById(R.id.add_schedule_back);

		mAddSchduleShowDate = (TextView) findViewById(R.id.add_schedule_show_date);

		mButtonTimeAm = (Button) findViewById(R.id.add_schedule_am);
		mButtonTimeNoon = (Button) findViewById(R.id.add_schedule_noon);
		mButtonTimePm = (Button) findViewById(R.id.add_schedule_pm);
		mButtonTimeEvening = (Button) findViewById(R.id.add_schedule_evening);

		mButtonOClock1 = (Button) findViewById(R.id.add_oclock_1);
		mButtonOClock2 = (Button) findViewById(R.id.add_oclock_2);
		mButtonOClock3 = (Button) findViewById(R.id.add_oclock_3);
		mButtonOClock4 = (Button) findViewById(R.id.add_oclock_4);
		mButtonOClock5 = (Button) findViewById(R.id.add_oclock_5);
		mButtonOClock6 = (Button) findViewById(R.id.add_oclock_6);
		mButtonOClock7 = (Button) findViewById(R.id.add_oclock_7);
		mButtonOClock8 = (Button) findViewById(R.id.add_oclock_8);
		mButtonOClock9 = (Button) findViewById(R.id.add_oclock_9);
		mButtonOClock0 = (Button) findViewById(R.id.add_oclock_0);

		mBottomBlank = (TextView) findViewById(R.id.add_sch_bottom_blank);

		mAddSchduleScrollView = (ScrollView) findViewById(R.id.add_schedule_btn_scrollView);

		mButtonOClockOK = (Button) findViewById(R.id.add_schedule_oclock_ok);

		mButtonMinute = (Button) findViewById(R.id.add_schedule_minute);

		mButtonScheduleOK = (ImageView) findViewById(R.id.add_schedule_ok);

		mAddSchduleEditText = (EditText) findViewById(R.id.add_schedule_editText);
		switchRepeat = (CheckBox) findViewById(R.id.add_schedule_switch_isrepeat);
		// Every later setText, including those made by showEditText and by the watcher itself,
		// re-enters onTextChanged.
		mAddSchduleEditText.addTextChangedListener(this);

	}

	/**
	 * Text before and after the latest edit, captured by beforeTextChanged and onTextChanged.
	 */
	private String pre;
	private String change;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		pre = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		change = s.toString();
		// Nothing happens when the text is unchanged or now empty. A single removed space takes
		// the first path below; any other edit takes the token scan.
		if (change.equals(pre) || TextUtils.isEmpty(change)) {
			return;
		}
		// 删除了一个空格时，整体删除空格前的时段、时间、分类或重复内容
		if (before == 1) {
			String x = pre.substring(start, start + 1);
			if (" ".equals(x)) {
				int preIndex = -1, preI = 0;
				do {
					preIndex = pre.indexOf(" ", preIndex + 1);
					if (preIndex == start) {
						break;
					}
					preI = preIndex;
				} while (true);
				String ss = pre.substring(preI, start).trim();
				boolean isChange = false;
				String newString = "";
				// If ss is a whole field, that field is cleared and every occurrence of ss plus a
				// space is removed from pre; with time 9点 the example becomes 上午 开会. Clearing the
				// period also resets the four period button styles, and clearing the type redraws
				// the grid highlight.
				if (!TextUtils.isEmpty(mAddSchdulePeriod)
						&& mAddSchdulePeriod.equals(ss)) {
					mAddSchdulePeriod = "";
					newString = pre.replace(ss + " ", "");
					mButtonTimeAm.setBackgroundResource(R.drawable.schedule_button);
					mButtonTimePm.setBackgroundResource(R.drawable.schedule_button);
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

				} else if (!TextUtils.isEmpty(mAddScheduleTime)
						&& mAddScheduleTime.equals(ss)) {
					mAddScheduleTime = "";
					newString = pre.replace(ss + " ", "");
					isChange = true;

				} else if (!TextUtils.isEmpty(mAddSchduleType)
						&& mAddSchduleType.equals(ss)) {
					mAddSchduleType = "";
					newString = pre.replace(ss + " ", "");
					mScheduleTypeButtonAdapter.notifyDataSetChanged();
					isChange = true;
				} else if (!TextUtils.isEmpty(repeatContent) && repeatContent.equals(ss)) {
                    repeatContent = "";
                    newString = pre.replace(ss + " ", "");
                    isChange = true;
                }
				// The text is replaced only when a field was removed; otherwise the deleted space
				// simply stays deleted. Either way the method returns without the token scan.
				if (isChange) {
					scheduleExportString = newString;
					mAddSchduleEditText.setText(scheduleExportString);
					mAddSchduleEditText
							.setSelection(scheduleExportString.length());
				}
				return;
			}
		}
		// A token contained in a field but not equal to it is taken as a field the user partly
		// erased, so that whole field is cleared and the token dropped; the other tokens are kept
		// and rejoined with single spaces. Example: with time 9点, erasing 点 leaves token 9, which
		// clears the time. Only period, time and type are checked here, and a token clears at most
		// one of them.
		boolean isChange = false;
		String newString = "";
		for (String ss : change.split(" ")) {
			if (TextUtils.isEmpty(ss))
				continue;
			if (!TextUtils.isEmpty(mAddSchdulePeriod) && !mAddSchdulePeriod.equals(ss)
					&& mAddSchdulePeriod.contains(ss)) {
				mAddSchdulePeriod = "";
				ss = "";
				mButtonTimeAm.setBackgroundResource(R.drawable.schedule_button);
				mButtonTimePm.setBackgroundResource(R.drawable.schedule_button);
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

			} else if (!TextUtils.isEmpty(mAddScheduleTime) && !mAddScheduleTime.equals(ss)
					&& mAddScheduleTime.contains(ss)) {
				mAddScheduleTime = "";
				ss = "";
				isChange = true;

			} else if (!TextUtils.isEmpty(mAddSchduleType) && !mAddSchduleType.equals(ss)
					&& mAddSchduleType.contains(ss)) {
				mAddSchduleType = "";
				ss = "";
				mScheduleTypeButtonAdapter.notifyDataSetChanged();
				isChange = true;

			}
			if (!TextUtils.isEmpty(ss))
				newString += ss + " ";
		}
		// Without a cleared field the user's edit is left as typed.
		if (isChange) {
			scheduleExportString = newString;
			mAddSchduleEditText.setText(scheduleExportString);
			mAddSchduleEditText.setSelection(scheduleExportString.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	// 判断软键盘是否弹出，控制底部的空白区域
	private void listenerSoftInput() {
		// Runs on every layout pass. The first pass stores the baseline difference. A later,
		// larger difference scrolls to the bottom once, guarded by isAlreadyScrollToBottom, and a
		// difference at or below the baseline clears the guard and shows the bottom blank again.
		mAddSchduleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 判断window中可见部分的高度来决策是否试键盘的显示高度变化了。
						final int heightDiff = mAddSchduleScrollView
								.getRootView().getHeight()
								- mAddSchduleScrollView.getBottom();
						// 根据高度变化做相应的处理，比如显示或者隐藏某个View
						if (softInputheightDiff == 0) {
							softInputheightDiff = heightDiff;
						}
						if (heightDiff > softInputheightDiff) {// 如果高度发生变化
							if (!isAlreadyScrollToBottom)
								scrollToBottom();
						} else {
							if (isAlreadyScrollToBottom)
								isAlreadyScrollToBottom = false;
							mBottomBlank.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void scrollToBottom() {
		// The new Handler is bound to the calling thread, the UI thread here since the caller is a
		// layout callback, so the hide, scroll and focus run after the layout pass that detected
		// the keyboard.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				mBottomBlank.setVisibility(View.GONE);
				isAlreadyScrollToBottom = true;
				mAddSchduleScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				mAddSchduleEditText.requestFocus();
			}
		});

	}

	public void setScheduleDateTag(int remindID, int year, int month, int day,
			int scheduleID) {
		// Passes this activity's DAO along so the date tag is written through it.
		CalendarDBUtils.setScheduleDateTag(remindID, year, month, day,
				scheduleID, dao);
	}

	public String handleInfo(int year, int month, int day, int hour,
			int minute, String week, int remindID) {
		// Builds the display date. remindID must be a valid index into remind, since it is read
		// before the range checks. IDs 0 to 4 give date, time, week label and remind label, tab
		// separated; 5, 6 and 7 give the weekly, monthly and yearly forms; any other index returns
		// an empty string. Numbers are not padded: remindID 6, day 15, hour 0, minute 0 gives
		// 每月15号\t0:0.
		String show = "";
		String remindType = remind[remindID];
		if (remindID >= 0 && remindID <= 4) {
			show = year + "-" + month + "-" + day + "\t" + hour + ":" + minute
					+ "\t" + week + "\t\t" + remindType;
		} else if (remindID == 5) {
			show = "每周" + week + "\t" + hour + ":" + minute;
		} else if (remindID == 6) {
			show = "每月" + day + "号\t" + hour + ":" + minute;
		} else if (remindID == 7) {
			show = "每年" + month + "-" + day + "\t" + hour + ":" + minute;
		}
		return show;
	}

	public void getScheduleDate(Intent intent) {
		// Reads a new entry's date from scheduleDate, where index 0 is the year, 1 the month, 2
		// the day and 3 the week label; all four are required.
		if (intent.getStringArrayListExtra("scheduleDate") != null) {
			scheduleDate = intent.getStringArrayListExtra("scheduleDate");
		}
		/**
		 * 获得保存或删除操作的scheduleTypeID和remindID
		 */
		int[] schType_remind = intent.getIntArrayExtra("schType_remind");
		// An optional schType_remind pair presets both IDs and the type field, which then holds
		// the type label, four tabs and the remind label.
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
		if (scheduleHour < 10)
			hour_c = "0" + hour_c;

		if (scheduleMinute < 10)
			minute_c = "0" + minute_c;

		String lunarDay = getLunarDay(scheduleYear, scheduleMonth, scheduleDay);

		lc.getLunarMonth();

	}

	public String getLunarDay(int year, int month, int day) {
		String lunarDay = "";
		// Asks the lunar calendar for the day's text; when its second character is 月, the result
		// is replaced with 初一.
		lunarDay = lc.getLunarDate(year, month, day, true);
		if (lunarDay.substring(1, 2).equals("月")) {
			lunarDay = "初一";
		}
		return lunarDay;
	}

	// 构造函数
	public AddScheduleActivity() {
		// Runs before onCreate, so lc and dao are ready for every lifecycle method, including
		// initView's lookup of a stored row.
		lc = new LunarCalendar();
		dao = new ScheduleDAO(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddScheduleActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddScheduleActivity");
		MobclickAgent.onResume(this);
		// Rebuilds the type grid on each resume so it shows the type list as loaded now; on first
		// launch this replaces the adapter findView has just set.
		mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(
				getApplicationContext());
		mSchduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The type editor's result reloads the grid. The repeat picker's result, code 101, carries
		// name plus day, month and isLunar extras as its rate needs. The day lists are cleared
		// first so a new answer replaces the old one.
		if (requestCode == CalendarConstant.SCHEDULE_TYPE_REQUEST && resultCode == CalendarConstant.SCHEDULE_TYPE_REQUEST) {
			mScheduleTypeButtonAdapter = new ScheduleTypeButtonAdapter(
					getApplicationContext());
			mSchduleTypeGridview.setAdapter(mScheduleTypeButtonAdapter);
		} else if (requestCode == ADDSCHEDULEREPEATCODE
				&& resultCode == ADDSCHEDULEREPEATCODE + 1) {
			repeatWeekDay.clear();
			repeatMonthday.clear();
			String name = data.getStringExtra("name");
			// none unchecks the switch, whose listener then clears the repeat content and rate and
			// rebuilds the text.
			if (name.equals("none")) {
				switchRepeat.setChecked(false);
				isRepeatSchedule = false;
			} else {
				isRepeatSchedule = true;
				if (name.equals("everyDay")) {
					repeatContent = "每天";
					repeatRate=name;
				} else if (name.equals("everyWeek")) {
					repeatContent = "每周" + data.getStringExtra("day");
					// Weekday labels are comma separated; 日 is stored as 7 and the other labels go
					// through transCHtoNum, so 一,三,日 gives 1, 3, 7. Empty pieces, such as those
					// from a trailing comma, are skipped.
					String[] repeatWeekStr = data.getStringExtra("day").trim()
							.split(",");
					for (int i = 0; i < repeatWeekStr.length; i++) {
						if (!repeatWeekStr[i].equals("")) {
							// 星期日记为7
                            if (repeatWeekStr[i].equals("日")) {
								repeatWeekDay.add(7);
							} else {
								repeatWeekDay.add(transCHtoNum(repeatWeekStr[i]));
							}
						}
					}
					repeatRate=name;
				} else if (name.equals("everyMonth")) {
					repeatContent = "每月" + data.getStringExtra("day");
					repeatRate=name;
					boolean isLunar = data.getBooleanExtra("isLunar", false);
					isRepeatLunar = isLunar;
					// Spaces and 日 are removed before splitting. Lunar day names go through
					// transCHtoNum, so 初五,廿三 gives 5 and 23; solar days are parsed as integers, so
					// 1,15 gives 1 and 15.
					String[] repeatMonthStr = data.getStringExtra("day")
							.replace(" ", "").replace("日", "").split(",");
					if (isLunar) {
						for (int i = 0; i < repeatMonthStr.length; i++) {
							if (!repeatMonthStr[i].equals("")) {
								repeatMonthday.add(transCHtoNum(repeatMonthStr[i]));
							}
						}
					} else {
						for (int i = 0; i < repeatMonthStr.length; i++) {
							if (!repeatMonthStr[i].equals("")) {
								repeatMonthday.add(Integer.parseInt(repeatMonthStr[i]));
							}
						}
					}
				} else if (name.equals("everyYear")) {
					repeatContent = "每年 " + data.getStringExtra("month") + "月"
							+ data.getStringExtra("day") + "日";
					boolean isLunar = data.getBooleanExtra("isLunar", false);
					isRepeatLunar = isLunar;
					repeatRate=name;
					// A yearly repeat keeps one month and one day, converted from lunar names (十二
					// gives 12) or parsed as digits.
					if (isLunar) {
						repeatYearMonth=transCHtoNum(data.getStringExtra("month"));
						repeatYearDay=transCHtoNum(data.getStringExtra("day"));
					}else {
						repeatYearMonth=Integer.parseInt(data.getStringExtra("month"));
						repeatYearDay=Integer.parseInt(data.getStringExtra("day"));
					}
				}
				// Only a real repeat choice rebuilds the text here; after none, the switch
				// listener does it.
				showEditText();
			}
		}
	}

	private ScheduleTypeButtonAdapter mScheduleTypeButtonAdapter;

	/**
	 * Feeds a fixed grid of 12 type buttons. Labels come from
	 * ScheduleTypeActivity.loadScheduleType; when the list does not hold exactly 11 names, one
	 * empty label is appended, and positions past the end of the list show no text.
	 */
	public class ScheduleTypeButtonAdapter extends BaseAdapter {

		private Context context;
		private int scheduleTypeSize = 12;
		private ArrayList<String> mArrayList;

		public ScheduleTypeButtonAdapter(Context c) {

			context = c;
			mArrayList = ScheduleTypeActivity.loadScheduleType(context, 0);
			if (mArrayList.size() != scheduleTypeSize - 1) {
				mArrayList.add("");
			}
		}

		public int getCount() {
			return scheduleTypeSize;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh view is inflated for every position, convertView is not reused, and each
			// call attaches a new click listener.
			View view = LayoutInflater.from(AddScheduleActivity.this).inflate(
					R.layout.account_button_item, null);
			Button mButton = (Button) view
					.findViewById(R.id.account_type_button);
			if (position < mArrayList.size()) {
				mButton.setText(mArrayList.get(position));
			}
			// The pressed style depends on whether mAddSchduleType contains the button's label, so
			// a type field that also carries a remind label after tabs still highlights its type.
			if (mButton.getText().toString() != ""
					&& mAddSchduleType.contains(mButton.getText().toString())) {
				mButton.setTextColor(Color.WHITE);
				mButton.setBackgroundResource(R.drawable.button_pressed);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			mButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click replaces the whole type field with the button label, dropping any
					// preset remind label text, then rebuilds the edit text and redraws the grid
					// to move the highlight. sch_typeID is not changed here.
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

	@Override
	public void onClick(View v) {
		// Every branch except back and OK ends by rebuilding the edit text from the fields.
		switch (v.getId()) {
		case R.id.add_schedule_back:
			/* 返回是不做处理*/
            finish();
			break;
		case R.id.add_schedule_ok:
			/* 判断是不是有效的输入，有效则保存日程 */
			if (TextUtils.isEmpty(mAddSchduleEditText.getText().toString().replace(" ",""))) {
				new AlertDialog.Builder(this).setTitle("输入日程")
						.setMessage("日程信息不能为空").setPositiveButton("确认", null)
						.show();
				break;
			} else if (checkTimeSession()) {
				saveSchedule();
				finish();
			}
			break;
		case R.id.add_schedule_more_choose_text:
			Intent intent = new Intent();
			intent.setClass(mContext, ScheduleTypeActivity.class);
			// The grid adapter passes the same 0 to loadScheduleType. The reply comes back through
			// onActivityResult with SCHEDULE_TYPE_REQUEST.
			intent.putExtra("show_Type_Num", 0);
			startActivityForResult(intent, CalendarConstant.SCHEDULE_TYPE_REQUEST);
			break;
		case R.id.add_schedule_am:
			// Each period button stores its own label as the period, sets now_Session and leaves
			// itself as the only highlighted period.
			mAddSchdulePeriod = ((Button) v).getText().toString();// 上午选择
			setSchduelTimeAM();
			break;
		case R.id.add_schedule_noon:
			mAddSchdulePeriod = ((Button) v).getText().toString();// 中午选择
			setSchduelTimeNoon();
			break;
		case R.id.add_schedule_pm:
			mAddSchdulePeriod = ((Button) v).getText().toString();// 下午选择
			setSchduelTimePM();
			break;
		case R.id.add_schedule_evening:
			mAddSchdulePeriod = ((Button) v).getText().toString();// 晚上选择
			setSchduelTimeEvening();
			break;
		case R.id.add_oclock_1:
		case R.id.add_oclock_2:
		case R.id.add_oclock_3:
		case R.id.add_oclock_4:
		case R.id.add_oclock_5:
		case R.id.add_oclock_6:
		case R.id.add_oclock_7:
		case R.id.add_oclock_8:
		case R.id.add_oclock_9:
		case R.id.add_oclock_0:
			// Hour mode keeps at most two digits, and a third press starts over with that digit:
			// 1, 2, 3 gives 12, then 3. Minute mode appends after 点 while the text is under five
			// characters and has no 分; a value of 60 or more trims back to the hour, so 9点 then 7,
			// 5 gives 9点75, which reverts to 9点. Once the entry is full or finished, the next
			// digit starts a new hour.
			if (isOclockClickable) {
				if (mAddScheduleTime.length() < 2) {
					mAddScheduleTime += ((Button) v).getText().toString();
				} else {
					mAddScheduleTime = "";
					mAddScheduleTime += ((Button) v).getText().toString();
				}
			} else {
				if (mAddScheduleTime.length() < 5
						&& !mAddScheduleTime.contains("分")) {
					mAddScheduleTime += ((Button) v).getText().toString();
					int hourText = mAddScheduleTime.indexOf("点");
					int minuteText = Integer.parseInt(mAddScheduleTime
							.substring(hourText + 1));
					if (minuteText >= 60) {
						mAddScheduleTime = mAddScheduleTime.substring(0,
								hourText + 1);
						Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					mAddScheduleTime = "";
					mAddScheduleTime += ((Button) v).getText().toString();
					isOclockClickable = true;
				}
			}
			break;
		case R.id.add_schedule_oclock_ok:
			// 点 is accepted once, after at least one digit. Hours 0 to 23 add 点 and switch to
			// minute mode; 24 or more clears the entry.
			if (mAddScheduleTime.length() >= 1
					&& !mAddScheduleTime.contains("点")) {
				isOclockClickable = false;
				int hourText = Integer.parseInt(mAddScheduleTime);
				if (hourText < 24) {
					mAddScheduleTime += "点";
				} else {
					mAddScheduleTime = "";
					isOclockClickable = true;
					Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.add_schedule_minute:
			// 分 needs minute mode and at least one minute digit. Minutes under 60 add 分 and return
			// to hour mode, then the time is checked against the current period; that check may
			// click another period button, or clear the time when no period fits. The break on 60
			// or more leaves only the switch, so the text is still rebuilt.
			if (!isOclockClickable) {
				int hourText = mAddScheduleTime.indexOf("点");
				if (!mAddScheduleTime.endsWith("点")
						&& hourText + 1 < mAddScheduleTime.length()) {
					int minuteText = Integer.parseInt(mAddScheduleTime
							.substring(hourText + 1));
					if (minuteText < 60) {
						mAddScheduleTime += "分";
					} else {
						mAddScheduleTime = mAddScheduleTime.substring(0,
								hourText + 1);
						Toast.makeText(getApplicationContext(), "输入错误，请重新输入",
								Toast.LENGTH_SHORT).show();
						break;
					}
					isOclockClickable = true;
					if (!checkTimeSession(now_Session)) {
						mAddScheduleTime = "";
						isOclockClickable = true;
						Toast.makeText(getApplicationContext(), "系统无法理解，请重新输入",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		default:
			break;
		}
		if (v.getId() != R.id.add_schedule_back
				&& v.getId() != R.id.add_schedule_ok) {
			showEditText();
		}
	}

	/**
	 * Maps the period text to a session and checks the time against it. It passes when there is no
	 * recognised period or no 点 in the time; a failure shows a toast and returns false.
	 */
	private boolean checkTimeSession() {
		boolean isPass = false;
		if (mAddSchdulePeriod.contains("上午")) {
			if (checkTimeSession(TIME_Session_AM))// 上午
			{
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(), "系统无法理解，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		} else if (mAddSchdulePeriod.contains("中午")) {
			if (checkTimeSession(TIME_Session_Noon))// 中午
			{
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(), "系统无法理解，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		} else if (mAddSchdulePeriod.contains("下午")) {
			if (checkTimeSession(TIME_Session_PM))// 下午
			{
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(), "系统无法理解，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		} else if (mAddSchdulePeriod.contains("晚上")) {
			if (checkTimeSession(TIME_Session_Evening))// 晚上
			{
				isPass = true;
			} else {
				Toast.makeText(getApplicationContext(), "系统无法理解，请重新输入",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			isPass = true;
		}
		return isPass;
	}

	private void setSchduelTimeEvening() {
		now_Session = TIME_Session_Evening;
		resetTimeButton();
		setButtonPressed(mButtonTimeEvening);
	}

	private void setButtonPressed(Button mButton) {
		// resetTimeButton restores the normal look on all four period buttons, so calling it
		// before this leaves a single highlight.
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

	private void saveSchedule() {
		// Recovers the free text by removing the repeat label, the time, the period and the type
		// from the edit text, in that order. A time no longer present in full falls back to its
		// hour part, such as 9点, when that remains; otherwise the time is dropped. A period no
		// longer present is dropped.
		String edittextStr = mAddSchduleEditText.getText().toString();
		mAddSchduleContent = edittextStr.trim();
		if (!TextUtils.isEmpty(repeatContent))
			mAddSchduleContent = mAddSchduleContent.replace(repeatContent, "").trim();
		if (edittextStr.contains(mAddScheduleTime))
			mAddSchduleContent = mAddSchduleContent.replace(mAddScheduleTime,
					"").trim();
		else {
			String mAddScheduleHour = mAddScheduleTime.substring(0,
					mAddScheduleTime.indexOf("点") + 1);
			if (edittextStr.contains(mAddScheduleHour)) {
				mAddScheduleTime = mAddScheduleHour;
				mAddSchduleContent = mAddSchduleContent.replace(mAddScheduleTime,
						"").trim();
			} else {
				mAddScheduleTime = "";
			}
		}
		if (edittextStr.contains(mAddSchdulePeriod))
			mAddSchduleContent = mAddSchduleContent.replace(mAddSchdulePeriod,
					"").trim();
		else {
			mAddSchdulePeriod = "";
		}
		// The type comes before the free text in the rebuilt order, so everything up to the first
		// occurrence of the type's last character is cut: type 工作 with remaining text 工作 开会 leaves
		// 开会. A type not found in the text is dropped.
		if (!"".equals(mAddSchduleType) & edittextStr.contains(mAddSchduleType)) {
			int schTypeCharAt = mAddSchduleContent.indexOf(mAddSchduleType
					.charAt(mAddSchduleType.length() - 1));
			mAddSchduleContent = mAddSchduleContent.substring(schTypeCharAt + 1)
					.trim();
		} else {
			mAddSchduleType = "";
		}

		if (isNewAddSchedule) {
			addNewSchedule();
		} else {
			updateSchedule();
		}
	}

	private void cleanScheduleText() {
		// Returns to hour entry and clears every field, the period highlight and the type
		// highlight; the adapter must already exist.
		isOclockClickable = true;
		mAddSchdulePeriod = "";
		mAddSchduleType = "";
		mAddScheduleTime = "";
		mAddSchduleContent = "";
		resetTimeButton();
		mScheduleTypeButtonAdapter.notifyDataSetChanged();
	}

	private void updateSchedule() {
		// Rewrites the existing row with its original type and remind IDs. The packed content has
		// a separator before each of its four fields and none at the end, the layout
		// getIntentForUpdate reads back. After the local update, the row is handed to
		// UPLoadUserInfo.upDataSchedule and its date tag is set again.
		scheduleHour = 0;
		scheduleMinute = 0;
		String showDate = handleInfo(scheduleYear, scheduleMonth, scheduleDay,
				scheduleHour, scheduleMinute, week, remindID);
		ScheduleVO schedulevo = new ScheduleVO();
		schedulevo.setScheduleTypeID(sch_typeID);
		schedulevo.setRemindID(remindID);
		schedulevo.setScheduleID(updateScheduleId);
		schedulevo.setScheduleDate(showDate);
		schedulevo.setScheduleContent("&$#!^" + mAddSchdulePeriod + "&$#!^" + mAddScheduleTime + "&$#!^" + mAddSchduleType
				+ "&$#!^" + mAddSchduleContent);
		schedulevo.setScheduleYear(scheduleYear);
		schedulevo.setScheduleMonth(scheduleMonth);
		schedulevo.setScheduleDay(scheduleDay);
		schedulevo.setUpDateTime(TimeUtils.getTime());
		dao.update(schedulevo);
		//上传用户信息和服务器
		UPLoadUserInfo.upDataSchedule(schedulevo, this);

		String[] updateid = { String.valueOf(updateScheduleId) };
		setScheduleDateTag(remindID, scheduleYear, scheduleMonth, scheduleDay,
				updateScheduleId);

	}

	private void addNewSchedule() {
		// 数据库操作
		scheduleHour = 0;
		scheduleMinute = 0;
		ScheduleVO schedulevo = new ScheduleVO();
		// A repeat entry is saved with type ID 0 and a remind ID taken from its rate: everyDay 4,
		// everyWeek 5, everyMonth 6, everyYear 7 for solar and 8 for lunar. A plain entry keeps
		// the chosen IDs.
		if (isRepeatSchedule) {
			schedulevo.setScheduleTypeID(0);
			if (repeatRate.equals("everyDay")) {
				remindID = 4;
			}else if (repeatRate.equals("everyWeek")) {
				remindID = 5;
			}else if (repeatRate.equals("everyMonth")) {
				remindID = 6;
			}else if (repeatRate.equals("everyYear")) {
				if (isRepeatLunar){
					remindID=8;
				}else {
					remindID=7;
				}
			}
			schedulevo.setRemindID(remindID);
		} else {
			schedulevo.setScheduleTypeID(sch_typeID);
			schedulevo.setRemindID(remindID);
		}

		String showDate = handleInfo(scheduleYear, scheduleMonth, scheduleDay,
				scheduleHour, scheduleMinute, week, remindID);
		schedulevo.setScheduleDate(showDate);
		// Unlike an update, the packed content here ends with a trailing separator.
		schedulevo.setScheduleContent("&$#!^" + mAddSchdulePeriod + "&$#!^" + mAddScheduleTime + "&$#!^" + mAddSchduleType
				+ "&$#!^" + mAddSchduleContent + "&$#!^");
		// Only a yearly repeat stores a month and day here, the repeat's; weekly and monthly set
		// the day per row below, and a plain entry stores the opened date.
		if (isRepeatSchedule) {
			if (repeatRate.equals("everyYear")) {
				schedulevo.setScheduleMonth(repeatYearMonth);
				schedulevo.setScheduleDay(repeatYearDay);
			}
		} else {
			schedulevo.setScheduleYear(scheduleYear);
			schedulevo.setScheduleMonth(scheduleMonth);
			schedulevo.setScheduleDay(scheduleDay);
		}

		schedulevo.setCreatTime(TimeUtils.getTime());
		schedulevo.setUpDateTime(TimeUtils.getTime());
		int scheduleID = 0;

		// One row is saved per chosen weekday, reusing the same schedulevo with its ID cleared so
		// that each row gets its own. The day field holds the weekday as every reader takes it,
		// Monday 1 to Sunday 7, and the period slot in the content holds the weekday label.
		if (repeatRate.equals("everyWeek")) {
			for (int i = 0; i < repeatWeekDay.size(); i++) {
                int day=repeatWeekDay.get(i);
				schedulevo.setScheduleDay(day);
				String weekStr;
				// Weekday 7 is labelled 周日; 1 to 6 use transNumtoCH, so 3 becomes 周三.
				if (day == 7) {
					weekStr = "周日";
				} else {
					weekStr = "周" + transNumtoCH(repeatWeekDay.get(i));
				}
				Log.i("tttt", "weekStr =" + weekStr);
				showDate = CalendarUtils.handleInfo(scheduleYear,scheduleMonth,scheduleDay,scheduleHour,scheduleMinute,weekStr, remindID);
				schedulevo.setScheduleDate(showDate);
				schedulevo.setScheduleContent("&$#!^" + weekStr + "&$#!^" + mAddScheduleTime + "&$#!^" + mAddSchduleType
						+ "&$#!^" + mAddSchduleContent + "&$#!^");
				schedulevo.setScheduleID(0);
				scheduleID = dao.save(schedulevo);
				// The new ID is put on schedulevo before it goes to the upload. No date tag is set
				// for weekly rows.
				schedulevo.setScheduleID(scheduleID);
				//保存远程服务器(判断有没有开启网络)
				UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
				Log.i("tttt", "size = " + repeatWeekDay.size() + ", i =" + i
						+ ", day = " + day + " id = " + scheduleID
						+ "content = " + schedulevo.getScheduleContent()
						+ " showDate =" + showDate);
			}
		} else if (repeatRate.equals("everyMonth")) {
			// One row, with its own ID, and one tag series are saved per chosen month day. The time
			// slot in the content holds "N日" instead of a time.
			for (int i = 0; i < repeatMonthday.size(); i++) {
				int day=repeatMonthday.get(i);
				schedulevo.setScheduleDay(day);
				schedulevo.setScheduleContent("&$#!^" + mAddSchdulePeriod + "&$#!^"+String.valueOf(repeatMonthday.get(i))+"日&$#!^" + mAddSchduleType
						+ "&$#!^" + mAddSchduleContent + "&$#!^");
				schedulevo.setScheduleID(0);
				scheduleID = dao.save(schedulevo);
				schedulevo.setScheduleID(scheduleID);
				//保存远程服务器(判断有没有开启网络)
				UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
				// The tag uses the opened year and month with the repeat day.
				setScheduleDateTag(remindID,scheduleYear,scheduleMonth,day,scheduleID);
			}
		} else if (repeatRate.equals("everyDay")) {
			// A daily repeat is one row and gets no date tag.
			scheduleID = dao.save(schedulevo);
			schedulevo.setScheduleID(scheduleID);
			//保存远程服务器(判断有没有开启网络)
			UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
		} else if (repeatRate.equals("everyYear")) {
			// Yearly content uses a different slot order: the first slot holds month, 月 and day,
			// then come period, type and free text, and the time is not stored.
			schedulevo.setScheduleContent("&$#!^"+repeatYearMonth+"月"+repeatYearDay+"&$#!^" + mAddSchdulePeriod + "&$#!^" + mAddSchduleType
					+ "&$#!^" + mAddSchduleContent + "&$#!^");
			scheduleID = dao.save(schedulevo);
			schedulevo.setScheduleID(scheduleID);
			// 保存远程服务器(判断有没有开启网络)
			UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
			// Tagged on the opened year with the repeat month and day.
			setScheduleDateTag(remindID, scheduleYear, repeatYearMonth,
					repeatYearDay, scheduleID);
		} else {
			// A plain entry is one row tagged on its own date.
			scheduleID = dao.save(schedulevo);
			schedulevo.setScheduleID(scheduleID);
			// 保存远程服务器(判断有没有开启网络)
			UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);
			String[] updateid = { String.valueOf(scheduleID) };
			setScheduleDateTag(remindID, scheduleYear, scheduleMonth,
					scheduleDay, scheduleID);

		}
	}

	private boolean checkTimeSession(int sessionNum) {
		// Checks the hour before 点 against a session; a time without 点 passes. An hour that fits a
		// neighbouring session clicks that period button, which changes mAddSchdulePeriod and
		// now_Session, and still passes.
		boolean isPass = true;
		// 判断时间的合法性

		if (mAddScheduleTime.contains("点")) {
			int hourText = mAddScheduleTime.indexOf("点");
			int hour = Integer.parseInt(mAddScheduleTime.substring(0, hourText));
			switch (sessionNum) {
			// Morning: 1 to 10 pass; 11 moves to noon; 0 and 12 or later fail.
			case TIME_Session_AM:
				if (hour >= 1 && hour < 11) {
					// 上午不做处理

				} else if (hour >= 11 && hour < 12) {
					// 中午则设置为中午
					mButtonTimeNoon.performClick();
				} else {
					isPass = false;
				}
				break;
			// Afternoon: 13 to 18 and 1 to 6 pass; 7 to 9 and 19 to 21 move to evening; 0, 10 to
			// 12, 22 and 23 fail.
			case TIME_Session_PM:
				if (hour >= 13 && hour <= 18 || hour >= 1 && hour < 7) {
					// 下午不做处理

				} else if (hour >= 7 && hour < 10 || hour >= 19 && hour < 22) {
					// 晚上则设置为晚上
					mButtonTimeEvening.performClick();
				} else {
					isPass = false;
				}
				break;
			// Noon: 11 and 12 pass; 1 and 13 move to afternoon; every other hour fails.
			case TIME_Session_Noon:
				if (hour >= 11 && hour < 13) {
					// 中午不做处理

				} else if (hour >= 1 && hour < 2 || hour >= 13 && hour < 14) {
					// 下午则设置为下午
					mButtonTimePm.performClick();
				} else {
					isPass = false;
				}
				break;
			// Evening: 6 to 12 and 18 upward pass; 1 to 3 move to morning; 5 and 17 move to
			// afternoon; 0, 4 and 13 to 16 fail.
			case TIME_Session_Evening:
				if (hour >= 6 && hour <= 12 || hour >= 18 && hour <= 24) {
					// 晚上不做处理

				} else if (hour >= 1 && hour < 4) {
					// 上午则设置为上午
					mButtonTimeAm.performClick();
				} else if (hour >= 5 && hour < 6 || hour >= 17 && hour < 18) {
					// 下午则设置为下午
					mButtonTimePm.performClick();
				} else {
					isPass = false;
				}
				break;

			// The initial session 5 lands here and passes.
			default:
				isPass = true;
				break;
			}
		}
		return isPass;
	}

	private void showEditText() {
		// Recovers the user's free text first, while the edit text still shows the previous build.
		// It then rebuilds the line as repeat label, period, time, type and free text, each
		// followed by one space, and moves the cursor to the end. saveSchedule relies on this
		// order when it cuts the type.
		getSchduleContet(scheduleExportString);
		scheduleExportString = "";
		if (!TextUtils.isEmpty(repeatContent)) {
			scheduleExportString += repeatContent + " ";
		}
		if (!TextUtils.isEmpty(mAddSchdulePeriod)) {
			scheduleExportString += mAddSchdulePeriod + " ";
		}
		if (!TextUtils.isEmpty(mAddScheduleTime)) {
			scheduleExportString += mAddScheduleTime + " ";
		}
		if (!TextUtils.isEmpty(mAddSchduleType)) {
			scheduleExportString += mAddSchduleType + " ";
		}
		if (!TextUtils.isEmpty(mAddSchduleContent)) {
			scheduleExportString += mAddSchduleContent + " ";
		}

		mAddSchduleEditText.setText(scheduleExportString);
		mAddSchduleEditText.setSelection(scheduleExportString.length());
	}

	private void showEditTextByInit() {
		// Start-up build: same order, but with no repeat label and no recovery step, so the fields
		// loaded by initView are used as they are.
		scheduleExportString = "";
		if (!TextUtils.isEmpty(mAddSchdulePeriod)) {
			scheduleExportString += mAddSchdulePeriod + " ";
		}
		if (!TextUtils.isEmpty(mAddScheduleTime)) {
			scheduleExportString += mAddScheduleTime + " ";
		}
		if (!TextUtils.isEmpty(mAddSchduleType)) {
			scheduleExportString += mAddSchduleType + " ";
		}
		if (!TextUtils.isEmpty(mAddSchduleContent)) {
			scheduleExportString += mAddSchduleContent + " ";
		}

		mAddSchduleEditText.setText(scheduleExportString);
		mAddSchduleEditText.setSelection(scheduleExportString.length());
	}

	private void getSchduleContet(String exportString) {
		// Removing the old free text from the previous build leaves the field prefix; removing
		// that prefix from the current text leaves the free text, including anything typed since.
		// Example: previous build 上午 9点 工作 开会 with content 开会 and current text 上午 9点 工作 开会 带电脑
		// gives 开会 带电脑. An empty edit text leaves the content unchanged.
		String removeStr = exportString.replace(mAddSchduleContent, "").trim();
		String edittextStr = mAddSchduleEditText.getText().toString();
		if (edittextStr.length() > 0) {
			mAddSchduleContent = edittextStr.replace(removeStr, "").trim();
		}
	}

	private int transCHtoNum(String chinsesNum) {
		// Converts a Chinese number to 0 to 39. 初十 is special-cased to 10. For two characters, the
		// first adds a tens value (三 30, 二 or 廿 20, 初 0, 十 10) and the second a units value (一 to
		// 九, with 十 as 0), so 廿三 is 23, 初五 is 5 and 二十 is 20. A single character maps 一 to 十 onto
		// 1 to 10. Unknown characters add nothing.
		int num = 0;
		char[] numChars = chinsesNum.toCharArray();
		if (chinsesNum.equals("初十")) {
			num = 10;
		} else
			for (int i = 0; i < numChars.length; i++) {
				if (numChars.length > 1) {
					if (i == 0) {
						switch (numChars[0] + "") {
						case "三":
							num += 30;
							break;
						case "二":
						case "廿":
							num += 20;
							break;
						case "初":
							num += 0;
							break;
						case "十":
							num += 10;
							break;
						}
					} else
						switch (numChars[1] + "") {
						case "一":
							num += 1;
							break;
						case "二":
							num += 2;
							break;
						case "三":
							num += 3;
							break;
						case "四":
							num += 4;
							break;
						case "五":
							num += 5;
							break;
						case "六":
							num += 6;
							break;
						case "七":
							num += 7;
							break;
						case "八":
							num += 8;
							break;
						case "九":
							num += 9;
							break;
						case "十":
							num += 0;
							break;
						}
				} else
					switch (numChars[0] + "") {
					case "一":
						num = 1;
						break;
					case "二":
						num = 2;
						break;
					case "三":
						num = 3;
						break;
					case "四":
						num = 4;
						break;
					case "五":
						num = 5;
						break;
					case "六":
						num = 6;
						break;
					case "七":
						num = 7;
						break;
					case "八":
						num = 8;
						break;
					case "九":
						num = 9;
						break;
					case "十":
						num = 10;
						break;
					}
			}
		Log.i("test", "num = " + num);
		return num;
	}

	/**
	 * input拿到的是小于31的数字
	 */
	private String transNumtoCH(int dayNum) {
		// Spells the number digit by digit: digit d matches entry d-1 of normalLunarDays, so a 0
		// digit adds nothing. A leading 1 gives 初十 when the units digit is 0, else 十; a leading 2
		// gives 二十 for 20, else 廿; a leading 3 gives 三十. Examples: 7 gives 七, 15 gives 十五, 10
		// gives 初十, 23 gives 廿三, 31 gives 三十一.
		String numCH = "";
		int num = dayNum;
		char[] numChars = String.valueOf(num).toCharArray();
		for (int i = 0; i < numChars.length; i++) {
			for (int j = 0; j < 10; j++) {
				if (Integer.parseInt(numChars[i] + "") == (j + 1)) {
					if (i == 0 && numChars.length > 1 && j == 1) {
						if (num == 20) {
							numCH = "二十";
                        }
						else {
							numCH = "廿";
                        }
					} else if (i == 0 && numChars.length > 1 && j == 0) {
						if (numChars[1]=='0') {
							numCH= "初十";
						}else {
                            numCH = "十";
                        }

					} else if (i == 0 && numChars.length > 1 && j == 2) {
						numCH = "三十";
					} else {
						numCH += normalLunarDays[j];
					}
				}
			}
		}
		return numCH;
	}
}
