/*
 * Builds or edits one calendar schedule entry on a single screen. The user picks a period, an hour
 * and minute, a type label, a reminder and either a date or a repeat rule. Four button grids are
 * driven by BaseAdapters that read and write the activity's shared fields (period, time1, time2,
 * typeName, remindTime). setEditText turns those fields into the summary text, and setRemindText
 * turns them into the alarm moment held in the remind* fields. doSave builds a ScheduleVO from
 * that state, saves or updates one row per repeat day through ScheduleDAO, uploads it and closes
 * the screen.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.ScheduleTypeActivity;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.MyAddDialog;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.wellaza.easycalendar.view.MyGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 添加和修改日程界面
 *
 */
public class AddNewScheduleActivity extends Activity {
	/**
	 * Chosen type label from the name grid, also appended to the summary text; empty means none is
	 * selected, and tapping the selected label again clears it.
	 */
	private String typeName = "";
	/**
	 * Holds 上午, 中午, 下午, 晚上 or empty. The adapters and setRemindText branch on it, and after
	 * loading only the four period handlers change it.
	 */
	private String period = "";//上下午
	/**
	 * Hour label in 12-hour form within the period. setRemindText adds 12 for 下午 and 晚上, so "3"
	 * under 下午 becomes hour 15.
	 */
	private String time1 = "";//时
	/**
	 * Minute label; Time2Adapter only lets it be chosen once both period and time1 are set.
	 */
	private String time2 = "";//分
	/**
	 * Text of the selected reminder button, matched by label against the remind arrays.
	 * setRemindText turns empty into 自动 and sets it back to empty when the reminder would already
	 * be past.
	 */
	private String remindTime = "";//提醒的时间

	/**
	 * The last entry "..." sits at position 5 and opens time1Dialog instead of being stored as an
	 * hour. Time1Adapter keeps position 5 highlighted while a dialog value is in use.
	 */
	static String[] time1ContentAM = new String[]{ "6", "7", "8", "9", "10" , "..." };
	/**
	 * Noon has two entries and evening has five, which is why the hour grid switches to 2 or 5
	 * columns for those periods and uses 6 otherwise.
	 */
	static String[] time1ContentNoon = new String[]{ "11", "12" };
	static String[] time1ContentPM =  new String[]{ "1", "2", "3", "4", "5" , "6" };
	static String[] time1ContentEvening =  new String[]{ "7", "8", "9", "10", "11" };
	/**
	 * Minute labels; "..." at position 5 opens time2Dialog in the same way as the hour list.
	 */
	static String[] time2Content =  new String[]{ "10", "15", "20", "30", "40" , "..." };
	/**
	 * Reminder labels used while no period is chosen. In the fixed-hour branch of setRemindText,
	 * 2点 and 3点 map to hours 14 and 15.
	 */
	static String[] remindNoTimeContent = new String[]{ "自动", "8点", "9点", "10点", "2点", "3点"};
	/**
	 * Labels used once an hour is chosen: 正点 means the event time itself, and the others are
	 * offsets subtracted from it.
	 */
	static String[] remindContent = new String[]{ "自动", "正点", "30分钟", "1小时", "2小时", "24小时"};
	/**
	 * Fixed-hour labels for each period; index 0 is always 自动. The 下午 and 晚上 labels are mapped to
	 * 24-hour values in setRemindText, e.g. 7点 under 晚上 becomes 19.
	 */
	static String[] remindAMContent = new String[]{ "自动", "6点", "7点", "8点", "9点", "10点"};
	static String[] remindNoonContent = new String[]{ "自动", "8点", "9点", "10点", "11点", "12点"};
	static String[] remindPMContent = new String[]{ "自动", "1点", "2点", "3点", "4点", "5点"};
	static String[] remindEveningContent = new String[]{ "自动", "7点", "8点", "9点", "10点", "11点"};

	/**
	 * Selected one-off date with a 1-based month; -1 when the intent lacks it, in which case
	 * dateText is left unset.
	 */
	private int mShowYear;
	private int mShowMonth;
	private int mShowDay;
	/**
	 * Result of TimeUtils.getDateSpace for the selected date; setRemindText treats a negative
	 * value as a past day, zero as today and a positive value as a later day.
	 */
	private int d_value;//天数相差
	/**
	 * Stays -1 until setRemindText computes a reminder; remindText is only written once this is no
	 * longer -1.
	 */
	private int remindHour = -1;
	private int remindMin;
	/**
	 * Together with remindHour and remindMin these form the alarm moment that doSave formats and
	 * parses into a timestamp.
	 */
	private int remindYear;
	private int remindMonth;
	private int remindDay;
	/**
	 * Selects the lunar codes 9 and 8 instead of the solar codes 6 and 7. It also makes doSave
	 * read the yearly month and day with transCHtoNum rather than Integer.parseInt.
	 */
	private boolean repeatIsLunar = false;
	/**
	 * -1 means a new schedule; otherwise this is the row id being edited.
	 */
	private int updateScheduleId = -1;
	/**
	 * True when creating. doSave's weekly and monthly loops set it to true after the first day, so
	 * each later day is inserted as a new row.
	 */
	private boolean isNewAddSchedule = false;
	//设置重复
	private String repeatName = "";
	/**
	 * Picks doSave's branch: 每天, 每周, 每月 or 每年. It is only read while isRepeat is true.
	 */
	private String repeatSubjectStr = "";
	/**
	 * Raw day text returned by the repeat screen, shown verbatim after 每周 or 每月.
	 */
	private String repeatWeekDay = "";
	private String repeatMonthDay = "";
	/**
	 * Kept as text: Chinese numerals for lunar and digits for solar. They are converted to numbers
	 * only in doSave.
	 */
	private String repeatYearMonth = "";
	private String repeatYearDay = "";
	/**
	 * Weekdays 1..7 with 7 for 日; the month list holds days of the month. doSave writes one row
	 * per entry.
	 */
	private ArrayList<Integer> weekRepeatList = new ArrayList<Integer>();
	private ArrayList<Integer> monthRepeatList = new ArrayList<Integer>();

	/**
	 * Set from the "fromList" extra; when true, the date radio row is shown and the date starts
	 * from SolarCalendar's current fields.
	 */
	private boolean formList = false;
	/**
	 * When true, doSave ignores mShowYear and the selected date and saves according to
	 * repeatSubjectStr.
	 */
	private boolean isRepeat = false;

	private TextView titleText,remindText,dateText, dateTitle;
	private ArrayList<String> typeList;

	private Time1Adapter time1Adapter;
	private Time2Adapter time2Adapter;
	private ScheduleNameAdapter scheduleNameAdapter;
	private ScheduleRemindAdapter scheduleRemindAdapter;
	private EditText scheduleEditText,scheduleEditContent;
	private MyGridView time1GridView;
	private MyGridView time2GridView;
	private MyGridView nameGridView;
	private MyGridView remindTimeGridView;
	private Button timePeriodAM;
	private Button timePeriodNoon;
	private Button timePeriodPM;
	private Button timePeriodEvening;
	private ImageView backImg,saveImg,editMoreTyppe;
	private ScheduleDAO dao;
	private RadioGroup dateRadioGroup;
	private RadioButton dateRbtn1, dateRbtn2, dateRbtn3, dateRbtn4, dateRbtn5, dateRbtn6;
	private CheckBox repeatCheck;

	/**
	 * True while the hour or minute came from a "..." dialog, so position 5 stays highlighted even
	 * though its label does not equal time1 or time2. Tapping "..." again clears the value.
	 */
	private boolean time1MoreChoose = false , time2MoreChoose = false;//判断按钮中多余的还选中
	private MyAddDialog time1Dialog, time2Dialog;
	
	/**
	 * Used as both the request code and the expected result code for AddScheduleRepeatActivity;
	 * onActivityResult acts only when both match.
	 */
	public static final int ADDSCHEDULEREPEATRESULTCODE = 101;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_schedule);
		dao = new ScheduleDAO(this);
		// findView must run before anything that touches the view fields. The listeners are
		// attached after getIntentAndInitView, so its repeatCheck.setChecked calls do not open the
		// repeat screen.
		findView();
		// TYPE_NULL stops the keyboard from opening on the summary field, whose text setEditText
		// builds.
		scheduleEditText.setInputType(InputType.TYPE_NULL); //屏蔽EditText获得焦点弹出软键盘
		initView();
		setOnClickListener();
		setCheckListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// The adapters are rebuilt on every resume, so type labels changed in ScheduleTypeActivity
		// show up on return. setRemindText runs after them because it calls
		// scheduleRemindAdapter.notifyDataSetChanged.
		setAdapter();
		setRemindText();
	}

	/**
	 * 离开界面时隐藏键盘
	 */
	@Override
	protected void onPause() {
		// peekDecorView returns null if the window's decor view has not been created, hence the
		// check before asking for its token.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		super.onPause();
	}

	/**
	 * 绑定适配器
	 */
	private void setAdapter(){
		// Loads the type labels with the same argument 0 that is passed as show_Type_Num to
		// ScheduleTypeActivity.
		typeList = ScheduleTypeActivity.loadScheduleType(AddNewScheduleActivity.this, 0);
		time1Adapter = new Time1Adapter();
		time1GridView.setAdapter(time1Adapter);
		// Sets the column count to match the hour list length for the period: 2 for noon, 5 for
		// evening, 6 otherwise.
		if(period.equals("中午")) time1GridView.setNumColumns(2);
		else if(period.equals("晚上")) time1GridView.setNumColumns(5);
		else time1GridView.setNumColumns(6);
		time2Adapter = new Time2Adapter();
		time2GridView.setAdapter(time2Adapter);
		scheduleNameAdapter = new ScheduleNameAdapter();
		nameGridView.setAdapter(scheduleNameAdapter);
		scheduleRemindAdapter = new ScheduleRemindAdapter();
		remindTimeGridView.setAdapter(scheduleRemindAdapter);

	}
	/**
	 * 初始化界面
	 */
	private void initView(){
		// Runs first so that period, time and date are filled before the dialogs and listeners
		// exist.
		getIntentAndInitView();
		time1Dialog = new MyAddDialog(this , 54);
		time2Dialog = new MyAddDialog(this , 55);
		// Stores the dialog's hour and marks it as a "..." value, then refreshes the grid and
		// summary. time1Adapter is assigned in onResume, which runs before any tap can show this
		// dialog.
		time1Dialog.setDialogCallback(new MyAddDialog.Dialogcallback() {
			@Override
			public void dialogdo(String string) {
				time1 = string;
				time1MoreChoose = true;
				time1Adapter.notifyDataSetChanged();
				setEditText();
			}
		});
		// Same flow as the hour dialog, for the minute grid and time2.
		time2Dialog.setDialogCallback(new MyAddDialog.Dialogcallback() {
			@Override
			public void dialogdo(String string) {
				time2 = string;
				time2MoreChoose = true;
				time2Adapter.notifyDataSetChanged();
				setEditText();
			}
		});
	}

	/***
	 * 获取传值并初始化界面
	 */
	private void getIntentAndInitView(){
		//新建日程需要传入日期, 修改跳转时可不传
		Intent intent = getIntent();
		updateScheduleId = intent.getIntExtra("scheduleID", -1);
		formList = intent.getBooleanExtra("fromList", false);
		boolean fromRepeat = intent.getBooleanExtra("fromRepeat", false);
		// A missing scheduleID extra yields -1, which selects the new-schedule path.
		isNewAddSchedule = updateScheduleId == -1 ? true : false;
		
		if(isNewAddSchedule){//新建日程
			titleText.setText("新建日程");

			if(formList){//从列表新建日程
				dateTitle.setVisibility(View.VISIBLE);
				dateRadioGroup.setVisibility(View.VISIBLE);
				dateText.setTextColor(getResources().getColor(R.color.all_text_color_one));
				// The starting date comes from SolarCalendar's static current-day fields rather
				// than from intent extras.
				mShowYear = SolarCalendar.thisYear;
				mShowMonth = SolarCalendar.thisMonth;
				mShowDay = SolarCalendar.thisDay;
				if(mShowYear != -1 && mShowMonth != -1 && mShowDay != -1) dateText.setText(mShowMonth + "月" + mShowDay + "日" );

				// The first two buttons are labelled; the other four show only the day of the
				// month for today +2 to +5. For example, two days after the 30th of a 31-day month
				// the third button shows 1. These offsets match the ones in setCheckListener.
				dateRbtn1.setText("今天");
				dateRbtn2.setText("明天");

				Calendar c = Calendar.getInstance();
				//后天
				c.add(Calendar.DATE, 2); // 日期加2天

				String today3 = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				today3 = today3.replace("星期","");
				dateRbtn3.setText(""+c.get(Calendar.DAY_OF_MONTH));
				//大后天
				c.add(Calendar.DATE, 1);
				String today4 = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				today4 = today4.replace("星期", "");
				dateRbtn4.setText(""+c.get(Calendar.DAY_OF_MONTH));

				//第四天
				c.add(Calendar.DATE, 1);
				String today5 = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				today5 = today5.replace("星期", "");
				dateRbtn5.setText(""+c.get(Calendar.DAY_OF_MONTH));

				//第五天
				c.add(Calendar.DATE, 1);
				String today6 = SolarCalendar.getWeekDayZhouByDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
				today6 = today6.replace("星期", "");
				dateRbtn6.setText(""+c.get(Calendar.DAY_OF_MONTH));

				Log.i("fromr", "formList = " + formList + ",fromRepeat = " + fromRepeat + ",isNewAddSchedule = " + isNewAddSchedule);
				// Coming back from the repeat flow, the date row is hidden and the repeat extras
				// are applied with the same parsing that onActivityResult uses.
				if(fromRepeat){
					dateTitle.setVisibility(View.GONE);
					dateRadioGroup.setVisibility(View.GONE);
					repeatName = intent.getStringExtra("name");
					// "none" turns repeating off and restores the plain date text.
					if(repeatName.equals("none")){
						repeatCheck.setChecked(false);
						dateText.setText(mShowMonth + "月"+ mShowDay + "日");
						isRepeat = false;
					}else{
						repeatCheck.setChecked(true);
						isRepeat = true;
						Log.i("fromr", "fromRepeat = " + fromRepeat );
						if(repeatName.equals("everyDay")){//每天
							dateText.setText("每天");
							repeatSubjectStr = "每天";
						}else if(repeatName.equals("everyWeek")){//每周
							repeatWeekDay = intent.getStringExtra("day");
							// Example: "一,三,日" becomes [1, 3, 7]; empty pieces from stray commas
							// are skipped.
							String[] repeatWeekStr = intent.getStringExtra("day").trim().split(",");
							// Cleared first so a second load does not add to earlier days.
							if(weekRepeatList.size() != 0) weekRepeatList.clear();
							for(int i = 0; i < repeatWeekStr.length; i++){
								if(!repeatWeekStr[i].equals("") ){
									if( (repeatWeekStr[i]).equals("日")) weekRepeatList.add(7); 
									else weekRepeatList.add(transCHtoNum(repeatWeekStr[i]));
								}
							}

							dateText.setText("每周" + repeatWeekDay);
							repeatSubjectStr = "每周";
						}else if(repeatName.equals("everyMonth")){//每月
							repeatMonthDay = intent.getStringExtra("day");
							boolean isLunar = intent.getBooleanExtra("isLunar", false);
							repeatIsLunar = isLunar;
							
							// Spaces and 日 are removed before splitting. For example, solar "1日,
							// 15日" becomes [1, 15] and lunar "初五,廿三" becomes [5, 23].
							String[] repeatMonthStr = intent.getStringExtra("day").replace(" ", "").replace("日", "").split(",");
							if(monthRepeatList.size() != 0) monthRepeatList.clear();
							if(isLunar){//农历天
								for(int i = 0; i < repeatMonthStr.length; i++){
									if(!repeatMonthStr[i].equals("")) monthRepeatList.add(transCHtoNum(repeatMonthStr[i]));
								}
							}else{//公历日
								for(int i = 0; i < repeatMonthStr.length; i++){
									if(!repeatMonthStr[i].equals("")) monthRepeatList.add(Integer.parseInt(repeatMonthStr[i]));
								}
							}
							
							dateText.setText("每月" + repeatMonthDay);
							repeatSubjectStr = "每月";
						}else if(repeatName.equals("everyYear")){//每年
							// The yearly month and day stay as strings here and are converted only
							// in doSave.
							repeatYearMonth = intent.getStringExtra("month");
							repeatYearDay = intent.getStringExtra("day");
							boolean isLunar = intent.getBooleanExtra("isLunar", false);
							repeatIsLunar = isLunar;

							dateText.setText("每年" + repeatYearMonth + "月" + repeatYearDay + "日");
							repeatSubjectStr = "每年";
						}
					}
				}
				
			}else{
				dateTitle.setVisibility(View.GONE);
				dateRadioGroup.setVisibility(View.GONE);
				dateText.setTextColor(getResources().getColor(R.color.all_text_color_one));
				mShowYear = intent.getIntExtra("mShowYear", -1);
				mShowMonth = intent.getIntExtra("mShowMonth", -1);
				mShowDay = intent.getIntExtra("mShowDay", -1);
				if(mShowYear != -1 && mShowMonth != -1 && mShowDay != -1) dateText.setText(mShowMonth + "月" + mShowDay + "日" );
			}
		}else{//修改日程
			// Edit mode: the date row is hidden and every field is reloaded from the stored row.
			dateTitle.setVisibility(View.GONE);
			dateRadioGroup.setVisibility(View.GONE);
			dateText.setTextColor(getResources().getColor(R.color.all_text_color_one));
			titleText.setText("修改日程");
			ScheduleVO vo = dao.getScheduleByID(updateScheduleId);

			mShowYear = vo.getScheduleYear();
			mShowMonth = vo.getScheduleMonth();
			mShowDay = vo.getScheduleDay();

			// All three time fields are guarded by getPeriodTime, so a row without a stored hour
			// loads with no period, hour or minute.
			if(vo.getPeriodTime() != null) period = vo.getPeriod();
			else period = "";
			if(vo.getPeriodTime() != null) time1 = vo.getPeriodTime();
			else time1 = "";
			if(vo.getPeriodTime() != null) time2 = vo.getPeriodTimeMin();
			else time2 = "";
			// Removes 日 and 点 so the value is a bare number that matches the grid labels and
			// parses in setRemindText, e.g. "3点" becomes "3".
			time1 = time1.replace("日", "").replace("点", "");
			time2 = time2.replace("日", "").replace("点", "");
			typeName = vo.getScheduleName();
		
			if(mShowYear != -1 && mShowMonth != -1 && mShowDay != -1) dateText.setText(mShowMonth + "月" + mShowDay + "日" );
			scheduleEditContent.setText(vo.getScheduleContent());
			// Rebuilds the summary text from the loaded period, time and type.
			setEditText();
			
			if(weekRepeatList.size() != 0) weekRepeatList.clear();
			if(monthRepeatList.size() != 0) monthRepeatList.clear();
			// Maps remindID back to a repeat rule: 4 daily, 5 weekly, 6 solar monthly, 9 lunar
			// monthly, 7 solar yearly, 8 lunar yearly. Any other code leaves isRepeat false.
			if(vo.getRemindID() == 4){
				isRepeat = true;
				repeatSubjectStr = "每天";
				dateText.setText("每天");
			}else if(vo.getRemindID() == 5){
				isRepeat = true;
				repeatSubjectStr = "每周";
				// Weekday 7 is shown as 日; the others go through transNumtoCH, so 3 is shown as 三.
				if(vo.getScheduleDay() == 7) dateText.setText("每周 日");
				else dateText.setText("每周" + transNumtoCH(vo.getScheduleDay()));
				weekRepeatList.add(vo.getScheduleDay());
			}else if(vo.getRemindID() == 6){
				isRepeat = true;
				repeatSubjectStr = "每月";
				dateText.setText("每月" + vo.getScheduleDay());
				monthRepeatList.add(vo.getScheduleDay());
				repeatIsLunar = false;
			}else if(vo.getRemindID() == 9){
				isRepeat = true;
				repeatSubjectStr = "每月";
				// Lunar days are shown as numerals, e.g. 23 is shown as 廿三.
				dateText.setText("每月" + transNumtoCH(vo.getScheduleDay()));
				monthRepeatList.add(vo.getScheduleDay());
				repeatIsLunar = true;
			}else if(vo.getRemindID() == 7){
				isRepeat = true;
				repeatSubjectStr = "每年";
				repeatIsLunar = false;
				repeatYearMonth = "" + vo.getScheduleMonth();
				repeatYearDay = "" + vo.getScheduleDay();
				dateText.setText("每年" + repeatYearMonth + "月" + repeatYearDay + "日");
			}else if(vo.getRemindID() == 8){
				isRepeat = true;
				repeatSubjectStr = "每年";
				repeatIsLunar = true;
				// The numbers are turned back into numerals so that doSave's transCHtoNum reads
				// them again, e.g. 12 becomes 十二 and then 12.
				repeatYearMonth = transNumtoCH(vo.getScheduleMonth());
				repeatYearDay = transNumtoCH(vo.getScheduleDay());
				dateText.setText("每年" + repeatYearMonth + "月" + repeatYearDay + "日");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the repeat screen's result is handled; the type picker's result is not read here,
		// and onResume reloads the type list instead.
		if(requestCode == ADDSCHEDULEREPEATRESULTCODE && resultCode == ADDSCHEDULEREPEATRESULTCODE){
			//重复设置的返回结果
			repeatName = data.getStringExtra("name");
			// setChecked(false) also triggers the checkbox listener, which writes the same date
			// text and isRepeat value.
			if(repeatName.equals("none")){
				repeatCheck.setChecked(false);
				dateText.setText(mShowMonth + "月"+ mShowDay + "日");
				isRepeat = false;
			}else{
				isRepeat = true;
				if(repeatName.equals("everyDay")){//每天
					dateText.setText("每天");
					repeatSubjectStr = "每天";
				}else if(repeatName.equals("everyWeek")){//每周
					repeatWeekDay = data.getStringExtra("day");
					// Same weekday parsing as on load: "二,日" becomes [2, 7].
					String[] repeatWeekStr = data.getStringExtra("day").trim().split(",");
					if(weekRepeatList.size() != 0) weekRepeatList.clear();
					for(int i = 0; i < repeatWeekStr.length; i++){
						if(!repeatWeekStr[i].equals("") ){
							if( repeatWeekStr[i].equals("日")) weekRepeatList.add(7); 
							else weekRepeatList.add(transCHtoNum(repeatWeekStr[i]));
						}
					}

					dateText.setText("每周" + repeatWeekDay);
					repeatSubjectStr = "每周";
				}else if(repeatName.equals("everyMonth")){//每月
					repeatMonthDay = data.getStringExtra("day");
					boolean isLunar = data.getBooleanExtra("isLunar", false);
					repeatIsLunar = isLunar;

					// Same month-day parsing as on load; lunar days go through transCHtoNum and
					// solar days through Integer.parseInt.
					String[] repeatMonthStr = data.getStringExtra("day").replace(" ", "").replace("日", "").split(",");
					if(monthRepeatList.size() != 0) monthRepeatList.clear();
					if(isLunar){//农历天
						for(int i = 0; i < repeatMonthStr.length; i++){
							if(!repeatMonthStr[i].equals("")) monthRepeatList.add(transCHtoNum(repeatMonthStr[i]));
						}
					}else{//公历日
						for(int i = 0; i < repeatMonthStr.length; i++){
							if(!repeatMonthStr[i].equals("")) monthRepeatList.add(Integer.parseInt(repeatMonthStr[i]));
						}
					}
					
					dateText.setText("每月" + repeatMonthDay);
					repeatSubjectStr = "每月";
				}else if(repeatName.equals("everyYear")){//每年
					repeatYearMonth = data.getStringExtra("month");
					repeatYearDay = data.getStringExtra("day");
					boolean isLunar = data.getBooleanExtra("isLunar", false);
					repeatIsLunar = isLunar;
					
					dateText.setText("每年" + repeatYearMonth + "月" + repeatYearDay + "日");
					repeatSubjectStr = "每年";
				}
			}
		}
		
	}

	/**
	 * Binds every view field from the layout; it must run before any handler or adapter uses them.
	 */
	private void findView() {
		titleText = (TextView) findViewById(R.id.add_new_schedule_show_date);
		saveImg = (ImageView) findViewById(R.id.add_new_schedule_ok);
		backImg = (ImageView) findViewById(R.id.add_new_schedule_back);
		
		dateRadioGroup = (RadioGroup) findViewById(R.id.add_new_schedule_date_radioGroup);
		dateRbtn1 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn1);
		dateRbtn2 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn2);
		dateRbtn3 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn3);
		dateRbtn4 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn4);
		dateRbtn5 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn5);
		dateRbtn6 = (RadioButton) findViewById(R.id.add_new_schedule_date_rbtn6);

		time1GridView = (MyGridView) findViewById(R.id.add_new_schedule_time1_gridView);
		time2GridView = (MyGridView) findViewById(R.id.add_new_schedule_time2_gridView);
		nameGridView = (MyGridView) findViewById(R.id.add_new_schedule_name_gridView);
		timePeriodAM = (Button) findViewById(R.id.add_new_schedule_am);
		timePeriodNoon = (Button) findViewById(R.id.add_new_schedule_noon);
		timePeriodPM = (Button) findViewById(R.id.add_new_schedule_pm);
		timePeriodEvening = (Button) findViewById(R.id.add_new_schedule_evening);
		remindTimeGridView = (MyGridView) findViewById(R.id.add_new_schedule_remind_gridView);
		dateText = (TextView) findViewById(R.id.add_new_schedule_dateText);

		dateTitle = (TextView) findViewById(R.id.add_new_schedule_date_title);
		repeatCheck = (CheckBox) findViewById(R.id.add_new_schedule_switch_isRepeat);

		scheduleEditText = (EditText) findViewById(R.id.add_new_schedule_editText);
		scheduleEditContent = (EditText) findViewById(R.id.add_new_schedule_editText_content);
		editMoreTyppe = (ImageView) findViewById(R.id.add_new_schedule_more_choose_text);
		remindText = (TextView) findViewById(R.id.add_new_schedule_remindText);
	}
	/**
	 * 设置按钮监听器
	 */
	private void setOnClickListener(){
		timePeriodAM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAM();
			}
		});
		timePeriodNoon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNoon();
			}
		});
		timePeriodPM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPM();
			}
		});
		timePeriodEvening.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doEvening();
			}
		});
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs at least one of the summary text, the content text or a type label;
				// period and time alone still count because setEditText puts them in the summary.
				if(scheduleEditText.getText().toString().length() == 0 && scheduleEditContent.getText().toString().length() == 0 && typeName.length() == 0) Toast.makeText(AddNewScheduleActivity.this, "未输入日程信息，无法保存", Toast.LENGTH_SHORT).show();
				else doSave();
			}
		});
		repeatCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box opens the repeat screen with the summary text and current day;
				// the result comes back through onActivityResult.
				if(isChecked){
					Intent intent = new Intent();
					intent.setClass(AddNewScheduleActivity.this, AddScheduleRepeatActivity.class);
					intent.putExtra("editContent", scheduleEditText.getText().toString());
					intent.putExtra("day", mShowDay);
					startActivityForResult(intent, ADDSCHEDULEREPEATRESULTCODE);
				}else{
					// Unchecking only restores the date text and clears isRepeat. The repeat
					// fields keep their values, but doSave ignores them while isRepeat is false.
					dateText.setText(mShowMonth + "月"+ mShowDay + "日");
					isRepeat = false;
				}
			}
		});
		editMoreTyppe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddNewScheduleActivity.this, ScheduleTypeActivity.class);
				intent.putExtra("show_Type_Num", 0);
				// Opens the type editor; the reload happens in onResume through setAdapter.
				startActivityForResult(intent, CalendarConstant.SCHEDULE_TYPE_REQUEST);
			}
		});
	}
	/**
	 * 保存日程
	 */
	private void doSave(){
		ScheduleVO vo = new ScheduleVO();
		vo.setScheduleName(typeName);
		vo.setPeriodTime(time1);
		vo.setPeriodTimeMin(time2);
		vo.setPeriod(period);
		// Creation and update times are both set to now. Edits copy isFinish from the stored row
		// so completion is kept.
		vo.setCreatTime(TimeUtils.getTime());
		vo.setUpDateTime(TimeUtils.getTime());
		if(!isNewAddSchedule) vo.setIsFinish(dao.getScheduleByID(updateScheduleId).getIsFinish());//编辑时保留完成状态
		vo.setScheduleTypeID(0);
		vo.setScheduleTypeID(0);
		vo.setScheduleContent(scheduleEditContent.getText().toString());

		// An alarm time is stored only when setRemindText left a reminder choice. If parsing
		// fails, timeStart stays 0 and 0 is stored.
		if(!remindTime.equals("")){
			String reStr = remindYear + "-" + remindMonth + "-" + remindDay + " " + remindHour + ":" + remindMin + ":" + 0;
			// The pattern takes unpadded fields, so remindHour 9 and remindMin 5 give the time
			// part "9:5:0".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d H:m:s");
			long timeStart = 0;
			try {
				timeStart = sdf.parse(reStr).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			vo.setAlarmTime(timeStart);
			Log.i("alarmTime", "time = " + timeStart + ",timeSTR = " + TimeUtils.getTimeStempStrYMDHMS(timeStart));
		}

		// None of the repeating branches set a year on the row or call
		// ScheduleAlarmHelper.setAlart; only the one-off branch does.
		if(isRepeat){
			if(repeatSubjectStr.equals("每天")){//每天
				vo.setRemindID(4);

				if(!isNewAddSchedule){//编辑日程
					vo.setScheduleID(updateScheduleId);
					dao.update(vo);
					UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
				}else{
					int id = dao.save(vo);
					vo.setScheduleID(id);//新建日程
					UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
				}
				finish();
			}else if(repeatSubjectStr.equals("每周")){//每周
				// One row is written per weekday in weekRepeatList with the weekday stored as the
				// day; an empty list saves nothing and just closes the screen.
				vo.setRemindID(5);

				// Weekly and monthly repeats save one row per selected day. In edit mode, the first
				// day updates the row updateScheduleId and the other days are saved as new rows.
				for(int weekDay : weekRepeatList){
					Log.i("addNewRepeat", "weekRepeatList.size = " + weekRepeatList.size() + ",weekday = " + weekDay);
					// Compares the unboxed value with the first entry. Once isNewAddSchedule is
					// flipped it stays true, so every later day is inserted.
					if(weekDay != weekRepeatList.get(0) && !isNewAddSchedule){ isNewAddSchedule = true; vo.setScheduleID(0); }
					vo.setScheduleDay(weekDay);

					if(!isNewAddSchedule){//编辑日程
						vo.setScheduleID(updateScheduleId);
						dao.update(vo);
						UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
					}else{
						int id = dao.save(vo); 
						vo.setScheduleID(id);//新建日程
						UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
						// The id is reset after each upload so the next day's save does not carry
						// the previous row's id.
						vo.setScheduleID(0);
					}
				}
				finish();
			}else if(repeatSubjectStr.equals("每月")){//每月
				// Lunar monthly rows use code 9 and solar monthly rows use 6, matching the
				// decoding in getIntentAndInitView.
				if(repeatIsLunar){
					vo.setRemindID(9);
				}else{
					vo.setRemindID(6);
				}
				
				for(int monthDay : monthRepeatList){
					if(monthDay != monthRepeatList.get(0) && !isNewAddSchedule){ isNewAddSchedule = true; vo.setScheduleID(0); }
					vo.setScheduleDay(monthDay);

					if(!isNewAddSchedule){//编辑日程
						vo.setScheduleID(updateScheduleId);
						dao.update(vo);
						UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
					}else{
						int id = dao.save(vo);
						vo.setScheduleID(id);//新建日程
						UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
						vo.setScheduleID(0);
					}
				}
				finish();
			}else if(repeatSubjectStr.equals("每年")){//每年
				if(repeatIsLunar){
					// Lunar numerals are read back as numbers, e.g. 廿三 becomes 23 and 八 becomes 8.
					vo.setScheduleMonth(transCHtoNum(repeatYearMonth));
					vo.setScheduleDay(transCHtoNum(repeatYearDay));
					vo.setRemindID(8);
				}else{
					vo.setRemindID(7);
					// Solar yearly month and day are digit strings from the repeat screen or the
					// stored row, so parseInt reads them directly.
					vo.setScheduleMonth(Integer.parseInt(repeatYearMonth));
					vo.setScheduleDay(Integer.parseInt(repeatYearDay));
				}
				
				if(!isNewAddSchedule){//编辑日程
					vo.setScheduleID(updateScheduleId);
					dao.update(vo);
					UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
				}else{
					int id = dao.save(vo); 
					vo.setScheduleID(id);//新建日程
					UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
				}
				finish();
			}
		}else{
			// One-off rows carry the date chosen on this screen or loaded from the row.
			vo.setScheduleYear(mShowYear);
			vo.setScheduleMonth(mShowMonth);
			vo.setScheduleDay(mShowDay);

			if(isNewAddSchedule){//新建日程
				int id = dao.save(vo);
				vo.setScheduleID(id);
				// Reschedules alarms after the row is stored, so the new alarm time is included.
				ScheduleAlarmHelper.setAlart(AddNewScheduleActivity.this);
				UPLoadUserInfo.IsUpLoadScheudleVOByGPRS(vo, AddNewScheduleActivity.this);
			}else{//编辑日程
				Log.i("update", "update content = " + vo.getScheduleContent());
				vo.setScheduleID(updateScheduleId);
				dao.update(vo);
				ScheduleAlarmHelper.setAlart(AddNewScheduleActivity.this);
				// Edits of one-off rows are uploaded through upDataSchedule; every other save path
				// uses IsUpLoadScheudleVOByGPRS.
				UPLoadUserInfo.upDataSchedule(vo, AddNewScheduleActivity.this);
			}
			finish();
		}
		
		
	}
	

	/**
	 * 日期选择
	 */
	private void setCheckListener(){
		dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkId) {
				// A fresh Calendar per tap means the offsets count from the day of the tap, not
				// from the day the screen opened.
				Calendar c = Calendar.getInstance();

				switch (checkId) {
				case R.id.add_new_schedule_date_rbtn1:
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					// The chosen button turns white and the other five are reset to the default
					// text color.
					dateRbtn1.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
	
					break;
				case R.id.add_new_schedule_date_rbtn2:
					c.add(Calendar.DATE, 1); // 日期加1天
					
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					dateRbtn2.setTextColor(Color.WHITE);
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_new_schedule_date_rbtn3:
					//后天
					c.add(Calendar.DATE, 2); // 日期加2天
					
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					dateRbtn3.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_new_schedule_date_rbtn4:
					//大后天
					c.add(Calendar.DATE, 3); // 日期加3天
					
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					dateRbtn4.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_new_schedule_date_rbtn5:
					//第四天
					c.add(Calendar.DATE, 4); // 日期加4天
					
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					dateRbtn5.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn6.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				case R.id.add_new_schedule_date_rbtn6:
					//第五天
					c.add(Calendar.DATE, 5); // 日期加5天
					
					mShowYear = c.get(Calendar.YEAR);
					mShowMonth = c.get(Calendar.MONTH) + 1;
					mShowDay = c.get(Calendar.DAY_OF_MONTH);

					dateRbtn6.setTextColor(Color.WHITE);
					dateRbtn2.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn3.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn4.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn5.setTextColor(getResources().getColor(R.color.all_text_color_one));
					dateRbtn1.setTextColor(getResources().getColor(R.color.all_text_color_one));
					break;
				default:
					break;
				}
				// Runs for every case; the default case keeps the old date and rewrites the same
				// text.
				dateText.setText(mShowMonth + "月"+ mShowDay + "日");
			}
		});
	}
	/**
	 * 设置EditText
	 */
	private void setEditText(){
		// Joins the non-empty parts in a fixed order. For example, period 下午, hour "3" and minute
		// "30" give "下午 3点 30分 ", followed by the type label if one is set.
		String str = "";
		if(period != null && !period.equals("")) str += period + " ";
		if(time1 != null && !time1.equals("")) str += time1 + "点 ";
		if(time2 != null && !time2.equals("")) str += time2 + "分 ";
		if(typeName != null && !typeName.equals("")) str += typeName + " ";
		scheduleEditText.setText(str);
	}
	/**
	 * 点击上午的响应
	 */
	private void doAM(){
		// Tapping the active period clears it; tapping another one selects it.
		if(period.equals("上午")){
			timePeriodAM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
			timePeriodAM.setTextColor(getResources().getColor(R.color.all_text_color_one));
			period = "";
		}else{
			timePeriodAM.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
			timePeriodAM.setTextColor(Color.WHITE);
			period = "上午";
		}
		//清空数据
		time1 = "";
		time2 = "";
		// Clearing remindTime makes the setRemindText call below fall back to 自动 for the new
		// period.
		remindTime = "";
		time1MoreChoose = false;
		time2MoreChoose = false;
		//初始化其他三个button
		timePeriodNoon.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodPM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodEvening.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodNoon.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodPM.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodEvening.setTextColor(getResources().getColor(R.color.all_text_color_one));
		
		// The morning list has six entries, so the hour grid uses six columns.
		time1GridView.setNumColumns(6);
		time1Adapter.notifyDataSetChanged();
		time2Adapter.notifyDataSetChanged();
		remindTimeGridView.setNumColumns(6);
		scheduleRemindAdapter.notifyDataSetChanged();
		
		setEditText();
		setRemindText();
	}
	/**
	 * 点击中午的响应
	 */
	private void doNoon(){
		if(period.equals("中午")){
			timePeriodNoon.setBackgroundResource(R.drawable.add_schedule_btn_bg);
			timePeriodNoon.setTextColor(getResources().getColor(R.color.all_text_color_one));
			period = "";
			// Leaving noon restores six hour columns; the remind grid always has six buttons.
			time1GridView.setNumColumns(6);
			remindTimeGridView.setNumColumns(6);
		}else{
			timePeriodNoon.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
			timePeriodNoon.setTextColor(Color.WHITE);
			period = "中午";
			// The noon list has only 11 and 12.
			time1GridView.setNumColumns(2);
			remindTimeGridView.setNumColumns(6);
		}
		
		//清空数据
		time1 = "";
		time2 = "";
		remindTime = "";
		time1MoreChoose = false;
		time2MoreChoose = false;
		//初始化其他三个button
		timePeriodAM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodPM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodEvening.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodAM.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodPM.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodEvening.setTextColor(getResources().getColor(R.color.all_text_color_one));
		
		time1Adapter.notifyDataSetChanged();
		time2Adapter.notifyDataSetChanged();
		scheduleRemindAdapter.notifyDataSetChanged();
		setEditText();
		setRemindText();
	}
	/**
	 * 点击下午的响应
	 */
	private void doPM(){
		if(period.equals("下午")){
			timePeriodPM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
			timePeriodPM.setTextColor(getResources().getColor(R.color.all_text_color_one));
			period = "";
		}else{
			timePeriodPM.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
			timePeriodPM.setTextColor(Color.WHITE);
			period = "下午";
		}
		//清空数据
		time1 = "";
		time2 = "";
		remindTime = "";
		time1MoreChoose = false;
		time2MoreChoose = false;
		//初始化其他三个button
		timePeriodAM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodNoon.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodEvening.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodAM.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodNoon.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodEvening.setTextColor(getResources().getColor(R.color.all_text_color_one));
		
		time1GridView.setNumColumns(6);
		time1Adapter.notifyDataSetChanged();
		time2Adapter.notifyDataSetChanged();
		remindTimeGridView.setNumColumns(6);
		scheduleRemindAdapter.notifyDataSetChanged();
		setEditText();
		setRemindText();
	}
	/**
	 * 点击晚上的响应
	 */
	private void doEvening(){
		if(period.equals("晚上")){
			timePeriodEvening.setBackgroundResource(R.drawable.add_schedule_btn_bg);
			timePeriodEvening.setTextColor(getResources().getColor(R.color.all_text_color_one));
			period = "";
			
			time1GridView.setNumColumns(6);
			remindTimeGridView.setNumColumns(6);
		}else{
			timePeriodEvening.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
			timePeriodEvening.setTextColor(Color.WHITE);
			period = "晚上";
			
			// The evening list has five entries, 7 to 11.
			time1GridView.setNumColumns(5);
			remindTimeGridView.setNumColumns(6);
		}
		//清空数据
		time1 = "";
		time2 = "";
		remindTime = "";
		time1MoreChoose = false;
		time2MoreChoose = false;
		//初始化其他三个button
		timePeriodAM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodNoon.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodPM.setBackgroundResource(R.drawable.add_schedule_btn_bg);
		timePeriodAM.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodNoon.setTextColor(getResources().getColor(R.color.all_text_color_one));
		timePeriodPM.setTextColor(getResources().getColor(R.color.all_text_color_one));

		time1Adapter.notifyDataSetChanged();
		time2Adapter.notifyDataSetChanged();
		scheduleRemindAdapter.notifyDataSetChanged();
		setEditText();
		setRemindText();
	}

	/**
	 * 设置Remind提醒栏
	 */
	private void setRemindText(){
		// This comparison is on a value that was just set, so wasAuto below is true whenever the
		// choice was empty or 自动.
		if(remindTime.equals("")) remindTime = "自动";//未选提醒时默认自动，选中的保持
		boolean wasAuto = remindTime.equals("自动");
		// d_value is read before any branch because the 自动 and fixed-hour paths both use it.
		d_value = TimeUtils.getDateSpace(mShowYear, mShowMonth, mShowDay);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:m");
		Date date = null;
		
		//获取时间戳
		int hour = 0,minute = 0;
		// With no hour chosen, the event is taken as midnight at the start of the selected day.
		// Otherwise 下午 and 晚上 add 12, so "11" under 晚上 becomes 23.
		if(time1.equals("")) hour = 0;
		else if(period.equals("下午") || period.equals("晚上")) hour = Integer.parseInt(time1) + 12;
		else hour = Integer.parseInt(time1);

		if(time2.equals("")) minute = 0;
		else minute = Integer.parseInt(time2);
		try {
			// Unpadded values such as month 3 or minute 5 still parse with this pattern.
			date = simpleDateFormat.parse(mShowYear + "-" + mShowMonth + "-" + mShowDay + " " + hour + ":" + minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeStemp = date.getTime();
		long nowTimeStemp = Calendar.getInstance().getTimeInMillis();
		// Milliseconds from now until the event; zero or negative means the event time has passed.
		long timeSec = timeStemp - nowTimeStemp;
		
		if(!remindTime.equals("")){
			if(remindTime.equals("自动")){
				if(!time1.equals("")){//判断有时间
					// Under 自动 with an hour set, a past day or a past event time clears the
					// reminder instead of computing one.
					if(d_value < 0){
						Toast.makeText(AddNewScheduleActivity.this, "日期已过，无法提醒！ ", Toast.LENGTH_SHORT).show();
						remindTime = "";
					}else if(timeSec <= 0){
						Toast.makeText(AddNewScheduleActivity.this, "日期已过，无法提醒！ ", Toast.LENGTH_SHORT).show();
						remindTime = "";
					}else if(timeSec/1000/3600 <= 4){//小于四小时
						// The reminder goes halfway between now and the event: now 10:00 with the
						// event at 12:00 gives 11:00.
						long needTimeStemp = nowTimeStemp + timeSec/2;//取一半时间
						Date needDate = new Date(needTimeStemp);
						String needTimeStr = simpleDateFormat.format(needDate);
						remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
						remindMin = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[1]);
						
						remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
						remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
						remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
					}else{//大于四小时
						// For longer gaps the reminder is two hours earlier with the event's
						// minute kept. An event at 20:30 gives 18:30, on the previous day if the
						// event is just after midnight.
						long needTimeStemp = timeStemp - 2 * 1000*60*60;//提前两小时
						Date needDate = new Date(needTimeStemp);
						String needTimeStr = simpleDateFormat.format(needDate);
						remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
						remindMin = minute;//分钟数控制在日程的分钟数
						
						remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
						remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
						remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
					}
				}else{//根据时间段的提醒
					if(d_value < 0){
						Toast.makeText(AddNewScheduleActivity.this, "日期已过，无法提醒！", Toast.LENGTH_SHORT).show();
						remindTime = "";
					}else{
						// Without an hour, 自动 uses a fixed hour per period (9, 11, 14, 20, or 9
						// with no period) on the schedule's date at minute 0.
						if(period.equals("上午")){
							remindHour = 9;
						}else if(period.equals("中午")){
							remindHour = 11;
						}else if(period.equals("下午")){
							remindHour = 14;
						}else if(period.equals("晚上")){
							remindHour = 20;
						}else{
							remindHour = 9;
						}
						remindMin = 0;
						
						remindYear = mShowYear;
						remindMonth = mShowMonth;
						remindDay = mShowDay;
					}
				}
			}else{
				// An explicit offset needs a future event time; otherwise the choice is cleared
				// and later falls back to 自动.
				if(!time1.equals("")){ //判断有时间
					if(timeSec <= 0){
						Toast.makeText(AddNewScheduleActivity.this, "日期已过，无法提醒！", Toast.LENGTH_SHORT).show();
						remindTime = "";
					}else{
						// 正点 uses the event time itself.
						if(remindTime.equals("正点")){
							remindHour = hour;
							remindMin = minute;
							
							remindYear = mShowYear;
							remindMonth = mShowMonth;
							remindDay = mShowDay;
						}else if(remindTime.equals("30分钟")){//判断是否可提醒，提醒时间与现在是否冲突
							// Example: event at 15:00 and now 14:40 gives 14:30, which is earlier
							// than now, so the choice is rejected.
							long needTimeStemp = timeStemp - 30 * 1000*60;
							Log.i("pppp", "timeStemp = " + timeStemp + " needTimeStemp = " + needTimeStemp + ",nowTimeStemp =" + nowTimeStemp);
							if(needTimeStemp < nowTimeStemp){
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}else{
								Date needDate = new Date(needTimeStemp);
								String needTimeStr = simpleDateFormat.format(needDate);
								remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
								remindMin = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[1]);
								remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
								remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
								remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
							}
						}else if(remindTime.equals("1小时")){//判断是否可提醒
							long needTimeStemp = timeStemp - 1 * 1000*60*60;
							if(needTimeStemp < nowTimeStemp){
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}else{
								Date needDate = new Date(needTimeStemp);
								String needTimeStr = simpleDateFormat.format(needDate);
								remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
								remindMin = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[1]);
								remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
								remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
								remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
							}
						}else if(remindTime.equals("2小时")){//判断是否可提醒
							long needTimeStemp = timeStemp - 2 * 1000*60*60;
							if(needTimeStemp < nowTimeStemp){
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}else{
								Date needDate = new Date(needTimeStemp);
								String needTimeStr = simpleDateFormat.format(needDate);
								remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
								remindMin = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[1]);
								remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
								remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
								remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
							}
						}else if(remindTime.equals("24小时")){//判断是否可提醒
							long needTimeStemp = timeStemp - 24 * 1000*60*60;
							if(needTimeStemp < nowTimeStemp){
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}else{
								Date needDate = new Date(needTimeStemp);
								String needTimeStr = simpleDateFormat.format(needDate);
								remindHour = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[0]);
								remindMin = Integer.parseInt(needTimeStr.split(" ")[1].split("\\:")[1]);
								remindYear = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[0]);
								remindMonth = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[1]);
								remindDay = Integer.parseInt(needTimeStr.split(" ")[0].split("\\-")[2]);
							}
						}
					}
				}else{
					//设置提醒到当前日期
					Date nowDate = new Date(nowTimeStemp);
					String nowTimeStr = simpleDateFormat.format(nowDate);
					// Sets the hour that each fixed choice must be later than. For a later day it
					// is -1, so every choice passes; for a past day it is 24, so every choice
					// fails; for today it is the current hour. For example, at 9:xx today 8点 is
					// rejected and 10点 is accepted.
					int nowHour = d_value > 0 ? -1 : (d_value < 0 ? 24 : Integer.parseInt(nowTimeStr.split(" ")[1].split("\\:")[0]));
					int nowMin = Integer.parseInt(nowTimeStr.split(" ")[1].split("\\:")[1]);
					// The matching labels depend on the period; the 下午 and 晚上 labels are turned
					// into 24-hour values by adding 12.
					if(period.equals("上午")){
						if(remindTime.equals("6点")){
							if(nowHour < 6) remindHour = 6;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("7点")){
							if(nowHour < 7) remindHour = 7;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("8点")){
							if(nowHour < 8) remindHour = 8;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("9点")){
							if(nowHour < 9) remindHour = 9;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("10点")){
							if(nowHour < 10) remindHour = 10;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}
					}else if(period.equals("中午")){
						if(remindTime.equals("8点")){
							if(nowHour < 8) remindHour = 8;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("9点")){
							if(nowHour < 9) remindHour = 9;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("10点")){
							if(nowHour < 10) remindHour = 10;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("11点")){
							if(nowHour < 11) remindHour = 11;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("12点")){
							if(nowHour < 12) remindHour = 12;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}
					}else if(period.equals("下午")){
						if(remindTime.equals("1点")){
							// 1点 under 下午 means 13 in 24-hour form, and the other afternoon labels
							// follow the same way.
							if(nowHour < 13) remindHour = 13;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("2点")){
							if(nowHour < 14) remindHour = 14;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("3点")){
							if(nowHour < 15) remindHour = 15;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("4点")){
							if(nowHour < 16) remindHour = 16;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("5点")){
							if(nowHour < 17) remindHour = 17;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}
					}else if(period.equals("晚上")){
						if(remindTime.equals("7点")){
							// 7点 under 晚上 means 19, and the other evening labels follow the same
							// way.
							if(nowHour < 19) remindHour = 19;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("8点")){
							if(nowHour < 20) remindHour = 20;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("9点")){
							if(nowHour < 21) remindHour = 21;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("10点")){
							if(nowHour < 22) remindHour = 22;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("11点")){
							if(nowHour < 23) remindHour = 23;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}
					}else{
						// With no period, the labels from remindNoTimeContent apply: 8 to 10 in
						// the morning and 2点 and 3点 as 14 and 15.
						if(remindTime.equals("8点")){
							if(nowHour < 8) remindHour = 8;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("9点")){
							if(nowHour < 9) remindHour = 9;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("10点")){
							if(nowHour < 10) remindHour = 10;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("2点")){
							if(nowHour < 14) remindHour = 14;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}else if(remindTime.equals("3点")){
							if(nowHour < 15) remindHour = 15;
							else{
								Toast.makeText(AddNewScheduleActivity.this, "您选择的提醒时间已过，无法提醒", Toast.LENGTH_SHORT).show();
								remindTime = "";
							}
						}
					}
					// Fixed-hour reminders land on the schedule's own date at minute 0.
					remindMin = 0;

					remindYear = mShowYear;
					remindMonth = mShowMonth;
					remindDay = mShowDay;
				}
			}
			// Minutes are zero-padded, so hour 9 and minute 5 are shown as 9:05.
			if(remindHour != -1 ){
				if(remindMin < 10) remindText.setText(remindHour + ":0" + remindMin);
				else remindText.setText(remindHour + ":" + remindMin);
			}
		}
		// A rejected choice other than 自动 falls back to 自动.
		if(!wasAuto && remindTime.equals("")){ setRemindText(); return; }
		
		// Redraws the remind grid so the highlighted button follows remindTime, including a reset
		// to 自动.
		scheduleRemindAdapter.notifyDataSetChanged();
	}

	/**
	 * 提醒按钮适配器
	 */
	class ScheduleRemindAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Every label set has exactly six entries, so the count is fixed.
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on each call, so the label, colors and listener are set
			// from scratch every time.
			View itemView = LayoutInflater.from(AddNewScheduleActivity.this).inflate(R.layout.add_schedule_btn_item, null);
			final Button btn = (Button) itemView.findViewById(R.id.add_new_schedule_item_btn);

			// No period uses the no-time labels first. Any chosen hour uses the relative offsets,
			// and otherwise the period's fixed hours are used.
			if(period.equals(""))btn.setText(remindNoTimeContent[position]);
			else if(!time1.equals("")) btn.setText(remindContent[position]);
			else if(period.equals("上午"))btn.setText(remindAMContent[position]);
			else if(period.equals("中午"))btn.setText(remindNoonContent[position]);
			else if(period.equals("下午"))btn.setText(remindPMContent[position]);
			else if(period.equals("晚上"))btn.setText(remindEveningContent[position]);
			else btn.setText(remindContent[position]);

			// The 自动 default for an empty choice is applied in setRemindText.

			if(btn.getText().toString().equals(remindTime)){
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
				btn.setTextColor(Color.WHITE);
			}else{
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg);
				btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected button clears the choice, and setRemindText then turns
					// empty into 自动, so tapping 自动 again keeps 自动 selected.
					if(remindTime.equals(btn.getText().toString())) remindTime = "";
					else remindTime = btn.getText().toString();
					notifyDataSetChanged();
					setRemindText();
				}
			});
			return itemView;
		}
	}

	/**
	 * 名称按钮适配器
	 */
	class ScheduleNameAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// typeList is loaded in setAdapter before this adapter is created.
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(AddNewScheduleActivity.this).inflate(R.layout.add_schedule_btn_item, null);
			final Button btn = (Button) itemView.findViewById(R.id.add_new_schedule_item_btn);
			btn.setText(typeList.get(position));

			if(btn.getText().toString().equals(typeName)){
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
				btn.setTextColor(Color.WHITE);
			}else{
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg);
				btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
			}
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles the type: tapping the selected label clears it, otherwise the tapped
					// label replaces the old one.
					if(typeName.equals(btn.getText().toString())) typeName = "";
					else typeName = btn.getText().toString();
					setEditText();
					notifyDataSetChanged();
				}
			});

			return itemView;
		}
	}
	/**
	 * 第二个时间按钮适配器
	 */
	class Time2Adapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Six minute buttons, the last one being "...".
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(AddNewScheduleActivity.this).inflate(R.layout.add_schedule_btn_item, null);
			final Button btn = (Button) itemView.findViewById(R.id.add_new_schedule_item_btn);
			btn.setText(time2Content[position]);
			
			// The minute buttons stay greyed and unclickable until both a period and an hour are
			// chosen.
			if(period.equals("") || time1.equals("")){
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_normal);
				btn.setTextColor(Color.parseColor("#B6B6B6"));
				btn.setClickable(false);
			}else{
				if(btn.getText().toString().equals(time2)){
					btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
					btn.setTextColor(Color.WHITE);
				}else{
					btn.setBackgroundResource(R.drawable.add_schedule_btn_bg);
					btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
				}
				btn.setClickable(true);
			}
			// A dialog-chosen minute keeps the "..." button highlighted even though its label does
			// not equal time2.
			if(time2MoreChoose){
				if(position == 5){
					btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
					btn.setTextColor(Color.WHITE);
				}
			}
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a period the tap changes nothing, but the summary, reminder and grid
					// are still refreshed.
					if(!period.equals("")){
						if(time2.equals(btn.getText().toString())) time2 = "";
						else{
							// "..." either clears a dialog-chosen minute or opens the dialog,
							// whose callback sets time2.
							if( (btn.getText().toString()).equals("...") ){
								if(time2MoreChoose){
									time2 = "";
									time2MoreChoose = false;
								}else time2Dialog.show();
							}
							else {
								time2 = btn.getText().toString();
								time2MoreChoose = false;
							}
						}
					}
					
					setEditText();
					
					setRemindText();
					notifyDataSetChanged();
				}
			});
			
			return itemView;
		}
	}
	/**
	 * 第一个时间按钮适配器
	 */
	class Time1Adapter extends BaseAdapter{
		@Override
		public int getCount() {
			// With no period, the morning list's length is used so the greyed grid still shows six
			// buttons.
			if(period.equals("上午")) return time1ContentAM.length;
			else if(period.equals("中午")) return time1ContentNoon.length;
			else if(period.equals("下午")) return time1ContentPM.length;
			else if(period.equals("晚上")) return time1ContentEvening.length;
			else return time1ContentAM.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View itemView = LayoutInflater.from(AddNewScheduleActivity.this).inflate(R.layout.add_schedule_btn_item, null);
			final Button btn = (Button) itemView.findViewById(R.id.add_new_schedule_item_btn);
			// With no period, the morning labels are shown, greyed and unclickable.
			if(period.equals("上午")) btn.setText(time1ContentAM[position]);
			else if(period.equals("中午")) btn.setText(time1ContentNoon[position]);
			else if(period.equals("下午")) btn.setText(time1ContentPM[position]);
			else if(period.equals("晚上")) btn.setText(time1ContentEvening[position]);
			else btn.setText(time1ContentAM[position]);
			
			if(period.equals("")){
				btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_normal);
				btn.setTextColor(Color.parseColor("#B6B6B6"));
				btn.setClickable(false);
			}else{
				if(btn.getText().toString().equals(time1)){
					btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
					btn.setTextColor(Color.WHITE);
				}else{
					btn.setBackgroundResource(R.drawable.add_schedule_btn_bg);
					btn.setTextColor(getResources().getColor(R.color.all_text_color_one));
				}
				btn.setClickable(true);
			}
			
			// Only the morning list has "..." at position 5, so the dialog highlight applies only
			// there or while no period is set.
			if(time1MoreChoose){
				if(period.equals("上午") || period.equals("")){
					if(position == 5){
						btn.setBackgroundResource(R.drawable.add_schedule_btn_bg_pressed);
						btn.setTextColor(Color.WHITE);
					}
				}
			}
			
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like the minute grid: a second tap on the same hour clears it, and "..."
					// clears a dialog value or opens the dialog.
					if(!period.equals("")){
						if(time1.equals(btn.getText().toString())) time1 = "";
						else{
							if((btn.getText().toString()).equals("...")){
								if(time1MoreChoose){
									time1 = "";
									time1MoreChoose = false;
								}else time1Dialog.show();
							}
							else {
								time1 = btn.getText().toString();
								time1MoreChoose = false;
							}
						}
					}
					// Changing the hour also changes which remind labels apply and whether minutes
					// are enabled, hence the three refreshes.
					setEditText();
					setRemindText();
					
					notifyDataSetChanged();//第一个时间按钮的选中状态
					time2Adapter.notifyDataSetChanged();//第二个时间按钮的点击状态
					scheduleRemindAdapter.notifyDataSetChanged();//提醒的点击状态
				}
			});
			return itemView;
		}
	}
	
	/*
	 * 配合农历的相关方法
	 */
	//数字对应的汉字
	static String[] normalLunarDays = {   "一", "二", "三","四", "五", "六","七","八","九","十"};
	//汉字转数字
			private int transCHtoNum(String chinsesNum){
				// Converts a day or month written in Chinese numerals to a number, e.g. 初五 gives
				// 5, 十五 gives 15, 廿三 gives 23, 二十 gives 20, 三十 gives 30 and 七 gives 7. The weekday
				// parser also uses it, so 三 gives 3.
				int num = 0;
				char[] numChars = chinsesNum.toCharArray();
				// 初十 is checked first because the two-character rule would give 0 + 0 for it.
				if(chinsesNum.equals("初十")){
					num = 10;
				}else{
					for(int i = 0; i < numChars.length; i++){
						// For two or more characters, the first character gives the tens (初 0, 十
						// 10, 二 or 廿 20, 三 30). Every later position reads only the second
						// character as the units, where a trailing 十 adds 0.
						if(numChars.length > 1){
							if(i == 0){
								String caseStr = "" + numChars[0];
								switch(caseStr){
								case "初":
									num += 0;
									break;
								case "二":
								case "廿":
									num += 20;
									break;
								case "三":
									num += 30;
									break;
								case "十":
									num += 10;
									break;
								}
							}else{
								String caseStr = "" + numChars[1];
								switch(caseStr){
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
							}
						}else{
							// A single character is a plain 1 to 10. Characters not listed in the
							// switches add nothing, so the result may stay 0.
							String caseStr = "" + numChars[0];
							switch(caseStr){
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
					}
				}
				Log.i("test", "num = " + num);
				return num;
			}
	
	//数字转汉字
		private String transNumtoCH(int dayNum){
			// Converts a number to Chinese numerals digit by digit; a 0 digit never matches j + 1,
			// so it adds nothing. For example, 23 gives 廿 then 三, 15 gives 十 then 五, 20 gives 二十
			// and 8 gives 八.
			String numCH = "";
			char[] numChars = String.valueOf(dayNum).toCharArray();
			for(int i = 0; i < numChars.length; i++){
				for(int j = 0; j < 10; j++){
					if(Integer.parseInt(""+numChars[i]) == j + 1){
						// A leading 2 becomes 二十 only for exactly 20; otherwise it becomes 廿
						// followed by the units digit.
						if(i == 0 && numChars.length > 1 && j == 1){
							if(dayNum == 20){
								numCH += "二十";
							}else{
								numCH += "廿";
							}
						}else if(i == 0 && numChars.length > 1 && j == 0){
							if(numChars[1] == 0){
								numCH += "初十";
							}else{
								numCH += "十";
							}
						}else if(i == 0 && numChars.length > 1 && j == 2){
							// A leading 3 gives 三十, so 30 becomes 三十 and 31 becomes 三十一.
							numCH += "三十";
						}else{
							// Units digits, and single-digit numbers, are taken from
							// normalLunarDays by index, e.g. digit 5 is 五.
							numCH += normalLunarDays[j];
						}
					}
				}
			}
			return numCH;
		}
}
