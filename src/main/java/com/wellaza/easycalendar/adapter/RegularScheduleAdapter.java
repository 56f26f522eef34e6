/*
 * Lists the repeating schedules from ScheduleDAO in a ListView, building each row's text from the
 * schedule's repeat type, date fields, period, name and content. The constructor loads the list
 * once into showSchList. getCount, getView and the position-based actions (alarm dialog, delete,
 * click lookup) all index that list. A date header appears only on the first row of each run of
 * equal remind IDs. isTomorrow and the two number-to-Chinese helpers feed the row text, and the
 * row whose schedule ID equals CalendarConstant.newSaveScheduleID gets its own background.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 循环日程
 */
public class RegularScheduleAdapter extends BaseAdapter{
	private int mCurrentRemindID = 0;
	private Context mContext;
	private ScheduleDAO dao = null;
	private ScheduleVO scheduleVO = null;
	/**
	 * Set by initScheduleList to whatever the DAO returns, which may be null.
	 */
	private ArrayList<ScheduleVO> regularSchList = new ArrayList<ScheduleVO>(); //循环日程的列表
	/**
	 * Holds this adapter; getView passes it to CalendarUtils.changeItemColor.
	 */
	private RegularScheduleAdapter regularScheduleAdapter;
	private int previousYear;
	private int nextYear;
	private int tempMonthNum = 0; 
	private ScheduleAlarmHelper mScheduleAlarmHelper; //提醒辅助类，提醒功能由此类控制
	/**
	 * Becomes null when the DAO returns null; getCount then reports 0 rows.
	 */
	private ArrayList<ScheduleVO> showSchList = new ArrayList<ScheduleVO>(); //显示循环日程的列表
	//按提醒方式显示的重复标签：每日，每周....
	private String[] regularTag = { "", "", "", "", "每日", "每周", "每月", "每年", "每年", "每月" };
	/**
	 * Index k holds the character for digit k+1, so digits 1-9 and the value 10 have entries and
	 * digit 0 has none; both helpers below rely on that to drop zeros.
	 */
	static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", }; // 用于表示1-10的日子的汉字标识
	private int mScheduleMonth;

	public RegularScheduleAdapter(Context mContext) {
		this.mContext = mContext;
		regularScheduleAdapter = this;
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		// The DAO has to exist before initScheduleList runs, because that method reads all
		// repeating schedules through it.
		dao = new ScheduleDAO(this.mContext);
		initScheduleList();
		if (mScheduleAlarmHelper == null)
			mScheduleAlarmHelper = new ScheduleAlarmHelper(this.mContext, this);
	}

	private void initScheduleList() {
		// Clearing first keeps a second load from duplicating rows.
		showSchList.clear();
		this.regularSchList = dao.getAllRegularSchedule(); 
		if(regularSchList!=null){
			for (ScheduleVO schedule : regularSchList) {
				showSchList.add(schedule);
			}
		}else{
			showSchList = null;
		}
	}

	@Override
	public int getCount() {
		return showSchList != null ? showSchList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.per_day_schedule_list_item, null);
        }
		TextView mScheduleDetail = (TextView) convertView.findViewById(R.id.schedule_list_item_detail);
		TextView mScheduleDate = (TextView) convertView.findViewById(R.id.schedule_list_item_Date);
		TextView mScheduleWeekday = (TextView) convertView.findViewById(R.id.schedule_list_item_Weekday);
		TextView mScheduleTag = (TextView) convertView.findViewById(R.id.schedule_month_tag_text);
		TextView mScheduleAlarmTime = (TextView) convertView.findViewById(R.id.schedule_list_item_alarm_time);
		LinearLayout mScheduleAlarmLayout = (LinearLayout) convertView.findViewById(R.id.schedule_list_item_alarm_layout);
		RelativeLayout mScheduleContentLayout = (RelativeLayout) convertView.findViewById(R.id.schedule_month_content_layout);
		RelativeLayout mScheduleTagLayout = (RelativeLayout) convertView.findViewById(R.id.schedule_month_tag_layout);
		LinearLayout mItemDateLayout = (LinearLayout) convertView.findViewById(R.id.schedule_list_item_Date_layout);
		LinearLayout mScheduleDetailLayout = (LinearLayout) convertView.findViewById(R.id.schedule_list_item_detail_text_layout);
		TextView mRepeatScheduleDate = (TextView) convertView.findViewById(R.id.schedule_list_repeat_item_Date);
		TextView mScheduleTopMargin = (TextView) convertView.findViewById(R.id.schedule_month_top_margin);
		ScheduleVO mScheduleVO = showSchList.get(position);
		
		// A row shows the date header and top margin only when it is row 0 or its remind ID
		// differs from the previous row's. For example, IDs 5,5,6 show the header on rows 0 and 2
		// and hide it on row 1.
		if(position!=0&&!(position == 0||mScheduleVO.getRemindID()!=showSchList.get(position-1).getRemindID())){
			mItemDateLayout.setVisibility(View.GONE);
			mScheduleTopMargin.setVisibility(View.GONE);
		}else{
			mItemDateLayout.setVisibility(View.VISIBLE);
			mScheduleTopMargin.setVisibility(View.VISIBLE);
		}
		mScheduleTagLayout.setVisibility(View.GONE);
		mScheduleWeekday.setVisibility(View.GONE);
		mScheduleDate.setVisibility(View.GONE);
		String str = "";
		// The prefix is chosen by remind ID: 4 adds nothing, 5 a weekday, 6 a day of month, 9 a
		// lunar day, 8 a lunar month and day, and 7 a month and day. Any other ID adds nothing.
		if (mScheduleVO.getRemindID() == 4) {
			// 每天的就不显示日期了
		} else if (mScheduleVO.getRemindID() == 5) {// 每周,显示周几
			// ScheduleDay runs 1-7 with 7 for Sunday, so 7 becomes 日 and 3 becomes 三.
			str += "周" + (mScheduleVO.getScheduleDay() == 7 ? "日" : transNumYeartoCHYear(mScheduleVO.getScheduleDay())) + " ";
		} else if (mScheduleVO.getRemindID() == 6) {// 每月,显示日期
		    str += mScheduleVO.getScheduleDay() + "日 ";
		}else if (mScheduleVO.getRemindID() == 9) {// 每月农历
		    str += transNumtoCH(mScheduleVO.getScheduleDay()) + " ";
		}else if (mScheduleVO.getRemindID() == 8) {// 每年农历
		    // Months 10-12 are built as 十 plus the remaining digit. 11 gives 十一, and 10 gives 十
		    // alone because transNumYeartoCHYear drops the 0. With day 15 the prefix is 十一月十五.
		    str += (mScheduleVO.getScheduleMonth() >= 10 ? "十" + transNumYeartoCHYear(mScheduleVO.getScheduleMonth() - 10) : transNumYeartoCHYear(mScheduleVO.getScheduleMonth())) + "月" + transNumtoCH(mScheduleVO.getScheduleDay())
		                        + " ";
		}else if (mScheduleVO.getRemindID() == 7) {// 每年
		    str += mScheduleVO.getScheduleMonth() + "月" + mScheduleVO.getScheduleDay()
		                        + "日 ";
		}
		// Each optional text field is appended only when it is non-null, non-empty and not the
		// literal text null, so stored values of that text never appear in the row.
		if (mScheduleVO.getPeriod() != null && !mScheduleVO.getPeriod().equals("") && !mScheduleVO.getPeriod().equals("null")){
			str = str + mScheduleVO.getPeriod() + " ";
		}
		if (mScheduleVO.getPeriodTime() != null && !mScheduleVO.getPeriodTime().equals("")&& !mScheduleVO.getPeriodTime().equals("null")){
			str = str + mScheduleVO.getPeriodTime() + "点";
		}
		if (mScheduleVO.getPeriodTimeMin() != null && !mScheduleVO.getPeriodTimeMin().equals("")&& !mScheduleVO.getPeriodTimeMin().equals("null")){
			str = str + mScheduleVO.getPeriodTimeMin() + " ";
		}
		if (mScheduleVO.getScheduleName() != null && mScheduleVO.getScheduleName().length()!= 0&& !mScheduleVO.getScheduleName().equals("null")){
			str = str + mScheduleVO.getScheduleName() + " ";
		}
		if (mScheduleVO.getScheduleContent() != null && !mScheduleVO.getScheduleContent().equals("")&& !mScheduleVO.getScheduleContent().equals("null")){
			str = str + mScheduleVO.getScheduleContent() + " ";
		}
		// The schedule is compared with tomorrow's date according to its repeat type.
		if(isTomorrow(mScheduleVO)){
			// The tomorrow marker goes in front of everything built above.
			str = "明天"+str;
		}
		mScheduleDetail.setText(str);
			
		mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate( mScheduleVO.getScheduleYear(), mScheduleVO.getScheduleMonth(), mScheduleVO.getScheduleDay()));
		mRepeatScheduleDate.setVisibility(View.VISIBLE);
		// The repeat label is looked up by remind ID, so IDs 4-9 get a label and IDs 0-3 an empty
		// string.
		mRepeatScheduleDate.setText(regularTag[mScheduleVO.getRemindID()]);

		if (mScheduleVO.getAlarmTime() != 0) {
			// The stored alarm value is turned into a Calendar by ScheduleAlarmHelper.getTime.
			// Only its hour and minute are shown, each passed through CommonUtils.formatNum.
			Calendar c = ScheduleAlarmHelper.getTime(mScheduleVO.getAlarmTime());
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int mimute = c.get(Calendar.MINUTE);
			mScheduleAlarmTime.setText(CommonUtils.formatNum(hour) + ":"+ CommonUtils.formatNum(mimute));
			mScheduleAlarmLayout.setVisibility(View.GONE);
		} else {
			mScheduleAlarmLayout.setVisibility(View.GONE);
		}
		// The row of the most recently saved schedule gets the highlight background, and the
		// adapter is handed to CalendarUtils.changeItemColor.
		if(mScheduleVO.getScheduleID()==CalendarConstant.newSaveScheduleID){
			mScheduleDetailLayout.setBackgroundResource(R.drawable.all_list_gray_new);
			CalendarUtils.changeItemColor(regularScheduleAdapter);
		}else{
			mScheduleDetailLayout.setBackgroundResource(R.drawable.all_list_gray_bg);
		}
		return convertView;
	}
	
	/**
	 * 返回新保存日程所在的位置，找不到时返回0
	 */
	public int getPositionByNewID() {
		// The loop keeps the first match only, so a result of 0 means either a match on the first
		// row or no match at all.
		int position = 0;
		if (null==showSchList || showSchList.size()==0) {
			position = 0;
		}else{
			for (int i = 0; i < showSchList.size(); i++) {
				ScheduleVO mScheduleVO = showSchList.get(i);
				if (mScheduleVO.getScheduleID() == CalendarConstant.newSaveScheduleID) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * 提醒闹钟
	 * @param position
	 */
	public void alarmScheduleItem(int position) {
		// Position indexes showSchList directly, so it must be within the list's current size.
		mScheduleAlarmHelper.showAlarmDialog(showSchList.get(position));
	}

	/**
	 * The entry is deleted locally, the alarm is set again from the database, and the entry is
	 * then deleted through UPLoadUserInfo. showSchList is left unchanged, so positions still
	 * include the deleted item.
	 */
	public void deleteScheduleItem( int position) {
		dao.delete(showSchList.get(position).getScheduleID());
		ScheduleAlarmHelper.setAlart(mContext);
		UPLoadUserInfo.deleteScheduleByID(showSchList.get(position).getScheduleID(), mContext);
	}
	
	public ScheduleVO getDataByClickItem(int position){
		return showSchList.get(position);
	}

	/**
	 * Tomorrow is taken as one day after the current time of the default Calendar instance.
	 */
	private boolean isTomorrow(ScheduleVO vo) {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		if (vo.getRemindID() == 5) {
			// DAY_OF_WEEK runs Sunday=1 to Saturday=7. (d+5)%7+1 turns that into Monday=1 to
			// Sunday=7 to match scheduleDay. Sunday 1 gives 6%7+1=7, and Monday 2 gives 7%7+1=1.
			return vo.getScheduleDay() == (tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		}
		// Calendar.MONTH is zero-based, so 1 is added to compare with the stored 1-12 month.
		int month = tomorrow.get(Calendar.MONTH) + 1, day = tomorrow.get(Calendar.DAY_OF_MONTH);
		if (vo.getRemindID() == 8 || vo.getRemindID() == 9) {// 农历日程与明天的农历日期比较
			// For the two lunar types, tomorrow's solar month and day are replaced by the lunar
			// month and day read from indexes 1 and 2 of the returned array.
			int[] lunar = LunarUtils.solarToLunar(tomorrow.get(Calendar.YEAR), month, day);
			month = lunar[1];
			day = lunar[2];
		}
		// The yearly types 7 and 8 must match both month and day. Every other type, including 4, 6
		// and 9, is decided by the day alone.
		if ((vo.getRemindID() == 7 || vo.getRemindID() == 8) && vo.getScheduleMonth() != month) {
			return false;
		}
		return vo.getScheduleDay() == day;
	}

	/**
	 * 把数值的每一位数字转换成对应的汉字（数字0不输出），比如3就是“三”
	 * 
	 * @param dayNum
	 *            要转换的数值
	 * @return 该数值的汉字表示
	 */
	private String transNumYeartoCHYear(int dayNum) {
		// Each decimal digit is compared with k+1 for every index k, so 12 becomes 一二 and 10
		// becomes 一, since 0 matches no index.
		char[] units = String.valueOf(dayNum).toCharArray(); // 进行拆分
		String numCH = "";
		for (int i = 0; i < units.length; i++) {
			for (int k = 0; k < normalLunarDays.length; k++) {
				if (Integer.parseInt("" + units[i]) == (k + 1)) {
					numCH = numCH + normalLunarDays[k];
				}
			}
		}
		return numCH;
	}
	/**
	 * Formats a day number in lunar style. A single digit gets the 初 prefix (5 gives 初五). A
	 * leading 1 becomes 十 (15 gives 十五). A leading 2 becomes 廿 (23 gives 廿三), except that exactly
	 * 20 gives 二十. A leading 3 becomes 三十, and a trailing 0 adds nothing (10 gives 十).
	 */
	private String transNumtoCH(int dayNum) {
		char[] units = String.valueOf(dayNum).toCharArray(); // 进行拆分
		String numCH = "";
		for (int i = 0; i < units.length; i++) {
			for (int k = 0; k < normalLunarDays.length; k++) {
				if (Integer.parseInt("" + units[i]) == (k + 1)) {
					// Only the first digit of a multi-digit number picks a prefix, which replaces
					// numCH; later digits are appended to it.
					if (i == 0 && units.length > 1 && k == 1)
						if(dayNum==20){
							numCH = "二十";
						}else{
							numCH = "廿";
						}
					else if (i == 0 && units.length > 1 && k == 0)
						numCH = "十";
					else if (i == 0 && units.length > 1 && k == 2)
						numCH = "三十";
					else if (i == 0 && units.length == 1)
						numCH = "初" + normalLunarDays[k];
					else
						numCH = numCH + normalLunarDays[k];
				}
			}
		}
		return numCH;
	}
}
