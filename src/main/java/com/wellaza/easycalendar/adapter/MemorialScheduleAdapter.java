/*
 * Builds the rows of a memorial reminder list for a ListView. initScheduleList runs once from the
 * constructor: it loads every memorial row from RemindDayDao, turns lunar dates into their next
 * solar date, sorts entries by month and day, and splits them into dates still ahead this year and
 * dates moved to next year. The two groups are joined, this year first, and a header row with
 * schedule ID -1 is inserted wherever the month changes, giving showSchList, which getCount,
 * getView and the position-based actions all index. getView re-reads each entry's alarm time from
 * the same DAO that the delete and alarm actions use.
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

public class MemorialScheduleAdapter extends BaseAdapter {

	private ScheduleAlarmHelper mScheduleAlarmHelper;
	private RemindDayDao dao = null;
	private Context mContext;

	/**
	 * Row model for showSchList; a scheduleID of -1 marks a month header row, which fills only
	 * birthYear and birthMonth, so its birthDay stays 0.
	 */
	public class BirthVO {
		String birthName;
		int age;
		int countDown;
		int birthYear;
		int birthMonth;
		int birthDay;
		/**
		 * Date label built by initScheduleList: Chinese numerals for lunar entries, and plain
		 * digits with 月 and 日 for solar ones.
		 */
		String data;

		private int scheduleID;

		public int getScheduleID() {
			return scheduleID;
		}

		public void setScheduleID(int scheduleID) {
			this.scheduleID = scheduleID;
		}

	}

	/**
	 * Pipeline stages: birthSchList holds the DAO rows, transBirthSchList the same entries sorted
	 * by month and day, and showSchList the final rows with month headers that every adapter
	 * method indexes.
	 */
	private ArrayList<RemindDayVo> birthSchList = new ArrayList<RemindDayVo>();
	private ArrayList<BirthVO> transBirthSchList = new ArrayList<BirthVO>();
	private ArrayList<BirthVO> showSchList = new ArrayList<BirthVO>();

	/**
	 * Sorted entries split by whether their next date falls this year or next year;
	 * baseBirthSchList is the two joined, with this year first.
	 */
	private ArrayList<BirthVO> thisYearBaseBirthSchList = new ArrayList<BirthVO>();
	private ArrayList<BirthVO> nextYearBaseBirthSchList = new ArrayList<BirthVO>();
	private ArrayList<BirthVO> baseBirthSchList = new ArrayList<BirthVO>();

	/**
	 * Month of the last header emitted; because it starts at 0, the first row of a non-empty
	 * showSchList is always a header.
	 */
	private int mCurrentShowMonth = 0;
	private int tempMonthNum = 0;
	private int mScheduleMonth;
	
	private int previousYear;
	private int nextYear;

	private MemorialScheduleAdapter memorialScheduleAdapter;

	/**
	 * The DAO must exist before initScheduleList runs, and showSchList is built only here, from
	 * the rows the DAO returns at construction.
	 */
	public MemorialScheduleAdapter(Context context) {
		mContext = context;
		memorialScheduleAdapter = this;
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		dao = new RemindDayDao(mContext);

		LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay);
		

		
		initScheduleList();
		
		
		
		
		

		// The alarm helper is given this adapter, and alarmScheduleItem depends on the helper
		// having been created here.
		if (mScheduleAlarmHelper == null) {
			mScheduleAlarmHelper = new ScheduleAlarmHelper(mContext,
					MemorialScheduleAdapter.this);
		}

	}

	/**
	 * Numerals for 1 through 10, indexed by value minus one; transNumtoCH builds day and month
	 * text from them.
	 */
	static String[] normalLunarDays = new String[] { "一", "二", "三", "四", "五", "六",
		"七", "八", "九", "十" };

	// 初始化生日数据,循环计算生日提醒的时间和颜色块显示数据
	private void initScheduleList() {
		showSchList.clear();
		birthSchList.clear();


		// A null or empty result leaves every list empty, so getCount returns 0 and getView is
		// never asked for a row.
		birthSchList = dao.getAllMemorial();

		
		if (birthSchList == null || birthSchList.size() == 0) {

		} else {
			for (int i = 0; i < birthSchList.size(); i++) {
				RemindDayVo remindDayVo = birthSchList.get(i);
				BirthVO vo = new BirthVO();
				
				// For lunar entries, the date is converted in today's lunar year if it is not yet
				// before today's lunar month and day, and in the lunar year after otherwise. For
				// example, if today is lunar 5/10, lunar 3/1 is converted in the next lunar year and
				// lunar 5/12 in this one.
				if (remindDayVo.getIsLunar() != null && remindDayVo.getIsLunar().equals("农历")) {
					// thisDayLunarInfo holds today's lunar year, month and day; the chosen lunar
					// year, together with the stored month and day, is converted back to a solar
					// year, month and day that drive the countdown, age and sort order.
					int[] thisDayLunarInfo = LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth,SolarCalendar.thisDay);
					Log.i("checkLunarRemind", "this year = " + thisDayLunarInfo[0] + "this month = " + thisDayLunarInfo[1] + "this day = " + thisDayLunarInfo[2]);
					int[] solarResult;
					if (remindDayVo.getMonth() < thisDayLunarInfo[1]) {
						solarResult = LunarUtils.lunarToSolar(thisDayLunarInfo[0] + 1, remindDayVo.getMonth(), remindDayVo.getDay());						
					} else if (remindDayVo.getMonth() == thisDayLunarInfo[1] && remindDayVo.getDay() < thisDayLunarInfo[2]) {
						solarResult = LunarUtils.lunarToSolar(thisDayLunarInfo[0] + 1, remindDayVo.getMonth(), remindDayVo.getDay());
					} else {
						solarResult = LunarUtils.lunarToSolar(thisDayLunarInfo[0], remindDayVo.getMonth(), remindDayVo.getDay());
					}
					// countDown and age come from CalendarUtils using the converted solar date,
					// and age also uses the stored year; getView shows an empty age when it is -1.
					vo.countDown = (int)CalendarUtils.getForMyBrithday(solarResult[0], solarResult[1], solarResult[2]);
					vo.age = (int) CalendarUtils.getForAge(remindDayVo.getYear(), solarResult[1], solarResult[2]); 
					vo.birthDay = solarResult[2];
					vo.birthMonth = solarResult[1];
					vo.birthYear = solarResult[0];
					
					// Lunar days up to 10 take the 初 prefix, so month 3 day 5 becomes 三月初五 while
					// month 3 day 15 becomes 三月十五.
					if (remindDayVo.getDay() <= 10) {
						vo.data = transNumtoCH(remindDayVo.getMonth()) + "月初"
								+ transNumtoCH(remindDayVo.getDay());
					} else {
						vo.data = transNumtoCH(remindDayVo.getMonth()) + "月"
								+ transNumtoCH(remindDayVo.getDay());
					}
					
					
				} else {
					// Solar entries take this year as birthYear, and data is built from
					// plain Arabic numerals.
					vo.countDown = (int)CalendarUtils
							.getForMyBrithday(SolarCalendar.thisYear,
									remindDayVo.getMonth(), remindDayVo.getDay());
					vo.age = (int)CalendarUtils.getForAge(remindDayVo.getYear(),
							remindDayVo.getMonth(), remindDayVo.getDay());
					vo.birthDay = remindDayVo.getDay();
					vo.birthMonth = remindDayVo.getMonth();
					vo.birthYear = SolarCalendar.thisYear;
					vo.data = remindDayVo.getMonth() + "月"
							+ remindDayVo.getDay() + "日";
				}
				
				vo.setScheduleID(remindDayVo.getRemindDayID());
				vo.birthName = remindDayVo.getRemindDayContent();
				
				// Insertion sort on the month-day key MMDD: the new entry goes before the first
				// existing entry whose key is equal or larger, or at the end if there is none. For
				// example, 3/15 gives 315 and 4/2 gives 402, so d_value is -87 and 3/15 is
				// inserted before 4/2.
				if (transBirthSchList.size() != 0) {
					for (int j = 0; j < transBirthSchList.size(); j++) {
						BirthVO data = transBirthSchList.get(j);
						
						DecimalFormat dfInt = new DecimalFormat("00");
						
						int d_value = Integer.parseInt(dfInt.format(vo.birthMonth)+dfInt.format(vo.birthDay)) - Integer.parseInt(dfInt.format(data.birthMonth)+dfInt.format(data.birthDay));
						
						
						// A matching schedule ID met before the insertion point ends the scan
						// without adding the entry.
						if (data.getScheduleID() == vo.getScheduleID()) { //不需要添加相同的数据
							break;
						}
						if ((d_value <= 0)) {
							transBirthSchList.add(j, vo);
							break;
						} else {
							// Appending grows the list, so the next pass compares vo with itself
							// and the same-ID check ends the loop.
							if (j == transBirthSchList.size()-1) {
								transBirthSchList.add(vo);
							}
						}
					}
				} else {
					transBirthSchList.add(vo);
				}

			}
			
			// An entry stays in this year if its date in birthYear is today or later, and
			// otherwise moves to next year; lunar entries already converted into a later year go
			// straight to next year. With today at 6/10, 6/20 stays in this year and 3/1 moves to
			// next year, so it comes after 6/20 in the joined list.
			for (BirthVO vo : transBirthSchList) {
				
				long baseTimeStemp = TimeUtils.getTimeStemp(vo.birthYear
						+ "-" + vo.birthMonth + "-" + vo.birthDay
						+ " 00:00:00");
				long nowTimeStemp = TimeUtils.getTimeStemp(SolarCalendar.thisYear
						+ "-" + SolarCalendar.thisMonth + "-"
						+ SolarCalendar.thisDay + " 00:00:00");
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
			baseBirthSchList.addAll(thisYearBaseBirthSchList);
			baseBirthSchList.addAll(nextYearBaseBirthSchList);
			
			
			// A header is added whenever the month differs from the previous entry, and it takes
			// that entry's year. With this year's 6/20 and 8/5 and next year's 3/1, showSchList
			// becomes: header 6, 6/20, header 8, 8/5, a header for month 3 carrying next year,
			// then 3/1.
			for (BirthVO vo : baseBirthSchList) {
				if (vo.birthMonth != mCurrentShowMonth) {
					mCurrentShowMonth = vo.birthMonth;
					BirthVO monthTagVO = new BirthVO();
					monthTagVO.birthYear = vo.birthYear;
					monthTagVO.birthMonth =  mCurrentShowMonth;
					monthTagVO.setScheduleID(-1);
					showSchList.add(monthTagVO);
				}
				showSchList.add(vo);
			}
		}
	}

	
	/**
	 * Parses Chinese day text back to a number. With two characters, the first gives the tens (初
	 * 0, 十 10, 二 or 廿 20, 三 30) and the second adds the units, so 廿三 gives 23 and 三十 gives 30. A
	 * single character maps 一 through 十 to 1 through 10.
	 */
	private int transCHtoNum(String chinsesNum) {
		char[] chinsesChars = chinsesNum.toCharArray();
		int num = 0;
		for (int i = 0; i < chinsesChars.length; i++) {
			if (chinsesChars.length > 1) {
				if (i == 0) {
					switch ("" + chinsesChars[0]) {
					case "初":
						num += 0;
						break;
					case "廿":
					case "二":
						num += 20;
						break;
					case "十":
						num += 10;
						break;
					case "三":
						num += 30;
						break;
					}
				} else {
					switch ("" + chinsesChars[1]) {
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
				switch ("" + chinsesChars[0]) {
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
					break;
				}
			}
		}
		Log.i("test", "num = "+num);
		return num;
	}
	
	/**
	 * Writes a number in Chinese numerals digit by digit. A leading 1, 2 or 3 in a two-digit
	 * number becomes 十, 廿 (or 二十 for exactly 20) or 三十, and a 0 digit matches nothing. So 5 gives
	 * 五, 15 gives 十五, 21 gives 廿一, 20 gives 二十 and 30 gives 三十.
	 */
	private String transNumtoCH(int dayNum) {
		char[] numStr = String.valueOf(dayNum).toCharArray();
		String numCH = "";
		for (int i = 0; i < numStr.length; i++) {
			for (int j = 0; j < 10; j++) {
				if (Integer.parseInt("" + numStr[i]) == j + 1) {
					if (i == 0 && numStr.length > 1 && j==1) {
						if (dayNum == 20) {
							numCH = "二十";
						} else {
							numCH = "廿";
						}
					} else if (i == 0 && numStr.length > 1 && j==0) {
						numCH = "十";
					} else if (i == 0 && numStr.length > 1 && j==2) {
						numCH = "三十";
						
					} else {
						numCH = numCH + normalLunarDays[j];
					}
				}
			}
		}
		return numCH;
	}

	@Override
	public int getCount() {

		if (showSchList != null) {
			return showSchList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Always returns null; row objects are reached through getDateByClickItem instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a view holder, so each branch below sets the visibility of
		// both the header and the content layout, undoing whatever a previous row left.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.memorial_list_item, null);
		}

		TextView mBirthName = (TextView) convertView
				.findViewById(R.id.momrial_list_item_name);
		TextView mBirthAge = (TextView) convertView
				.findViewById(R.id.momrial_list_item_age);
		TextView mBirthCountdownText = (TextView) convertView
				.findViewById(R.id.memorial_list_item_countdown_text);
		ImageView mMemorialAlarmIcon = (ImageView) convertView
				.findViewById(R.id.momrial_list_item_alarm_tag);

		TextView mScheduleDate = (TextView) convertView
				.findViewById(R.id.momrial_list_item_Date);
		TextView mScheduleWeekday = (TextView) convertView
				.findViewById(R.id.momrial_list_item_Weekday);

		TextView mMonthTagDate = (TextView)convertView.findViewById(R.id.momrial_month_tag_text);
		
		TextView mScheduleAlarmText = (TextView) convertView
				.findViewById(R.id.momrial_list_item_alarm_text);

		LinearLayout mScheduleAlarmLayout = (LinearLayout) convertView
				.findViewById(R.id.momrial_list_item_alarm_layout);

		RelativeLayout mScheduleContentLayout = (RelativeLayout) convertView
				.findViewById(R.id.momrial_month_content_layout);
		
		RelativeLayout mMemorialContentLayout = (RelativeLayout) convertView
				.findViewById(R.id.memorial_content_item_layout);
		
		RelativeLayout mScheduleTagLayout = (RelativeLayout) convertView
				.findViewById(R.id.momrial_month_tag_layout);

		LinearLayout mItemDateLayout = (LinearLayout)convertView.findViewById(R.id.momrial_list_item_Date_layout);
		
		BirthVO vo = showSchList.get(position);

		// A header shows the year and month label, and its touch listener returns true, consuming
		// every touch on the header layout.
		if (vo.getScheduleID() == -1) { //month tag item
			mMonthTagDate.setText(vo.birthYear+"年"+birthMonthTag[vo.birthMonth-1]);
			mScheduleTagLayout.setVisibility(View.VISIBLE);
			mScheduleContentLayout.setVisibility(View.GONE);
			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
		} else {
			if (vo.age == -1) {
				mBirthAge.setText("");
			} else {
				mBirthAge.setText(vo.age+"周年");
			}
			mBirthCountdownText.setText(vo.countDown+"天");
			mBirthName.setText(vo.birthName);
			
			mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
					vo.birthYear, vo.birthMonth, vo.birthDay));
			mScheduleDate.setText(vo.birthDay + "");
			
			
			// position-1 is always valid here because position 0 is always a header. A header's
			// birthDay is 0, so the first entry under a header always shows its date, while later
			// entries with the same month and day hide it.
			if (vo.birthMonth == showSchList.get(position-1).birthMonth && vo.birthDay==showSchList.get(position-1).birthDay ) {
				mItemDateLayout.setVisibility(View.GONE);
			} else {
				mItemDateLayout.setVisibility(View.VISIBLE);
			}
			

			// The alarm time is read from the DAO on every bind rather than kept in BirthVO.
			RemindDayVo remindDayVo = dao.getRemindDayByID(showSchList.get(position).getScheduleID());

			if (remindDayVo.getAlarmTime() != 0) {

				Calendar calendar = ScheduleAlarmHelper.getTime(remindDayVo.getAlarmTime());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int mimute = calendar.get(Calendar.MINUTE);
				String session;
				// Hours 0–10, 11–12, 13–18 and 19–23 pick the session, and the last two are
				// shifted to 12-hour form; for example, 14:30 shows the session's first character,
				// then 2, a colon and the formatted minute.
				if (hour >= 0 && hour < 11) {
					session = "上午";
				} else if (hour >= 11 && hour <= 12) {
					session = "中午";
				} else if (hour > 12 && hour < 19) {
					session = "下午";
					hour -= 12;
				} else {
					session = "晚上";
					hour -= 12;
				}

				mScheduleAlarmText.setText(session.substring(0, 1) + hour + ":"
						+ CommonUtils.formatNum(mimute));

				mScheduleAlarmLayout.setVisibility(View.VISIBLE);
			} else {
				mScheduleAlarmLayout.setVisibility(View.GONE);
			}

			mScheduleAlarmLayout.setVisibility(View.GONE);

			// Entries in the current month and year get the highlighted background and white text,
			// and those whose day is before today fall back to the gray style.
			if (SolarCalendar.thisMonth == vo.birthMonth
					&& SolarCalendar.thisYear == vo.birthYear) {
				mMemorialContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_birthday);
				mBirthName.setTextColor(Color.WHITE);
				mBirthAge.setTextColor(Color.WHITE);
				mBirthCountdownText.setTextColor(Color.WHITE);
				if (SolarCalendar.thisDay > vo.birthDay) {
					mMemorialContentLayout
					.setBackgroundResource(R.drawable.all_list_gray_bg);
					mBirthCountdownText.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					mBirthAge.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
				}
				
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));
			} else {
				mMemorialContentLayout
						.setBackgroundResource(R.drawable.all_list_gray_bg);
				mBirthCountdownText.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
				mBirthAge.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
				mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));

				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));
			}

			// The entry whose ID equals CalendarConstant.newSaveScheduleID overrides the colouring
			// above with the new-item background, and CalendarUtils.changeItemColor is then called
			// with this adapter.
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
				mMemorialContentLayout
						.setBackgroundResource(R.drawable.all_list_gray_new);
				mBirthCountdownText.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
				mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));
				CalendarUtils.changeItemColor(memorialScheduleAdapter);
			}
			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.VISIBLE);
		}
		
		
		

		return convertView;
	}
	
	
	/**
	 * Month labels for header rows, indexed by month minus one.
	 */
	private String[] birthMonthTag = new String[] {"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
	

	/**
	 * Returns 0 when no row matches, which is also the index of the first header.
	 */
	public int getPositionByNewID() {
		for (int i = 0; i < showSchList.size(); i++) {
			BirthVO vo = showSchList.get(i);
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The position should index a content row, since header rows carry ID -1.
	 */
	public void alarmScheduleItem(int position) {
		mScheduleAlarmHelper
				.showAlarmRemindDialog(dao.getRemindDayByID(showSchList.get(position).getScheduleID()));
	}


	/**
	 * Deletes by ID in the local DAO and through UPLoadUserInfo; showSchList itself is not changed
	 * by this call.
	 */
	public void deleteScheduleItem(int position) {
		dao.delete(showSchList.get(position).getScheduleID());
		UPLoadUserInfo.deleteRemindDayByID(showSchList.get(position).getScheduleID(), mContext);
	}

	public BirthVO getDateByClickItem(int position) {
		return showSchList.get(position);
	}

}
