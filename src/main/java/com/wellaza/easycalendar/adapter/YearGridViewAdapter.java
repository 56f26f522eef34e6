/*
 * Supplies the twelve month cells of a year view. Each cell is a month label plus a GridView bound
 * to one of twelve MonthGridViewAdapter instances made for the year passed to the constructor.
 * getView reuses cells through a ViewHolder stored as the view tag and rebinds the month's adapter
 * on every call. Only the month equal to flagMonth is given the marker day. monthRefresh has every
 * month adapter refresh its tags and redraw.
 */
package com.wellaza.easycalendar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.wellaza.easycalendar.R;

/**
 * 年视圖adapter
 */
public class YearGridViewAdapter extends BaseAdapter{
	private final int MONTHCOUNT = 12;
	private Activity mActivity;
	private int showYear; //显示的年份
	/**
	 * Both default to 0, which matches no position + 1, so no cell is marked until setFlagMonth is
	 * called.
	 */
	private int flagDay; //小圆点的日期
	private int flagMonth; //小圆点的月份
	/**
	 * One adapter per month, with index 0 for January.
	 */
	private MonthGridViewAdapter[] mAdapter = null;
	private String[] mMonthName = { "01月", "02月", "03月", "04月", "05月", "06月",
			"07月", "08月", "09月", "10月", "11月", "12月" };
	
	private class ViewHolder {
		TextView calendarMonthText; // 根据不同月份，显示的日历的月份
		GridView calendarMonthGridView; // 月份天数Gridview
	}
	
	/**
	 * Leaves mAdapter and mActivity null, so getView and monthRefresh only work after the
	 * two-argument constructor.
	 */
	public YearGridViewAdapter(){
		
	}
	public YearGridViewAdapter(Activity mActivity,int year){
		this.mActivity = mActivity;
		showYear = year;
		mAdapter = new MonthGridViewAdapter[MONTHCOUNT];
		for (int i = 0; i < MONTHCOUNT; i++) {
			// Months are passed 1-based as i + 1.
			mAdapter[i] = new MonthGridViewAdapter(mActivity, showYear, i + 1);
		}
	}
	public void monthRefresh(){
		for (int i = 0; i < MONTHCOUNT; i++) {
			mAdapter[i].refreshTag();
			for (int j = 0; j < mAdapter.length; j++) {
				mAdapter[j].notifyDataSetChanged();
			}
		}
	}
	@Override
	public int getCount() {
		return MONTHCOUNT;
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
		ViewHolder viewHolder = null;
		if(convertView==null){
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.calendar_year_item, null);
			viewHolder = new ViewHolder();
			viewHolder.calendarMonthGridView = (GridView) convertView.findViewById(R.id.caledar_month_item_gridview);
			viewHolder.calendarMonthText = (TextView) convertView.findViewById(R.id.calendar_month_item_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// flagMonth is 1-based and position is 0-based, so flagMonth 3 marks position 2, the March
		// cell. The other months get day 0, which means no marked day.
		if (flagMonth == position + 1) {
			// 小圆点所在的月份，标出小圆点的日期
			viewHolder.calendarMonthGridView.setAdapter(mAdapter[position].setFlagDay(flagDay));
			viewHolder.calendarMonthText.setText(showYear + "年" + mMonthName[position]);
		} else {
			// 其他月份不标小圆点
			viewHolder.calendarMonthGridView.setAdapter(mAdapter[position].setFlagDay(0));
			viewHolder.calendarMonthText.setText(showYear + "年" + mMonthName[position]);
		}
		return convertView;
	}
	
	
	public void setFlagDay(int flagDay) {
		this.flagDay = flagDay;
	}
	public void setFlagMonth(int flagMonth) {
		this.flagMonth = flagMonth;
	}
	public int getShowYear() {
		return showYear;
	}
	/**
	 * Only the label text uses the new value; the month adapters keep the year given to the
	 * constructor.
	 */
	public void setShowYear(int showYear) {
		this.showYear = showYear;
	}

}
