/*
 * One editor serves all three remind-day kinds, for both new entries and edits. initViewByIntent
 * settles the type, loads the entry to edit if its ID is found, and fills the name, calendar
 * choice, year and pickers. initDatePicker recomputes the pickers whenever the calendar, month or
 * year changes. The year comes from a separate chooser screen whose result code decides how it is
 * read, and saveRemindDay writes through RemindDayDao, starts an upload and returns the saved
 * type.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.BackWardsMoreYearActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.RemindListActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.Calendar;

/**
 * 添加、修改提醒日（生日、纪念日、倒数日）的Activity
 * 新建时由RemindListActivity传入int "remindTypeID"（1生日，2纪念日，3倒数日），保存后返回结果码100，
 * int "saved"为保存的类型；修改时由RemindDayDetailActivity传入int "remindDayID"。
 * AddBirthdayActivity、AddMemorialActivity、AddBackWardsActivity固定了类型，修改时的ID在"scheduleID"里。
 */
public class AddRemindDayActivity extends Activity {

	// 两个年份选择界面各自返回的结果码，也用作请求码
	private static final int BACKWARDS_YEAR_RESULT = 101;
	/**
	 * onActivityResult compares only result codes, so each chooser must finish with its own code
	 * for the year to change.
	 */
	private static final int BIRTHDAY_YEAR_RESULT = 102;

	/**
	 * Indexed by remindTypeID 1 to 3; the empty entry at 0 lets type IDs be used directly as
	 * indexes.
	 */
	private static final String[] typeNames = { "", "生日", "纪念日", "倒数日" };

	static String[] solarMonths = new String[12];
	static String[] solarDays = new String[31];
	static String[] lunarMonths = { "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月",
			"腊月" };
	static String[] lunarDays = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十", "十一", "十二",
			"十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七",
			"廿八", "廿九", "三十" };

	static {
		// One pass fills 1日 to 31日 and, for the first 12 indexes, 1月 to 12月.
		for (int i = 0; i < 31; i++) {
			if (i < 12) {
				solarMonths[i] = (i + 1) + "月";
			}
			solarDays[i] = (i + 1) + "日";
		}
	}

	private ImageView backImg;
	private ImageView saveImg;
	private TextView titleText;
	private EditText nameEdit;
	private RadioGroup calendarGroup;
	private RadioButton lunarRbtn;
	private TextView yearText;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;

	// 子类固定的类型，0表示类型由Intent传入
	private int fixedTypeID;
	/**
	 * Settled in initViewByIntent: the fixed type first, then the intent's value (birthday by
	 * default), then the stored entry's type when editing.
	 */
	private int remindTypeID;
	// 年份，0表示未设置
	private int year;
	// 修改时的提醒，新建时为null
	private RemindDayVo updateVo = null;
	private RemindDayDao dao;

	/**
	 * Android creates activities through a public no-argument constructor, and this one leaves the
	 * type to the intent.
	 */
	public AddRemindDayActivity() {
		this(0);
	}

	protected AddRemindDayActivity(int fixedTypeID) {
		this.fixedTypeID = fixedTypeID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_remind_day);
		dao = new RemindDayDao(this);
		findView();
		initViewByIntent();
		setOnClickListener();
	}

	private void findView() {
		backImg = (ImageView) findViewById(R.id.add_remind_day_back);
		saveImg = (ImageView) findViewById(R.id.add_remind_day_save);
		titleText = (TextView) findViewById(R.id.add_remind_day_title);
		nameEdit = (EditText) findViewById(R.id.add_remind_day_name);
		calendarGroup = (RadioGroup) findViewById(R.id.add_remind_day_calendar_group);
		lunarRbtn = (RadioButton) findViewById(R.id.add_remind_day_lunar);
		yearText = (TextView) findViewById(R.id.add_remind_day_year);
		monthPicker = (NumberPicker) findViewById(R.id.add_remind_day_month);
		dayPicker = (NumberPicker) findViewById(R.id.add_remind_day_day);
	}

	/*
	 * 根据启动方式进行初始化：有ID且能查到时为修改，否则为新建（默认今天，倒数日默认今年）
	 */
	private void initViewByIntent() {
		Intent intent = getIntent();
		int remindDayID;
		if (fixedTypeID != 0) {
			remindTypeID = fixedTypeID;
			remindDayID = intent.getIntExtra("scheduleID", -1);
		} else {
			remindTypeID = intent.getIntExtra("remindTypeID", RemindDayDao.BIRTHDAY_TYPE);
			remindDayID = intent.getIntExtra("remindDayID", -1);
		}
		if (remindDayID != -1) {
			updateVo = dao.getRemindDayByID(remindDayID);
		}

		// New entries start on today's month and day, and birthday and memorial years stay 0 until
		// one is chosen.
		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DAY_OF_MONTH);
		if (updateVo != null) {
			// The stored type wins over whatever the intent said.
			remindTypeID = updateVo.getRemindTypeID();
			nameEdit.setText(updateVo.getRemindDayContent());
			lunarRbtn.setChecked("农历".equals(updateVo.getIsLunar()));
			year = updateVo.getYear();
			month = updateVo.getMonth();
			day = updateVo.getDay();
			titleText.setText("修改" + typeNames[remindTypeID]);
		} else {
			if (remindTypeID == RemindDayDao.BACKWRADS_TYPE) {
				year = today.get(Calendar.YEAR);
			}
			titleText.setText("新建" + typeNames[remindTypeID]);
		}
		showYear();
		// The month range and value are set before initDatePicker, which reads the month to size
		// the days, and the day value is set last against that final range.
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(month);
		dayPicker.setMinValue(1);
		initDatePicker();
		dayPicker.setValue(day);
	}

	/*
	 * 按公历或农历设置月、日的可选范围：公历的日数按所选年月（未设置年份时二月按29天），农历每月按30天
	 */
	private void initDatePicker() {
		boolean isLunar = lunarRbtn.isChecked();
		// Names are cleared before the range changes, so the picker never indexes a name array
		// shorter than its range, such as the 30 lunar day names against a 31-day solar month.
		monthPicker.setDisplayedValues(null);
		monthPicker.setMaxValue(12);
		monthPicker.setDisplayedValues(isLunar ? lunarMonths : solarMonths);
		dayPicker.setDisplayedValues(null);
		if (isLunar) {
			dayPicker.setMaxValue(30);
		} else {
			// Example: February 2023 gives 28 days, while February with no year uses 2000, a leap
			// year, and gives 29.
			dayPicker.setMaxValue(SolarCalendar.getDaysOfYearMonth(year == 0 ? 2000 : year, monthPicker.getValue()));
		}
		dayPicker.setDisplayedValues(isLunar ? lunarDays : solarDays);
	}

	private void showYear() {
		if (year == 0) {
			yearText.setText("未设置年份");
		} else {
			yearText.setText(year + "年");
		}
	}

	private void setOnClickListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveRemindDay();
			}
		});
		// When the new range is smaller, NumberPicker lowers the current day to the new maximum;
		// for example, 31 becomes 29 on moving from January to February with no year.
		calendarGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				initDatePicker();
			}
		});
		monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				initDatePicker();
			}
		});
		// 倒数日选将来的年份，生日、纪念日选过去的年份
		yearText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Countdowns choose their year in BackWardsMoreYearActivity and other kinds in
				// AddBirthdayYearChooseActivity, each with its own request code.
				if (remindTypeID == RemindDayDao.BACKWRADS_TYPE) {
					intent.setClass(AddRemindDayActivity.this, BackWardsMoreYearActivity.class);
					startActivityForResult(intent, BACKWARDS_YEAR_RESULT);
				} else {
					intent.setClass(AddRemindDayActivity.this, AddBirthdayYearChooseActivity.class);
					startActivityForResult(intent, BIRTHDAY_YEAR_RESULT);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择界面按返回键退出时结果码不是101、102，年份不变
		if (resultCode == BIRTHDAY_YEAR_RESULT) {
			// The birthday chooser returns an int under "yearNum", which falls back to the current
			// year if missing; the countdown chooser returns a String under "year", parsed as an
			// int.
			year = data.getIntExtra("yearNum", year);
		} else if (resultCode == BACKWARDS_YEAR_RESULT) {
			year = Integer.parseInt(data.getStringExtra("year"));
		} else {
			return;
		}
		showYear();
		// Re-sizing the days lets February follow the leap status of the new year.
		initDatePicker();
	}

	/*
	 * 保存或修改，名称为空时不保存
	 */
	private void saveRemindDay() {
		String name = nameEdit.getText().toString().trim();
		// trim makes a name of only spaces count as empty.
		if (name.length() == 0) {
			Toast.makeText(this, "未输入名称，无法保存", Toast.LENGTH_SHORT).show();
			return;
		}
		// Edits reuse the loaded object, so fields not set below stay as loaded, and only a new
		// entry gets a creation time.
		RemindDayVo vo = updateVo;
		if (vo == null) {
			vo = new RemindDayVo();
			vo.setCreateTime(TimeUtils.getTime());
		}
		vo.setRemindTypeID(remindTypeID);
		vo.setRemindDayContent(name);
		vo.setIsLunar(lunarRbtn.isChecked() ? "农历" : "公历");
		vo.setYear(year);
		vo.setMonth(monthPicker.getValue());
		vo.setDay(dayPicker.getValue());
		// Built without padding: year 2024, month 3, day 5 gives "2024-3-5", and with no year it
		// starts with 0, as in "0-3-5".
		vo.setRemindDayDate(year + "-" + vo.getMonth() + "-" + vo.getDay());
		vo.setUpDateTime(TimeUtils.getTime());
		// New entries are saved and then passed to IsUpLoadRemindDayVOByGPRS; edits are updated
		// and then passed to upDataRemindDay.
		if (updateVo == null) {
			dao.save(vo);
			UPLoadUserInfo.IsUpLoadRemindDayVOByGPRS(vo, this);
		} else {
			dao.update(vo);
			UPLoadUserInfo.upDataRemindDay(vo, this);
		}
		Intent intent = new Intent();
		intent.putExtra("saved", remindTypeID);
		// RemindListActivity.REMINDLISTTOADDTAG：RemindListActivity按这个结果码切换到保存的类型
		setResult(RemindListActivity.REMINDLISTTOADDTAG, intent);
		finish();
	}
}
