/*
 * Lets the user build a repeating schedule (daily, weekly, monthly, solar yearly or lunar yearly)
 * by tapping buttons, then saves it as a new record or over an existing one. Each tap fills one of
 * several string pieces: frequency, weekday or calendar kind, date or hour, type label and free
 * content. showRegularText joins these pieces into the edit box, and the free content is recovered
 * by stripping the other pieces back out. regular_ID, saveMonth, saveDay and regular_week carry
 * the numeric choice alongside the strings. On confirm, a background task splits the text again,
 * writes a ScheduleVO through ScheduleDAO, uploads it, and for some repeat kinds expands it into
 * per-date tags before closing the screen.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleDateTag;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.wellaza.easycalendar.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddRegularActivity extends Activity implements OnClickListener {

	private static final String TAG = "AddRegularActivity";

	private EditText mRegularEditText;
	private Button regularEveryDay, regularEveryWeek, regularEveryMonth,
			regularEveryYear, regularNumType1, regularNumType2;
	private Button regularTextClean, regularTextOK;
	private ImageView regularBack;

	/**
	 * Created anew on each confirm tap, because an AsyncTask instance can run only once.
	 */
	private SaveSchduleTask mSaveSchduleTask;
	private TextView mBottomBlank;
	private CheckBox lunarCheckBox;
	private TextView moreChooseText;
	private Context mContext;
	private ScrollView mAddRegularScrollView;
	private LinearLayout mRegularScheduleTypeLayout, mRegularNumberLayout;
	private RelativeLayout mRegularLunarSolarLayout;
	private MyGridView regularGridview, mRegularWeekdayGridView,
			mRegularTypeGridView;
	RegularTypeAdapter mRegularTypeAdapter;
	RegularNumAdapter mRegularNumAdapter;
	RegularWeekAdapter mRegularWeekAdapter;
	private ArrayList<String> mSchTypeArrayList;
	private Dialog loadingDialog;

	private ScheduleDAO dao = null;
	/**
	 * The repeat kind as the click handlers set it: 4 daily, 5 weekly, 6 monthly, 7 yearly by the
	 * solar calendar, 8 yearly by the lunar calendar.
	 */
	private int regular_ID = 0;
	/**
	 * The chosen weekday, 1 for Monday through 7 for Sunday; it is used only when regular_ID is 5.
	 */
	private int regular_week = 0;
	/**
	 * Decides whether the digit grid shows Chinese numerals and whether digit taps are summed into
	 * saveMonth and saveDay.
	 */
	private boolean isLunar = false;

	/**
	 * The text pieces that make up the edit box, in display order; showRegularWholeString is their
	 * last joined form and is used to separate the user's own text from them.
	 */
	String showWeekdayString = "";
	String showEveryString = "";
	String showDateString = "";
	String showSchTypeString = "";
	String showContentString = "";
	String showRegularWholeString = "";

	private ArrayList<ScheduleDateTag> dateTagList = new ArrayList<ScheduleDateTag>();

	/**
	 * Digit grid order; lunarText holds the label for the same position, so a position maps to the
	 * same value in both modes.
	 */
	int[] num = new int[] { 1, 2, 4, 6, 8, 0, 3, 5, 7, 9 };
	String[] lunarText = new String[] { "一", "二", "四", "六", "八", "十", "三", "五",
			"七", "九" };

	private boolean isNewAddSchedule = true;

	/**
	 * The schedule id passed in the "scheduleID" extra, or -1 when none is given, which selects
	 * the new-schedule path.
	 */
	private int updateScheduleId = -1;
	private int scheduleTypeID = 0;
	/**
	 * The month and day picked for monthly and yearly kinds; cleanAllString resets both to 0.
	 */
	private int saveMonth = 1;
	private int saveDay = 1;
	private static final String separatorStr = "&$#!^";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_regular_layout);
		mContext = this;
		findView();
		setOnClickListener();
		// Adapters must exist before initView, because its performClick calls reach setSolar and
		// setLunar, which call notifyDataSetChanged on them.
		setAdapter();
		initView();
	}

	private void setAdapter() {
		mRegularNumAdapter = new RegularNumAdapter();
		mRegularWeekAdapter = new RegularWeekAdapter();
		mRegularTypeAdapter = new RegularTypeAdapter(mContext);
		regularGridview.setAdapter(mRegularNumAdapter);
		mRegularWeekdayGridView.setAdapter(mRegularWeekAdapter);
		mRegularTypeGridView.setAdapter(mRegularTypeAdapter);
	}

	private void setOnClickListener() {
		regularEveryDay.setOnClickListener(this);
		regularEveryWeek.setOnClickListener(this);
		regularEveryMonth.setOnClickListener(this);
		regularEveryYear.setOnClickListener(this);
		regularNumType1.setOnClickListener(this);
		regularNumType2.setOnClickListener(this);
		regularBack.setOnClickListener(this);
		regularTextClean.setOnClickListener(this);
		regularTextOK.setOnClickListener(this);
		moreChooseText.setOnClickListener(this);
		lunarCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if (isChecked) {
							setLunar();
							showWeekdayString = "农历";
						} else {
							setSolar();
							showWeekdayString = "阳历";
						}
					}
				});
	}

	private void findView() {
		lunarCheckBox = (CheckBox) findViewById(R.id.regular_lunar_checkBox);
		regularEveryDay = (Button) findViewById(R.id.regular_every_day);
		regularEveryWeek = (Button) findViewById(R.id.regular_every_week);
		regularEveryMonth = (Button) findViewById(R.id.regular_every_month);
		regularEveryYear = (Button) findViewById(R.id.regular_every_year);
		moreChooseText = (TextView) findViewById(R.id.add_regular_more_choose_text);

		mRegularLunarSolarLayout = (RelativeLayout) findViewById(R.id.regular_lunar_layout);
		mRegularNumberLayout = (LinearLayout) findViewById(R.id.all_regular_number_layout);

		regularNumType1 = (Button) findViewById(R.id.regular_number_type_1);
		regularNumType2 = (Button) findViewById(R.id.regular_number_type_2);
		mRegularWeekdayGridView = (MyGridView) findViewById(R.id.all_regular_weekday_gridview);
		regularGridview = (MyGridView) findViewById(R.id.regular_number_gridview);

		mRegularScheduleTypeLayout = (LinearLayout) findViewById(R.id.all_regular_schedule_type_layout);
		mRegularTypeGridView = (MyGridView) findViewById(R.id.regular_type_gridview);

		mRegularEditText = (EditText) findViewById(R.id.add_regular_editText);
		regularTextClean = (Button) findViewById(R.id.add_regular_clean);
		regularTextOK = (Button) findViewById(R.id.add_regular_ok);
		regularBack = (ImageView) findViewById(R.id.add_regular_back);

		mBottomBlank = (TextView) findViewById(R.id.add_regular_bottom_blank);
		mAddRegularScrollView = (ScrollView) findViewById(R.id.add_regular_btn_scrollView);
	}

	private void initView() {
		listenerSoftInput();
		loadingDialog = CalendarUtils.createLoadingDialog(this, null);
		updateScheduleId = getIntent().getIntExtra("scheduleID", -1);
		isNewAddSchedule = updateScheduleId == -1;
		dao = new ScheduleDAO(this);
		// A new schedule starts as daily; the click runs the full onClick path, so the type list
		// is loaded and the edit box is filled.
		if (isNewAddSchedule) {
			cleanAllString();
			regularEveryDay.performClick();
		} else {
			ScheduleVO vo = dao.getScheduleByID(updateScheduleId);
			String content = vo.getScheduleContent();
			regular_ID = vo.getRemindID();
			scheduleTypeID = vo.getScheduleTypeID();
			switch (vo.getRemindID()) {
			case 4:
				regularEveryDay.performClick();
				break;
			case 5:
				regularEveryWeek.performClick();
				break;
			case 6:
				regularEveryMonth.performClick();
				break;
			case 7:
				regularEveryYear.performClick();
				break;
			case 8:
				// A lunar yearly schedule goes through the yearly button first; the checkbox click
				// then fires its listener, which calls setLunar and sets regular_ID to 8.
				regularEveryYear.performClick();
				lunarCheckBox.performClick();
				break;
			}
			// 按setScheduleFields保存的字段读回；新建日程界面保存的日程缺少的字段按空串
			String weekday = vo.getRemindID() == 5 ? vo.getRepeatContent() : vo.getPeriod();
			String time = vo.getPeriodTime();
			regular_week = vo.getRemindID() == 5 ? vo.getScheduleDay() : 0;
			showWeekdayString = weekday == null ? "" : weekday;
			showDateString = time == null || time.length() == 0 ? "" : time + "点";
			showSchTypeString = vo.getScheduleName() == null ? "" : vo.getScheduleName();
			showContentString = content == null ? "" : content;
			// 每月/每年的日期在scheduleMonth/scheduleDay，读回并按输入时的样子显示
			if (vo.getRemindID() >= 6 && vo.getScheduleDay() > 0) {
				saveMonth = vo.getScheduleMonth();
				saveDay = vo.getScheduleDay();
				String[] cn = AddScheduleRepeatActivity.lunarMonths;
				// For example, monthly with day 9 shows "9日", and yearly with month 3 and day 9
				// shows "3月9日". Lunar day 23 is shown as the array entry at index 1, then 十, then
				// the entry at index 2.
				showDateString = vo.getRemindID() == 6 ? saveDay + "日"
						: vo.getRemindID() == 7 ? saveMonth + "月" + saveDay + "日"
						: cn[saveMonth - 1] + "月" + (saveDay >= 20 ? cn[saveDay / 10 - 1] : "")
								+ (saveDay >= 10 ? "十" : "") + (saveDay % 10 > 0 ? cn[saveDay % 10 - 1] : "") + "日";
			}
		}
		// Uses the init variant because showRegularText would first read the content back from the
		// edit box and overwrite the content just loaded.
		showRegularTextByInit();
	}

	/**
	 * 监听软键盘
	 */
	private int softInputheightDiff = 0;
	/**
	 * Set once the scroll to the bottom has run, so repeated layout passes while the keyboard
	 * stays open do not scroll again; cleared when the height difference returns to the baseline.
	 */
	private boolean isAlreadyScrollToBottom = false;

	private void listenerSoftInput() {
		mAddRegularScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 计算根布局高度与scrollview底部位置的差值
						int heightDiff = mAddRegularScrollView.getRootView()
								.getHeight()
								- mAddRegularScrollView.getBottom();
						// The first layout pass fixes the baseline; later passes compare against
						// it.
						if (softInputheightDiff == 0) {
							softInputheightDiff = heightDiff;
						}
						// 如果是弹出了软键盘，就滚动到底部
						// 如果是关闭了软键盘，就显示底部空白
						if (heightDiff > softInputheightDiff) {
							// 保证滑动到底部的这个动作执行一次
							if (!isAlreadyScrollToBottom) {
								scrollToBottom();
							}
						} else {
							if (isAlreadyScrollToBottom) {
								isAlreadyScrollToBottom = false;
							}
							mBottomBlank.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 滚到底部，输入框获得焦点
	 */
	public void scrollToBottom() {
		// Posting defers the scroll until the current layout pass is over, so fullScroll sees the
		// resized view; the flag is set inside the runnable, so layouts before it runs may post
		// again.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				isAlreadyScrollToBottom = true;
				mAddRegularScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				mRegularEditText.requestFocus(); // 让mRegularEditText获取焦点
				mBottomBlank.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddRegularActivity");
		MobclickAgent.onPause(this);
		// The loading dialog is dismissed so it is not left showing once the screen leaves the
		// foreground.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddRegularActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The type list is reloaded whatever the result code, so labels edited on the type screen
		// show up here.
		initRegularTypeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_regular_back:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			finish();
			break;
		case R.id.regular_every_day:
			showEveryDay();
			break;
		case R.id.regular_every_week:
			showEveryWeek();
			break;
		case R.id.regular_every_month:
			showEveryMonth();
			break;
		case R.id.regular_every_year:
			showEveryYear();
			break;
		case R.id.regular_number_type_1:
			// Appends the unit label (点, 日 or 月 as set by the mode) once. The number typed so far
			// must be 1 or 2 characters long and in range for the mode, for example at most 24 for
			// an hour or 12 for a month; otherwise the date text is cleared with a toast.
			if (!showDateString.contains(((Button) v).getText().toString())) {
				// In lunar mode the date text holds numerals, so it is not parsed; the month is
				// checked through saveMonth, which the digit taps have already summed.
				if (regular_ID == 8 && isLunar) {
					if (saveMonth <= 12 && saveMonth > 0) {
						showDateString += ((Button) v).getText().toString();
					} else {
						showDateString = "";
						saveMonth = 0;
						Toast.makeText(mContext, "输入时间有误", Toast.LENGTH_SHORT).show();
					}
				} else if (showDateString.length() < 1
						|| showDateString.length() > 2) {
				} else if ((regular_ID == 4 || regular_ID == 5)
						&& Integer.parseInt(showDateString) <= 24
						&& Integer.parseInt(showDateString) > 0) {
					showDateString += ((Button) v).getText().toString();
				} else if (regular_ID == 6
						&& Integer.parseInt(showDateString) <= 31
						&& Integer.parseInt(showDateString) > 0) {
					saveDay = Integer.parseInt(showDateString);
					showDateString += ((Button) v).getText().toString();
				} else if (regular_ID == 7
						&& Integer.parseInt(showDateString) <= 12
						&& Integer.parseInt(showDateString) > 0) {
					saveMonth = Integer.parseInt(showDateString);
					showDateString += ((Button) v).getText().toString();
				} else {
					showDateString = "";
					Toast.makeText(mContext, "输入时间有误", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.regular_number_type_2:
			// The day label is accepted only after the month label is present and only once.
			if (!showDateString.contains(regularNumType2.getText())) {
				if (showDateString.contains(regularNumType1.getText())) {
					if (regular_ID == 8 && isLunar) {
						// The lunar day must fit the lunar month's length in the current solar
						// year as LunarCalendar computes it.
						if (saveDay <= LunarCalendar.monthDays(
								SolarCalendar.thisYear, saveMonth)
								&& saveDay > 0) {
							showDateString += ((Button) v).getText().toString();
							LunarUtils.lunarToSolar(2016, saveMonth, saveDay);
						} else {
							showDateString = "";
							saveDay = 0;
							Toast.makeText(mContext, "输入时间有误", Toast.LENGTH_SHORT).show();
						}
					} else if (regular_ID == 7 && !showDateString.endsWith("月")
							&& Integer
							.parseInt(showDateString.substring(showDateString
									.indexOf("月") + 1)) <= SolarCalendar
								.getDaysOfYearMonth(SolarCalendar.thisYear,
										saveMonth)) {
						saveDay = Integer.parseInt(showDateString
								.substring(showDateString.indexOf("月") + 1));
						showDateString += ((Button) v).getText().toString();
					} else {
						showDateString = "";
						Toast.makeText(mContext, "输入时间有误", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.add_regular_more_choose_text:
			Intent intent = new Intent();
			intent.setClass(mContext, ScheduleTypeActivity.class);
			// The type screen receives the current repeat kind under "show_Type_Num".
			intent.putExtra("show_Type_Num", regular_ID);
			startActivityForResult(intent, CalendarConstant.SCHEDULE_TYPE_REQUEST);
			break;
		case R.id.add_regular_clean:
			cleanAllString();
			break;
		case R.id.add_regular_ok:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

			// An edit box shorter than 4 characters is treated as empty, and nothing is saved.
			if (mRegularEditText.getText().toString().length() < 4) {
				new AlertDialog.Builder(this).setTitle("输入日程")
						.setMessage("日程信息不能为空")
						.setPositiveButton("确认", null).show();
			} else {
				mSaveSchduleTask = new SaveSchduleTask();
				mSaveSchduleTask.execute();
			}
			break;
		}
		// Every other button changes a piece of the text, so the edit box is rebuilt; back and
		// confirm leave the screen instead.
		if (v.getId() != R.id.add_regular_back
				&& v.getId() != R.id.add_regular_ok) {
			showRegularText();
		}
	}

	private void saveRegular() {
		loadingDialog.show();
		if (!mRegularEditText.getText().toString()
				.equals(showRegularWholeString)) {
			showContentString = mRegularEditText
					.getText()
					.toString()
					.replace(showRegularWholeString, "");
		}
		String edittextStr = mRegularEditText.getText().toString();
		// 获取文案
		showContentString = edittextStr.replace(showEveryString, "").trim();
		// A piece the user deleted from the text is cleared, so it is not saved.
		if (edittextStr.contains(showWeekdayString)) {
			showContentString = showContentString.replace(showWeekdayString, "");
		} else {
			showWeekdayString = "";
		}
		if (edittextStr.contains(showDateString)) {
			showContentString = showContentString.replace(showDateString, "");
		} else {
			showDateString = "";
		}
		if (edittextStr.contains(showSchTypeString)) {
			showContentString = showContentString.replace(showSchTypeString, "");
		} else {
			showSchTypeString = "";
		}
		// These run on the task's worker thread, because saveRegular is called from
		// doInBackground.
		if (isNewAddSchedule) {
			addNewRegular();
		} else {
			updateSchedule();
		}
	}

	private void showRegularText() {
		// First keeps the user's own typing: the pieces are recovered from the last joined text,
		// and removing them from the current edit box leaves the content.
		getSchduleContet(showRegularWholeString);
		showRegularWholeString = "";
		// Non-empty pieces are joined with single spaces; content comes last, with no trailing
		// space.
		if (showEveryString.length() > 0) {
			showRegularWholeString += showEveryString + " ";
		}
		if (showWeekdayString.length() > 0) {
			showRegularWholeString += showWeekdayString + " ";
		}
		if (showDateString.length() > 0) {
			showRegularWholeString += showDateString + " ";
		}
		if (showSchTypeString.length() > 0) {
			showRegularWholeString += showSchTypeString + " ";
		}
		if (showContentString.length() > 0) {
			showRegularWholeString += showContentString;
		}
		mRegularEditText.setText(showRegularWholeString);
	}

	private void showRegularTextByInit() {
		showRegularWholeString = "";
		if (showEveryString.length() > 0) {
			showRegularWholeString += showEveryString + " ";
		}
		if (showWeekdayString.length() > 0) {
			showRegularWholeString += showWeekdayString + " ";
		}
		if (showDateString.length() > 0) {
			showRegularWholeString += showDateString + " ";
		}
		if (showSchTypeString.length() > 0) {
			showRegularWholeString += showSchTypeString + " ";
		}
		if (showContentString.length() > 0) {
			showRegularWholeString += showContentString;
		}
		mRegularEditText.setText(showRegularWholeString);
	}

	private void getSchduleContet(String exportString) {
		// The old whole text minus the old content gives the generated prefix. For example, whole
		// "A B hello" and content "hello" give "A B"; if the box now reads "A B hello world", the
		// content becomes "hello world".
		String removeStr = exportString.replace(showContentString, "").trim();
		String edittextStr = mRegularEditText.getText().toString();
		// An empty edit box leaves the previous content untouched.
		if (edittextStr.length() > 0)
			showContentString = edittextStr.replace(removeStr, "").trim();
	}

	private void setSolar() {
		// Clears all pieces including the frequency word, so the checkbox listener leaves only the
		// calendar kind and whatever is typed next.
		cleanAllString();
		isLunar = false;
		regular_ID = 7;
		// Relabels the digit grid, whose getView reads isLunar.
		mRegularNumAdapter.notifyDataSetChanged();
		regularNumType1.setText("月");
		regularNumType2.setText("日");

	}

	private void setLunar() {
		cleanAllString();
		isLunar = true;
		regular_ID = 8;
		mRegularNumAdapter.notifyDataSetChanged();
		regularNumType1.setText("月");
		regularNumType2.setText("日");
	}

	private void showEveryDay() {
		// setSolar runs first to clear the pieces and reset labels; the lines after it override
		// regular_ID and the unit label for this mode.
		setSolar();
		showEveryString = regularEveryDay.getText().toString();
		resetEveryDateButton();
		regularEveryDay.setBackgroundResource(R.drawable.button_pressed);
		regularEveryDay.setTextColor(Color.WHITE);
		regular_ID = 4;
		mRegularWeekdayGridView.setVisibility(View.GONE);
		mRegularLunarSolarLayout.setVisibility(View.GONE);
		regularNumType2.setVisibility(View.GONE);
		regularNumType1.setText("点");
		initRegularTypeList();
		showRegularText();
	}

	/**
	 * saveMonth and saveDay drop to 0, which the lunar digit handler relies on as the start of its
	 * sums.
	 */
	private void cleanAllString() {
		showEveryString = "";
		showWeekdayString = "";
		showDateString = "";
		showSchTypeString = "";
		saveMonth = 0;
		saveDay = 0;
	}

	private void showEveryWeek() {
		setSolar();
		showEveryString = regularEveryWeek.getText().toString();
		resetEveryDateButton();
		regularEveryWeek.setBackgroundResource(R.drawable.button_pressed);
		regularEveryWeek.setTextColor(Color.WHITE);
		regular_ID = 5;
		mRegularWeekdayGridView.setVisibility(View.VISIBLE);
		mRegularLunarSolarLayout.setVisibility(View.GONE);
		regularNumType2.setVisibility(View.GONE);
		regularNumType1.setText("点");
		initRegularTypeList();
		showRegularText();
	}

	private void showEveryMonth() {
		setSolar();
		showEveryString = regularEveryMonth.getText().toString();
		resetEveryDateButton();
		regularEveryMonth.setBackgroundResource(R.drawable.button_pressed);
		regularEveryMonth.setTextColor(Color.WHITE);
		regular_ID = 6;
		mRegularWeekdayGridView.setVisibility(View.GONE);
		mRegularLunarSolarLayout.setVisibility(View.GONE);
		regularNumType2.setVisibility(View.GONE);
		regularNumType1.setText("日");
		initRegularTypeList();
		showRegularText();
	}

	private void resetEveryDateButton() {
		regularEveryDay.setBackgroundResource(R.drawable.schedule_button);
		regularEveryWeek.setBackgroundResource(R.drawable.schedule_button);
		regularEveryMonth.setBackgroundResource(R.drawable.schedule_button);
		regularEveryYear.setBackgroundResource(R.drawable.schedule_button);
		regularEveryDay.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		regularEveryWeek.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		regularEveryMonth.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
		regularEveryYear.setTextColor(getResources().getColor(
				R.color.base_button_text_color));
	}

	private void showEveryYear() {
		// Yearly keeps regular_ID 7 and the 月/日 labels from setSolar until the lunar checkbox
		// changes them.
		setSolar();
		showEveryString = regularEveryYear.getText().toString();
		resetEveryDateButton();
		regularEveryYear.setBackgroundResource(R.drawable.button_pressed);
		regularEveryYear.setTextColor(Color.WHITE);
		regularNumType2.setVisibility(View.VISIBLE);
		mRegularWeekdayGridView.setVisibility(View.GONE);
		mRegularLunarSolarLayout.setVisibility(View.VISIBLE);
		initRegularTypeList();
		showRegularText();
	}

	private void initRegularTypeList() {
		// Must run before the type grid renders, since getView reads this list by position; every
		// showEvery method calls it.
		mSchTypeArrayList = ScheduleTypeActivity.loadScheduleType(mContext,
				regular_ID);
		mRegularTypeAdapter.notifyDataSetChanged();
	}

	public class RegularTypeAdapter extends BaseAdapter {
		/**
		 * The type grid always shows 12 buttons, so the loaded list needs at least 12 entries.
		 */
		private int typeSize = 12;

		public RegularTypeAdapter(Context mContext) {
		}

		@Override
		public int getCount() {
			return typeSize;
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
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_button_item, null);
			Button mButton = (Button) view
					.findViewById(R.id.schedule_type_button);
			if (position <= typeSize)
				mButton.setText(mSchTypeArrayList.get(position));

			// A button is highlighted when its label appears in the chosen type piece; empty
			// labels are never highlighted.
			if (!mButton.getText().toString().equals("")
					&& showSchTypeString.contains(mButton.getText().toString())) {
				mButton.setTextColor(Color.WHITE);
				mButton.setBackgroundResource(R.drawable.button_pressed);
			} else {
				mButton.setTextColor(getResources().getColor(
						R.color.base_button_text_color));
				mButton.setBackgroundResource(R.drawable.schedule_button);
			}

			mButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position < typeSize) {
						showSchTypeString = ((Button) v).getText().toString();
						showRegularText();
						// Re-rendering moves the highlight to the newly chosen type.
						notifyDataSetChanged();
					}
				}
			});
			return mButton;
		}

	}

	public class RegularWeekAdapter extends BaseAdapter {

		String[] week = new String[] { "一", "二", "三", "四", "五", "六", "日" };

		public RegularWeekAdapter() {
		}

		@Override
		public int getCount() {
			return week.length;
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
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_button_item, null);
			Button mButton = (Button) view
					.findViewById(R.id.schedule_type_button);
			mButton.setText(week[position]);

			mButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 星期一至星期日存为1至7，与新建日程界面的每周日程相同
					regular_week = position + 1;
					// The weekday piece is the weekday label prefixed with 周; regular_week keeps
					// the number for saving.
					showWeekdayString = "周" + ((Button) v).getText().toString();
					showRegularText();
				}
			});
			return view;
		}

	}

	public class RegularNumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return num.length;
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
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.schedule_button_item, null);
			Button mButton = (Button) view
					.findViewById(R.id.schedule_type_button);
			if (isLunar) {
				mButton.setText("" + lunarText[position]);
			} else {
				mButton.setText("" + num[position]);
			}

			mButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The digits are laid out as in num; 十 stands where num has 0.
					int value = num[position] == 0 ? 10 : num[position];
					if (regular_ID < 7) {
						// For daily, weekly and monthly, up to two digits are kept; a third tap
						// starts a new number with that digit.
						if (showDateString.length() < 2) {
							showDateString += ((Button) v).getText().toString();
						} else {
							showDateString = "";
							showDateString = ((Button) v).getText().toString();
						}
					} else if (!isLunar && showDateString.length() < 5) {
						showDateString += ((Button) v).getText().toString();
					} else if (isLunar && showDateString.length() < 6) {
						showDateString += ((Button) v).getText().toString();
						if (!showDateString.contains("月")) {
							saveMonth = saveMonth + value;
						} else if (showDateString.contains("月")
								&& !showDateString.contains("日")) {
							if (saveDay != 0 && value == 10) {
								saveDay *= 10;
							} else {
								saveDay = saveDay + value;
							}
						}

					} else {
						saveMonth = 0;
						saveDay = 0;
						showDateString = ((Button) v).getText().toString();
						saveMonth = saveMonth + value;

					}
					showRegularText();
				}
			});
			return view;

		}
	}

	// 保存日程的task
	private class SaveSchduleTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is shown again here, before the background work begins.
			loadingDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			saveRegular();
			return null;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "onPostExecute(Result result) called");
			loadingDialog.dismiss();
			// The screen closes when saving is done, whatever saveRegular did.
			finish();
		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * 新增日程
	 */
	private void addNewRegular() {
		// The stored date string is built by CalendarUtils.handleInfo from the current year, the
		// picked month and day, and the weekday or calendar piece.
		String showDate = CalendarUtils.handleInfo(SolarCalendar.thisYear,
				saveMonth, saveDay, 0, 0, showWeekdayString, regular_ID);
		Log.i("tttt", "showDate = " + showDate);
		ScheduleVO schedulevo = new ScheduleVO();
		schedulevo.setScheduleTypeID(scheduleTypeID);
		schedulevo.setRemindID(regular_ID);
		schedulevo.setScheduleDate(showDate);
		setScheduleFields(schedulevo);
		schedulevo.setScheduleMonth(saveMonth);
		schedulevo.setCreatTime(TimeUtils.getTime());
		schedulevo.setUpDateTime(TimeUtils.getTime());
		// For weekly schedules the day column holds the weekday, 1 (Monday) to 7 (Sunday).
		if (regular_ID == 5) {
			schedulevo.setScheduleDay(regular_week);
			Log.i("tttt", "day = " + regular_week + "month = " + saveMonth
					+ " content = " + schedulevo.getScheduleContent());
		} else {
			schedulevo.setScheduleDay(saveDay);
		}
		// The id returned by save is used for the upload and the date tags, so it must be set
		// before either.
		int scheduleID = dao.save(schedulevo);
		schedulevo.setScheduleID(scheduleID);

		// 将新建立的schedudleVO储存到服务器
		UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(schedulevo, this);

		String[] com = new String[1];
		com[0] = scheduleID + "";
		// Daily schedules get no date tags here; monthly and yearly ones do.
		if (regular_ID == 6 || regular_ID == 7 || regular_ID == 8) {
			setScheduleDateTag(regular_ID, SolarCalendar.thisYear, saveMonth,
					saveDay, scheduleID);
		}
		// A weekly schedule is tagged only when saveMonth equals the current month.
		if (regular_ID == 5 && saveMonth == SolarCalendar.thisMonth) {
			setScheduleDateTag(regular_ID, SolarCalendar.thisYear, saveMonth,
					saveDay, scheduleID);
		}
	}

	private void updateSchedule() {
		String showDate = CalendarUtils.handleInfo(SolarCalendar.thisYear,
				saveMonth, saveDay, 0, 0, showWeekdayString, regular_ID);

		ScheduleVO schedulevo = new ScheduleVO();
		schedulevo.setScheduleTypeID(scheduleTypeID);
		schedulevo.setRemindID(regular_ID);
		schedulevo.setScheduleDate(showDate);
		schedulevo.setScheduleID(updateScheduleId);
		setScheduleFields(schedulevo);
		schedulevo.setScheduleYear(SolarCalendar.thisYear);
		schedulevo.setScheduleMonth(saveMonth);
		schedulevo.setScheduleDay(regular_ID == 5 ? regular_week : saveDay);
		schedulevo.setUpDateTime(TimeUtils.getTime());
		// 闹钟和完成状态不在这里改，按原日程保存
		ScheduleVO stored = dao.getScheduleByID(updateScheduleId);
		schedulevo.setAlarmTime(stored.getAlarmTime());
		schedulevo.setIsFinish(stored.getIsFinish());
		dao.update(schedulevo);

		// 将更新的schedudleVO储存到服务器
		UPLoadUserInfo.upDataSchedule(schedulevo, this);

		// On update, tags are written only for monthly and yearly kinds and go through
		// updateRegulerTagDate.
		if (regular_ID == 6 || regular_ID == 7 || regular_ID == 8) {
			setScheduleDateTag(regular_ID, SolarCalendar.thisYear, saveMonth,
					saveDay, updateScheduleId);
		}
	}

	/**
	 * 按拆分后的字段保存，与新建日程界面相同（列表、详情按这些字段显示）：星期或阳历/农历、
	 * 每天/每周的钟点（每月/每年的日期已在scheduleMonth/scheduleDay）、标签、内容。
	 */
	private void setScheduleFields(ScheduleVO schedulevo) {
		// The weekday piece goes to the repeat content for weekly schedules and to the period
		// field otherwise, which initView reads back the same way.
		if (regular_ID == 5) {
			schedulevo.setRepeatContent(showWeekdayString);
		} else {
			schedulevo.setPeriod(showWeekdayString);
		}
		// Only daily and weekly schedules save an hour, with the 点 label stripped; for example,
		// "8点" is saved as "8".
		schedulevo.setPeriodTime(regular_ID < 6 ? showDateString.replace("点", "") : "");
		schedulevo.setScheduleName(showSchTypeString);
		schedulevo.setScheduleContent(showContentString.trim());
	}

	/**
	 * 将日程的日期加入schedule_date_tag
	 */
	public void setScheduleDateTag(int remindID, int year, int month, int day,
			int scheduleID) {

		// If parsing fails, the stack trace is printed and cal keeps its current time from
		// getInstance, so tags start from now.
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String d = year + "-" + month + "-" + day;
		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(format.parse(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (remindID >= 0 && remindID <= 3) {
			ScheduleDateTag dateTag = new ScheduleDateTag();
			dateTag.setYear(year);
			dateTag.setMonth(month);
			dateTag.setDay(day);
			dateTag.setScheduleID(scheduleID);
			dateTagList.add(dateTag);
		} else if (remindID == 4) {
			// One tag a day, counting 336 days per year to 2049; for example, year 2025 gives 24 ×
			// 336 + 1 = 8065 tags.
			for (int i = 0; i <= (2049 - year) * 12 * 4 * 7; i++) {
				if (i == 0) {
					cal.add(Calendar.DATE, 0);
				} else {
					cal.add(Calendar.DATE, 1);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 5) {
			// Eight tags one week apart, starting from the parsed date.
			for (int i = 0; i < 8; i++) {
				if (i == 0) {
					cal.add(Calendar.WEEK_OF_MONTH, 0);
				} else {
					cal.add(Calendar.WEEK_OF_MONTH, 1);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 6) {
			// This gives (2049 - year) * 12 + 1 monthly tags, as many as the new-schedule screen
			// writes. Each month is counted from the start date, so a 31st falls on the last day
			// of a shorter month and comes back to the 31st after it.
			long startMillis = cal.getTimeInMillis();
			for (int i = 0; i <= (2049 - year) * 12; i++) {
				if (i == 0) {
					cal.add(Calendar.MONTH, 0);
				} else {
					// Resetting to the start before adding i months keeps day clamping in one
					// month from carrying into the next.
					cal.setTimeInMillis(startMillis);
					cal.add(Calendar.MONTH, i);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 7) {
			// This gives 2049 - year + 1 yearly tags, through 2049 as the monthly ones. For
			// example, year 2025 gives 25 tags, from 2025 to 2049.
			for (int i = 0; i <= 2049 - year; i++) {
				if (i == 0) {
					cal.add(Calendar.YEAR, 0);
				} else {
					cal.add(Calendar.YEAR, 1);
				}
				handleDate(cal, scheduleID);
			}
		} else if (remindID == 8) {
			for (int i = 0; i <= 2049 - year; i++) {
				// Each year's lunar month and day is converted separately, since the solar date
				// moves from year to year; the returned month is 1-based, so 1 is subtracted for
				// Calendar.
				int[] solarInfo = LunarUtils.lunarToSolar(year + i, month, day);
				cal.set(solarInfo[0], solarInfo[1] - 1, solarInfo[2]);
				handleDate(cal, scheduleID);
			}
		}
		// dateTagList is an instance field that handleDate appends to and this method never
		// clears, so everything collected on this screen is written.
		if (isNewAddSchedule) {
			dao.saveTagDate(dateTagList);
		} else {
			dao.updateRegulerTagDate(dateTagList);
		}
	}

	public void handleDate(Calendar cal, int scheduleID) {
		ScheduleDateTag dateTag = new ScheduleDateTag();
		dateTag.setYear(cal.get(Calendar.YEAR));
		// Calendar months are 0-based, so 1 is added to store months as 1 to 12.
		dateTag.setMonth(cal.get(Calendar.MONTH) + 1);
		dateTag.setDay(cal.get(Calendar.DATE));
		dateTag.setScheduleID(scheduleID);
		dateTagList.add(dateTag);
	}
}
