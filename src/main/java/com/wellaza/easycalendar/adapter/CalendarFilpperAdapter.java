/*
 * Lays out one month as 42 cells computed once in the constructor: the trailing days of the
 * previous month, the month itself, then the leading days of the next month. getView draws each
 * cell from dayNumber and monthNumber, dims cells outside the shown month, and highlights today
 * and the clicked cell. Callers read a clicked cell back through getDayByClickItem and
 * getMonthByClickItem and mark it with setItemSelected.
 */
package com.wellaza.easycalendar.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.SolarCalendar;

/**
 * 新建日程页面上可上下翻动的月历，一页42格（6行7列，周日在前）。
 * 每格存"公历日.农历日"，本月以外的格子显示上月末和下月初的日期。
 */
public class CalendarFilpperAdapter extends BaseAdapter {

	private Activity mActivity;
	private int mShowYear;
	private int mShowMonth;
	private int daysOfMonth = 0; // 本月天数
	/**
	 * 0 is Sunday, which is why getView treats columns 0 and 6 as the weekend.
	 */
	private int dayOfWeek = 0; // 本月一号是星期几，0为周日
	private int lastDaysOfMonth = 0; // 上月天数
	private String[] dayNumber = new String[42]; // 每格的"公历日.农历日"
	private int[] monthNumber = new int[42]; // 每格所在的月，跨年时为-1（下年一月）或-12（上年十二月）
	private int todayPosition = -1; // 今天所在的格子
	private int clickTemp = -1; // 被点击的格子
	private LunarCalendar mLunarCalendar = new LunarCalendar();

	public CalendarFilpperAdapter(Activity activity, int year, int month) {
		mActivity = activity;
		mShowYear = year;
		mShowMonth = month;
		getCalendar(year, month);
	}

	private void getCalendar(int year, int month) {
		daysOfMonth = SolarCalendar.getDaysOfYearMonth(year, month);
		// January's previous month is December of the year before.
		if (month == 1) {
			lastDaysOfMonth = SolarCalendar.getDaysOfYearMonth(year - 1, 12);
		} else {
			lastDaysOfMonth = SolarCalendar.getDaysOfYearMonth(year, month - 1);
		}
		dayOfWeek = new SolarCalendar().getWeekdayOfMonth(year, month);

		int nextDay = 1;
		// Example: a 31-day month starting on Wednesday (dayOfWeek 3) after a 30-day month fills
		// cells 0-2 with 28, 29 and 30, cells 3-33 with 1-31, and cells 34-41 with 1-8.
		for (int i = 0; i < dayNumber.length; i++) {
			int y = year;
			int m = month;
			int d;
			if (i < dayOfWeek) { // 上个月
				d = lastDaysOfMonth - dayOfWeek + 1 + i;
				m = month - 1;
				if (m == 0) {
					y = year - 1;
					m = 12;
					monthNumber[i] = -12;
				} else {
					monthNumber[i] = m;
				}
			} else if (i < dayOfWeek + daysOfMonth) { // 本月
				d = i - dayOfWeek + 1;
				monthNumber[i] = month;
				if (year == SolarCalendar.getThisYear() && month == SolarCalendar.getThisMonth()
						&& d == SolarCalendar.getThisDay()) {
					// Set only when the shown month is the current one; otherwise it stays -1 and
					// no cell is drawn as today.
					todayPosition = i;
				}
			} else { // 下个月
				d = nextDay++;
				m = month + 1;
				if (m == 13) {
					y = year + 1;
					m = 1;
					monthNumber[i] = -1;
				} else {
					monthNumber[i] = m;
				}
			}
			// The solar day and the lunar text are stored together and split on the dot in
			// getView.
			dayNumber[i] = d + "." + getLunarText(y, m, d);
		}
	}

	// 节日优先，初一显示月名，其余显示农历日
	private String getLunarText(int year, int month, int day) {
		String holiday = mLunarCalendar.getLunarHoliday(year, month, day);
		if (holiday.length() != 0) {
			return holiday;
		}
		String lunarDay = mLunarCalendar.getLunarDate(year, month, day, true);
		if (lunarDay.equals("初一")) {
			return mLunarCalendar.getLunarMonth();
		}
		return lunarDay;
	}

	@Override
	public int getCount() {
		return dayNumber.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are recycled, so every branch below sets both text colors and the background,
		// clearing whatever a reused cell showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.new_calendar_item, null);
		}
		LinearLayout itemLayout = (LinearLayout) convertView
				.findViewById(R.id.new_calendar_item_layout);
		TextView solarText = (TextView) convertView
				.findViewById(R.id.new_calendar_item_solar);
		TextView lunarText = (TextView) convertView
				.findViewById(R.id.new_calendar_item_lunar);
		solarText.setText(dayNumber[position].split("\\.")[0]);
		lunarText.setText(dayNumber[position].split("\\.")[1]);

		// Cells of other months, including the -12 and -1 markers, never equal mShowMonth and are
		// drawn grey.
		if (monthNumber[position] == mShowMonth) {
			if (position % 7 == 0 || position % 7 == 6) { // 周末
				solarText.setTextColor(mActivity.getResources().getColor(
						R.color.calendar_girdView_item_day_solar_weekend));
			} else {
				solarText.setTextColor(mActivity.getResources().getColor(
						R.color.calendar_girdView_item_day_solar_normal));
			}
			lunarText.setTextColor(mActivity.getResources().getColor(
					R.color.calendar_girdView_item_day_lunar));
		} else { // 不是本月的日期为浅色
			solarText.setTextColor(Color.parseColor("#FFCCCCCC"));
			lunarText.setTextColor(Color.parseColor("#FFCCCCCC"));
		}

		// The clicked cell takes priority over today, and its white text overrides the colors set
		// above.
		if (clickTemp == position) {
			itemLayout.setBackgroundResource(R.drawable.button_pressed);
			solarText.setTextColor(Color.WHITE);
			lunarText.setTextColor(Color.WHITE);
		} else if (todayPosition == position) {
			itemLayout.setBackgroundResource(R.drawable.calendar_today_bg_pane);
		} else {
			itemLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	/**
	 * 点击的格子的"公历日.农历日"
	 */
	public String getDayByClickItem(int position) {
		return dayNumber[position];
	}

	/**
	 * 点击的格子所在的月；上年十二月为-12，下年一月为-1
	 */
	public int getMonthByClickItem(int position) {
		return monthNumber[position];
	}

	/**
	 * 标记被点击的格子
	 */
	public void setItemSelected(int position) {
		// notifyDataSetChanged redraws all cells, so the previously clicked cell loses its
		// highlight.
		clickTemp = position;
		notifyDataSetChanged();
	}
}
