/*
 * Pages through the months from January 1901 to December 2099, one CalendarMonthFragment per page,
 * and shows the current page's year and month in the title. The mark date starts as today, and
 * MonthPagerAdapter hands it to each page when it builds that page. When the per-day screen
 * returns with result code 10000, the mark date becomes the returned day, or today when any part
 * of it is missing. Every page is then rebuilt and the pager jumps to that month.
 */
package com.wellaza.easycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.TextView;

import com.wellaza.easycalendar.calendar.SolarCalendar;

/**
 * 月历主界面：每页一个月（CalendarMonthFragment），打开时显示当月。
 * 点击某天打开PerDayActivity（请求码10000），它的“今天”和“月”按钮回到这里并跳到返回的月份。
 */
public class CalendarActivity extends FragmentActivity {

	/**
	 * onActivityResult accepts a result only when both the request code and the result code equal
	 * this value.
	 */
	public final static int PER_DAY_REQUEST = 10000;

	// 可翻的月份：1901年1月到2099年12月（农历库覆盖的范围）
	private final static int FIRST_YEAR = 1901;
	private final static int LAST_YEAR = 2099;

	private ViewPager viewPager;
	private TextView titleText;
	private MonthPagerAdapter adapter;

	// 要标记的日期，月视图据此建立表格
	private int markYear;
	private int markMonth;
	private int markDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		SolarCalendar.initToday();
		markYear = SolarCalendar.thisYear;
		markMonth = SolarCalendar.thisMonth;
		markDay = SolarCalendar.thisDay;

		titleText = (TextView) findViewById(R.id.calendar_title_text);
		viewPager = (ViewPager) findViewById(R.id.calendar_viewPager);
		adapter = new MonthPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the title in step when the user swipes to another month.
				setTitleText(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		showMonth(markYear, markMonth);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新today为最新时间
		SolarCalendar.initToday();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PER_DAY_REQUEST && resultCode == PER_DAY_REQUEST) {
			int resultYear = data.getIntExtra("perDayYear", -1);
			int resultMonth = data.getIntExtra("perDayMonth", -1);
			int resultDay = data.getIntExtra("perDayDay", -1);
			// 全为-1表示回到今天
			if (resultYear != -1 && resultMonth != -1 && resultDay != -1) {
				markYear = resultYear;
				markMonth = resultMonth;
				markDay = resultDay;
			} else {
				markYear = SolarCalendar.thisYear;
				markMonth = SolarCalendar.thisMonth;
				markDay = SolarCalendar.thisDay;
			}
			// 每日视图里可能改了日程，各页重新建立
			adapter.notifyDataSetChanged();
			showMonth(markYear, markMonth);
		}
	}

	private void showMonth(int year, int month) {
		// Converts a month to a page index: March 2024 gives (2024 - 1901) * 12 + 3 - 1 = 1478,
		// and setTitleText and getItem invert it with / 12 and % 12.
		int position = (year - FIRST_YEAR) * 12 + month - 1;
		// Passing false jumps straight to the page without scrolling through the months in
		// between.
		viewPager.setCurrentItem(position, false);
		setTitleText(position);
	}

	private void setTitleText(int position) {
		titleText.setText((FIRST_YEAR + position / 12) + "年" + (position % 12 + 1)
				+ "月");
	}

	class MonthPagerAdapter extends FragmentStatePagerAdapter {

		public MonthPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			CalendarMonthFragment fragment = new CalendarMonthFragment();
			fragment.setmShowYear(FIRST_YEAR + position / 12);
			fragment.setmShowMonth(position % 12 + 1);
			fragment.setMarkYear(markYear);
			fragment.setMarkMonth(markMonth);
			fragment.setMarkDay(markDay);
			return fragment;
		}

		@Override
		public int getCount() {
			// 199 years of 12 months gives 2388 pages, matching the index range that showMonth
			// computes.
			return (LAST_YEAR - FIRST_YEAR + 1) * 12;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged drop every live page and call getItem
			// again, so each rebuilt month gets the new mark date.
			return PagerAdapter.POSITION_NONE;
		}
	}
}
