/*
 * Builds a single ListView adapter that merges the three kinds of remind days loaded through
 * RemindDayDao into one list, grouped by year and month. The constructor calls initList, which
 * turns each RemindDayVo into a BirthVO. Lunar dates are converted to solar dates, and each entry
 * gets the year it next falls in. Entries are sorted, and a header BirthVO with scheduleID -1 is
 * inserted before each new year-month group. getView then renders either a header or an entry row
 * from showSchList, which all position-based methods also read. The row actions look entries up
 * again by scheduleID through the DAO.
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
import com.wellaza.easycalendar.utils.SequeceBirthVoYearMonthDay;
import com.wellaza.easycalendar.utils.SequeceRemindDayByYearMonthDay;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AllRemindDayAdapter extends BaseAdapter {

	private Context context;
	private RemindDayDao dao;
	/**
	 * Merged birthdays, memorials and backwards entries, sorted by SequeceRemindDayByYearMonthDay
	 * before conversion.
	 */
	private List<RemindDayVo> allList = new ArrayList<RemindDayVo>(); // 全部日程

	private List<RemindDayVo> birthdayList;

	private List<RemindDayVo> memoList;

	private List<RemindDayVo> backWardsList;
	private ScheduleAlarmHelper mScheduleAlarmHelper;

	/**
	 * Holds this adapter; getView passes it to CalendarUtils.changeItemColor.
	 */
	private AllRemindDayAdapter allRemindDayAdapter;

	/**
	 * Every converted entry, in allList order, before being split by year.
	 */
	private ArrayList<BirthVO> transBirthSchList = new ArrayList<BirthVO>(); // 初始日程

	private ArrayList<BirthVO> thisYearBaseBirthSchList = new ArrayList<BirthVO>(); // 今年基本日程

	private ArrayList<BirthVO> nextYearBaseBirthSchList = new ArrayList<BirthVO>(); // 明年基本日程

	private ArrayList<BirthVO> baseBirthSchList = new ArrayList<BirthVO>(); // 基本日程

	/**
	 * Final rows backing getCount, getItem and getView: headers with scheduleID -1 interleaved
	 * with entries; when non-empty, index 0 is always a header.
	 */
	private ArrayList<BirthVO> showSchList = new ArrayList<BirthVO>(); // 展示日程
	/**
	 * Indexed by month minus one to label header rows.
	 */
	private String[] birthMonthTag = { "1月", "2月", "3月", "4月", "5月", "6月", "7月",
			"8月", "9月", "10月", "11月", "12月" };

	private int mCurrentShowMonth = 0;
	
	/**
	 * Indexed by digit minus one in transNumtoCH, so index 0 is one and index 9 is ten.
	 */
	static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七",
		"八", "九", "十" };

	/**
	 * The lists are built once here; showSchList is not rebuilt by any other method in this class.
	 */
	public AllRemindDayAdapter(Context context) {
		this.context = context;
		allRemindDayAdapter = this;
		dao = new RemindDayDao(context);
		initList();
		if (mScheduleAlarmHelper == null) {
			mScheduleAlarmHelper = new ScheduleAlarmHelper(context, this);
		}
	}

	private void initList() {

		birthdayList = dao.getAllBirthDay();
		memoList = dao.getAllMemorial();
		backWardsList = dao.getAllBackWards();

		// Only allList is cleared; the BirthVO lists are filled by appending.
		if (allList.size() != 0) {
			allList.clear();
		}
		if (birthdayList != null && birthdayList.size() != 0) {
			allList.addAll(birthdayList);
		}

		if (memoList != null && memoList.size() != 0) {
			allList.addAll(memoList);
		}

		if (backWardsList != null && backWardsList.size() != 0) {
			allList.addAll(backWardsList);
		}
		SequeceRemindDayByYearMonthDay seq = new SequeceRemindDayByYearMonthDay();
		Collections.sort(allList, seq);
		if (allList == null || allList.size() == 0) {
		} else {
			for (RemindDayVo remindDayVo : allList) {

				BirthVO birthVO = new BirthVO();
				Log.i("pppp", "islunar = " + remindDayVo.getIsLunar()
						+ ",remindDayVo = " + remindDayVo.toString());
				if (remindDayVo.getIsLunar() != null
						&& remindDayVo.getIsLunar().equals("农历")) {
					int[] solarInfo;
					// Type 3 entries convert the stored lunar year as is; all other types recur
					// yearly, so they use the current lunar year or the next one.
					if (remindDayVo.getRemindTypeID() == 3) {

						solarInfo = LunarUtils.lunarToSolar(
								remindDayVo.getYear(), remindDayVo.getMonth(),
								remindDayVo.getDay());
					} else {
						int[] thisDayLunarInfo = LunarUtils.solarToLunar(
								SolarCalendar.thisYear, SolarCalendar.thisMonth,
								SolarCalendar.thisDay);
						// If the lunar month/day already passed this lunar year, convert next
						// lunar year's occurrence instead. Example: today is lunar 8/15 and the
						// entry is lunar 3/10; 3 < 8, so lunar year + 1 is used.
						if (remindDayVo.getMonth() < thisDayLunarInfo[1]) {
							solarInfo = LunarUtils
									.lunarToSolar(thisDayLunarInfo[0] + 1,
											remindDayVo.getMonth(),
											remindDayVo.getDay());
						} else if (remindDayVo.getMonth() == thisDayLunarInfo[1]
								&& remindDayVo.getDay() < thisDayLunarInfo[2]) {
							solarInfo = LunarUtils
									.lunarToSolar(thisDayLunarInfo[0] + 1,
											remindDayVo.getMonth(),
											remindDayVo.getDay());
						} else {
							solarInfo = LunarUtils.lunarToSolar(
									thisDayLunarInfo[0],
									remindDayVo.getMonth(),
									remindDayVo.getDay());
						}

					}
					if (remindDayVo.getRemindTypeID() == 3) {
						birthVO.countDown = (int) CalendarUtils
								.getForMyBackWardsDay(solarInfo[0],
										solarInfo[1], solarInfo[2]);
					} else {
						birthVO.countDown = (int) CalendarUtils
								.getForMyBrithday(solarInfo[0], solarInfo[1],
										solarInfo[2]);
					}
					// Age uses the stored year with the converted solar month and day.
					birthVO.age = (int) CalendarUtils.getForAge(
							remindDayVo.getYear(), solarInfo[1], solarInfo[2]);
					birthVO.birthDay = solarInfo[2];
					birthVO.birthMonth = solarInfo[1];
					birthVO.birthYear = solarInfo[0];

					// Lunar labels say 初 for days 1 to 10. Example: month 1, day 5 gives 一月初五, and
					// month 11, day 21 gives 十一月廿一.
					if (remindDayVo.getDay() <= 10) {
						birthVO.data = transNumtoCH(remindDayVo.getMonth()) + "月初"
								+ transNumtoCH(remindDayVo.getDay());
					} else {
						birthVO.data = transNumtoCH(remindDayVo.getMonth()) + "月"
								+ transNumtoCH(remindDayVo.getDay());
					}
				} else {

					if (remindDayVo.getRemindTypeID() == 3) {
						birthVO.countDown = (int) CalendarUtils
								.getForMyBackWardsDay(remindDayVo.getYear(),
										remindDayVo.getMonth(),
										remindDayVo.getDay());
					} else {
						birthVO.countDown = (int) CalendarUtils
								.getForMyBrithday(SolarCalendar.thisYear,
										remindDayVo.getMonth(),
										remindDayVo.getDay());
					}
					birthVO.age = (int) CalendarUtils.getForAge(
							remindDayVo.getYear(), remindDayVo.getMonth(),
							remindDayVo.getDay());
					birthVO.birthDay = remindDayVo.getDay();
					birthVO.birthMonth = remindDayVo.getMonth();
					// Only type 3 keeps its stored year here; other solar entries keep birthYear 0
					// until the bucketing loop assigns a year.
					if (remindDayVo.getRemindTypeID() == 3) {
						birthVO.birthYear = remindDayVo.getYear();
					}
					birthVO.data = remindDayVo.getMonth() + "月"
							+ remindDayVo.getDay() + "日";
				}
				birthVO.setScheduleID(remindDayVo.getRemindDayID());
				birthVO.setScheduleTypeID(remindDayVo.getRemindTypeID());
				// The sub label is chosen by type ID: 2 gives 纪念, 3 gives 倒数, and any other value
				// gives 生日.
				if (remindDayVo.getRemindTypeID() == 2) {
					birthVO.birthName = remindDayVo.getRemindDayContent();
					birthVO.sub = "纪念";
				} else if (remindDayVo.getRemindTypeID() == 3) {
					birthVO.birthName = remindDayVo.getRemindDayContent();
					birthVO.sub = "倒数";
				} else {
					birthVO.birthName = remindDayVo.getRemindDayContent();
					birthVO.sub = "生日";
				}
				transBirthSchList.add(birthVO);

			}

			// Places each entry in the year of its next occurrence, comparing this year's midnight
			// timestamp of the entry with today's midnight timestamp.
			for (BirthVO vo : transBirthSchList) {
				long baseTimeStemp = TimeUtils.getTimeStemp(SolarCalendar.thisYear
						+ "-" + vo.birthMonth + "-" + vo.birthDay + " 00:00:00");
				long nowTimeStemp = TimeUtils.getTimeStemp(SolarCalendar.thisYear
						+ "-" + SolarCalendar.thisMonth + "-"
						+ SolarCalendar.thisDay + " 00:00:00");
				// Recurring entries, and type 3 entries with no year, are bucketed. A type 3 entry
				// with a year keeps its own year and goes straight into baseBirthSchList.
				if (vo.birthYear == 0 || vo.scheduleTypeID != 3) {
					// A lunar conversion that already landed in a later year keeps that year.
					if (vo.getBirthYear() > SolarCalendar.thisYear) {
						nextYearBaseBirthSchList.add(vo);
					} else {
						// Today counts as upcoming (>=). Example: today is 6/10; an entry on 6/10
						// gets this year, while an entry on 3/5 gets next year.
						if (baseTimeStemp >= nowTimeStemp) {
							vo.birthYear = SolarCalendar.thisYear;

							thisYearBaseBirthSchList.add(vo);
						} else {
							vo.birthYear = SolarCalendar.thisYear + 1;
							nextYearBaseBirthSchList.add(vo);
						}
					}
				} else {
					baseBirthSchList.add(vo);
				}

			}
			// Fixed-year type 3 entries come first, then this year's and next year's entries; the
			// sort below orders them all by SequeceBirthVoYearMonthDay.
			baseBirthSchList.addAll(thisYearBaseBirthSchList);

			baseBirthSchList.addAll(nextYearBaseBirthSchList);
			SequeceBirthVoYearMonthDay squ = new SequeceBirthVoYearMonthDay();
			Collections.sort(baseBirthSchList, squ);
			for (BirthVO vo : baseBirthSchList) {
				Log.i("remindAll", "year = " + vo.birthName + ",year = "
						+ vo.birthYear + ",month = " + vo.birthMonth
						+ ",day = " + vo.birthDay);

			}

			String mCurrentStr = "";
			// Emits a header whenever the year-month key changes. Example: sorted entries in
			// months 6, 6 and 7 of one year give header, entry, entry, header, entry.
			for (BirthVO vo : baseBirthSchList) {

				if (!mCurrentStr.equals(vo.birthYear + "-" + vo.birthMonth)) {
					mCurrentStr = vo.birthYear + "-" + vo.birthMonth;
					BirthVO tempVo = new BirthVO();
					tempVo.birthYear = vo.birthYear;
					Log.i("remindAll", "title year = " + tempVo.birthYear);

					tempVo.birthMonth = vo.birthMonth;
					tempVo.setScheduleID(-1);
					showSchList.add(tempVo);
				}
				showSchList.add(vo);

			}
		}

	}

	@Override
	public int getCount() {

		return showSchList.size();
	}

	@Override
	public Object getItem(int i) {
		return showSchList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// Rows are recycled, so both branches below set the visibility of the tag and content
		// layouts explicitly.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.memorial_list_item, null);
		}
		TextView mBirthName = (TextView) view
				.findViewById(R.id.momrial_list_item_name);
		TextView mBirthAge = (TextView) view
				.findViewById(R.id.momrial_list_item_age);
		TextView mScheduleSub = (TextView) view
				.findViewById(R.id.momrial_list_item_sub);
		TextView mBirthCountdownText = (TextView) view
				.findViewById(R.id.memorial_list_item_countdown_text);
		ImageView mMemorialAlarmIcon = (ImageView) view
				.findViewById(R.id.momrial_list_item_alarm_tag);
		TextView mScheduleDate = (TextView) view
				.findViewById(R.id.momrial_list_item_Date);
		TextView mScheduleWeekday = (TextView) view
				.findViewById(R.id.momrial_list_item_Weekday);
		TextView mMonthTagDate = (TextView) view
				.findViewById(R.id.momrial_month_tag_text);
		TextView mScheduleAlarmText = (TextView) view
				.findViewById(R.id.momrial_list_item_alarm_text);
		LinearLayout mScheduleAlarmLayout = (LinearLayout) view
				.findViewById(R.id.momrial_list_item_alarm_layout);

		RelativeLayout mScheduleContentLayout = (RelativeLayout) view
				.findViewById(R.id.momrial_month_content_layout);
		RelativeLayout mMemorialContentLayout = (RelativeLayout) view
				.findViewById(R.id.memorial_content_item_layout);
		RelativeLayout mScheduleTagLayout = (RelativeLayout) view
				.findViewById(R.id.momrial_month_tag_layout);
		LinearLayout mItemDateLayout = (LinearLayout) view
				.findViewById(R.id.momrial_list_item_Date_layout);
		final BirthVO vo = showSchList.get(position);
		// A scheduleID of -1 marks a header row created in initList.
		if (vo.getScheduleID() == -1) {
			// The current month of the current year shows 本月; every other header shows the year
			// plus the month tag.
			if (vo.birthMonth == SolarCalendar.thisMonth
					&& vo.birthYear == SolarCalendar.thisYear) {
				mMonthTagDate.setText("本月");

			} else if (vo.birthMonth < SolarCalendar.thisMonth) {
				mMonthTagDate.setText(vo.birthYear + "年"
						+ birthMonthTag[vo.birthMonth - 1]);
			} else {
				if (vo.birthMonth == SolarCalendar.thisMonth
						&& vo.birthYear != SolarCalendar.thisYear) {
					mMonthTagDate.setText(vo.birthYear + "年"
							+ birthMonthTag[vo.birthMonth - 1]);
				} else {
					mMonthTagDate.setText(vo.birthYear + "年"
							+ birthMonthTag[vo.birthMonth - 1]);
				}
			}

			mScheduleTagLayout.setVisibility(View.VISIBLE);
			mScheduleContentLayout.setVisibility(View.GONE);

			// Returning true consumes every touch on the header area.
			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});

		} else {

			// Reset to visible first, because type 3 rows hide the age and the view may be reused.
			mBirthAge.setVisibility(View.VISIBLE);
			// An age of -1 shows blank text. Type 1 shows years of age, type 2 shows years
			// elapsed, and type 3 hides the age.
			if (vo.age == -1) {
				mBirthAge.setText("");
			} else if (vo.getScheduleTypeID() == 3) {
				mBirthAge.setVisibility(View.GONE);
			} else if (vo.getScheduleTypeID() == 1) {
				mBirthAge.setText(vo.age + "岁");
			} else if (vo.getScheduleTypeID() == 2) {
				mBirthAge.setText(vo.age + "年");
			}
			mBirthCountdownText.setText(vo.countDown + "天");

			mBirthName.setText(vo.birthName);

			mScheduleSub.setText(vo.sub);
			mScheduleSub.setVisibility(View.VISIBLE);
			mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
					vo.birthYear, vo.birthMonth, vo.birthDay));
			mScheduleDate.setText("" + vo.birthDay);

			// position - 1 always exists for an entry row, because index 0 is a header. The date
			// column hides when the previous row has the same month and day. A header above has
			// day 0, so the first entry of each group always shows its date.
			if (vo.birthMonth == showSchList.get(position - 1).birthMonth
					&& vo.birthDay == showSchList.get(position - 1).birthDay) {
				mItemDateLayout.setVisibility(View.GONE);
			} else {
				mItemDateLayout.setVisibility(View.VISIBLE);
			}

			// The alarm time is not kept in BirthVO, so it is read back from the DAO by
			// scheduleID.
			RemindDayVo remindDayVo = dao.getRemindDayByID(showSchList.get(
					position).getScheduleID());
			if (remindDayVo.getAlarmTime() != 0) {
				Calendar calendar = ScheduleAlarmHelper.getTime(remindDayVo.getAlarmTime());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int mimute = calendar.get(Calendar.MINUTE);

				String session;
				// The hour is mapped to a period, and only the first character of the period is
				// shown. Example: 14:05 gives 下午 with hour 2, shown as 下2:05. Hours 11 and 12 stay
				// unchanged under 中午.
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

				mScheduleAlarmText.setText(session.substring(0, 1) + hour
						+ ":" + CommonUtils.formatNum(mimute) + "");
				mScheduleAlarmLayout.setVisibility(View.VISIBLE);
			} else {
				mScheduleAlarmLayout.setVisibility(View.GONE);
			}
			mScheduleAlarmLayout.setVisibility(View.GONE);

			// Entries in the current month and year get the highlighted background and white text.
			// Days in this month that have already passed revert to the gray style.
			if (SolarCalendar.thisMonth == vo.birthMonth
					&& SolarCalendar.thisYear == vo.birthYear) {

				mMemorialContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_birthday);

				mBirthName.setTextColor(0xFFffffff);
				mBirthAge.setTextColor(0xFFffffff);
				mScheduleSub.setTextColor(0xFFffffff);
				mBirthCountdownText.setTextColor(0xFFffffff);

				if (SolarCalendar.thisDay > vo.birthDay) {
					mMemorialContentLayout
							.setBackgroundResource(R.drawable.all_list_gray_bg);
					mBirthCountdownText.setTextColor(context.getResources()
							.getColor(R.color.schedule_item_text_color_normal));
					mBirthAge.setTextColor(context.getResources().getColor(
							R.color.schedule_item_text_color_normal));
					mBirthName.setTextColor(context.getResources().getColor(
							R.color.schedule_item_text_color_normal));
					mScheduleSub.setTextColor(context.getResources().getColor(
							R.color.schedule_item_text_color_normal));
				}
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));
			} else {
				mMemorialContentLayout
						.setBackgroundResource(R.drawable.all_list_gray_bg);
				mBirthAge.setTextColor(context.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mScheduleSub.setTextColor(context.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mBirthCountdownText.setTextColor(context.getResources()
						.getColor(R.color.schedule_item_text_color_normal));
				mBirthName.setTextColor(context.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));
			}

			// The entry whose ID equals CalendarConstant.newSaveScheduleID gets the 'new'
			// background. This adapter is also passed to CalendarUtils.changeItemColor.
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {

				mMemorialContentLayout
						.setBackgroundResource(R.drawable.all_list_gray_new);
				mBirthCountdownText.setTextColor(context.getResources()
						.getColor(R.color.schedule_item_text_color_normal));
				mBirthName.setTextColor(context.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));
				CalendarUtils.changeItemColor(allRemindDayAdapter);
			}

			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.VISIBLE);
		}
		return view;
	}

	/**
	 * 根据新保存的日程ID查找该日程在列表中的位置
	 * 
	 * @return
	 */
	public int getPositionByNewID() {
		// Linear scan over showSchList; headers never match, because their ID is -1.
		for (int i = 0; i < showSchList.size(); i++) {
			BirthVO vo = showSchList.get(i);
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
				return i;
			}
		}
		// 0 is returned when no entry matches, which is the index of the first header.
		return 0;
	}

	/**
	 * Fetches the full RemindDayVo by the row's scheduleID and hands it to ScheduleAlarmHelper's
	 * dialog.
	 */
	public void alarmScheduleItem(int position) {
		mScheduleAlarmHelper
				.showAlarmRemindDialog(dao.getRemindDayByID(showSchList.get(position).getScheduleID()));
	}

	/**
	 * Deletes the record locally through the DAO, then calls UPLoadUserInfo.deleteRemindDayByID
	 * with the same ID; showSchList itself is left unchanged.
	 */
	public void deleteScheduleItem(int position) {
		dao.delete(showSchList.get(position).getScheduleID());
		UPLoadUserInfo.deleteRemindDayByID(showSchList.get(position).getScheduleID(), context);
	}

	public BirthVO getDateByClickItem(int position) {
		return showSchList.get(position);
	}

	/**
	 * Renders 1 to 30 as Chinese numerals digit by digit. The first digit of a two-digit number
	 * becomes 十, 廿 or 三十, except that exactly 20 becomes 二十. A digit 0 matches no j, so it adds
	 * nothing. Example: 15 gives 十五, 21 gives 廿一, and 10 gives 十.
	 */
	private String transNumtoCH(int dayNum) {
		String numCH = "";
		char[] numChars = String.valueOf(dayNum).toCharArray();

		for (int i = 0; i < numChars.length; i++) {
			for (int j = 0; j < 10; j++) {
				if (Integer.parseInt("" + numChars[i]) == j + 1) {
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
						numCH = numCH + normalLunarDays[j];
					}

				}
			}

		}
		return numCH;
	}


	
	
	/**
	 * One list row: either a header (scheduleID -1, only year and month set) or an entry with its
	 * next-occurrence solar date, countdown, age, name, type label and display text.
	 */
	public class BirthVO {

		int age;
		/**
		 * The solar year of the next occurrence; it stays 0 for non-lunar recurring entries until
		 * initList's bucketing loop sets it.
		 */
		int birthYear;
		int birthMonth;
		int birthDay;
		int countDown;
		String birthName;
		String sub;
		/**
		 * The date label, in lunar form for lunar entries and M月D日 form otherwise.
		 */
		String data;

		private int scheduleID;
		private int scheduleTypeID;

		public BirthVO() {
		}

		public int getBirthYear() {
			return birthYear;
		}

		public void setBirthYear(int birthYear) {
			this.birthYear = birthYear;
		}

		public int getBirthMonth() {
			return birthMonth;
		}

		public void setBirthMonth(int birthMonth) {
			this.birthMonth = birthMonth;
		}

		public int getBirthDay() {
			return birthDay;
		}

		public void setBirthDay(int birthDay) {
			this.birthDay = birthDay;
		}

		public int getScheduleID() {
			return scheduleID;
		}

		public void setScheduleID(int scheduleID) {
			this.scheduleID = scheduleID;
		}

		public int getScheduleTypeID() {
			return scheduleTypeID;
		}

		public void setScheduleTypeID(int scheduleTypeID) {
			this.scheduleTypeID = scheduleTypeID;
		}

	}

}
