/*
 * Builds and renders the one-year upcoming-schedule list that an Android ListView shows.
 * initScheduleList pulls today's and later schedules, birthdays, memorials and recurring schedules
 * from ScheduleDAO, places each on its next date, sorts them with SequenceDate, then fills
 * showSchList with month header rows, one "下周" row, the entries and a trailing new-schedule row.
 * getView reads each row's markers (type ID NEW_SCH_TYPE_NUM, day above 50, the "下周" text, content
 * prefixes) to pick a layout, text and colour. The delete, finish and year-shift methods write
 * through the DAO, then call initScheduleList and notifyDataSetChanged in that order so the list
 * and its positions match the stored data. The public refresh flags change how the next rebuild
 * behaves.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.NewScheduleWithCalActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarCalendar;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.SequenceDate;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 一年日程列表的adapter
 * 
 */
public class OneYearScheduleAdapter extends BaseAdapter {

	/**
	 * Type ID given only to the trailing row built at the end of initScheduleList; getView checks
	 * for it to show the new-schedule layout instead of a schedule.
	 */
	public static final int NEW_SCH_TYPE_NUM = 37;
	public static int scrollPosition = 0;
	private boolean isSchedule = true;
	private ScheduleDAO dao = null;
	private ScheduleVO scheduleV = null;
	private ArrayList<ScheduleVO> birthdayList = new ArrayList<ScheduleVO>();
	private ArrayList<ScheduleVO> memorialList = new ArrayList<ScheduleVO>();
	private ArrayList<ScheduleVO> repeatscheduleList = new ArrayList<ScheduleVO>();
	private ArrayList<ScheduleVO> showSchList = new ArrayList<ScheduleVO>();
	private int mCurrentShowMonth = 0;
	/**
	 * Set from outside before a rebuild; when true the first getSchedule query passes 10 instead
	 * of 1 as its last argument, and the flag is reset to false at the end of that rebuild.
	 */
	public boolean isFromTopRefresh = false;
	/**
	 * When true, the next initScheduleList call keeps showSchList unchanged and only resets this
	 * flag, so the call after that does a full rebuild.
	 */
	public boolean isFromBottomRefresh = false;
	private Context mContext;
	private ScheduleAlarmHelper mScheduleAlarmHelper;
	/**
	 * previousYear and nextYear start one year either side of SolarCalendar.thisYear;
	 * showPreviousYearSchedule and showNextYearSchedule move them by one before each rebuild.
	 */
	private int previousYear, nextYear, mScheduleMonth;
	/**
	 * This reference is set by the constructor and handed to
	 * CalendarUtils.changeItemColor in getView.
	 */
	private OneYearScheduleAdapter oneYearScheduleAdapter;

	/**
	 * Builds the DAO and fills showSchList before the alarm helper is made, so the list is ready
	 * before any row can be clicked; the helper is given this adapter.
	 */
	public OneYearScheduleAdapter(Context context) {
		this.mContext = context;
		oneYearScheduleAdapter = this;
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		dao = new ScheduleDAO(mContext);
		initScheduleList();
		if (mScheduleAlarmHelper == null) {
			mScheduleAlarmHelper = new ScheduleAlarmHelper(mContext, this);
		}
	}

	/**
	 * Rebuilds showSchList from the DAO in four stages: today's non-memo schedules plus an
	 * optional "today" placeholder row, later schedules, birthdays, memorials and recurring
	 * schedules placed on their next date, then a sort and the insertion of header, "下周" and
	 * new-schedule rows. Every list read here is reached only through the DAO and the
	 * SolarCalendar today fields, so a rebuild always reflects the current stored state.
	 */
	private void initScheduleList() {

		// 如果从底部刷新日程 则不从新调用
		if (isFromBottomRefresh) {
			isFromBottomRefresh = false;
		} else {
			// The list is cleared and refilled, so any position kept by a caller from before this
			// call may point at a different row afterwards.
			showSchList.clear();
			ArrayList<ScheduleVO> dataList = new ArrayList<ScheduleVO>();
			ArrayList<ScheduleVO> list;
			// Only the last argument differs between these two queries; both ask with true for
			// today's date.
			if (isFromTopRefresh) {
				list = dao.getSchedule(SolarCalendar.thisYear,
						SolarCalendar.thisMonth, SolarCalendar.thisDay, true,
						10);
			} else {
				list = dao.getSchedule(SolarCalendar.thisYear,
						SolarCalendar.thisMonth, SolarCalendar.thisDay, true, 1);
			}
			// Memo-type schedules are dropped here and again for later schedules, so they never
			// reach the list.
			if (list != null && list.size() != 0) {
				for (ScheduleVO scheduleVO : list) {
					if (scheduleVO.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
						dataList.add(scheduleVO);
					}
				}
				list.clear();
			}
			// 今天只有当前四项都没有日程的时候才会显示
			if (dao.getScheduleByDay(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, SolarCalendar.thisDay) == null
					&& dao.getBirthSchedule(SolarCalendar.thisMonth,
							SolarCalendar.thisDay) == null
					&& dao.getMemorialSchedule(SolarCalendar.thisMonth,
							SolarCalendar.thisDay) == null
					&& dao.getAllRegularSchedule(4, false) == null) {
				Log.i("test", "if");
				ScheduleVO tempTodayVo = new ScheduleVO();
				tempTodayVo.setScheduleMonth(SolarCalendar.thisMonth);
				tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
				tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
				// Placeholder date key is "yyyy-MM-dd" built with formatNum, the same form used
				// for every entry so SequenceDate can order them together.
				tempTodayVo.setSequenceDate(SolarCalendar.thisYear + "-"
						+ CommonUtils.formatNum(tempTodayVo.getScheduleMonth())
						+ "-"
						+ CommonUtils.formatNum(tempTodayVo.getScheduleDay()));
				// The placeholder text is "今日" joined to either the lunar holiday name or "无日程" by
				// the "*@@*" marker; getView spots this prefix, hides the alarm area and removes
				// the marker before showing it.
				String lunarDay = new LunarCalendar().getLunarHoliday(
						tempTodayVo.getScheduleYear(),
						tempTodayVo.getScheduleMonth(),
						tempTodayVo.getScheduleDay());
				if (TextUtils.isEmpty(lunarDay)) {
					tempTodayVo.setScheduleContent("今日" + "*@@*" + "无日程");
				} else {
					tempTodayVo.setScheduleContent("今日" + "*@@*" + lunarDay);
				}
				dataList.add(tempTodayVo);
			}
			// 只有当有当日日程或者生日或者周期日程的时候才会显示当日是否有日程
			else if (dao.getBirthSchedule(SolarCalendar.thisMonth,
					SolarCalendar.thisDay) == null
					&& dao.getMemorialSchedule(SolarCalendar.thisMonth,
							SolarCalendar.thisDay) == null
					&& dao.getAllRegularSchedule(4, false) == null) {
				Log.i("test", "elseif");
				List<ScheduleVO> todayList = dao.getScheduleByDay(
						SolarCalendar.thisYear, SolarCalendar.thisMonth,
						SolarCalendar.thisDay);
				if (todayList.size() == 1) {
					Log.i("test", "size = " + todayList.size());
					for (ScheduleVO scheduleVO : todayList) {
						if (scheduleVO.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
							ScheduleVO tempTodayVo = new ScheduleVO();
							tempTodayVo.setScheduleMonth(SolarCalendar.thisMonth);
							tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
							tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
							tempTodayVo.setSequenceDate(SolarCalendar.thisYear
									+ "-"
									+ CommonUtils
											.formatNum(tempTodayVo
													.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(tempTodayVo
											.getScheduleDay()));
							String lunarDay = new LunarCalendar().getLunarHoliday(
									tempTodayVo.getScheduleYear(),
									tempTodayVo.getScheduleMonth(),
									tempTodayVo.getScheduleDay());
							if (TextUtils.isEmpty(lunarDay)) {
								tempTodayVo
										.setScheduleContent("今日" + "*@@*" + "无日程");
							} else {
								tempTodayVo.setScheduleContent("今日" + "*@@*"
										+ lunarDay);
							}
							dataList.add(tempTodayVo);
						}
					}
				}

			}

			else {
				// Third case: at least one birthday, memorial or daily-recurring list exists; the
				// placeholder is added only when none of the four lists holds a visible entry
				// (isShow 0), counting today's day list without its memos.
				List<ScheduleVO> vo1 = dao.getBirthSchedule(
						SolarCalendar.thisMonth, SolarCalendar.thisDay);
				List<ScheduleVO> vo2 = dao.getMemorialSchedule(
						SolarCalendar.thisMonth, SolarCalendar.thisDay);
				List<ScheduleVO> vo3 = dao.getAllRegularSchedule(4, false);
				List<ScheduleVO> vo4 = dao.getScheduleByDay(
						SolarCalendar.thisYear, SolarCalendar.thisMonth,
						SolarCalendar.thisDay);
				boolean voflag = false;
				if (vo1 != null) {
					for (ScheduleVO scheduleVO : vo1) {
						if (scheduleVO.getIsShow() == 0) {
							voflag = true;
							break;
						}
					}
				}
				if (vo2 != null) {
					for (ScheduleVO scheduleVO : vo2) {
						if (scheduleVO.getIsShow() == 0) {
							voflag = true;
							break;
						}
					}
				}
				if (vo3 != null) {
					for (ScheduleVO scheduleVO : vo3) {
						if (scheduleVO.getIsShow() == 0) {
							voflag = true;
							break;
						}
					}
				}
				if (vo4 != null) {
					for (ScheduleVO scheduleVO : vo4) {
						if (scheduleVO.getIsShow() == 0
								&& scheduleVO.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
							voflag = true;
							break;
						}
					}
				}
				if (!voflag) {
					ScheduleVO tempTodayVo = new ScheduleVO();
					tempTodayVo.setScheduleMonth(SolarCalendar.thisMonth);
					tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
					tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
					tempTodayVo.setSequenceDate(SolarCalendar.thisYear
							+ "-"
							+ CommonUtils.formatNum(tempTodayVo
									.getScheduleMonth())
							+ "-"
							+ CommonUtils.formatNum(tempTodayVo
									.getScheduleDay()));
					String lunarDay = new LunarCalendar().getLunarHoliday(
							tempTodayVo.getScheduleYear(),
							tempTodayVo.getScheduleMonth(),
							tempTodayVo.getScheduleDay());
					if (TextUtils.isEmpty(lunarDay)) {
						tempTodayVo.setScheduleContent("今日" + "*@@*" + "无日程");
					} else {
						tempTodayVo.setScheduleContent("今日" + "*@@*" + lunarDay);
					}
					dataList.add(tempTodayVo);
				}
			}

			// 获取今天以后的日程
			list = dao.getSchedule(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, SolarCalendar.thisDay, false, 0);

			if (list != null && list.size() != 0) {
				for (ScheduleVO scheduleVO : list) {
					if (scheduleVO.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
						dataList.add(scheduleVO);
					}
				}
				list.clear();
			}

			StringBuilder sb;
			String s = SolarCalendar.thisYear
					+ "-"
					+ CommonUtils.formatNum(SolarCalendar.thisMonth)
					+ "-"
					+ CommonUtils
							.formatNum(SolarCalendar.thisDay);

			// birthdayList is replaced by the DAO result on each rebuild, and the loop changes the
			// year, month, day and sequence date of those entries in place.
			birthdayList = dao.getAllBirthSchedule();
			if (birthdayList != null) {
				for (ScheduleVO schedule : birthdayList) {
					// Entries with remind ID 8 have their stored month and day run through
					// LunarUtils.lunarToSolar for this year, and the returned year, month and day
					// replace the stored ones before the distance test.
					if (schedule.getRemindID() == 8) {

						int[] solarInfo = LunarUtils.lunarToSolar(
								SolarCalendar.thisYear,
								schedule.getScheduleMonth(),
								schedule.getScheduleDay());
						Log.i("test", "day = " + schedule.getScheduleDay());

						schedule.setScheduleYear(solarInfo[0]);
						schedule.setScheduleMonth(solarInfo[1]);
						schedule.setScheduleDay(solarInfo[2]);
						Log.i("test", "month = " + solarInfo[1] + "day = "
								+ solarInfo[2]);
					}
					// Kept only when getForMyBrithday returns 30 or less and the entry is not
					// hidden. A month before the current one is moved to next year: with today in
					// December, a January birthday gets thisYear + 1.
					if (CalendarUtils.getForMyBrithday(schedule
							.getScheduleYear(), schedule.getScheduleMonth(),
							schedule.getScheduleDay()) <= 30
							&& schedule.getIsShow() == 0) {

						if (schedule.getScheduleMonth() < SolarCalendar.thisMonth) {
							schedule.setScheduleYear(SolarCalendar.thisYear + 1);
						} else {
							schedule.setScheduleYear(SolarCalendar.thisYear);
						}
						sb = new StringBuilder();
						schedule.setSequenceDate(sb
								.append(schedule.getScheduleYear())
								.append("-")
								.append(CommonUtils.formatNum(schedule
										.getScheduleMonth()))
								.append("-")
								.append(CommonUtils.formatNum(schedule
										.getScheduleDay())).toString());
						dataList.add(schedule);
					}
				}
			}

			// Memorials go through the same lunar conversion, 30-day test, year choice and
			// date-key step as birthdays.
			memorialList = dao.getAllMemorialSchedule();
			if (memorialList != null) {
				for (ScheduleVO schedule : memorialList) {

					if (schedule.getRemindID() == 8) {

						int[] solarInfo = LunarUtils
								.lunarToSolar(SolarCalendar.thisYear,
										schedule.getScheduleMonth(),
										schedule.getScheduleDay());
						schedule.setScheduleYear(solarInfo[0]);
						schedule.setScheduleMonth(solarInfo[1]);
						schedule.setScheduleDay(solarInfo[2]);
					}
					if (CalendarUtils.getForMyBrithday(schedule
							.getScheduleYear(), schedule.getScheduleMonth(),
							schedule.getScheduleDay()) <= 30
							&& schedule.getIsShow() == 0) {

						if (schedule.getScheduleMonth() < SolarCalendar.thisMonth) {
							schedule.setScheduleYear(SolarCalendar.thisYear + 1);
						} else {
							schedule.setScheduleYear(SolarCalendar.thisYear);
						}
						sb = new StringBuilder();
						schedule.setSequenceDate(sb
								.append(schedule.getScheduleYear())
								.append("-")
								.append(CommonUtils.formatNum(schedule
										.getScheduleMonth()))
								.append("-")
								.append(CommonUtils.formatNum(schedule
										.getScheduleDay())).toString());
						dataList.add(schedule);
					}

				}
			}

			// 获取日周期
			ArrayList<ScheduleVO> everyDayList = dao.getAllRegularSchedule(4,
					false);
			if (everyDayList != null && everyDayList.size() > 0) {
				for (ScheduleVO everyDaySchedule : everyDayList) {
					everyDaySchedule.setScheduleMonth(SolarCalendar.thisMonth);
					everyDaySchedule.setScheduleYear(SolarCalendar.thisYear);
					everyDaySchedule.setScheduleDay(SolarCalendar.thisDay);
					everyDaySchedule.setSequenceDate(everyDaySchedule
							.getScheduleYear()
							+ "-"
							+ CommonUtils.formatNum(everyDaySchedule
									.getScheduleMonth())
							+ "-"
							+ CommonUtils
									.formatNum(everyDaySchedule.getScheduleDay()));
					if (everyDaySchedule.getIsShow() == 0) {
						dataList.add(everyDaySchedule);
					}
				}
			}

			// 获取周周期
			ArrayList<ScheduleVO> everWeekList = dao.getAllRegularSchedule(5,
					false);
			if (everWeekList != null && everWeekList.size() > 0) {
				// todayWeek uses 1 to 7 with 0 mapped to 7, the same numbering the switch below
				// gives "周一" to "周日".
				int everWeek, todayWeek = SolarCalendar.getWeekDayIntByDate(
						SolarCalendar.thisYear, SolarCalendar.thisMonth,
						SolarCalendar.thisDay);
				if (todayWeek == 0) {
					todayWeek = 7;
				}
				for (ScheduleVO everWeekSchedule : everWeekList) {
					everWeek = 0;
					// The weekday name is read from characters 2 and 3 of the stored date text
					// when it has at least 8 characters; shorter text falls back to Monday. An
					// unmatched name leaves everWeek at 0.
					String content = everWeekSchedule.getScheduleDate();
					String week = null;
					if (content.length() >= 8) {
						week = content.substring(2, 4);
					}
					if (week != null) {
						switch (week) {
						case "周一":
							everWeek = 1;
							everWeekSchedule.setWeekString("周一");
							break;
						case "周二":
							everWeek = 2;
							everWeekSchedule.setWeekString("周二");
							break;
						case "周三":
							everWeek = 3;
							everWeekSchedule.setWeekString("周三");
							break;
						case "周四":
							everWeek = 4;
							everWeekSchedule.setWeekString("周四");
							break;
						case "周五":
							everWeek = 5;
							everWeekSchedule.setWeekString("周五");
							break;
						case "周六":
							everWeek = 6;
							everWeekSchedule.setWeekString("周六");
							break;
						case "周日":
							everWeek = 7;
							everWeekSchedule.setWeekString("周日");
							break;

						default:
							break;
						}

					} else {
						everWeek = 1;
						everWeekSchedule.setWeekString("周一");
					}

					// 与今天这日期相差多少天
					int weekChaZhi = everWeek - todayWeek;
					if (weekChaZhi < 0) {
						weekChaZhi = weekChaZhi + 7;
					}
					// 获取目标天数
					int mubiaoriqi = SolarCalendar.thisDay + weekChaZhi;
					// 现在的月份的天数
					int dangyuetianshu = TimeUtils.getMonthLastDay(
							SolarCalendar.thisYear, SolarCalendar.thisMonth);
					int dayInNextMonth = mubiaoriqi - dangyuetianshu;
					if (dayInNextMonth <= 0) {
						everWeekSchedule.setScheduleYear(SolarCalendar.thisYear);
						everWeekSchedule
								.setScheduleMonth(SolarCalendar.thisMonth);
						everWeekSchedule.setScheduleDay(mubiaoriqi);
					} else {
						everWeekSchedule.setScheduleDay(dayInNextMonth);

						int nextMonth = SolarCalendar.thisMonth + 1;
						// December rolls over to January of the next year.
						if (nextMonth > 12) {
							everWeekSchedule.setScheduleMonth(nextMonth - 12);
							everWeekSchedule.setScheduleYear(SolarCalendar.thisYear + 1);

						} else {
							everWeekSchedule.setScheduleMonth(nextMonth);
							everWeekSchedule.setScheduleYear(SolarCalendar.thisYear);
						}

					}
					everWeekSchedule.setSequenceDate(everWeekSchedule
							.getScheduleYear()
							+ "-"
							+ CommonUtils.formatNum(everWeekSchedule
									.getScheduleMonth())
							+ "-"
							+ CommonUtils
									.formatNum(everWeekSchedule.getScheduleDay()));
					// Kept only when TimeUtils.getDateSpace of the placed date is between 0 and 7
					// inclusive and the entry is visible; setWeekString above feeds the "周x" label
					// in getView.
					int day = TimeUtils.getDateSpace(everWeekSchedule
							.getSequenceDate());
					if (day >= 0 && day <= 7
							&& everWeekSchedule.getIsShow() == 0) {
						dataList.add(everWeekSchedule);
					}
				}
			}

			// 获取月周期
			ArrayList<ScheduleVO> everMonthList = dao.getAllRegularSchedule(6,
					false);
			if (everMonthList != null && everMonthList.size() > 0) {
				for (ScheduleVO everMonthschedule : everMonthList) {
					everMonthschedule.setScheduleYear(SolarCalendar.thisYear);
					everMonthschedule.setScheduleMonth(SolarCalendar.thisMonth);
					// A stored day of 0 is treated as the 1st. The year and month are first set to
					// the current ones, then moved to next month if the day has already passed.
					// Example: today is the 20th and the day is 5, so the entry lands on the 5th
					// of next month.
					if (everMonthschedule.getScheduleDay() == 0) {
						everMonthschedule.setScheduleDay(1);
					}

					if (everMonthschedule.getScheduleDay()
							- SolarCalendar.thisDay < 0) {
						if (SolarCalendar.thisMonth + 1 >= 13) {
							everMonthschedule.setScheduleYear(SolarCalendar.thisYear + 1);
							everMonthschedule.setScheduleMonth(1);
						} else {
							everMonthschedule.setScheduleMonth(SolarCalendar.thisMonth + 1);
						}
					}
					everMonthschedule.setSequenceDate(everMonthschedule
							.getScheduleYear()
							+ "-"
							+ CommonUtils.formatNum(everMonthschedule
									.getScheduleMonth())
							+ "-"
							+ CommonUtils.formatNum(everMonthschedule
									.getScheduleDay()));
					// Monthly entries are kept when getDateSpace of the placed date is 0 to 28 and
					// the entry is visible.
					int day = TimeUtils.getDateSpace(everMonthschedule
							.getSequenceDate());
					if (day >= 0 && day <= 28
							&& everMonthschedule.getIsShow() == 0) {
						dataList.add(everMonthschedule);
					}
				}
			}

			// 获取年周期
			ArrayList<ScheduleVO> everNearList = dao.getAllRegularSchedule(0,
					true);
			if (everNearList != null && everNearList.size() > 0) {
				for (ScheduleVO everNearSchedule : everNearList) {

					// Month and day of 0 become 1 before placing. placeYearly is tried with this
					// year; a negative result means the date has passed, so it is placed again in
					// next year. The entry is kept when the result is 0 to 30.
					if (everNearSchedule.getScheduleMonth() == 0) {
						everNearSchedule.setScheduleMonth(1);
					}
					if (everNearSchedule.getScheduleDay() == 0) {
						everNearSchedule.setScheduleDay(1);
					}
					int srcMonth = everNearSchedule.getScheduleMonth(), srcDay = everNearSchedule.getScheduleDay();
					int day = AllScheduleListAdapter.placeYearly(everNearSchedule, SolarCalendar.thisYear, srcMonth, srcDay);
					if (day < 0) {
						day = AllScheduleListAdapter.placeYearly(everNearSchedule, SolarCalendar.thisYear + 1, srcMonth, srcDay);
					}
					if (day >= 0 && day <= 30
							&& everNearSchedule.getIsShow() == 0) {
						dataList.add(everNearSchedule);
					}
				}
			}

			SequenceDate sequenceDate = new SequenceDate();

			// Sorting must happen before the loop below, because header rows are emitted each time
			// the year-month key changes between neighbouring entries.
			Collections.sort(dataList, sequenceDate);

			String date = null;
			boolean nextWeekAdded = false;
			for (ScheduleVO scheduleVO : dataList) {
				// A header row is added whenever the key, the year and month joined as a string,
				// differs from the previous entry's. dataList is sorted first, so each run of one
				// month gets a single header ahead of its entries.
				if (date == null
						|| !date.equals(scheduleVO.getScheduleYear() + "-"
								+ scheduleVO.getScheduleMonth())) {
					ScheduleVO dateScheduleVO = new ScheduleVO();
					dateScheduleVO.setScheduleYear(scheduleVO.getScheduleYear());
					dateScheduleVO
							.setScheduleMonth(scheduleVO.getScheduleMonth());
					// Header rows carry the entry's day plus 50, which is how getView tells them
					// apart: a header before an entry on the 3rd gets day 53. Real days never pass
					// 31, so the check day > 50 cannot match an entry.
					dateScheduleVO
							.setScheduleDay(scheduleVO.getScheduleDay() + 50);
					 showSchList.add(dateScheduleVO);
					date = scheduleVO.getScheduleYear() + "-" + scheduleVO.getScheduleMonth();

				}

				// Both weekdays are mapped so that Sunday counts as 7 rather than 0, which the
				// "下周" test below relies on.
				int weekday;
				if (SolarCalendar.getWeekDayIntByDate(SolarCalendar.thisYear,
						SolarCalendar.thisMonth, SolarCalendar.thisDay) == 0) {
					weekday = 7;
				} else {
					weekday = SolarCalendar.getWeekDayIntByDate(
							SolarCalendar.thisYear, SolarCalendar.thisMonth,
							SolarCalendar.thisDay);
				}
				int scheduleWeekday;
				if (SolarCalendar.getWeekDayIntByDate(
						scheduleVO.getScheduleYear(),
						scheduleVO.getScheduleMonth(),
						scheduleVO.getScheduleDay()) == 0) {
					scheduleWeekday = 7;
				} else {
					scheduleWeekday = SolarCalendar.getWeekDayIntByDate(
							scheduleVO.getScheduleYear(),
							scheduleVO.getScheduleMonth(),
							scheduleVO.getScheduleDay());
				}
				// Adds one "下周" row before the first entry whose day of month lies in the next
				// Monday-to-Saturday span. Example: today is Wednesday (3) the 10th, so the gap
				// must be above 4 and below 11, which matches days 15 to 20. Only entries in this
				// month and year are compared.
				if (!nextWeekAdded
						&& scheduleVO.getScheduleYear() == SolarCalendar.thisYear
						&& scheduleVO.getScheduleMonth() == SolarCalendar.thisMonth
						&& (scheduleVO.getScheduleDay() - SolarCalendar.thisDay) < (14 - weekday)
						&& (scheduleVO.getScheduleDay() - SolarCalendar.thisDay) > (7 - weekday)
						&& scheduleVO.getScheduleDay() > 7) {
					// The "下周" row copies the first matching entry's date so it sorts next to it,
					// and is shown as a small label by getView.
					ScheduleVO nextWeekScheduleVO = new ScheduleVO();
					nextWeekScheduleVO
							.setScheduleYear(scheduleVO.getScheduleYear());
					nextWeekScheduleVO.setScheduleMonth(scheduleVO
							.getScheduleMonth());
					nextWeekScheduleVO.setScheduleDay(scheduleVO
							.getScheduleDay());
					nextWeekScheduleVO.setScheduleContent("下周");
					 showSchList.add(nextWeekScheduleVO);
					nextWeekAdded = true;
				}
				
				showSchList.add(scheduleVO);
			}
			// The new-schedule row is always appended, so after a full rebuild the list holds at
			// least this one row even when no schedules exist.
			ScheduleVO addVo = new ScheduleVO();
			addVo.setScheduleTypeID(NEW_SCH_TYPE_NUM);
			showSchList.add(addVo);
		isFromTopRefresh = false;
		}
	}

	@Override
	public int getCount() {
		// Counts every row, including headers, the "下周" label, the placeholder and the
		// new-schedule row.
		return showSchList != null ? showSchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; callers read row data through getDataByClickItem
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		final ScheduleVO vo = showSchList.get(position);
		if (view == null) {
			view = LayoutInflater
					.from(mContext)
					.inflate(R.layout.per_day_schedule_list_item, null);
		}

		TextView mScheduleDetail = (TextView) view
				.findViewById(R.id.schedule_list_item_detail);
		TextView mScheduleDate = (TextView) view
				.findViewById(R.id.schedule_list_item_Date);
		TextView mScheduleWeekday = (TextView) view
				.findViewById(R.id.schedule_list_item_Weekday);
		TextView mMonthTagDate = (TextView) view
				.findViewById(R.id.schedule_month_tag_text);
		TextView mScheduleAlarmTime = (TextView) view
				.findViewById(R.id.schedule_list_item_alarm_time);
		ImageView mScheduleAlarmImageview = (ImageView) view
				.findViewById(R.id.schedule_list_item_alarm_tag);
		LinearLayout mScheduleAlarmLayout = (LinearLayout) view
				.findViewById(R.id.schedule_list_item_alarm_layout);
		ImageView mScheduleIconImageview = (ImageView) view
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_tag);
		TextView mScheduleIconTime = (TextView) view
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_time);
		LinearLayout mScheduleIconLayout = (LinearLayout) view
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_layout);
		RelativeLayout mScheduleContentLayout = (RelativeLayout) view
				.findViewById(R.id.schedule_month_content_layout);
		RelativeLayout mScheduleTagLayout = (RelativeLayout) view
				.findViewById(R.id.schedule_month_tag_layout);
		RelativeLayout mScheduleNewSchLayout = (RelativeLayout) view
				.findViewById(R.id.schedule_new_schdule_layout);
		String content;
		int d_value;
		// The new-schedule row hides both other layouts and opens NewScheduleWithCalActivity when
		// clicked.
		if (vo.getScheduleTypeID()==NEW_SCH_TYPE_NUM) {
			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.GONE);
			mScheduleNewSchLayout.setVisibility(View.VISIBLE);
			mScheduleNewSchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent=new Intent();
					intent.setClass(mContext, NewScheduleWithCalActivity.class);
					mContext.startActivity(intent);
				}
			});
		}else{
		// 月份提示
		if (vo.getScheduleDay() > 50) {
			mCurrentShowMonth = vo.getScheduleMonth();
			// The tag holds the original text size in pixels, saved by the "下周" branch; it is
			// restored with COMPLEX_UNIT_PX because getTextSize returns pixels, undoing the
			// smaller size when this view is reused for a month header.
			if (mMonthTagDate.getTag() != null) {
				mMonthTagDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) mMonthTagDate.getTag());
			}
			mMonthTagDate.setText(vo.getScheduleYear() + "年" + mCurrentShowMonth + "月");
			mScheduleTagLayout.setVisibility(View.VISIBLE);
			mScheduleContentLayout.setVisibility(View.GONE);
			mScheduleNewSchLayout.setVisibility(View.GONE);
			// Returning true consumes every touch on header rows, so they do not react like
			// schedule rows.
			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}

			});
		} else if (vo.getScheduleContent().equals("下周")) {
			mCurrentShowMonth = vo.getScheduleMonth();
			if (mMonthTagDate.getTag() == null) {
				mMonthTagDate.setTag(mMonthTagDate.getTextSize());
			}
			// The size is saved in the tag only once, so repeated reuse keeps the first, unshrunk
			// size for the month-header branch to restore.
			mMonthTagDate.setTextSize(13);
			mMonthTagDate.setText(vo.getScheduleContent());
			mScheduleTagLayout.setVisibility(View.VISIBLE);
			mScheduleContentLayout.setVisibility(View.GONE);
			mScheduleNewSchLayout.setVisibility(View.GONE);
			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					return true;
				}
			});
			
		} else {
			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleNewSchLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.VISIBLE);
			content = vo.getScheduleContent();
			if (vo.getScheduleDay() == SolarCalendar.thisDay + 1) {
			}

			if (content != null) {
				if (content.startsWith("今日*@@*")) {
					mScheduleAlarmLayout.setVisibility(View.GONE);
					mScheduleDetail.setText(content.replace("*@@*", ""));
					mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
							vo.getScheduleYear(), vo.getScheduleMonth(),
							vo.getScheduleDay()));
				}
 				else if (content.contains("&$#!^")) {
					// Stored content is split on the "&$#!^" delimiter with limit -1 so empty
					// trailing fields stay in the array and the fixed indices used below still
					// line up.
					String[] showContent = content.split("\\&\\$\\#\\!\\^", -1);
					// Birthdays and memorials show field 4. Recurring entries (remind ID 4 to 8
					// with type 0) show fields 2 and 3 joined, or "无事件" when those are empty.
					// Memos show the raw content, and other schedules join fields 1 to 4. Each
					// text is prefixed with "明天" when NormalScheduleAdapter.isTomorrow reports the
					// row's date as tomorrow.
					if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH) {
						String detailStr=showContent[4];
						detailStr =detailStr.trim(); 
						// "明天" is added when the row's date is tomorrow's.
						if (NormalScheduleAdapter.isTomorrow(vo)) {
							detailStr = "明天"+detailStr;
						}
						mScheduleDetail.setText(detailStr);
					} else if (4 <= vo.getRemindID()
							&& vo.getRemindID() <= 8
							&& vo.getScheduleTypeID() == 0) {
						String detailStr=(showContent[2]+showContent[3])
								.trim();
						if (detailStr.equals("")||detailStr==null) {
							mScheduleDetail.setText("无事件");
						}else {
							if (NormalScheduleAdapter.isTomorrow(vo)) {
								detailStr = "明天"+detailStr;
							}
						mScheduleDetail.setText(detailStr);
						}
					} else if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
						String detailStr= showContent[4];
						detailStr =detailStr.trim(); 
						if (NormalScheduleAdapter.isTomorrow(vo)) {
							detailStr = "明天"+detailStr;
						}
						mScheduleDetail.setText(detailStr);
					} else if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
							if (NormalScheduleAdapter.isTomorrow(vo)) {
								mScheduleDetail.setText("明天"+vo.getScheduleContent().trim());
							} else {
								mScheduleDetail.setText(vo.getScheduleContent().trim());
							}
					}
					else {
						String detailStr =showContent[1] + showContent[2]+ showContent[3]
								+ showContent[4];
						detailStr = detailStr.trim();
						if (NormalScheduleAdapter.isTomorrow(vo)) {
							detailStr = "明天"+detailStr;
						}
						mScheduleDetail.setText(detailStr);
					}
					mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
							vo.getScheduleYear(), vo.getScheduleMonth(),
							vo.getScheduleDay()));
					// 提醒
					if (vo.getAlarmTime() != 0) {
						// The alarm time is shown as the first character of a time-of-day word
						// plus a 12-hour clock from 13:00 on. Example: 14:05 becomes "下2:05",
						// 20:30 becomes "晚8:30", and 11:00 and 12:00 stay as "中11:00" and
						// "中12:00".
						Calendar calendar = ScheduleAlarmHelper
								.getTime(vo.getAlarmTime());
						int hour = calendar.get(Calendar.HOUR_OF_DAY);
						int mimute = calendar.get(Calendar.MINUTE);
						String session;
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
						mScheduleAlarmTime.setText(session.substring(0, 1)
								+ hour + ":" + CommonUtils.formatNum(mimute));
						mScheduleAlarmLayout.setVisibility(View.VISIBLE);
					} else {
						mScheduleAlarmLayout.setVisibility(View.GONE);
					}
				}
			}

		mScheduleDate.setText("" + CommonUtils.formatNum(vo.getScheduleDay()));

		// 与当前时间做比较，做颜色区分
		d_value = CalendarUtils.dValueForToday(vo.getScheduleYear(),
				vo.getScheduleMonth(), vo.getScheduleDay());
		if (d_value == 0) {
			if (vo.getIsFinish() == 1) {
				mScheduleContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_post);
				mScheduleDetail.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
				mScheduleDate.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
				mScheduleWeekday.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
			} else {
				mScheduleContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_today);
				mScheduleDetail.setTextColor(Color.WHITE);
				mScheduleDate.setTextColor(Color.WHITE);
				mScheduleWeekday.setTextColor(Color.WHITE);
			}
			// 颜色与图标设置
			if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
					&& vo.getScheduleTypeID() == 0) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_calendar_white));
				mScheduleIconTime.setTextColor(Color.WHITE);
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_brithday_white));
				mScheduleIconTime.setTextColor(Color.WHITE);
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_anniversary_white));
				mScheduleIconTime.setTextColor(Color.WHITE);
			}
			mScheduleAlarmTime.setTextColor(Color.WHITE);
			mScheduleAlarmImageview.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_schedule_white));

		} else if (d_value < 0) {
			mScheduleAlarmTime.setTextColor(Color.parseColor("#CDCDCD"));
			mScheduleAlarmImageview.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.ic_schedule_grey));
			if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
					&& vo.getScheduleTypeID() == 0) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_calendar_grey));
				mScheduleIconTime.setTextColor(Color.parseColor("#CDCDCD"));
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_brithday_grey));
				mScheduleIconTime.setTextColor(Color.parseColor("#CDCDCD"));
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_anniversary_grey));
				mScheduleIconTime.setTextColor(Color.parseColor("#CDCDCD"));
			}
			mScheduleContentLayout
					.setBackgroundResource(R.drawable.schedule_item_bg_post);
			mScheduleDetail.setTextColor(mContext.getResources().getColor(
					R.color.schedule_item_text_color_pre));
			mScheduleDate.setTextColor(mContext.getResources().getColor(
					R.color.schedule_item_text_color_pre));
			mScheduleWeekday.setTextColor(mContext.getResources().getColor(
					R.color.schedule_item_text_color_pre));
		} else {
			if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
					&& vo.getScheduleTypeID() == 0) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_calendar_orange));
				mScheduleIconTime.setTextColor(Color.parseColor("#FD973B"));
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_brithday_orange));
				mScheduleIconTime.setTextColor(Color.parseColor("#FD973B"));
			}
			if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
				mScheduleIconImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_anniversary_orange));
				mScheduleIconTime.setTextColor(Color.parseColor("#FD973B"));
			}
			if (vo.getIsFinish() == 1) {
				mScheduleContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_post);
				mScheduleDetail.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
				mScheduleDate.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
				mScheduleWeekday.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_pre));
			} else {
				mScheduleAlarmTime.setTextColor(Color.parseColor("#FD973B"));
				mScheduleAlarmImageview.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.ic_schedule_orange));
				mScheduleContentLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_post);
				mScheduleDetail.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mScheduleDate.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));
				mScheduleWeekday.setTextColor(mContext.getResources().getColor(
						R.color.schedule_item_text_color_normal));

			}
		}
		// 新保存的日程替换样式
        if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
            mScheduleContentLayout.setBackgroundResource(R.drawable.all_list_gray_new);
                mScheduleDetail.setTextColor(mContext.getResources().getColor(
                                R.color.schedule_item_text_color_normal));
                mScheduleDate.setTextColor(mContext.getResources().getColor(
                                R.color.schedule_item_text_color_normal));
                mScheduleWeekday.setTextColor(mContext.getResources().getColor(
                                R.color.schedule_item_text_color_normal));
                CalendarUtils.changeItemColor(oneYearScheduleAdapter);
        }
		}
		}
		// 周期图标
		if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH || vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
			mScheduleIconTime.setText(""
					+ CalendarUtils.getForMyBrithday(vo.getScheduleYear(),
							vo.getScheduleMonth(), vo.getScheduleDay()) + "天");
			mScheduleIconLayout.setVisibility(View.VISIBLE);
		} else if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
				&& vo.getScheduleTypeID() == 0) {
			switch (vo.getRemindID()) {
			// 每日
			case 4:
				mScheduleIconTime.setText("每天");
				break;
			// 每周
			case 5:
				// The weekday label comes from setWeekString in initScheduleList, so it is only
				// filled for weekly entries that passed through that loop.
				mScheduleIconTime.setText(vo.getWeekString());
				break;
			// 每月
			case 6:
				mScheduleIconTime.setText(vo.getScheduleDay() + "号");
				break;
			case 7:
				mScheduleIconTime.setText("每年");
				break;
			case 8:
				mScheduleIconTime.setText("每年");
				break;
			}
			mScheduleIconLayout.setVisibility(View.VISIBLE);
		} else {
			mScheduleIconLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 根据position获取相应的数据
	 * 
	 * @param position
	 * @return
	 */
	public ScheduleVO getDataByClickItem(int position) {
		// Returns the row object itself from showSchList, so a change to it also changes the row
		// until the next rebuild replaces the list.
		return showSchList.get(position);
	}

	/**
	 * 删除日程item 生日、纪念日与周期日程只隐藏，其他日程删除
	 * 
	 * @param position
	 */
	public void deleteScheduleItem(int position) {
		// Birthdays, memorials and recurring schedules are hidden by setting isShow to 1 and
		// saving it; each rebuild adds only isShow 0 entries, so they stay out of the list without
		// being deleted. Other schedules are deleted from the DAO and through
		// UPLoadUserInfo.deleteScheduleByID.
		if (showSchList.get(position).getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH
				|| showSchList.get(position).getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
			showSchList.get(position).setIsShow(1);
			dao.updateIsShow(showSchList.get(position));
		} else {
			if (4 <= showSchList.get(position).getRemindID()
					&& showSchList.get(position).getRemindID() <= 8
					&& showSchList.get(position).getScheduleTypeID() == 0) {
				showSchList.get(position).setIsShow(1);
				dao.updateIsShow(showSchList.get(position));
			} else {
				dao.delete(showSchList.get(position).getScheduleID());
				UPLoadUserInfo.deleteScheduleByID(showSchList.get(position).getScheduleID(),mContext);
			}
		}

		// The rebuild must come before notifyDataSetChanged so the ListView reads the updated
		// showSchList; the position given here is no longer valid afterwards.
		initScheduleList();
		notifyDataSetChanged();
	}

	/**
	 * 日程提醒
	 * 
	 * @param position
	 */
	public void alarmScheduleItem(int position) {
		// The row at this position, possibly a header or the new-schedule row, is handed to the
		// alarm dialog as it is.
		mScheduleAlarmHelper.showAlarmDialog(showSchList.get(position));
	}

	public void finishScheduleItem(int positon) {
		// Toggles isFinish between 0 and 1 and saves it; getView then uses it to switch between
		// the muted and normal colours.
		ScheduleVO scheduleVO = showSchList.get(positon);
		if (scheduleVO.getIsFinish() == 1) {
			scheduleVO.setIsFinish(0);
		} else {
			scheduleVO.setIsFinish(1);
		}
		dao.updateIsFinish(scheduleVO);
		initScheduleList();
		notifyDataSetChanged();
	}

	public void showPreviousYearSchedule() {
		// The counter is moved first, then the list is rebuilt and the view refreshed in the same
		// order as the other changing methods.
		previousYear=previousYear-1;
		initScheduleList();
		notifyDataSetChanged();
	}
	
	public void showNextYearSchedule() {
		// Same steps as showPreviousYearSchedule, moving nextYear forward by one.
		nextYear=nextYear+1;
		initScheduleList();
		notifyDataSetChanged();
	}

}
