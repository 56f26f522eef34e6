/*
 * Shows one year of the calendar as a list with one row per month, built by YearGridViewAdapter,
 * and pulling past either end of the list switches to the previous or next year. Header buttons
 * return to today's month, broadcast a request to open the current day, or open a quick-jump
 * panel. The panel's keypad and festival grid build the shared entry showSkipText, such as
 * "2015年3月" or "2015年春节", together with isClickFestival and skipFestivalDate. goToSkipDate parses
 * that state, rebuilds the list for the chosen year and marks the target month and day.
 */
package com.wellaza.easycalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.adapter.YearGridViewAdapter;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener{
	private static final String TAG = "CalendarFragment";
	private ImageView mCalendarJumpToday;
	private ImageView mCalendarMonthToDay;
	private ImageView mCalendarSkipBtn;
	private SwipyRefreshLayout mCalendarPullToRefreshView;
	private ListView mCalendarYearListView;
	private RelativeLayout mCalendarSkipLayout;
	private LinearLayout mCalendarSkipKeyboard;
	private TextView mCalendarSkipBg;
	private GridView mCalendarSkipGridView;
	private GridView mCalendarSkipFestivalGridView;
	private Button mCalendarSkipCancel;
	private Button mCalendarSkipOK;
	private TextView mCalendarHeaderTitle;
	private TextView mCalendarSkipDateText;
	
	/**
	 * Replaced by a new instance on every year change, so month and day flags set on it apply only
	 * to the year currently shown.
	 */
	private YearGridViewAdapter mYearGridViewAdapter;
	private SkipDateNumAdapter mSkipDateNumAdapter;
	private SkipDateFestivalAdapter mSkipDateFestivalAdapter;
	
	/**
	 * Filled only by getCurrentYear; mCurrentMonth and mCurrentYear are parsed from it, so both
	 * keep their defaults until that method runs.
	 */
	private String mCurrentDate="";
	private int mCurrentMonth=0;
	private int mCurrentYear;
	/**
	 * Year whose adapter is in the list; pull-to-refresh steps it by one and the today button
	 * compares it with mCurrentYear.
	 */
	private int mShownYear;
	/**
	 * Quick-jump entry: four year digits and 年, then month digits and 月 or a festival name;
	 * goToSkipDate reads the year from characters 0-3 and the rest from index 5.
	 */
	String showSkipText = "";
	/**
	 * True while a festival button drives the jump, so goToSkipDate reads skipFestivalDate instead
	 * of typed month digits; resetSkipData clears it.
	 */
	private Boolean isClickFestival = false; 
	/**
	 * A two-character prefix (农历 for lunar, anything else solar) followed by MMDD, e.g. 农历0815
	 * gives month 08 and day 15.
	 */
	private String skipFestivalDate = "";
	
	public final static String CALENDARACITON ="com.wellaza.easycalendar.CalendarAciivity";
	public final static String YEARTAG = "calendarYear";
	public final static String MONTHTAG = "calendarMonth";
	public final static String DAYTAG = "calendarDay";
	
	/**
     * 回到当天
     */
  private View.OnClickListener mCalendarJumpTodayOnClickListener = new View.OnClickListener() {
	// The adapter is rebuilt only when another year is shown; rows are indexed from 0, so row
	// mCurrentMonth-1 holds today's month.
	public void onClick(View v) {
		if(mShownYear != mCurrentYear){
			setShowYearCalendarView(mCurrentYear);
		}
		mCalendarYearListView.setSelection(mCurrentMonth-1);
	}
  };
  /**
   * 打开快速跳转
   */
  private View.OnClickListener mCalendarSkipOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		showSkipLayout();
	}
  };
  /**
   * 确定跳转日期动作
   */
  private View.OnClickListener mCalendarSkipOKOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		// A typed month or a chosen festival is enough to jump. A bare year such as "2015年"
		// defaults to January and becomes "2015年1月" before parsing. Any other entry, such as
		// digits without 年, only shows a toast and keeps the panel open.
		if(showSkipText.contains("月") || isClickFestival){
			goToSkipDate();
			hiddenSkipLayout();
		}else{
			if(showSkipText.endsWith("年")){
				showSkipText += "1月";
				goToSkipDate();
				hiddenSkipLayout();
			}
			else
				Toast.makeText(getActivity(), "输入日期不全！", Toast.LENGTH_SHORT).show();
		}
	}
  };
  /**
   * 关闭快速跳转
   */
  private View.OnClickListener mCalendarSkipCloseOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		// The button's label doubles as its mode: showSkipDateText sets 取消 for empty text and 删除
		// otherwise, so one button either clears and closes the panel or removes one character.
		if(mCalendarSkipCancel.getText().toString().equals("取消")){
			resetSkipData();
			mCalendarSkipCancel.setText("取消");
			hiddenSkipLayout();
		}
		else if(mCalendarSkipCancel.getText().toString().equals("删除"))
			backspaceSkipData();
	}
  };

  /**
   * 输入“年”快速跳转监听
   */
  private View.OnClickListener mCalendarSkipYearOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		// Runs only before a year is confirmed. Four digits must fall in 1900-2049. Two digits are
		// expanded: 31-99 map to the 1900s and 00-30 to the 2000s, so "85" becomes 1985 and "15"
		// becomes 2015. Any other length clears the entry with an error toast.
		if(!showSkipText.contains("年")){
			if(showSkipText.length() == 4){
				int showYear = Integer.parseInt(showSkipText);
				if(showYear>=1900 && showYear<2050)
					showSkipDateText("年");
				else{
					resetSkipData();
					Toast.makeText(getActivity(), "输入日期超出范围！", Toast.LENGTH_SHORT).show();
				}
			}else if(showSkipText.length() == 2){
				int showYear = Integer.parseInt(showSkipText);
				if(showYear>30 && showYear<=99){
					showYear += 1900;
				}
				else if(showYear>=0 && showYear<=30){
					showYear += 2000;
				}
				// The expanded year replaces the two typed digits so later steps can take the year
				// from the first four characters.
				showSkipText = showYear + "";
				if(showYear>=1900 && showYear<2050)
					showSkipDateText("年");
				else{
					resetSkipData();
					Toast.makeText(getActivity(), "输入日期超出范围！", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				resetSkipData();
				Toast.makeText(getActivity(), "输入年份有误，请重新输入！", Toast.LENGTH_SHORT).show();
			}
		}
	}
  };
 /**
  * 隐藏快速跳转的背景层
  */
  private View.OnClickListener mCalendarSkipBgOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		hiddenSkipLayout();
	}
 };
  /**
   * 输入“月”快速跳转监听
   */
  private View.OnClickListener mCalendarSkipMonthOnClickListener = new View.OnClickListener() {
	public void onClick(View v) {
		// Two cases add 月. After a confirmed year, the digits from index 5 must be 1-12, e.g.
		// "2015年3"; a bad value cuts the text back to "2015年". With one or two digits and no year,
		// SolarCalendar.thisYear is put in front, so "3" becomes that year, 年, 3 and 月. Other
		// shapes, such as a bare year or three digits, are ignored.
		if(!showSkipText.contains("月")){
			if(showSkipText.contains("年") && !showSkipText.endsWith("年")){
				int showMonth = Integer.parseInt(showSkipText.substring(5));
				if(showMonth>0 && showMonth<=12)
					showSkipDateText("月");
				else{
					showSkipText = showSkipText.substring(0,5);
					showSkipDateText("");
					Toast.makeText(getActivity(), "输入月份有误，请重新输入！", Toast.LENGTH_SHORT).show();
				}
			}else if(showSkipText.length()>0 && showSkipText.length()<=2){
				int showMonth = Integer.parseInt(showSkipText);
				if(showMonth>0 && showMonth<=12){
					showSkipText = SolarCalendar.thisYear + "年" + showMonth;
					showSkipDateText("月");
				}else{
					showSkipText = "";
					showSkipDateText("");
					Toast.makeText(getActivity(), "输入月份有误，请重新输入！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
 };
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View calendarView =inflater.inflate(R.layout.fragment_layout_calendar, container, false);
		findView(calendarView);
		initView();
		// getCurrentYear runs inside this call, so mCurrentMonth is set before the next line
		// selects its row; findView must precede initView because the listeners are attached to
		// the found views.
		setShowYearCalendarView(getCurrentYear());
		mCalendarYearListView.setSelection(mCurrentMonth-1);
		return calendarView;
	}
	/**
	 * 设定需要显示的年份
	 * @param needShowYear
	 */
	private void setShowYearCalendarView(int needShowYear){
		// 设置mShownYear
		mShownYear=needShowYear;
		
		// Flags set on the previous adapter are dropped with it, and the scroll listener is
		// replaced on each call.
		mYearGridViewAdapter = new YearGridViewAdapter(getActivity(),needShowYear);
		mCalendarYearListView.setAdapter(mYearGridViewAdapter);// 为listView设置Adapter
		
		//设置ListView监听，当滑动到当前月份和非本月时回到今天和月视图按钮隐藏和显示的逻辑
		mCalendarYearListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The row index is compared with the current month only while the current year is shown.
				if(mShownYear==mCurrentYear && firstVisibleItem==mCurrentMonth-1){
					// Exactly one of the two header buttons is visible after each scroll callback.
					mCalendarMonthToDay.setVisibility(View.VISIBLE);
					mCalendarJumpToday.setVisibility(View.GONE);
				}
				else{
					mCalendarMonthToDay.setVisibility(View.GONE);
					mCalendarJumpToday.setVisibility(View.VISIBLE);
				}
			}
		});
	}
     /*
      * 为了统计界面停留时间所需事件
      */
		@Override
		public void onPause() {
			super.onPause();
			// The panel is closed on pause and on hide so it is not left open on return;
			// showSkipLayout clears the entry on the next opening anyway.
			hiddenSkipLayout();
			// Umeng page timing: onPageEnd here pairs with onPageStart in onResume under the same
			// TAG.
			MobclickAgent.onPageEnd(TAG);
		}
		
		@Override
		public void onResume() {// 重新更新显示一下
			super.onResume();
			// The adapter exists here because onCreateView runs before the first onResume in the
			// fragment lifecycle.
			mYearGridViewAdapter.monthRefresh();
			mYearGridViewAdapter.notifyDataSetChanged();
		    MobclickAgent.onPageStart(TAG);
		}
		@Override
		public void onHiddenChanged(boolean hidden) {
			hiddenSkipLayout();
			super.onHiddenChanged(hidden);
		}
	/**
	 * 初始化View
	 */
	private void initView(){
		
		mCalendarJumpToday.setOnClickListener(mCalendarJumpTodayOnClickListener);;
		mCalendarSkipBtn.setOnClickListener(mCalendarSkipOnClickListener);
		mCalendarSkipCancel.setOnClickListener(mCalendarSkipCloseOnClickListener);
		mCalendarSkipOK.setOnClickListener(mCalendarSkipOKOnClickListener);
		mCalendarSkipBg.setOnClickListener(mCalendarSkipBgOnClickListener);
		// Setting even a null listener makes the keypad clickable, so taps on it are consumed
		// instead of reaching the dimmed background, whose click hides the panel.
		mCalendarSkipKeyboard.setOnClickListener(null);
		
		// BOTH lets a pull at either end fire onRefresh, which maps the direction to the previous
		// or next year.
		mCalendarPullToRefreshView.setDirection(SwipyRefreshLayoutDirection.BOTH);
		mCalendarPullToRefreshView.setOnRefreshListener(this);
		
		//快速跳转
		mSkipDateNumAdapter = new SkipDateNumAdapter();
		mCalendarSkipGridView.setAdapter(mSkipDateNumAdapter);
		
		mSkipDateFestivalAdapter = new SkipDateFestivalAdapter();
		mCalendarSkipFestivalGridView.setAdapter(mSkipDateFestivalAdapter);
		//从月视图跳转到天视图
		mCalendarMonthToDay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extras carry today's date from SolarCalendar, not the shown year; only
				// receivers registered for this action string get it.
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.calendarToPerDay");
				intent.putExtra("perDayYear", SolarCalendar.thisYear);
				intent.putExtra("perDayMonth", SolarCalendar.thisMonth);
				intent.putExtra("perDayDay", SolarCalendar.thisDay);
				getActivity().sendBroadcast(intent);
			}
		}); 
		
	}
	/**
	 * 找到控件
	 * @param rootView
	 */
	private void findView(View rootView){
		
		mCalendarHeaderTitle = (TextView) rootView.findViewById(R.id.main_calendar_header_title);
		mCalendarJumpToday = (ImageView) rootView.findViewById(R.id.main_calendar_header_jump_today);
		mCalendarSkipBtn = (ImageView) rootView.findViewById(R.id.main_calendar_header_skip);
		mCalendarPullToRefreshView = (SwipyRefreshLayout) rootView.findViewById(R.id.main_calendar_pull_refresh_view);
		mCalendarYearListView = (ListView) rootView.findViewById(R.id.main_calendar_listview);
		mCalendarSkipLayout = (RelativeLayout) rootView.findViewById(R.id.main_calendar_skip_layout);
		mCalendarSkipKeyboard = (LinearLayout) rootView.findViewById(R.id.main_calendar_skip_keyboard);
		mCalendarSkipBg = (TextView) rootView.findViewById(R.id.main_calendar_skip_alpha_bg);
		mCalendarSkipGridView = (GridView) rootView.findViewById(R.id.calendar_skip_num_gridview);
		mCalendarSkipFestivalGridView = (GridView) rootView.findViewById(R.id.calendar_skip_festival_gridview);
		mCalendarSkipCancel = (Button) rootView.findViewById(R.id.calendar_skip_cancel);
		mCalendarSkipOK = (Button) rootView.findViewById(R.id.calendar_skip_ok);
		mCalendarSkipDateText = (TextView) rootView.findViewById(R.id.calendar_skip_date_text);
		mCalendarMonthToDay = (ImageView) rootView.findViewById(R.id.main_calendar_header_jump_monthToDay);
		
		
	}
	/**
	 * 
	 * @return CurrentYear
	 */
	public int getCurrentYear(){
		
		// With pattern yyyy-M-d the formatted value splits on "-" into year at index 0 and month
		// at index 1, the month without a leading zero, e.g. 3 rather than 03.
		Date date = new Date();
        java.text.SimpleDateFormat sdf =new java.text.SimpleDateFormat("yyyy-M-d");
        	mCurrentDate = sdf.format(date);
        	mCurrentMonth = Integer.parseInt(mCurrentDate.split("-")[1]);
        	mCurrentYear = Integer.parseInt(mCurrentDate.split("-")[0]);
        	return mCurrentYear;
	}
	/**
	 * 上下拉切换日历列表（年）
	 */
	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		
		// mShownYear is read when the delayed task runs after 1000 ms; the list is then rebuilt
		// and setRefreshing(false) stops the refresh indicator.
		if(direction ==SwipyRefreshLayoutDirection.TOP)
		{
			mCalendarPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					setShowYearCalendarView(mShownYear-1);
					mCalendarPullToRefreshView.setRefreshing(false);
			 }},1000);
		}
		else if(direction ==SwipyRefreshLayoutDirection.BOTTOM){
			mCalendarPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					setShowYearCalendarView(mShownYear+1);
					mCalendarPullToRefreshView.setRefreshing(false);
			}},1000);
		}
	}
	
	//快速跳转输入
	protected void showSkipDateText(String str){
		
		// Appends to the shared entry and redraws it; callers that replace the text first empty
		// showSkipText and pass the new text here, as backspaceSkipData does.
		showSkipText += str;
		mCalendarSkipDateText.setText(showSkipText);
		if(showSkipText.length() == 0)
			mCalendarSkipCancel.setText("取消");
		else
			mCalendarSkipCancel.setText("删除");
	}
	
	protected void goToSkipDate(){
		
		int skipYear = Integer.parseInt(showSkipText.substring(0,4));
		int skipMonth = 0;
		int skipDay = 0;
		// A typed entry gives only a month, e.g. "2015年3月" yields substring "3月" and month 3,
		// leaving skipDay 0; festival codes give the month from characters 2-3 and the day from
		// 4-5.
		if(!isClickFestival)
			skipMonth = Integer.parseInt(showSkipText.substring(5).replace("月", ""));
		else if(skipFestivalDate.contains("农历")){
			skipMonth =  Integer.parseInt(skipFestivalDate.substring(2, 4));
			// 农历腊月的节日属于上一农历年
			int[] solarDate = LunarUtils.lunarToSolar(skipMonth == 12 ? skipYear - 1 : skipYear, skipMonth, Integer.parseInt(skipFestivalDate.substring(4, 6)));
			// Index 1 of the result is the solar month and index 2 the solar day; e.g. 腊八 with
			// year 2015 converts lunar month 12, day 8 of 2014.
			skipMonth = solarDate[1];
			skipDay = solarDate[2];
			Log.e("xue", "skipMonth == "+skipMonth);
			Log.e("xue", "skipDay == "+skipDay);
			
		}else{
			skipMonth =  Integer.parseInt(skipFestivalDate.substring(2, 4));
			skipDay = Integer.parseInt(skipFestivalDate.substring(4, 6));
		}
		
		// Accepts years 1900-2049, matching the keypad check, and months 0-12. On success the new
		// adapter is flagged with month and day (day 0 for typed entries) and row skipMonth-1 is
		// scrolled to; otherwise a toast appears and the entry is cleared.
		if(skipYear>=1900 && skipYear<=2049 && skipMonth>=0 && skipMonth<=12){
			mShownYear = skipYear;
			setShowYearCalendarView(mShownYear);
			mYearGridViewAdapter.setFlagMonth(skipMonth);
			mYearGridViewAdapter.setFlagDay(skipDay);
			mYearGridViewAdapter.notifyDataSetChanged();
			mCalendarYearListView.setSelection(skipMonth-1);
			hiddenSkipLayout();
		}
		else{
			Toast.makeText(getActivity(), "输入日期有误，请重新输入", Toast.LENGTH_SHORT).show();
			resetSkipData();
		}
	}
	
	protected void showSkipLayout(){
		
		resetSkipData();
		// Alpha 120 of 255 leaves the background drawable partly transparent; resetting first
		// means each opening starts empty with the 取消 label.
		mCalendarSkipBg.getBackground().setAlpha(120);
		mCalendarSkipLayout.setVisibility(View.VISIBLE);
	}
	private void resetSkipData(){
		// Order matters: the flag and text are cleared, then showSkipDateText("") redraws the
		// empty text and restores 取消.
		isClickFestival = false;
		showSkipText = "";
		showSkipDateText(showSkipText);
	}
	
	private void backspaceSkipData(){
		// Drops the last character, e.g. "2015年3月" becomes "2015年3", then re-appends it to an
		// emptied text so the label mode is refreshed; the close listener calls this only while
		// the label reads 删除, after something was entered.
		String backspaceStr = showSkipText.substring(0, showSkipText.length()-1);
		showSkipText = "";
		showSkipDateText(backspaceStr);
	}
	
	protected void hiddenSkipLayout(){
		
		mCalendarSkipLayout.setVisibility(View.GONE);
	}
	
	public class SkipDateFestivalAdapter extends BaseAdapter{
		
		/**
		 * festivalDate and festivalName are parallel arrays read at the same position, so an entry
		 * added to one needs a match at the same index in the other; getCount uses festivalName's
		 * length.
		 */
		String[] festivalDate = {"农历0101","农历0115","阳历0214","阳历0405","农历0505"
				,"农历0815","阳历0510","阳历0621","农历0707","阳历1225","农历1208","农历1223",};
		String[] festivalName = {"春节","元宵节","情人节","清明","端午","中秋"
				,"母亲节","父亲节","七夕","圣诞","腊八","小年"};
		@Override
		public int getCount() {
			return festivalName.length;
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
			
			// A new button is inflated on each call and convertView is not reused, so every cell
			// carries its own listener bound to its final position.
			Button mButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.alarm_button_item2, null).findViewById(R.id.alarm_btn_item);
			mButton.setText(""+festivalName[position]);
			mButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no entry, the current year from SolarCalendar is used. With one to four
					// characters the year is incomplete, so the flag is switched back off and only
					// a toast appears. Otherwise the first five characters, normally the year and
					// 年, are kept and the festival name replaces any month. skipFestivalDate is
					// set before goToSkipDate reads it.
					isClickFestival = true;
					if(showSkipText.length() == 0){
						showSkipText = SolarCalendar.thisYear + "年";
						showSkipDateText(""+festivalName[position]);
						skipFestivalDate = festivalDate[position];
						goToSkipDate();
						hiddenSkipLayout();
					}else if(showSkipText.length()>0 && showSkipText.length()<5){
						isClickFestival = false;
						Toast.makeText(getActivity(), "请输入年份", Toast.LENGTH_SHORT).show();
					}else{
						showSkipText = showSkipText.substring(0, 5);
						showSkipDateText(""+festivalName[position]);
						skipFestivalDate = festivalDate[position];
						goToSkipDate();
						hiddenSkipLayout();
					}
				}
			});
			
			return mButton;
		}
		
	}
	
	public class SkipDateNumAdapter extends BaseAdapter{
		
		/**
		 * -1 and -2 mark the 年 and 月 keys; other values are digits appended as typed, and the
		 * array order fixes each key's place in the grid.
		 */
		int[] num = {1,2,3,4,0,-1,9,8,7,6,5,-2};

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			Button mButton = (Button) LayoutInflater.from(getActivity()).inflate(R.layout.alarm_button_item, null).findViewById(R.id.alarm_btn_item);
			if(num[position] == -1){
				mButton.setText("年");
				mButton.setOnClickListener(mCalendarSkipYearOnClickListener);
			}else if (num[position] == -2) {
				mButton.setText("月");
				mButton.setOnClickListener(mCalendarSkipMonthOnClickListener);
			}else{
				mButton.setText(""+num[position]);
				mButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mCalendarSkipCancel.setText("删除");
						// Once the entry reaches seven characters, e.g. a finished "2015年3月", the
						// next digit starts a new entry instead of extending it.
						if(showSkipText.length()>=7)
							showSkipText = "";
						showSkipDateText(""+num[position]);
					}
				});
			}
			
			return mButton;
		}
		
	}

}
