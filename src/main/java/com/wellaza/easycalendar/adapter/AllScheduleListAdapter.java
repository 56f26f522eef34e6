/*
 * Builds and renders one scrolling list of calendar entries. It shows one-off schedules from a
 * query keyed on yesterday (or on today during a top refresh), then today's entries, then the next
 * dates of daily, weekly, solar and lunar monthly, and yearly recurring schedules, each kept only
 * within a fixed window of days. initScheduleList gathers these from ScheduleDAO, gives each
 * recurring entry a concrete date, sorts them, and writes them into showSchList with a month-tag
 * row before each new year-month. getView draws rows from showSchList, tells tag rows, the
 * new-schedule row and real entries apart by their fields, and styles each entry by its day
 * difference from today. The delete, finish and paging methods change stored data or bounds, then
 * rebuild showSchList before calling notifyDataSetChanged.
 */
package com.wellaza.easycalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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

import com.wellaza.easycalendar.NewScheduleWithCalActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.LunarDao;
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

public class AllScheduleListAdapter extends BaseAdapter {

	private boolean isSchedule = true;
	private Context mContext;
	/**
	 * Opened in the constructor; every rebuild and the delete and finish actions read or write
	 * through it.
	 */
	private ScheduleDAO dao = null;
	private ScheduleVO scheduleV = null;

	private ArrayList<ScheduleVO> birthdayList = new ArrayList<ScheduleVO>();
	private ArrayList<ScheduleVO> memorialList = new ArrayList<ScheduleVO>();
	private ArrayList<ScheduleVO> repeatscheduleList = new ArrayList<ScheduleVO>();

	/**
	 * Holds month-tag rows (day field above 50) interleaved with entries; getView and the click
	 * helpers index into it by list position, so it must be rebuilt before notifyDataSetChanged is
	 * called.
	 */
	private ArrayList<ScheduleVO> showSchList = new ArrayList<ScheduleVO>();// 当前所要显示的日程集合
	private int mScheduleMonth;
	/**
	 * Month of the tag row most recently drawn by getView; each tag row overwrites it and uses it
	 * only for its own label.
	 */
	private int mCurrentShowMonth = 0;
	/**
	 * Set by the caller before a rebuild. With isFromTopRefresh, the first one-off query is keyed
	 * on today instead of yesterday, and the flag is cleared when the rebuild ends. With
	 * isFromBottomRefresh, the rebuild leaves showSchList untouched and only clears the flag.
	 */
	public boolean isFromTopRefresh = false;
	public boolean isFromBottomRefresh = false;

	private ScheduleAlarmHelper mScheduleAlarmHelper;
	private int previousYear;// 最小年
	private int nextYear;// 最大年
	private LunarDao lunarDao;

	private AllScheduleListAdapter allScheduleListAdapter;

	public static int scrollPosition = 0;
	/**
	 * Schedule type ID that marks the row drawn as the new-schedule entry point instead of as a
	 * schedule.
	 */
	public static final int NEW_SCH_TYPE_NUM = 37;

	/**
	 * The field allScheduleListAdapter holds this adapter; getView passes it to
	 * CalendarUtils.changeItemColor.
	 */
	public AllScheduleListAdapter(Context _ctx) {
		mContext = _ctx;
		allScheduleListAdapter = this;
		// Bounds start one year either side of the current year; the paging methods move them
		// outward.
		previousYear = SolarCalendar.thisYear - 1;// 默认前一年
		nextYear = SolarCalendar.thisYear + 1;// 默认后一年

		dao = new ScheduleDAO(mContext);
		lunarDao = new LunarDao(mContext);

		// Must follow the DAO construction because the first rebuild queries both DAOs.
		initScheduleList();

		// The alarm helper is given this adapter along with the context.
		if (mScheduleAlarmHelper == null)
			mScheduleAlarmHelper = new ScheduleAlarmHelper(mContext, this);
	}

	private void initScheduleList() {
		// A bottom refresh keeps the current list as it is; the flag is consumed so the next call
		// rebuilds normally.
		if (isFromBottomRefresh) {
			isFromBottomRefresh = false;
		} else {

			// 清空已显示集合
			showSchList.clear();

			// 用于排序的集合
			ArrayList<ScheduleVO> dataList = new ArrayList<ScheduleVO>();

			// 获取所有一次性日程
			ArrayList<ScheduleVO> list;
			// A top refresh queries with today's date and the arguments true and 15; otherwise
			// one-off schedules are fetched for yesterday.
			if (isFromTopRefresh) {
				list = dao.getSchedule(SolarCalendar.thisYear,
						SolarCalendar.thisMonth, SolarCalendar.thisDay, true,
						15);
			} else {
				// Subtracting through Calendar handles month and year rollover, so the first of a
				// month yields the last day of the previous month; MONTH is zero-based, hence the
				// +1.
				Calendar calendar = Calendar.getInstance();
				calendar.add(Calendar.DATE, -1);
				int yesterYear = calendar.get(Calendar.YEAR);
				int yesterMonth = calendar.get(Calendar.MONTH) + 1;
				int yesterDay = calendar.get(Calendar.DATE);
				list = dao.getScheduleByDay(yesterYear, yesterMonth, yesterDay);
			}
			if (list != null && list.size() != 0) {
				for (ScheduleVO scheduleVo : list) {
					// Memo-type schedules never enter the list. Each kept entry gets the same
					// year-month-day string, joined by hyphens, that every other branch builds
					// before the sort.
					if (scheduleVo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
						scheduleVo.setSequenceDate(scheduleVo
								.getScheduleYear()
								+ "-"
								+ CommonUtils.formatNum(scheduleVo
										.getScheduleMonth())
								+ "-"
								+ CommonUtils.formatNum(scheduleVo
										.getScheduleDay()));
						dataList.add(scheduleVo);
					}
				}
				list.clear();
				list = null;
			}
			// A placeholder row for today is added when the list would otherwise show nothing for
			// today. In this branch, both today's one-off query and the daily-recurring query
			// return null.
			if (dao.getScheduleByDay(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, SolarCalendar.thisDay) == null
					&& dao.getAllRegularSchedule(4, false) == null) {
				Log.i("test", "if");
				// 增加日期，当天无日程时
				ScheduleVO tempTodayVo = new ScheduleVO();
				tempTodayVo.setScheduleMonth(SolarCalendar.thisMonth);
				tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
				tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
				tempTodayVo.setSequenceDate(SolarCalendar.thisYear
						+ "-"
						+ CommonUtils.formatNum(tempTodayVo.getScheduleMonth())
						+ "-"
						+ CommonUtils.formatNum(tempTodayVo.getScheduleDay()));
				// The placeholder text is 今日, then the *@@* marker, then today's festival from
				// LunarDao, or 无日程 when that is empty. getView recognises the marker prefix and
				// removes the marker.
				String lunarDay = lunarDao
						.getLunarByYearMonthDay(tempTodayVo.getScheduleYear(),
								tempTodayVo.getScheduleMonth(),
								tempTodayVo.getScheduleDay()).getFestival();
				if (!TextUtils.isEmpty(lunarDay) && lunarDay.length() != 0)
					tempTodayVo.setScheduleContent("今日*@@*" + lunarDay);
				else
					tempTodayVo.setScheduleContent("今日*@@*无日程");
				dataList.add(tempTodayVo);

			} else if (dao.getAllRegularSchedule(4, false) == null) {
				Log.i("test", "elseif");
				List<ScheduleVO> list2 = dao.getScheduleByDay(
						SolarCalendar.thisYear, SolarCalendar.thisMonth,
						SolarCalendar.thisDay);
				if (list2.size() == 1) {
					Log.i("test", "size = " + list2.size());
					for (ScheduleVO scheduleVo : list2) {
						if (scheduleVo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
							ScheduleVO tempTodayVo = new ScheduleVO();
							tempTodayVo
									.setScheduleMonth(SolarCalendar.thisMonth);
							tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
							tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
							tempTodayVo.setSequenceDate(SolarCalendar.thisYear
									+ "-"
									+ CommonUtils.formatNum(tempTodayVo
											.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(tempTodayVo
											.getScheduleDay()));
							String lunarDay = lunarDao.getLunarByYearMonthDay(
									tempTodayVo.getScheduleYear(),
									tempTodayVo.getScheduleMonth(),
									tempTodayVo.getScheduleDay())
									.getFestival();
							if (!TextUtils.isEmpty(lunarDay)
									&& lunarDay.length() != 0)
								tempTodayVo.setScheduleContent("今日*@@*"
										+ lunarDay);
							else
								tempTodayVo.setScheduleContent("今日*@@*无日程");
							dataList.add(tempTodayVo);
						}
					}
				}
			} else {
				// Daily schedules exist and appear today unless hidden, so the placeholder is
				// added only when every daily entry has isShow other than 0.
				List<ScheduleVO> vo3 = dao.getAllRegularSchedule(4, false);
				boolean voflag = false;
				if (vo3 != null) {
					for (ScheduleVO vo4 : vo3) {
						if (vo4.getIsShow() == 0) {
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
					String lunarDay = lunarDao.getLunarByYearMonthDay(
							tempTodayVo.getScheduleYear(),
							tempTodayVo.getScheduleMonth(),
							tempTodayVo.getScheduleDay()).getFestival();
					if (!TextUtils.isEmpty(lunarDay)
							&& lunarDay.length() != 0)
						tempTodayVo.setScheduleContent("今日*@@*" + lunarDay);
					else
						tempTodayVo.setScheduleContent("今日*@@*无日程");
					dataList.add(tempTodayVo);
				}
			}
			// Second one-off query, keyed on today with the arguments false and 0; memo entries
			// are again dropped.
			list = dao.getSchedule(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, SolarCalendar.thisDay, false, 0);
			if (list != null && list.size() != 0) {
				for (ScheduleVO scheduleVo : list) {
					if (scheduleVo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
						dataList.add(scheduleVo);
					}
				}
				list.clear();
				list = null;
			}

			// 获取所有每天日程
			ArrayList<ScheduleVO> everyDayList = dao.getAllRegularSchedule(4,
					false);
			if (everyDayList != null && everyDayList.size() > 0) {
				for (ScheduleVO everyDaySchedule : everyDayList) {
					// Daily entries are stamped with today's date, so each visible one is listed
					// under today.
					everyDaySchedule.setScheduleMonth(SolarCalendar.thisMonth);
					everyDaySchedule.setScheduleYear(SolarCalendar.thisYear);
					everyDaySchedule.setScheduleDay(SolarCalendar.thisDay);

					everyDaySchedule
							.setSequenceDate(everyDaySchedule.getScheduleYear()
									+ "-"
									+ CommonUtils.formatNum(everyDaySchedule
											.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(everyDaySchedule
											.getScheduleDay()));
					if (everyDaySchedule.getIsShow() == 0)// 获取不隐藏的数据
						dataList.add(everyDaySchedule);
				}
			}

			// 获取每周日程
			ArrayList<ScheduleVO> everWeekList = dao.getAllRegularSchedule(5,
					false);
			if (everWeekList != null && everWeekList.size() > 0) {
				// 获取当前日期为星期几
				int todayWeek = SolarCalendar.getWeekDayIntByDate(
						SolarCalendar.thisYear, SolarCalendar.thisMonth,
						SolarCalendar.thisDay);
				// Sunday comes back as 0 and is mapped to 7, so weekdays run 1 to 7 on the same
				// scale as the weekday held in the schedule's day field.
				if (todayWeek == 0)
					todayWeek = 7;
				for (ScheduleVO everWeekSchedule : everWeekList) {

					int everWeek = everWeekSchedule.getScheduleDay(); // 获取每周日程的每周几
					// Days until the next occurrence, wrapped into 0–6; a schedule on today's
					// weekday gives 0, so today counts. Example: today Wednesday (3) and a Monday
					// schedule (1) give 1−3 = −2, and −2 + 7 = 5 days ahead.
					int weekChaZhi = everWeek - todayWeek;
					if (weekChaZhi < 0) {
						weekChaZhi = (weekChaZhi + 7);
					}
					int mubiaoriqi = SolarCalendar.thisDay + weekChaZhi;
					int dangyuetianshu = TimeUtils.getMonthLastDay(
							SolarCalendar.thisYear, SolarCalendar.thisMonth);

					// A target past the month's last day rolls into the next month, and December
					// rolls into January of the next year. Example: day 28 in a 30-day month plus
					// 5 gives 33, and 33−30 = 3, so day 3 of next month.
					int dayInNextMonth = mubiaoriqi - dangyuetianshu;
					if (dayInNextMonth <= 0) {
						everWeekSchedule.setScheduleYear(SolarCalendar.thisYear);
						everWeekSchedule
								.setScheduleMonth(SolarCalendar.thisMonth);
						everWeekSchedule.setScheduleDay(mubiaoriqi);
					} else {
						everWeekSchedule.setScheduleDay(dayInNextMonth);
						int nextMonth = SolarCalendar.thisMonth + 1;
						if (nextMonth > 12) {
							everWeekSchedule.setScheduleMonth(nextMonth - 12);
							everWeekSchedule
									.setScheduleYear(SolarCalendar.thisYear + 1);
						} else {
							everWeekSchedule.setScheduleMonth(nextMonth);
							everWeekSchedule
									.setScheduleYear(SolarCalendar.thisYear);
						}

					}
					everWeekSchedule
							.setSequenceDate(everWeekSchedule.getScheduleYear()
									+ "-"
									+ CommonUtils.formatNum(everWeekSchedule
											.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(everWeekSchedule
											.getScheduleDay()));

					// 截取七天内即将到来的每周日程
					int day = TimeUtils.getDateSpace(everWeekSchedule
							.getSequenceDate());
					// Keeps only occurrences 0 to 7 days from today, measured by
					// TimeUtils.getDateSpace on the sequence date.
					if (day >= 0 && day <= 7) {
						if (everWeekSchedule.getIsShow() == 0)// 获取不隐藏的数据

							dataList.add(everWeekSchedule);
					}
				}
			}

			// 获取每月日程--公历
			ArrayList<ScheduleVO> everMonthList = dao.getAllRegularSchedule(6,
					false);
			if (everMonthList != null && everMonthList.size() > 0) {

				for (ScheduleVO everMonthschedule : everMonthList) {
					// 默认为当月该日
					everMonthschedule.setScheduleYear(SolarCalendar.thisYear);
					everMonthschedule.setScheduleMonth(SolarCalendar.thisMonth);
					// A stored day of 0 is read as the 1st. A day earlier than today moves to the
					// same day of next month, with December wrapping to January of the next year;
					// on the 20th, a day-5 schedule lands on the 5th of next month.
					if (everMonthschedule.getScheduleDay() == 0)
						everMonthschedule.setScheduleDay(1);// 日设置为1
					if (everMonthschedule.getScheduleDay()
							- SolarCalendar.thisDay < 0) {
						// 如果当天已经过去，则设置为下个月
						if (SolarCalendar.thisMonth + 1 >= 13) {
							// 如果月份是12月，则设置月份为1(下一年)
							everMonthschedule
									.setScheduleYear(SolarCalendar.thisYear + 1);
							everMonthschedule.setScheduleMonth(1);
						} else {
							everMonthschedule
									.setScheduleMonth(SolarCalendar.thisMonth + 1);
						}
					}

					everMonthschedule
							.setSequenceDate(everMonthschedule.getScheduleYear()
									+ "-"
									+ CommonUtils.formatNum(everMonthschedule
											.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(everMonthschedule
											.getScheduleDay()));

					// 截取28天内即将到来的每月日程
					int day = TimeUtils.getDateSpace(everMonthschedule
							.getSequenceDate());
					// Monthly occurrences are kept only when 0 to 28 days ahead and not hidden.
					if (day >= 0 && day <= 28) {
						if (everMonthschedule.getIsShow() == 0)
							dataList.add(everMonthschedule);
					}
				}
			}

			// 获取每月日程--农历
			ArrayList<ScheduleVO> everMonthListLunar = dao
					.getAllRegularSchedule(9, false);
			if (everMonthListLunar != null && everMonthListLunar.size() > 0) {
				for (ScheduleVO everMonthschedule : everMonthListLunar) {
					// 默认为当月该日
					everMonthschedule.setScheduleYear(SolarCalendar.thisYear);
					everMonthschedule.setScheduleMonth(SolarCalendar.thisMonth);
					// Month and day are chosen exactly as for solar monthly schedules, comparing
					// the stored lunar day with today's solar day before any conversion.
					if (everMonthschedule.getScheduleDay() == 0)
						everMonthschedule.setScheduleDay(1);// 日设置为1
					if (everMonthschedule.getScheduleDay()
							- SolarCalendar.thisDay < 0) {
						// 如果当天已经过去，则设置为下个月
						if (SolarCalendar.thisMonth + 1 >= 13) {
							// 如果月份是12月，则设置月份为1(下一年)
							everMonthschedule
									.setScheduleYear(SolarCalendar.thisYear + 1);
							everMonthschedule.setScheduleMonth(1);
						} else {
							everMonthschedule
									.setScheduleMonth(SolarCalendar.thisMonth + 1);
						}
					}

					// 将农历转化为公历
					int[] nongliZhuanGongli = LunarUtils.lunarToSolar(
							everMonthschedule.getScheduleYear(),
							everMonthschedule.getScheduleMonth(),
							everMonthschedule.getScheduleDay());

					// The month and day chosen above are taken as lunar values and converted to a
					// solar date. The year chosen above is passed to the conversion.
					everMonthschedule.setScheduleYear(nongliZhuanGongli[0]);
					everMonthschedule.setScheduleMonth(nongliZhuanGongli[1]);
					everMonthschedule.setScheduleDay(nongliZhuanGongli[2]);

					everMonthschedule
							.setSequenceDate(everMonthschedule.getScheduleYear()
									+ "-"
									+ CommonUtils.formatNum(everMonthschedule
											.getScheduleMonth())
									+ "-"
									+ CommonUtils.formatNum(everMonthschedule
											.getScheduleDay()));

					// 截取28天内即将到来的农历每月日程
					int day = TimeUtils.getDateSpace(everMonthschedule
							.getSequenceDate());
					// Same 0–28 day window as for solar monthly entries, applied to the converted
					// solar date.
					if (day >= 0 && day <= 28) {
						if (everMonthschedule.getIsShow() == 0)
							dataList.add(everMonthschedule);
					}
				}
			}

			// 获取每年日程
			ArrayList<ScheduleVO> everNearList = dao.getAllRegularSchedule(0,
					true);
			if (everNearList != null && everNearList.size() > 0) {
				for (ScheduleVO everNearSchedule : everNearList) {
					// A month or day of 0 is read as 1.
					if (everNearSchedule.getScheduleMonth() == 0)
						everNearSchedule.setScheduleMonth(1);
					if (everNearSchedule.getScheduleDay() == 0)
						everNearSchedule.setScheduleDay(1);
					// Month and day are saved first because placeYearly overwrites them on the VO,
					// and replaces them with the converted solar date for lunar entries, so the
					// next-year retry must start from the stored values.
					int nearMonth = everNearSchedule.getScheduleMonth();
					int nearDay = everNearSchedule.getScheduleDay();
					// 截取30天内即将到来的每年日程
					int day = placeYearly(everNearSchedule, SolarCalendar.thisYear, nearMonth, nearDay);
					if (day < 0) {
						day = placeYearly(everNearSchedule, SolarCalendar.thisYear + 1, nearMonth, nearDay);
					}
					// Yearly schedules are kept only within 0–30 days ahead. Dates already past
					// this year are moved to next year.
					if (day >= 0 && day <= 30) {
						if (everNearSchedule.getIsShow() == 0)
							dataList.add(everNearSchedule);
					}
				}
			}

			// Tag insertion below needs the entries of one year-month to sit next to each other,
			// which the sort provides.
			SequenceDate sd = new SequenceDate();
			// 对日程集合按照时间发生先后顺序排列
			Collections.sort(dataList, sd);
			// 每个新的年月前插入一个月份标签VO对象
			String date = null;
			for (ScheduleVO scheduleVo : dataList) {
				// The key joins the year and month digits without a separator, e.g. year 2000 and
				// month 3 give "20003"; each change of key starts a new tag row.
				if (date == null
						|| !date.equals(""
								+ scheduleVo.getScheduleYear() + scheduleVo
										.getScheduleMonth())) {
					ScheduleVO dateScheduleVO = new ScheduleVO();
					// 通过日程VO对象的日期复制给模拟的对象
					dateScheduleVO.setScheduleYear(scheduleVo.getScheduleYear());
					dateScheduleVO.setScheduleMonth(scheduleVo
							.getScheduleMonth());
					// Tag rows are marked by adding 50 to the day of the month's first entry, so
					// tags carry days 51–81 while real days stay at most 31, and getView tests for
					// day > 50. Example: a first entry on the 5th gives a tag with day 55.
					dateScheduleVO.setScheduleDay(scheduleVo.getScheduleDay() + 50);
					showSchList.add(dateScheduleVO);
					date = ""
							+ scheduleVo.getScheduleYear() + scheduleVo
									.getScheduleMonth();
				}
				showSchList.add(scheduleVo);
			}

			// Cleared only at the end, so the top-refresh query choice applies to exactly one
			// rebuild.
			isFromTopRefresh = false;
		}
	}

	public int getCount() {
		return showSchList != null ? showSchList.size() : 0;
	}

	/**
	 * Returns null; rows are read through getDataByClickItem instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		ScheduleVO vo = showSchList.get(position);

		// 加载列表项布局
		if (convertView == null) {
			// Inflates only when no recycled row is given. Every child view is looked up, and
			// every visibility set, on each call, because a recycled row may have been a tag, a
			// content row or the new-schedule row.
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.per_day_schedule_list_item,
					null);
		}

		TextView mScheduleDetail = (TextView) convertView
				.findViewById(R.id.schedule_list_item_detail);
		LinearLayout mScheduleDateLayout = (LinearLayout) convertView
				.findViewById(R.id.schedule_list_item_Date_layout);
		TextView mScheduleDate = (TextView) convertView
				.findViewById(R.id.schedule_list_item_Date);
		TextView mScheduleWeekday = (TextView) convertView
				.findViewById(R.id.schedule_list_item_Weekday);
		TextView mMonthTagDate = (TextView) convertView
				.findViewById(R.id.schedule_month_tag_text);
		TextView mScheduleAlarmTime = (TextView) convertView
				.findViewById(R.id.schedule_list_item_alarm_time);
		ImageView mScheduleAlarmImageview = (ImageView) convertView
				.findViewById(R.id.schedule_list_item_alarm_tag);
		LinearLayout mScheduleAlarmLayout = (LinearLayout) convertView
				.findViewById(R.id.schedule_list_item_alarm_layout);
		ImageView mScheduleIconImageview = (ImageView) convertView
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_tag);
		TextView mScheduleIconTime = (TextView) convertView
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_time);
		LinearLayout mScheduleIconLayout = (LinearLayout) convertView
				.findViewById(R.id.schedule_list_item_scheduleTypeIcon_layout);
		RelativeLayout mScheduleContentLayout = (RelativeLayout) convertView
				.findViewById(R.id.schedule_month_content_layout);
		RelativeLayout mScheduleTagLayout = (RelativeLayout) convertView
				.findViewById(R.id.schedule_month_tag_layout);
		RelativeLayout mScheduleNewSchLayout = (RelativeLayout) convertView
				.findViewById(R.id.schedule_new_schdule_layout);
		LinearLayout mScheduleDetailTextLayout = (LinearLayout) convertView
				.findViewById(R.id.schedule_list_item_detail_text_layout);
		TextView topMargin = (TextView) convertView
				.findViewById(R.id.schedule_month_top_margin);

		// The new-schedule row hides both the tag and content layouts and opens
		// NewScheduleWithCalActivity when tapped.
		if (vo.getScheduleTypeID() == NEW_SCH_TYPE_NUM) {
			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.GONE);
			mScheduleNewSchLayout.setVisibility(View.VISIBLE);
			mScheduleNewSchLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, NewScheduleWithCalActivity.class);
					mContext.startActivity(intent);

				}
			});
		} else {
			// Tag rows, recognised by the day offset added in initScheduleList.
			if (vo.getScheduleDay() > 50) {// month tag
				mCurrentShowMonth = vo.getScheduleMonth();
				mMonthTagDate.setText(vo.getScheduleYear() + "年"
						+ mCurrentShowMonth + "月");
				mScheduleTagLayout.setVisibility(View.VISIBLE);
				mScheduleContentLayout.setVisibility(View.GONE);
				mScheduleNewSchLayout.setVisibility(View.GONE);
				topMargin.setVisibility(View.VISIBLE);

				// Scans all tag rows: a tag shows the year only when no other tag of the same year
				// has a smaller month. Example: tags for March and April of one year show year and
				// month for March, and the month alone for April.
				boolean isMinMonth = true;
				ScheduleVO titleVo = showSchList.get(position);
				for (ScheduleVO itemVo : showSchList) {
					if (itemVo.getScheduleDay() > 50) {
						if (itemVo.getScheduleYear() == titleVo.getScheduleYear()) {
							if (itemVo.getScheduleMonth() < titleVo.getScheduleMonth())
								isMinMonth = false;
						}
					}
				}
				if (isMinMonth) {
					mMonthTagDate.setText(vo.getScheduleYear() + "年"
							+ mCurrentShowMonth + "月");
				} else {
					mMonthTagDate.setText(mCurrentShowMonth + "月");
				}
				// Touches on the tag layout are consumed by returning true and are not passed on.
				mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return true;
					}
				});
			} else {// schedule content
				mScheduleTagLayout.setVisibility(View.GONE);
				mScheduleNewSchLayout.setVisibility(View.GONE);
				mScheduleContentLayout.setVisibility(View.VISIBLE);

				// position − 1 is always a valid row here, because initScheduleList puts a tag
				// before the first entry of every month, so no content row sits at position 0. An
				// entry with the same date as the previous row hides its date column and top
				// margin, which groups it under one date; the first entry after a tag also gets no
				// margin.
				ScheduleVO lastVo = showSchList.get(position - 1);
				if (vo.getScheduleYear() == lastVo.getScheduleYear()
						&& vo.getScheduleMonth() == lastVo.getScheduleMonth()
						&& vo.getScheduleDay() == lastVo.getScheduleDay()) {
					mScheduleDateLayout.setVisibility(View.GONE);
					topMargin.setVisibility(View.GONE);
				} else {
					mScheduleDateLayout.setVisibility(View.VISIBLE);
					if (lastVo.getScheduleDay() > 50)// 当为月头时无间距
						topMargin.setVisibility(View.GONE);
					else
						topMargin.setVisibility(View.VISIBLE);
				}

				String content = vo.getScheduleContent();
				if (content != null) {
					// The today placeholder: the marker is stripped, and the weekday is shown
					// beside it.
					if (content.startsWith("今日*@@*")) {
						mScheduleDetail.setText(content.replace("*@@*", ""));
						mScheduleWeekday.setText(SolarCalendar
								.getWeekDayByDate(vo.getScheduleYear(),
										vo.getScheduleMonth(),
										vo.getScheduleDay()));
					} else {

						mScheduleDetail.setText(content);
						// Birthday entries show their content unchanged.
						if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_BIRTH) {
							// Recurring schedules (remind ID 4–8 with type 0) show period, hour,
							// minute, name and content; a space follows the period, "点" the hour
							// and "分" the minute. "无事件" is shown
							// when all of them are empty or the text "null".
							if (4 <= vo.getRemindID()
									&& vo.getRemindID() <= 8
									&& vo.getScheduleTypeID() == 0) {
								// Example: period P, hour 9, minute 30, name N and content C give
								// "P 9点30分NC".
								String detailStr = "";
								if (vo.getPeriod() != null
										&& vo.getPeriod().length() != 0
										&& !vo.getPeriod().equals("null")) {
									detailStr += vo.getPeriod() + " ";
								}
								if (vo.getPeriodTime() != null
										&& vo.getPeriodTime().length() != 0
										&& !vo.getPeriodTime().equals("null"))
									detailStr += vo.getPeriodTime() + "点";
								if (vo.getPeriodTimeMin() != null
										&& vo.getPeriodTimeMin().length() != 0
										&& !vo.getPeriodTimeMin().equals("null"))
									detailStr += vo.getPeriodTimeMin() + "分";
								if (vo.getScheduleName() != null
										&& vo.getScheduleName().length() != 0
										&& !vo.getScheduleName().equals("null"))
									detailStr += vo.getScheduleName();
								if (vo.getScheduleContent() != null
										&& vo.getScheduleContent().length() != 0
										&& !vo.getScheduleContent().equals("null"))
									detailStr += vo.getScheduleContent();
								if (detailStr.equals("") || detailStr == null) {
									mScheduleDetail.setText("无事件");
								} else {
									// A non-empty line is prefixed with 明天 when
									// NormalScheduleAdapter.isTomorrow reports the entry.
									if (NormalScheduleAdapter.isTomorrow(vo))
										detailStr = "明天" + detailStr;
									mScheduleDetail.setText(detailStr);
								}
							} else if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_MEMORIAL
									&& vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
								// Other types except memorial and memo build the same parts, each
								// followed by a space except the hour, which gets 点; memorial and
								// memo entries keep their raw content. Example: period P, hour 9,
								// minute 30, name N and content C give "P 9点30 N C ".
								String detailStr = "";
								if (vo.getPeriod() != null
										&& !vo.getPeriod().equals("")
										&& !vo.getPeriod().equals("null"))
									detailStr += vo.getPeriod() + " ";
								if (vo.getPeriodTime() != null
										&& !vo.getPeriodTime().equals("")
										&& !vo.getPeriodTime().equals("null"))
									detailStr += vo.getPeriodTime() + "点";
								if (vo.getPeriodTimeMin() != null
										&& !vo.getPeriodTimeMin().equals("")
										&& !vo.getPeriodTimeMin().equals("null"))
									detailStr += vo.getPeriodTimeMin() + " ";
								if (vo.getScheduleName() != null
										&& vo.getScheduleName().length() != 0
										&& !vo.getScheduleName().equals("null")) {
									detailStr += vo.getScheduleName() + " ";
								}
								if (vo.getScheduleContent() != null
										&& !vo.getScheduleContent().equals("")
										&& !vo.getScheduleContent().equals("null")) {
									detailStr += vo.getScheduleContent() + " ";
								}
								if (NormalScheduleAdapter.isTomorrow(vo))
									detailStr = "明天" + detailStr;
								mScheduleDetail.setText(detailStr);
							}
						}

						mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
								vo.getScheduleYear(), vo.getScheduleMonth(),
								vo.getScheduleDay()));
						if (vo.getAlarmTime() != 0) {
							Calendar calendar = ScheduleAlarmHelper.getTime(vo
									.getAlarmTime());
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int mimute = calendar.get(Calendar.MINUTE);
							String session = "";
							// Hours map to 上午 for 0–10, 中午 for 11–12, 下午 for 13–18 and 晚上 for
							// 19–23, with 12 subtracted for the last two; only the first character
							// of the session is shown. Example: 14:30 gives 下, hour 2 and minute
							// 30.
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
									+ hour + ":"
									+ CommonUtils.formatNum(mimute));
							mScheduleAlarmLayout.setVisibility(View.VISIBLE);
						} else {
							mScheduleAlarmLayout.setVisibility(View.GONE);
						}
						mScheduleAlarmLayout.setVisibility(View.GONE);
					}
				}
				// The date column shows the day of the month on every content row, placeholders
				// included.
				mScheduleDate.setText(""
						+ CommonUtils.formatNum(vo.getScheduleDay()));

				// The row's day difference from today picks the style. Zero gets the today
				// background, or the gray one when finished; a negative value gets grey icons and
				// the gray background; a positive value gets orange icons and normal text unless
				// finished.
				int d_value = CalendarUtils.dValueForToday(
						vo.getScheduleYear(), vo.getScheduleMonth(),
						vo.getScheduleDay());

				if (d_value == 0) {
					if (vo.getIsFinish() == 1) {
						mScheduleDetailTextLayout
								.setBackgroundResource(R.drawable.all_list_gray_bg);
						mScheduleDetail.setTextColor(mContext.getResources()
								.getColor(R.color.schedule_item_text_color_pre));
					} else {
						mScheduleDetailTextLayout
								.setBackgroundResource(R.drawable.schedule_item_bg_today);
						mScheduleDetail.setTextColor(Color.WHITE);
					}
					// The calendar icon and its text are recoloured only for recurring entries
					// (remind ID 4–8, type 0), the same test used for their detail text.
					if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_BIRTH && 4 <= vo.getRemindID()
							&& vo.getRemindID() <= 8
							&& vo.getScheduleTypeID() == 0) {
						mScheduleIconImageview.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.ic_calendar_white));
						mScheduleIconTime.setTextColor(Color.WHITE);
					}
					mScheduleAlarmTime.setTextColor(Color.WHITE);
					mScheduleAlarmImageview.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.ic_schedule_white));

				} else if (d_value < 0) {
					mScheduleAlarmTime.setTextColor(Color.parseColor("#CDCDCD"));
					mScheduleAlarmImageview.setImageDrawable(mContext
							.getResources().getDrawable(
									R.drawable.ic_schedule_grey));
					if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_BIRTH && 4 <= vo.getRemindID()
							&& vo.getRemindID() <= 8
							&& vo.getScheduleTypeID() == 0) {
						mScheduleIconImageview.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.ic_calendar_grey));
						mScheduleIconTime.setTextColor(Color
								.parseColor("#CDCDCD"));
					}

					mScheduleDetailTextLayout
							.setBackgroundResource(R.drawable.all_list_gray_bg);
					mScheduleDetail.setTextColor(mContext.getResources()
							.getColor(R.color.schedule_item_text_color_pre));

				} else {
					if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_BIRTH && 4 <= vo.getRemindID()
							&& vo.getRemindID() <= 8
							&& vo.getScheduleTypeID() == 0) {
						mScheduleIconImageview.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.ic_calendar_orange));
						mScheduleIconTime.setTextColor(Color
								.parseColor("#FD973B"));
					}
					if (vo.getIsFinish() == 1) {
						mScheduleDetailTextLayout
								.setBackgroundResource(R.drawable.all_list_gray_bg);
						mScheduleDetail.setTextColor(mContext.getResources()
								.getColor(R.color.schedule_item_text_color_pre));
					} else {
						mScheduleAlarmTime.setTextColor(Color
								.parseColor("#FD973B"));
						mScheduleAlarmImageview.setImageDrawable(mContext
								.getResources().getDrawable(
										R.drawable.ic_schedule_orange));
						mScheduleDetailTextLayout
								.setBackgroundResource(R.drawable.all_list_gray_bg);
						mScheduleDetail.setTextColor(mContext.getResources()
								.getColor(R.color.schedule_item_text_color_normal));
					}
				}

				// The row whose ID equals CalendarConstant.newSaveScheduleID gets the highlight
				// background, overriding the styles chosen above, and
				// CalendarUtils.changeItemColor is called with this adapter.
				if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
					mScheduleDetailTextLayout
							.setBackgroundResource(R.drawable.all_list_gray_new);
					mScheduleDetail.setTextColor(mContext.getResources()
							.getColor(R.color.schedule_item_text_color_normal));

					CalendarUtils.changeItemColor(allScheduleListAdapter);
					Log.i("readCal", "选中");
				}
			}
		}

		// Birthday and memorial rows label the icon with the day count from
		// CalendarUtils.getForMyBrithday plus 天. Recurring rows get a label by remind ID: remind
		// ID 5 uses the weekday string, and remind ID 6 uses the stored day plus 号.
		if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH || vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
			mScheduleIconTime.setText(CalendarUtils.getForMyBrithday(
					vo.getScheduleYear(), vo.getScheduleMonth(),
					vo.getScheduleDay())
					+ "天");
			mScheduleIconLayout.setVisibility(View.VISIBLE);
		} else if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
				&& vo.getScheduleTypeID() == 0) {// 周期性日程

			switch (vo.getRemindID()) {
			case 4:
				mScheduleIconTime.setText("每天");
				break;
			case 5:
				mScheduleIconTime.setText(vo.getWeekString());
				break;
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

		mScheduleIconLayout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Places a yearly schedule of the given month and day in the given year (a lunar date, remind
	 * ID 8, converted to solar) and returns its distance in days from today.
	 */
	static int placeYearly(ScheduleVO vo, int year, int month, int day) {
		vo.setScheduleYear(year);
		vo.setScheduleMonth(month);
		vo.setScheduleDay(day);
		// 判断是否为农历
		if (vo.getRemindID() == 8) { // 农历，转化为公历
			int[] solarInfo = LunarUtils.lunarToSolar(year, month, day);
			vo.setScheduleYear(solarInfo[0]);
			vo.setScheduleMonth(solarInfo[1]);
			vo.setScheduleDay(solarInfo[2]);
		}
		vo.setSequenceDate(vo.getScheduleYear() + "-"
				+ CommonUtils.formatNum(vo.getScheduleMonth()) + "-"
				+ CommonUtils.formatNum(vo.getScheduleDay()));
		// The distance is measured from the sequence date, so the fields must be set before this
		// call; the caller checks the result against the 0–30 window.
		return TimeUtils.getDateSpace(vo.getSequenceDate());
	}

	public ScheduleVO getDataByClickItem(int position) {
		// Returns the row as stored, so a tag row comes back with its day field above 50.
		ScheduleVO currentClickItem = showSchList.get(position);
		return currentClickItem;
	}

	/**
	 * Returns the index of the first row whose ID equals CalendarConstant.newSaveScheduleID, or 0
	 * when the list is empty or no row matches.
	 */
	public int getPositionByNewID() {
		if (showSchList == null || showSchList.size() == 0)
			return 0;
		for (int i = 0; i < showSchList.size(); i++) {
			ScheduleVO vo = showSchList.get(i);
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID)
				return i;
		}
		return 0;
	}

	public void alarmScheduleItem(int position) {

		// Hands the row at this position to the alarm dialog of ScheduleAlarmHelper.
		mScheduleAlarmHelper.showAlarmDialog(showSchList.get(position));

	}

	public void deleteScheduleItem(int position) {
		// Birthday, memorial and recurring rows are hidden by setting isShow to 1 and saving it,
		// and recurring entries with isShow 1 are not added on rebuild. Other rows are deleted
		// from the database and through UPLoadUserInfo.deleteScheduleByID.
		if (showSchList.get(position).getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH
				|| showSchList.get(position).getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
			showSchList.get(position).setIsShow(1);
			dao.updateIsShow(showSchList.get(position));// 更新数据库中的IsShow值
		} else if (4 <= showSchList.get(position).getRemindID()
				&& showSchList.get(position).getRemindID() <= 8
				&& showSchList.get(position).getScheduleTypeID() == 0) {// 周期性日程

			showSchList.get(position).setIsShow(1);
			dao.updateIsShow(showSchList.get(position));// 更新数据库中的IsShow值
		} else {
			dao.delete(showSchList.get(position).getScheduleID());
			UPLoadUserInfo.deleteScheduleByID(showSchList.get(position)
					.getScheduleID(), mContext);
		}
		// showSchList is rebuilt from the database before notifying, so the list shows the stored
		// change; notifying without the rebuild would redraw the old rows.
		initScheduleList();
		this.notifyDataSetChanged();
	}

	public void finishScheduleItem(int positon) {
		ScheduleVO scheduleVO = showSchList.get(positon);
		// Toggles the finished flag between 0 and 1 and saves it; getView draws finished rows with
		// the gray background.
		if (scheduleVO.getIsFinish() == 1)
			scheduleVO.setIsFinish(0);
		else
			scheduleVO.setIsFinish(1);
		dao.updateIsFinish(scheduleVO);
		initScheduleList();
		this.notifyDataSetChanged();
	}

	/**
	 * 查看更早的日程
	 */
	public void showPreviousYearSchedule() {
		// Moves the lower year bound back by one, then rebuilds showSchList and notifies the view.
		previousYear--;
		initScheduleList();
		this.notifyDataSetChanged();
	}

	/**
	 * 查看更晚的日程
	 */
	public void showNextYearSchedule() {
		// Moves the upper year bound forward by one, then rebuilds showSchList and notifies the
		// view.
		nextYear++;
		initScheduleList();
		this.notifyDataSetChanged();
	}
}
