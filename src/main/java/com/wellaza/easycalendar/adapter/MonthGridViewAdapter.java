/*
 * Lays out a month as 42 cells of six weeks and renders each one as a calendar day. Construction
 * records today's date and loads the shown month's schedules. Then getCalendar finds the month's
 * length and first weekday, and getweek fills the parallel arrays dayNumber (lunar text) and
 * solarDays (solar day), plus per-day reminders and tag positions. getView reads those arrays by
 * position, resets a recycled cell, then layers special-day, visibility, festival, weekend and
 * today styling, and gives each filled cell a schedule list and a click that opens PerDayActivity.
 * refreshTag recomputes tag positions without rebuilding the grid.
 */
package com.wellaza.easycalendar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.CalendarActivity;
import com.wellaza.easycalendar.MyApplication;
import com.wellaza.easycalendar.PerDayActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleDateTag;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.tojson.WellaZaSpecialDay;
import com.wellaza.easycalendar.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A cell's position is its index into dayNumber and solarDays. Positions below dayOfWeek hold the
 * previous month's trailing days, the next daysOfMonth positions hold the shown month, and the
 * remaining positions count the next month from 1.
 */
@SuppressLint("NewApi")
public class MonthGridViewAdapter extends BaseAdapter {
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
	// 每一格的阳历日期
	private Integer[] solarDays = new Integer[42];
	private SolarCalendar mSolarCalendar = null;
	private LunarCalendar mLunarCalendar = null;
	private Drawable drawable = null;
	private String animalsYear = "";
	private String leapMonth = "";
	private String cyclical = "";

	// 系统当前时间
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d",
			Locale.CHINA);
	private int todayPosition = -1; // 用于标记当天
	private int markedPosition = -1; // 用于标记某一天
	private int mShowYear;// 活动显示的年
	private int mShowMonth;// 活动显示的月
	private int[] schDateTagFlag = null; // 存储当月所有的日程日期
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private int markYear;// 要标记的年
	private int markMonth;// 要标记的月
	private int markDay;// 要标记的日
	private Activity mActivity;
	private ScheduleDAO dao = null;
	private RemindDayDao rdao = null;
	private Map<Integer,List<RemindDayVo>> remindList = new HashMap<Integer,List<RemindDayVo>>(); // 当月每天的提醒
	private LunarDao lunarDao;
	private List<ScheduleVO> allSchedule = new ArrayList<ScheduleVO>();
    private Map<String,List<ScheduleVO>> map = new HashMap<String,List<ScheduleVO>>();

    
	/**
	 * Captures today's date as separate strings. The pattern "yyyy-M-d" has no zero padding, so
	 * month 3 formats as "3" and getweek can compare it directly with String.valueOf(month).
	 */
	public MonthGridViewAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}
	
	/**
	 * The DAOs, activity and shown year and month must be set before getAllSchedule and
	 * getCalendar run, since both read those fields.
	 */
	public MonthGridViewAdapter(Activity activity,int year_c,int month_c) {
		this();
		lunarDao = new LunarDao(activity);
		rdao = new RemindDayDao(activity);
		mActivity = activity;
		mSolarCalendar = new SolarCalendar();
		mLunarCalendar = new LunarCalendar();
		mShowYear = year_c;
		mShowMonth = month_c;
		
		allSchedule = getAllSchedule();
        Log.i("lunarVO", "构造方法2");
		getCalendar(year_c, month_c);
	}
	/**
	 * Same setup as the other constructor, plus the year, month and day to mark. getweek compares
	 * these against each in-month cell to set markedPosition.
	 */
	public MonthGridViewAdapter(Activity activity,int year_c, int month_c,
			int markYear, int markMonth, int markDay) {
		this();
		lunarDao = new LunarDao(activity);
		rdao = new RemindDayDao(activity);
		mActivity = activity;
		mSolarCalendar = new SolarCalendar();
		mLunarCalendar = new LunarCalendar();
		mShowYear = year_c;
		mShowMonth = month_c;
		this.markYear = markYear;
		this.markMonth = markMonth;
		this.markDay = markDay;
		allSchedule = getAllSchedule();
		Log.i("lunarVO", "构造方法1");
		getCalendar(year_c, month_c);
	}

	/**
	 * Stores flagDay and returns this, so the call can be chained after construction.
	 */
	public MonthGridViewAdapter setFlagDay(int day){
		flagDay = day;
		return this;
	}
	private int flagDay = 0;

	@Override
	public int getCount() {
		// Always 42 (six rows of seven) whatever the month's length, so every month fills the same
		// grid.
		return dayNumber.length;//可以盛放42个lunar or 日历
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds or reuses a cell, then styles it in layers where later steps override earlier ones:
	 * defaults, special-day mark, visibility and normal colours, festival colour, weekend colour,
	 * and last the today marker.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i("fragmentTime", "adapter start time = "+new Date().getTime());
		Log.i("pppp", "month = "+mShowMonth+"allSchedule3.size = "+allSchedule.size());
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.calendar_month_item, null);
			holder = new ViewHolder();
			holder.calendarDayItem = (RelativeLayout)convertView.findViewById(R.id.caledar_month_item_layout);		
			holder.solarDayTextView = (TextView) convertView
					.findViewById(R.id.calendar_solar_day_text);
			holder.lunarDayTextView = (TextView) convertView
					.findViewById(R.id.calendar_lunar_day_text);
			holder.calendarScheduleListView = (MyListView)convertView.findViewById(R.id.calendar_month_schedule_item_listview);
			// Keeps the inflated background, text size and typeface so that a recycled view can be
			// reset before it is restyled.
			holder.itemBackground = holder.calendarDayItem.getBackground();
			holder.solarBackground = holder.solarDayTextView.getBackground();
			holder.solarTextSize = holder.solarDayTextView.getTextSize();
			holder.solarTypeface = holder.solarDayTextView.getTypeface();
			convertView.setTag(holder);		

			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the cell to its inflated look first. Otherwise a view last used for today's cell
		// would keep its "今" size, typeface and background when reused for another day.
		holder.calendarDayItem.setBackgroundDrawable(holder.itemBackground);
		holder.solarDayTextView.setBackgroundDrawable(holder.solarBackground);
		// getTextSize returns pixels, so the size is restored in pixel units rather than the
		// default sp.
		holder.solarDayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.solarTextSize);
		holder.solarDayTextView.setTypeface(holder.solarTypeface);

		String d = "";// 这一天的阳历
		String dv = "";// 这一天的阴历
		// getweek fills every slot with " ", lunar text or a festival name. So only a null or
		// empty lunar value skips this block, leaving the solar label empty and setting no
		// schedule list or click handler.
		if(dayNumber[position] != null && dayNumber[position].length() != 0){
			d = String.valueOf(solarDays[position]);
			dv = dayNumber[position];
			final int day = solarDays[position];
		    // Each cell gets its own list adapter, built over the whole month's schedules for this
		    // day and the day's reminders.
		    final MonthCalendarScheduleAdapter adapter = new MonthCalendarScheduleAdapter(mActivity,mShowYear, mShowMonth, day, allSchedule, remindList.get(day));
	        holder.calendarDayItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("test", "monthAdapter  year = "+mShowYear+",month = "+mShowMonth+",day = "+day);
					Intent intent = new Intent();
					intent.setClass(mActivity, PerDayActivity.class);
					intent.putExtra("perDayYear", mShowYear);
					intent.putExtra("perDayMonth", mShowMonth);
					intent.putExtra("perDayDay", day);
					// The result comes back to the calling activity under
					// CalendarActivity.PER_DAY_REQUEST.
					mActivity.startActivityForResult(intent, CalendarActivity.PER_DAY_REQUEST);
				}
			});
	        holder.calendarScheduleListView.setAdapter(adapter);
	        // The inner list is made non-clickable and its items non-focusable, leaving clicks to
	        // the cell layout's own listener.
	        holder.calendarScheduleListView.setClickable(false);
	        holder.calendarScheduleListView.setItemsCanFocus(false);
		} 
		holder.solarDayTextView.setText(d);
		// Each special day's time is "year-month-day", optionally followed by a space and more
		// text. Only the date part is split out and compared with the shown month and this cell's
		// solar day. Event "0" gets the rest mark, "1" the work mark, and any other value gets
		// none.
		if(MyApplication.getSpecialDayList() != null && MyApplication.getSpecialDayList().size()!=0){
			String year,month,day_s;
			for(WellaZaSpecialDay specialDay: MyApplication.getSpecialDayList()){
				if(specialDay.getTime().contains(" ")){
					 year = specialDay.getTime().split(" ")[0].split("-")[0];
					 month = specialDay.getTime().split(" ")[0].split("-")[1];
					 day_s = specialDay.getTime().split(" ")[0].split("-")[2];
				}else{
					 year = specialDay.getTime().split("-")[0];
					 month =  specialDay.getTime().split("-")[1];
					 day_s = specialDay.getTime().split("-")[2];					
				}
				
				
				int years =  Integer.parseInt(year);
				int months  =Integer.parseInt(month);
				int days = Integer.parseInt(day_s);
				// Out-of-month cells also compare their own solar day number here, but those cells
				// are hidden below.
				if(years == mShowYear && months == mShowMonth && days == solarDays[position]){
					 if(specialDay.getEvent().equals("0")){
						 holder.solarDayTextView.setBackgroundResource(R.drawable.rest_mark);
					 }else if(specialDay.getEvent().equals("1")){
						 holder.solarDayTextView.setBackgroundResource(R.drawable.wrok_mark);
					 }
				} 
			}
		}
		
		// 当前月信息显示
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			// Cells outside the shown month stay laid out but invisible, which keeps the
			// seven-column alignment. Only in-month cells get the normal colours.
			holder.calendarDayItem.setVisibility(View.VISIBLE);
			holder.solarDayTextView.setTextColor(mActivity.getResources()
					.getColor(R.color.calendar_girdView_item_day_solar_normal));
			holder.lunarDayTextView.setTextColor(mActivity.getResources()
					.getColor(R.color.calendar_girdView_item_day_lunar));
		} else {
			holder.calendarDayItem.setVisibility(View.INVISIBLE);
		}
		// The trailing "F" appended by getweek marks a festival name. It is stripped here and the
		// name is drawn in the weekend colour.
		if (dv.contains("F")) {// 节日
			dv = dv.replace("F", "");
			holder.lunarDayTextView.setText(dv);
			holder.lunarDayTextView.setTextColor(mActivity.getResources()
					.getColor(R.color.calendar_girdView_item_day_solar_weekend));
		} else {
			holder.lunarDayTextView.setText(dv);
		}
		// 周末字体颜色
		if (position % 7 == 0 || position % 7 == (6)) {
			// Columns 0 and 6 of each row take the weekend colour, overriding both the normal and
			// the festival colours.
			holder.solarDayTextView.setTextColor(mActivity.getResources()
					.getColor(R.color.calendar_girdView_item_day_solar_weekend));
			holder.lunarDayTextView.setTextColor(mActivity.getResources()
					.getColor(R.color.calendar_girdView_item_day_solar_weekend));
		}
        // 当前天"今"标志
		if (todayPosition == position) {
			// todayPosition stays -1 unless getweek found today inside the shown month, so at most
			// one cell gets this. The number is replaced by "今" at size 15 sp with the today
			// background.
			Log.i("ppppp", "currentFlag = "+todayPosition);
			holder.solarDayTextView.setText("今");
			holder.solarDayTextView.setTextSize(15);
			holder.solarDayTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			
			holder.calendarDayItem.setBackgroundResource(R.drawable.calendar_today_bg_pane);

		}
		Log.i("fragmentTime", "adapter end time = "+new Date().getTime());
		return convertView;

	}
    /**
     * Loads the shown month's schedules through a new ScheduleDAO kept in dao, and drops the
     * BIRTH, MEMORIAL and BACKWARDS types. A null or empty result yields an empty list. mActivity,
     * mShowYear and mShowMonth must already be set.
     */
    public List<ScheduleVO> getAllSchedule(){
			List<ScheduleVO> allSchedule = new ArrayList<ScheduleVO>();
			this.dao =  new ScheduleDAO(mActivity);
			
			List<ScheduleVO> todaySch = dao.getScheduleByMonth(mShowYear, mShowMonth);
			if(todaySch != null && todaySch.size() != 0){
				for(ScheduleVO sch: todaySch){
					if(sch.getScheduleTypeID()!=CalendarConstant.SCHEDULE_TYPE_BIRTH && sch.getScheduleTypeID()!=CalendarConstant.SCHEDULE_TYPE_MEMORIAL && sch.getScheduleTypeID()!=CalendarConstant.SCHEDULE_TYPE_BACKWARDS){
						allSchedule.add(sch);
					}
				}
			}
			
            return allSchedule;
    }
	
	/**
	 * daysOfMonth, lastDaysOfMonth and dayOfWeek must be computed before getweek, which uses all
	 * three to place days in cells. The previous month's length uses this year's leap flag with
	 * month - 1.
	 */
	public void getCalendar(int year, int month) {
		isLeapyear = mSolarCalendar.isLeapYear(year); // 检查是否为闰年
		daysOfMonth = mSolarCalendar.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		lastDaysOfMonth = mSolarCalendar.getDaysOfMonth(isLeapyear,
				month - 1); // 上一个月的总天数
		// dayOfWeek is the first day's column, and also the number of leading cells taken by the
		// previous month.
		dayOfWeek = mSolarCalendar.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		
        Log.i("lunarVO", "getCalendar");
		getweek(year, month);

	}

	/**
	 * 将一个月中的每一天的值添加入数组dayNuber中
	 * 
	 * @param year
	 * @param month
	 */
	private void getweek(int year, int month) {
		
        Log.i("lunarVO", "getweek");
		// Also assigns dao, which refreshTag later reuses.
		dao = new ScheduleDAO(mActivity);
		ArrayList<ScheduleDateTag> dateTagList = dao.getTagDateFormDB(year, month);
		if (null != dateTagList && dateTagList.size() > 0) {
			// One slot per tag row. Each in-month cell has a distinct day, so each tag matches at
			// most one cell and entryId never passes the array's end.
			schDateTagFlag = new int[dateTagList.size()];
		}
		int entryId = 0;
		int j = 1;
		List<LunarVo> month2List = lunarDao.getLunarByYearMonth(year, month);
		for (int i = 0; i < dayNumber.length; i++) {
			String d = "";
			String dv = " ";
			// 上一个月的多余天数
			if (i < dayOfWeek) {
				// Example: with dayOfWeek 3 and a 30-day previous month, temp is 28, so cells 0, 1
				// and 2 show 28, 29 and 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				d = String.valueOf(temp + i);
				dv = " ";
				Log.i("lunarVO", "上月");
			} else if (i < daysOfMonth + dayOfWeek) {
				// Continuing the example, cell 3 is day 1. With 31 days, cells 3 to 33 hold the
				// month and cells 34 to 41 show next month's 1 to 8 through j.
				int day = i - dayOfWeek + 1;// 得到当前日期是这个月第几天
				d = String.valueOf(day);
				// Reminders are keyed by day number, and getView looks them up with solarDays.
				remindList.put(day, rdao.getAllRemindDayByYearMonthDay(year, month, day));
				String getDv = " ";				
				LunarVo tempV = null;
				// Linear scan of the month's lunar rows; if several rows share the day, the last
				// one wins. A festival takes precedence over the lunar day and gets an "F" suffix
				// for getView. With no matching row, the cell shows " ".
				for(LunarVo item : month2List){
					if(item.getDay() == i - dayOfWeek + 1){
						tempV = item;
					}
				}
				if(tempV != null){
					if(tempV.getFestival() == null || tempV.getFestival().length() == 0){
						
						getDv = tempV.getLunarDay();
					}else{					
						getDv = tempV.getFestival() + "F";
					}
				}
				dv = getDv;
				Log.i("lunarVO", "本月");
				// Today's stored strings are compared with the string forms of year, month and
				// day. A match can only happen for an in-month cell.
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(String.valueOf(day))) {
					todayPosition = i;
				}
				if ((year == markYear) && (month == markMonth)
						&& d.equals(String.valueOf(markDay))) {
					markedPosition = i;
				}
				Log.i("calendar", " year = " + year + "month = " + month
						+ "day = " + day + ";  \n markYear = " + markYear
						+ "markMonth = " + markMonth + "markDay = " + markDay);

				if (null != dateTagList && dateTagList.size() > 0) {

					for (int m = 0; m < dateTagList.size(); m++) {
						ScheduleDateTag dateTag = dateTagList.get(m);
						int y = dateTag.getYear();
						int mon = dateTag.getMonth();
						int da = dateTag.getDay();
						if (y == year && mon == month
								&& da == Integer.parseInt(d)) {
							// Records the cell index of each tagged date, in tag-list order.
							schDateTagFlag[entryId] = i;
							entryId++;
						}
					}
				}
				// 获得动物种类
				this.setAnimalsYear(mLunarCalendar.animalsYear(year));
				// 闰哪个月
				this.setLeapMonth(mLunarCalendar.leapMonth == 0 ? ""
						: String.valueOf(mLunarCalendar.leapMonth));
				// These three values depend only on year, so every in-month iteration stores the
				// same result. leapMonth 0 maps to an empty string.
				this.setCyclical(mLunarCalendar.cyclical(year));
			} else { // 下一个月
				dv = " ";
				d = String.valueOf(j);
				j++;
				Log.i("lunarVO", "下月");
			}
			// dayNumber carries the lunar line's text and solarDays the solar line's number. Both
			// are filled for all 42 cells.
			dayNumber[i] = dv;
			solarDays[i] = Integer.parseInt(d);
		}
	}

    /**
     * Rebuilds schDateTagFlag for the shown month using the dao assigned during construction; the
     * grid arrays are left untouched. When the query returns no tags, the previous array is kept.
     */
    public void refreshTag(){

		ArrayList<ScheduleDateTag> dateTagList = dao.getTagDateFormDB(mShowYear, mShowMonth);
		int entryId = 0;
		if (null != dateTagList && dateTagList.size() > 0) {
			schDateTagFlag = new int[dateTagList.size()];
		}

		for (int i = 0; i < dayNumber.length; i++) {
			String d = "";
			if (i < daysOfMonth + dayOfWeek) {
				int day = i - dayOfWeek + 1;// 得到当前日期是这个月第几天
				d = String.valueOf(day);
				if (null != dateTagList && dateTagList.size() > 0) {

					for (int m = 0; m < dateTagList.size(); m++) {
						ScheduleDateTag dateTag = dateTagList.get(m);
						int y = dateTag.getYear();
						int mon = dateTag.getMonth();
						int da = dateTag.getDay();
						if (y == mShowYear && mon == mShowMonth
								&& da == Integer.parseInt(d)) {
							schDateTagFlag[entryId] = i;
							entryId++;
						}
					}
				}
			}
		}
    
    }

	 public String getAnimalsYear() {
		 return animalsYear;
	 }
	
	 public void setAnimalsYear(String animalsYear) {
		 this.animalsYear = animalsYear;
	 }
	
	 public String getLeapMonth() {
		 return leapMonth;
	 }
	
	 public void setLeapMonth(String leapMonth) {
		 this.leapMonth = leapMonth;
	 }
	
	 public String getCyclical() {
		 return cyclical;
	 }
	
	 public void setCyclical(String cyclical) {
		 this.cyclical = cyclical;
	 }

	/**
	 * Holds a cell's child views plus their inflated background, text size and typeface, which
	 * getView restores each time the view is reused.
	 */
	private class ViewHolder{
		RelativeLayout calendarDayItem;
		TextView solarDayTextView;
		TextView lunarDayTextView;
		MyListView calendarScheduleListView;
		Drawable itemBackground;
		Drawable solarBackground;
		float solarTextSize;
		Typeface solarTypeface;
	}
}
