/*
 * Lets the user choose how a schedule repeats and packs that choice into an Intent. The repeat
 * radio group sets repeatName. repeatName decides what showChooseView displays and what DayAdapter
 * shows and toggles. The lunar group sets isLunar, which both adapters read for their labels and
 * the day count. Choices are kept in weekRepeatList, monthRepeatList, yearMonth and yearDay, which
 * the adapters' click handlers and doSave share. doSave checks them, turns them into display
 * strings, and either returns them as result 101 or passes them on to AddNewScheduleActivity.
 */
package com.wellaza.easycalendar.addActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 设置日程重复：不重复、每天、每周、每月、每年。
 * 结果码101，name为none/everyDay/everyWeek/everyMonth/everyYear；
 * 每周的day如"一,三,日"，每月的day如"5日,20日"（农历"初五,廿三"），每年的month和day如"3"、"15"（农历"三"、"十五"），isLunar为是否农历。
 * 从日程列表进入（fromList）时，选好后直接打开新建日程页面。
 */
public class AddScheduleRepeatActivity extends Activity {

	public static final int REPEATRESULTCODE = 101;

	/**
	 * Indexed by weekday number minus one, so 1 gives "一" and 7 gives "日", the same numbering
	 * weekRepeatList uses.
	 */
	static String[] weekDays = new String[]{ "一", "二", "三", "四", "五", "六", "日" };
	static String[] lunarMonths = new String[]{ "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	/**
	 * Indexed by day minus one and has thirty entries, matching the 30 cells DayAdapter shows in
	 * lunar mode.
	 */
	static String[] lunarDays = new String[]{ "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	private boolean fromList = false;
	private String repeatName = "none";
	private boolean isLunar = false;
	private ArrayList<Integer> weekRepeatList = new ArrayList<Integer>();// 选中的星期，1为周一，7为周日
	/**
	 * Holds values 1 to 31, or 1 to 30 once lunar is chosen, in click order until doSave sorts it.
	 */
	private ArrayList<Integer> monthRepeatList = new ArrayList<Integer>();// 选中的每月几日
	/**
	 * -1 means not chosen yet; doSave refuses everyYear while this or yearDay is still -1.
	 */
	private int yearMonth = -1;// 每年的月
	private int yearDay = -1;// 每年的日

	private ImageView backImg, saveImg;
	private TextView contentText, monthTitle, dayTitle;
	private RadioGroup repeatRadioGroup, lunarRadioGroup;
	private MyGridView monthGridView, dayGridView;
	private MonthAdapter monthAdapter;
	private DayAdapter dayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_schedule_repeat);
		findView();

		Intent intent = getIntent();
		fromList = intent.getBooleanExtra("fromList", false);
		String editContent = intent.getStringExtra("editContent");
		if (editContent != null && editContent.trim().length() != 0) {
			contentText.setText(editContent);
			contentText.setVisibility(View.VISIBLE);
		}
		// 默认选中新建日程的那一天
		int day = intent.getIntExtra("day", -1);
		// A valid "day" extra preselects both the monthly choice and the yearly day, but not the
		// weekly list; a missing extra (-1) or an out-of-range one leaves all of them empty.
		if (day >= 1 && day <= 31) {
			monthRepeatList.add(day);
			yearDay = day;
		}

		monthAdapter = new MonthAdapter();
		monthGridView.setAdapter(monthAdapter);
		dayAdapter = new DayAdapter();
		dayGridView.setAdapter(dayAdapter);
		// Both checks run before setOnClickListener attaches the listeners, so neither listener
		// fires here. isLunar and repeatName keep their field defaults, showChooseView is not
		// called, and the first visibility comes from the layout.
		lunarRadioGroup.check(R.id.add_schedule_repeat_solar_rbtn);
		repeatRadioGroup.check(R.id.add_schedule_repeat_none);
		setOnClickListener();
	}

	private void findView() {
		backImg = (ImageView) findViewById(R.id.add_schedule_repeat_back);
		saveImg = (ImageView) findViewById(R.id.add_schedule_repeat_ok);
		contentText = (TextView) findViewById(R.id.add_schedule_repeat_content);
		monthTitle = (TextView) findViewById(R.id.add_schedule_repeat_month_title);
		dayTitle = (TextView) findViewById(R.id.add_schedule_repeat_day_title);
		repeatRadioGroup = (RadioGroup) findViewById(R.id.add_schedule_repeat_radioGroup);
		lunarRadioGroup = (RadioGroup) findViewById(R.id.add_schedule_repeat_lunar_radioGroup);
		monthGridView = (MyGridView) findViewById(R.id.add_schedule_repeat_month_gridView);
		dayGridView = (MyGridView) findViewById(R.id.add_schedule_repeat_day_gridView);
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
				doSave();
			}
		});
		repeatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.add_schedule_repeat_day:
					repeatName = "everyDay";
					break;
				case R.id.add_schedule_repeat_week:
					repeatName = "everyWeek";
					break;
				case R.id.add_schedule_repeat_month:
					repeatName = "everyMonth";
					break;
				case R.id.add_schedule_repeat_year:
					repeatName = "everyYear";
					break;
				default:
					repeatName = "none";
					break;
				}
				// Runs after every change so titles and grids follow the new mode; DayAdapter also
				// rereads repeatName and switches between 7 and 30 or 31 cells.
				showChooseView();
			}
		});
		lunarRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				isLunar = checkedId == R.id.add_schedule_repeat_lunar_rbtn;
				// 农历只有三十天
				if (isLunar) {
					// Dropping 31 keeps the selections within the 30 lunar cells and within
					// lunarDays, which doSave indexes with day minus one; lunarDays has no index
					// 30. Switching back to solar does not restore a removed 31.
					monthRepeatList.remove(Integer.valueOf(31));
					if (yearDay == 31) yearDay = -1;
				}
				// Both grids are redrawn because their labels switch between numerals and lunar
				// names, and the day count changes between 31 and 30.
				monthAdapter.notifyDataSetChanged();
				dayAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 按重复方式显示星期、日期、月份的选择
	 */
	private void showChooseView() {
		// "none" and "everyDay" leave all three flags false, which hides every picker.
		boolean isWeek = repeatName.equals("everyWeek");
		boolean isMonth = repeatName.equals("everyMonth");
		boolean isYear = repeatName.equals("everyYear");
		lunarRadioGroup.setVisibility(isMonth || isYear ? View.VISIBLE : View.GONE);
		monthTitle.setVisibility(isYear ? View.VISIBLE : View.GONE);
		monthGridView.setVisibility(isYear ? View.VISIBLE : View.GONE);
		dayTitle.setVisibility(isWeek || isMonth || isYear ? View.VISIBLE : View.GONE);
		dayGridView.setVisibility(isWeek || isMonth || isYear ? View.VISIBLE : View.GONE);
		dayTitle.setText(isWeek ? "星期" : "日期");
		// The day grid's cell count depends on repeatName, so it is refreshed even when its
		// visibility does not change.
		dayAdapter.notifyDataSetChanged();
	}

	private void doSave() {
		Intent data = new Intent();
		// Only the name is always set; "none" and "everyDay" carry nothing else, while the other
		// modes add day, month and isLunar as needed.
		data.putExtra("name", repeatName);
		if (repeatName.equals("everyWeek")) {
			if (weekRepeatList.size() == 0) {
				Toast.makeText(this, "请选择重复的星期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Sorting makes the string independent of click order: choosing 日 and then 一 stores
			// [7, 1] and gives "一,日".
			Collections.sort(weekRepeatList);
			String day = "";
			for (int week : weekRepeatList) {
				day += (day.length() == 0 ? "" : ",") + weekDays[week - 1];
			}
			data.putExtra("day", day);
		} else if (repeatName.equals("everyMonth")) {
			if (monthRepeatList.size() == 0) {
				Toast.makeText(this, "请选择重复的日期", Toast.LENGTH_SHORT).show();
				return;
			}
			Collections.sort(monthRepeatList);
			String day = "";
			for (int monthDay : monthRepeatList) {
				// For example, monthRepeatList [20, 5] gives "5日,20日" in solar mode and "初五,二十" in
				// lunar mode.
				day += (day.length() == 0 ? "" : ",") + (isLunar ? lunarDays[monthDay - 1] : monthDay + "日");
			}
			data.putExtra("day", day);
			data.putExtra("isLunar", isLunar);
		} else if (repeatName.equals("everyYear")) {
			if (yearMonth == -1 || yearDay == -1) {
				Toast.makeText(this, "请选择重复的月份和日期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Solar only. The limit is 29 for February (the leap day is allowed), 30 for April,
			// June, September and November, and 31 otherwise. Month 4 with day 31 gives 31 > 30,
			// which shows the toast. Lunar days, at most 30, are not checked against month length.
			if (!isLunar && yearDay > (yearMonth == 2 ? 29 : (yearMonth == 4 || yearMonth == 6 || yearMonth == 9 || yearMonth == 11) ? 30 : 31)) {
				Toast.makeText(this, "该月没有这一天，请重新选择日期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Month 3 is sent as "三" in lunar mode and as "3" in solar mode.
			data.putExtra("month", isLunar ? lunarMonths[yearMonth - 1] : "" + yearMonth);
			data.putExtra("day", isLunar ? lunarDays[yearDay - 1] : "" + yearDay);
			data.putExtra("isLunar", isLunar);
		}

		if (fromList) {// 从日程列表进入，接着新建日程
			// The same Intent, with the repeat extras already in it, is used to start the
			// new-schedule page, so no result is set on this path.
			data.setClass(this, AddNewScheduleActivity.class);
			data.putExtra("fromList", true);
			data.putExtra("fromRepeat", true);
			startActivity(data);
		} else {
			setResult(REPEATRESULTCODE, data);
		}
		// Reached only when the input passed its checks; each failed check returns earlier and
		// keeps the page open.
		finish();
	}

	/**
	 * A chosen button gets white text on the pressed background; an unchosen one gets the base
	 * text color on the normal button background.
	 */
	private void setButtonChecked(Button button, boolean isChecked) {
		if (isChecked) {
			button.setTextColor(Color.WHITE);
			button.setBackgroundResource(R.drawable.button_pressed);
		} else {
			button.setTextColor(getResources().getColor(R.color.base_button_text_color));
			button.setBackgroundResource(R.drawable.schedule_button);
		}
	}

	/**
	 * 每年重复的月份，单选
	 */
	class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 12;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AddScheduleRepeatActivity.this).inflate(
					R.layout.schedule_button_item, null);
			Button button = (Button) view.findViewById(R.id.schedule_type_button);
			// Position 0 is labeled "一月" in lunar mode and "1月" in solar mode.
			button.setText(isLunar ? lunarMonths[position] + "月" : (position + 1) + "月");
			setButtonChecked(button, yearMonth == position + 1);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Single choice: the new month replaces the old one, and the redraw leaves
					// only this button marked.
					yearMonth = position + 1;
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}

	/**
	 * 每周的星期、每月的日期（多选），每年的日期（单选）
	 */
	class DayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Week mode has 7 cells; month and year modes have 31 cells in solar and 30 in lunar.
			if (repeatName.equals("everyWeek")) {
				return 7;
			}
			return isLunar ? 30 : 31;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(AddScheduleRepeatActivity.this).inflate(
					R.layout.schedule_button_item, null);
			Button button = (Button) view.findViewById(R.id.schedule_type_button);
			// num is the 1-based value stored in the selections, so position 0 stands for 周一 or
			// for day 1.
			final int num = position + 1;
			if (repeatName.equals("everyWeek")) {
				button.setText(weekDays[position]);
				setButtonChecked(button, weekRepeatList.contains(num));
			} else {
				button.setText(isLunar ? lunarDays[position] : "" + num);
				// Year mode marks the single yearDay; month mode marks every day in
				// monthRepeatList.
				if (repeatName.equals("everyYear")) {
					setButtonChecked(button, yearDay == num);
				} else {
					setButtonChecked(button, monthRepeatList.contains(num));
				}
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (repeatName.equals("everyWeek")) {
						// Integer.valueOf makes remove match the value; remove(int) would treat
						// num as a list index.
						if (weekRepeatList.contains(num)) weekRepeatList.remove(Integer.valueOf(num));
						else weekRepeatList.add(num);
					} else if (repeatName.equals("everyYear")) {
						// Year mode is single choice, so a click overwrites yearDay instead of
						// toggling it.
						yearDay = num;
					} else {
						if (monthRepeatList.contains(num)) monthRepeatList.remove(Integer.valueOf(num));
						else monthRepeatList.add(num);
					}
					notifyDataSetChanged();
				}
			});
			return view;
		}
	}
}
