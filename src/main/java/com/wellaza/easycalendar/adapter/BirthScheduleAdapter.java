/*
 * Builds a birthday list for an Android ListView. At construction it reads every birthday record
 * from RemindDayDao and turns each into a BirthVO holding its next solar-calendar occurrence,
 * countdown and age, kept in month-day order. Entries still ahead this year come first, then those
 * that fall next year, and a month header row with schedule ID -1 is inserted whenever the month
 * changes. getView draws headers and birthday rows from that list and reads each row's alarm time
 * from the DAO. The alarm, delete and click methods take a list position and act on the record
 * behind that row.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class BirthScheduleAdapter extends BaseAdapter {
	private RemindDayDao dao = null;

	private Context mContext = null;
	/**
	 * Raw birthday records as returned by the DAO; the reference is replaced on each load.
	 */
	private ArrayList<RemindDayVo> birthSchList = new ArrayList<RemindDayVo>();

	/**
	 * Converted entries, kept in ascending month-day order by the insertion loop in
	 * initScheduleList.
	 */
	private ArrayList<BirthVO> transBirthSchList = new ArrayList<BirthVO>();

	/**
	 * Rows actually shown: each month header row followed by its birthday rows. getCount, getView
	 * and every position-based method index this list, so positions include headers.
	 */
	private ArrayList<BirthVO> showSchList = new ArrayList<BirthVO>();

	/**
	 * Entries whose next occurrence is today or later in the current solar year.
	 */
	private ArrayList<BirthVO> thisYearBaseBirthSchList = new ArrayList<BirthVO>();

	/**
	 * Entries whose next occurrence falls in the following solar year.
	 */
	private ArrayList<BirthVO> nextYearBaseBirthSchList = new ArrayList<BirthVO>();

	/**
	 * This-year entries followed by next-year entries; this is the order showSchList is built
	 * from.
	 */
	private ArrayList<BirthVO> baseBirthSchList = new ArrayList<BirthVO>();

	private int nextYear;
	private int previousYear;

	private int mScheduleMonth;

	/**
	 * Month of the last header emitted. It starts at 0, which matches no real month, so the first
	 * entry always gets a header.
	 */
	private int mCurrentShowMonth = 0;
	private int tempMonthNum = 0;

	/**
	 * This instance; it is passed to CalendarUtils.changeItemColor when a newly saved row is
	 * drawn.
	 */
	private BirthScheduleAdapter birthScheduleAdapter;

	private ScheduleAlarmHelper mScheduleAlarmHelper;

	/**
	 * Chinese numerals for 1 to 10, indexed by digit minus one in transNumtoCH.
	 */
	static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };

	/**
	 * Month header labels, indexed by month minus one.
	 */
	private String[] birthMonthTag = new String[] { "1月", "2月", "3月", "4月",
			"5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	public BirthScheduleAdapter(Context context) {
		mContext = context;
		birthScheduleAdapter = this;
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		dao = new RemindDayDao(mContext);
		initScheduleList();

		if (mScheduleAlarmHelper == null) {
			mScheduleAlarmHelper = new ScheduleAlarmHelper(mContext, this);
		}

	}

	/**
	 * Called only from the constructor, so the sorting and year lists start empty and are filled
	 * once. showSchList and birthSchList are cleared first.
	 */
	private void initScheduleList() {
		showSchList.clear();

		birthSchList.clear();

		// A null or empty result leaves showSchList empty, so the list shows no rows.
		birthSchList = dao.getAllBirthDay();
		// 如果有数据则传化数据...
		if (birthSchList != null && birthSchList.size() != 0) {

			for (int i = 0; i < birthSchList.size(); i++) {
				RemindDayVo remindDayVo = birthSchList.get(i);
				BirthVO birthVO = new BirthVO();

				// 农历生日处理
				if (remindDayVo.getIsLunar() != null
						&& remindDayVo.getIsLunar().equals("农历")) {

					// 计算当前是否在此祝寿日之前或者之后
					int[] thisDayLunarInfo = LunarUtils.solarToLunar(
							SolarCalendar.thisYear, SolarCalendar.thisMonth,
							SolarCalendar.thisDay);

					// Lunar birthdays are compared with today's lunar date (thisDayLunarInfo holds
					// year, month, day). A birthday already past in this lunar year is converted
					// using the next lunar year, otherwise the current one. solarInfo receives the
					// solar year, month and day.
					int[] solarInfo = null;

					// 如果保存的生日处理与当前所选时间较小，那么需要显示的为下一年的时间
					if (remindDayVo.getMonth() < thisDayLunarInfo[1]) {

						solarInfo = LunarUtils.lunarToSolar(
								thisDayLunarInfo[0] + 1,
								remindDayVo.getMonth(), remindDayVo.getDay());

					} else if (remindDayVo.getMonth() == thisDayLunarInfo[1]) {
						// 如果月相同，但是天数小于当前选择的天数，那么也表示在当天之前，此时下年处理...
						if (remindDayVo.getDay() < thisDayLunarInfo[2]) {

							solarInfo = LunarUtils.lunarToSolar(
									thisDayLunarInfo[0] + 1,
									remindDayVo.getMonth(),
									remindDayVo.getDay());
						} else {
							solarInfo = LunarUtils.lunarToSolar(
									thisDayLunarInfo[0],
									remindDayVo.getMonth(),
									remindDayVo.getDay());
						}
					} else {
						solarInfo = LunarUtils.lunarToSolar(
								thisDayLunarInfo[0],
								remindDayVo.getMonth(), remindDayVo.getDay());
					}

					// The countdown and the month/day use the converted solar date, so a lunar
					// birthday lands on a different solar day each year. Age combines the stored
					// birth year with that solar month and day.
					birthVO.countDown = (int) CalendarUtils
							.getForMyBrithday(solarInfo[0], solarInfo[1],
									solarInfo[2]);
					birthVO.age = (int) CalendarUtils.getForAge(
							remindDayVo.getYear(), solarInfo[1], solarInfo[2]);

					birthVO.birthDay = solarInfo[2];
					birthVO.birthMonth = solarInfo[1];
					birthVO.birthYear = solarInfo[0];

					// Lunar-style display text: days 1 to 10 get the 初 prefix. For example, month
					// 8 day 5 gives 八月初五, and month 11 day 23 gives 十一月廿三.
					if (remindDayVo.getDay() <= 10) {
						birthVO.data = transNumtoCH(remindDayVo.getMonth())
								+ "月" + "初" + transNumtoCH(remindDayVo.getDay());
					} else {
						birthVO.data = transNumtoCH(remindDayVo.getMonth())
								+ "月" + transNumtoCH(remindDayVo.getDay());
					}

				} else {
					// Solar birthdays keep their stored month and day. birthYear stays 0 here and
					// is set in the year pass below.
					birthVO.countDown = (int) CalendarUtils.getForMyBrithday(
							SolarCalendar.thisYear, remindDayVo.getMonth(),
							remindDayVo.getDay());
					birthVO.age = (int) CalendarUtils.getForAge(
							remindDayVo.getYear(), remindDayVo.getMonth(),
							remindDayVo.getDay());
					birthVO.birthDay = remindDayVo.getDay();
					birthVO.birthMonth = remindDayVo.getMonth();
					birthVO.data = remindDayVo.getMonth() + "月"
							+ remindDayVo.getDay() + "日";
				}

				birthVO.setScheduleID(remindDayVo.getRemindDayID());
				birthVO.birthName = remindDayVo.getRemindDayContent();

				// 此处排序问题
				if (transBirthSchList.size() != 0) {

					// Insertion sort on the month-day number MMDD. The new entry goes before the
					// first existing entry with an equal or larger value, otherwise it is appended
					// after the last. For example, 03-15 gives 315; against an existing 412,
					// d_value is -97, so it is inserted there. An entry whose schedule ID is
					// already in the list is skipped.
					for (int j = 0; j < transBirthSchList.size(); j++) {
						BirthVO vo = transBirthSchList.get(j);

						DecimalFormat dfInt = new DecimalFormat("00");

						int d_value = (Integer.parseInt(dfInt
								.format(birthVO.birthMonth)
								+ dfInt.format(birthVO.birthDay)))
								- (Integer.parseInt(dfInt
										.format(vo.birthMonth)
										+ dfInt.format(vo.birthDay)));

						if (vo.getScheduleID() == birthVO.getScheduleID()) {

							break;

						} else if (d_value <= 0) {

							transBirthSchList.add(j, birthVO);
							break;

						} else if (j == transBirthSchList.size() - 1) {
							// After the append, the next iteration reaches the new entry itself;
							// its ID matches, so the loop stops there.
							transBirthSchList.add(birthVO);
						}
					}
				} else {

					transBirthSchList.add(birthVO);
				}

			}

			/*
			 * List中的年份进行设置......
			 */
			for (BirthVO vo : transBirthSchList) {

				// Both timestamps are midnight in the current solar year, so comparing them asks
				// whether the birthday's month and day is today or later.
				long baseTimeStemp = TimeUtils.getTimeStemp(SolarCalendar.thisYear + "-"
						+ vo.birthMonth + "-" + vo.birthDay + " 00:00:00");

				long nowTimeStemp = TimeUtils.getTimeStemp(SolarCalendar.thisYear + "-"
						+ SolarCalendar.thisMonth + "-" + SolarCalendar.thisDay
						+ " 00:00:00");

				// Only lunar entries can have a converted year greater than this year; they always
				// go to next year.
				if (vo.birthYear > SolarCalendar.thisYear) {
					vo.birthYear = SolarCalendar.thisYear + 1;

					nextYearBaseBirthSchList.add(vo);

				} else if (baseTimeStemp >= nowTimeStemp) {

					vo.birthYear = SolarCalendar.thisYear;
					thisYearBaseBirthSchList.add(vo);
				} else {
					vo.birthYear = SolarCalendar.thisYear + 1;
					nextYearBaseBirthSchList.add(vo);
				}
			}

			// 需要显示的List

			baseBirthSchList.addAll(thisYearBaseBirthSchList);

			// Putting next-year entries after this-year ones makes the list start from the nearest
			// upcoming birthday, with each group still in month-day order.
			baseBirthSchList.addAll(nextYearBaseBirthSchList);

			// 需要被显示的列表
			for (BirthVO vo : baseBirthSchList) {

				// A header row is added whenever the month differs from the previous entry's. It
				// carries the year and month for its label, plus ID -1 so getView and the position
				// methods can tell it apart.
				if (vo.birthMonth != mCurrentShowMonth) {

					mCurrentShowMonth = vo.birthMonth;

					BirthVO tempVo = new BirthVO();
					tempVo.birthYear = vo.birthYear;

					tempVo.birthMonth = mCurrentShowMonth;

					tempVo.setScheduleID(-1);

					showSchList.add(tempVo);

				}

				showSchList.add(vo);

			}

		}

	}

	@Override
	public int getCount() {

		return (showSchList != null ? showSchList.size() : 0);

	}

	@Override
	public Object getItem(int position) {

		// Always returns null; rows are fetched with getDateByClickItem instead.
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// Row views are recycled, so each branch below sets the visibility of both the header and
		// content layouts.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.birthday_list_item, null);
		}

		/*
		 * 初始化
		 */

		final TextView mBirthName = (TextView) convertView
				.findViewById(R.id.birth_list_item_name);

		final TextView mBirthAge = (TextView) convertView
				.findViewById(R.id.birth_list_item_age);

		final TextView mBirthCountdownText = (TextView) convertView
				.findViewById(R.id.birth_list_item_countdown_text);

		final TextView mBirthAlarmTime = (TextView) convertView
				.findViewById(R.id.birth_list_item_alarm_text);
		final ImageView mBirthAlarmIcon = (ImageView) convertView
				.findViewById(R.id.birth_list_item_alarm_tag);

		final TextView mScheduleDate = (TextView) convertView
				.findViewById(R.id.birth_list_item_Date);

		final TextView mScheduleWeekday = (TextView) convertView
				.findViewById(R.id.birth_list_item_Weekday);

		// 月份标签日期
		final TextView mMonthTagDate = (TextView) convertView
				.findViewById(R.id.birth_month_tag_text);

		LinearLayout mScheduleAlarmLayout = (LinearLayout) convertView
				.findViewById(R.id.birth_list_item_alarm_layout);

		RelativeLayout mScheduleContentLayout = (RelativeLayout) convertView
				.findViewById(R.id.birth_month_content_layout);

		RelativeLayout mScheduleTagLayout = (RelativeLayout) convertView
				.findViewById(R.id.birth_month_tag_layout);

		LinearLayout mItemDateLayout = (LinearLayout) convertView
				.findViewById(R.id.birth_list_item_Date_layout);

		final RelativeLayout mBirthdayConetntLayout = (RelativeLayout) convertView
				.findViewById(R.id.birth_content_item_layout);

		final BirthVO vo = showSchList.get(position);

		// Header rows show only the year plus birthMonthTag[month - 1]. Their touch listener
		// returns true, consuming touches so a header does not react like a birthday row.
		if (vo.getScheduleID() == -1) {

			mMonthTagDate.setText(vo.birthYear + "年"
					+ birthMonthTag[vo.birthMonth - 1]);

			mScheduleTagLayout.setVisibility(View.VISIBLE);

			mScheduleContentLayout.setVisibility(View.GONE);

			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
		} else {

			// 年龄
			if (vo.age == -1) {

				// An age of -1 leaves the age text empty.
				mBirthAge.setText("");
			} else {
				
				mBirthAge.setText(vo.age + "岁");

			}

			// 时间
			if (vo.birthMonth == showSchList.get(position - 1).birthMonth
					&& vo.birthDay == showSchList.get(position - 1).birthDay) {

				// The date column is hidden when the previous row has the same month and day, so
				// birthdays sharing a date show it once. position - 1 always exists here because
				// the first row of showSchList is always a header, and a header's day of 0 never
				// matches.
				mItemDateLayout.setVisibility(View.GONE);

			} else {

				mItemDateLayout.setVisibility(View.VISIBLE);

			}

			mBirthCountdownText.setText(vo.countDown + "天");

			mBirthName.setText(vo.birthName);

			// The weekday is computed from the entry's assigned year, month and day.
			mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
					vo.birthYear, vo.birthMonth, vo.birthDay));

			mScheduleDate.setText(vo.birthDay + "");

			// 闹钟
			RemindDayVo remindDayVo = dao.getRemindDayByID(showSchList.get(
					position).getScheduleID());

			// The alarm is read from the DAO on every bind; an alarm time of 0 means no alarm is
			// set.
			if (remindDayVo.getAlarmTime() != 0) {

				Calendar calendar = ScheduleAlarmHelper.getTime(remindDayVo
						.getAlarmTime());

				int hour = calendar.get(Calendar.HOUR_OF_DAY);

				int mimute = calendar.get(Calendar.MINUTE);

				String session;
				// Hours map to a session prefix: 0–10 morning, 11–12 noon, 13–18 afternoon, 19–23
				// evening, with 12 subtracted for the last two. For example, hour 20 shows the 晚
				// prefix with hour 8.
				if (hour >= 0 && hour < 11) {

					session = "上午";
				} else if (hour >= 11 && hour <= 12) {

					session = "中午";

				} else if (hour > 12 && hour < 19) {

					session = "下午";

					hour = hour - 12;

				} else {

					session = "晚上";

					hour = hour - 12;
				}

				// 设置时间
				mBirthAlarmTime
						.setText(session.substring(0, 1) + hour + ":"
								+ CommonUtils.formatNum(mimute));

				mScheduleAlarmLayout.setVisibility(View.VISIBLE);

			} else {

				mScheduleAlarmLayout.setVisibility(View.GONE);
			}

			mScheduleAlarmLayout.setVisibility(View.GONE);

			// 判断column_schedule_color
			if (SolarCalendar.thisMonth == vo.birthMonth
					&& SolarCalendar.thisYear == vo.birthYear) {

					
					// Rows in the current solar month and year get the birthday background and
					// white text. Those whose day is already past this month switch back to the
					// gray background and normal text colours.
					mBirthdayConetntLayout
							.setBackgroundResource(R.drawable.schedule_item_bg_birthday);
	
					mBirthName.setTextColor(Color.WHITE);
		
					mBirthAge.setTextColor(Color.WHITE);
				
					
					mBirthCountdownText.setTextColor(Color.WHITE);
					
					// 生日已过。
					
					 if(SolarCalendar.thisDay > vo.birthDay){
		
						 
						 mBirthdayConetntLayout
							.setBackgroundResource(R.drawable.all_list_gray_bg);
		
							mBirthCountdownText.setTextColor(mContext.getResources().getColor(
									R.color.schedule_item_text_color_normal));
		
							mBirthAge.setTextColor(mContext.getResources().getColor(
									R.color.schedule_item_text_color_normal));
		
							mBirthName.setTextColor(mContext.getResources().getColor(
									R.color.schedule_item_text_color_normal));
		
					}
 
					mBirthAlarmTime.setTextColor(Color.parseColor("#FD973B"));
					mBirthAlarmIcon
							.setImageDrawable(mContext.getResources().getDrawable(
									R.drawable.ic_schedule_orange));
			} else {

				// Rows outside the current month and year use the gray background and normal text
				// colours.
				mBirthdayConetntLayout
						.setBackgroundResource(R.drawable.all_list_gray_bg);

				mBirthName.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));

				mBirthAge.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));

				mBirthCountdownText.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));

				mBirthAlarmTime.setTextColor(Color.parseColor("#FD973B"));
				mBirthAlarmIcon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));

			}

			// The newly saved entry is styled last, so its background overrides the colours set
			// above, and this adapter is handed to CalendarUtils.changeItemColor.
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {

				mBirthdayConetntLayout
						.setBackgroundResource(R.drawable.all_list_gray_new);

				mBirthName.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));

				mBirthAlarmTime.setTextColor(Color.parseColor("#FD973B"));
				mBirthAlarmIcon.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));

				CalendarUtils.changeItemColor(birthScheduleAdapter);

			}

			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.VISIBLE);

		}

		return convertView;
	}

	/**
	 * 获取新创建的item ID
	 */

	public int getPositionByNewID() {

		// Returns the index of the row whose ID equals CalendarConstant.newSaveScheduleID, or 0
		// when no row matches.
		for (int i = 0; i < showSchList.size(); i++) {

			BirthVO vo = showSchList.get(i);

			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {

				return i;
			}
		}

		return 0;

	}

	/**
	 * 设置闹钟
	 * 
	 * @param position
	 */
	public void alarmScheduleItem(int position) {

		// The position indexes showSchList, headers included, and the record found by that row's
		// ID is passed to the alarm dialog.
		RemindDayVo remindDayVo = dao
				.getRemindDayByID(showSchList.get(position)
						.getScheduleID());

		mScheduleAlarmHelper.showAlarmRemindDialog(remindDayVo);

	}

	/**
	 * 删除生日提醒.....
	 * 
	 * @param position
	 */

	public void deleteScheduleItem(int position) {

		// Deletes by the row's schedule ID, both locally and through UPLoadUserInfo. showSchList
		// is not changed here, so the shown rows stay until a new adapter loads them.
		dao.delete(showSchList.get(position).getScheduleID());

		UPLoadUserInfo.deleteRemindDayByID(
				showSchList.get(position).getScheduleID(), mContext);
	}

	public BirthVO getDateByClickItem(int position) {

		// Positions count header rows too, so the returned BirthVO may be a header with ID -1.
		return showSchList.get(position);
	}

	/**
	 * 转置中文数字为阿拉伯数字
	 * 
	 * @param chinsesNum
	 * @return
	 */
	private int transCHtoNum(String chinsesNum) {

		int num = 0;

		char[] numChars = chinsesNum.toCharArray();

		// Two-character strings read a tens character (十 10, 廿 or 二 20, 三 30, 初 0) and then a
		// units character, so 廿三 gives 23 and 十五 gives 15. A single character maps 一 through 十
		// onto 1 through 10. An unmatched character adds nothing.
		for (int i = 0; i < numChars.length; i++) {

			if (numChars.length > 1) {

				if (i == 0) {

					switch ("" + numChars[0]) {
					case "十":
						num += 10;
						break;
					case "廿":
					case "二":
						num += 20;
						break;
					case "三":
						num += 30;
						break;
					case "初":
						num += 0;
						break;
					}

				} else {

					switch ("" + numChars[1]) {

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

			} else {

				switch ("" + numChars[0]) {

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
				}
			}

		}

		Log.i("test", "num = " + num);
		return num;

	}

	/**
	 * 转置阿拉伯数字为中文数字
	 * 
	 * @param dayNum
	 * @return
	 */
	private String transNumtoCH(int dayNum) {

		String numCH = "";

		char[] numChars = String.valueOf(dayNum).toCharArray();

		// Each digit is matched against j + 1 for j from 0 to 9, so a 0 digit adds nothing. In a
		// two-digit number, a leading 1, 2 or 3 sets 十, 廿 (二十 for exactly 20) or 三十; every other
		// digit appends normalLunarDays[digit - 1]. For example, 23 gives 廿三, 15 gives 十五, 10
		// gives 十 and 7 gives 七.
		for (int i = 0; i < numChars.length; i++) {

			for (int j = 0; j < 10; j++) {

				if (Integer.parseInt("" + numChars[i]) == (j + 1)) {

					if (i == 0 && numChars.length > 1 && j == 1) {
						if (dayNum == 20) {
							numCH = "二十";
						} else {
							numCH = "廿";
						}

					} else if (i == 0 && numChars.length > 1 && j == 0) {
						numCH = "十";
					} else if (i == 0 && numChars.length > 1 && j == 2) {
						numCH = "三十";

					} else {
						numCH += normalLunarDays[j];
					}
				}
			}
		}

		return numCH;

	}

	/**
	 * 生日详情
	 */
	public class BirthVO {

		/**
		 * Display name, taken from the record's content text.
		 */
		String birthName;
		int birthDay;
		/**
		 * After initScheduleList's year pass, this holds the year of the next occurrence: this
		 * year or next.
		 */
		int birthYear;
		int birthMonth;

		/**
		 * Days until the birthday, as computed by CalendarUtils.getForMyBrithday.
		 */
		int countDown;

		/**
		 * A value of -1 hides the age in getView.
		 */
		int age;

		/**
		 * Formatted birthday text: lunar style for lunar entries, otherwise month 月 day 日.
		 */
		String data;

		/**
		 * -1 marks a month header row; other values are RemindDayVo IDs.
		 */
		private int scheduleID;

		public int getScheduleID() {
			return scheduleID;
		}

		public void setScheduleID(int scheduleID) {
			this.scheduleID = scheduleID;
		}

	}

}
