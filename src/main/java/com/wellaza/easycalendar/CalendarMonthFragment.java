/*
 * Shows one month of the calendar as a grid and can highlight one marked day. The host sets the
 * shown year and month and the marked year, month and day through the setters before the view is
 * created. onCreateView then restores any saved copies of those five values, and initView builds a
 * MonthGridViewAdapter from them. onSaveInstanceState writes the same five ints under the same
 * keys, so a recreated fragment rebuilds the same grid.
 */
package com.wellaza.easycalendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.wellaza.easycalendar.adapter.MonthGridViewAdapter;

import java.util.Date;

/**
 * 日历月视图 Fragment
 */
public class CalendarMonthFragment extends Fragment {
	private GridView monthGrid;
	private MonthGridViewAdapter monthGridViewAdapter;

	public int getMarkDay() {
		return markDay;
	}

	public void setMarkDay(int markDay) {
		this.markDay = markDay;
	}

	private int mShowYear;// fragment显示的年
	private int mShowMonth;// fragment显示的月

	public int getMarkYear() {
		return markYear;
	}

	public void setMarkYear(int markYear) {
		this.markYear = markYear;
	}

	public int getMarkMonth() {
		return markMonth;
	}

	public void setMarkMonth(int markMonth) {
		this.markMonth = markMonth;
	}

	/**
	 * -1 means unset; initView checks all three against -1 before it builds an adapter.
	 */
	private int markYear = -1;// 点击gridview item 时根据item位置和mShowYear,mShowMonth 算出点击的item 的YMD
	private int markMonth = -1;
	private int markDay = -1;

	public int getmShowYear() {
		return mShowYear;
	}

	public void setmShowYear(int mShowYear) {
		this.mShowYear = mShowYear;
	}

	public int getmShowMonth() {
		return mShowMonth;
	}

	public void setmShowMonth(int mShowMonth) {
		this.mShowMonth = mShowMonth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calendar_month,
				container, false);

		// Saved values override whatever the setters stored, because a recreated fragment comes
		// back with the bundle written in onSaveInstanceState.
		if (savedInstanceState != null) {
			mShowYear = savedInstanceState.getInt("mShowYear");
			mShowMonth = savedInstanceState.getInt("mShowMonth");
			markYear = savedInstanceState.getInt("markYear");
			markMonth = savedInstanceState.getInt("markMonth");
			markDay = savedInstanceState.getInt("markDay");
		}

		// findView must run first, because initView calls setAdapter on the grid it looks up.
		findView(view);
		initView();

		return view;
	}

	private void initView() {
		Log.i("fragmentTime", "start time = " + new Date().getTime());
		Log.i("Fragment", "markYear = " + markYear + "markMonth = " + markMonth
				+ " markDay = " + markDay + "mShowYear = " + mShowYear
				+ " mShowMonth = " + mShowMonth);
		// If any mark field is still -1, no adapter is built and the field keeps its earlier
		// value, which is null for a new fragment, so the grid gets no items.
		if (markYear != -1 && markMonth != -1 && markDay != -1) {

			monthGridViewAdapter = new MonthGridViewAdapter(getActivity(),
					mShowYear, mShowMonth, markYear, markMonth, markDay);
		}

		monthGrid.setAdapter(monthGridViewAdapter);
		Log.i("fragmentTime", "stop time = " + new Date().getTime());

	}

	private void findView(View view) {
		monthGrid = (GridView) view.findViewById(R.id.calendar_month_gridView);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("mShowYear", mShowYear);
		outState.putInt("mShowMonth", mShowMonth);
		outState.putInt("markYear", markYear);
		outState.putInt("markMonth", markMonth);
		outState.putInt("markDay", markDay);

	}

}
