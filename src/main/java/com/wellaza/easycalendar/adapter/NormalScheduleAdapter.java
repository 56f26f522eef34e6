/*
 * Feeds a ListView with schedule rows read through ScheduleDAO, grouped under month header rows.
 * initScheduleList rebuilds showSchList: it gathers yesterday's entries (or, after a top refresh,
 * a different query around today), today's entries or a placeholder row, and the rows from a
 * second query for today. It then sorts them with SequenceDate and inserts a marker row before
 * each new year-month. getView reads showSchList by position and styles each recycled row as a
 * header, a new-schedule row or a schedule row, often by comparing it with the row before it. The
 * public refresh flags are read and cleared inside initScheduleList, so callers must set them
 * before a refresh method rebuilds the list.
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
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.SequenceDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class NormalScheduleAdapter extends BaseAdapter {
	/**
	 * A row whose schedule type ID equals this value is drawn as the "new schedule" entry that
	 * opens NewScheduleWithCalActivity, not as a normal schedule.
	 */
	public static final int NEW_SCH_TYPE_NUM = 37;
	private int nextYear;
	private int previousYear;
	private Context mContext;
	private ScheduleDAO dao;
	private LunarDao lunarDao;
	/**
	 * Backing list for every adapter method, holding header rows and schedule rows in display
	 * order; it is cleared and refilled by initScheduleList.
	 */
	private ArrayList<ScheduleVO> showSchList = new ArrayList<ScheduleVO>();
	private NormalScheduleAdapter allScheduleListAdapter;
	/**
	 * When set, the next initScheduleList call only resets this flag and returns, leaving
	 * showSchList as it was.
	 */
	public boolean isFromBottomRefresh = false;
	/**
	 * When set, the next rebuild queries through dao.getSchedule from today instead of fetching
	 * yesterday's rows; initScheduleList clears it at the end.
	 */
	public boolean isFromTopRefresh = false;
	/**
	 * Set by getView each time a header row is drawn, so it holds the month of the last header
	 * rendered, not of the first visible row.
	 */
	private int mCurrentShowMonth = 0;

	public NormalScheduleAdapter(Context context) {
		this.mContext = context;
		dao = new ScheduleDAO(mContext);
		lunarDao = new LunarDao(mContext);
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		// The field holds this adapter. getView hands it to
		// CalendarUtils.changeItemColor.
		allScheduleListAdapter = this;
		// The list is filled at construction, so getCount is valid as soon as the adapter is
		// attached.
		initScheduleList();

	}

	private void initScheduleList() {
		
		if(isFromBottomRefresh){
			isFromBottomRefresh = false;
			return;
		}
		
		// Clearing first means a rebuild replaces the list rather than appending, so repeated
		// refreshes never duplicate rows.
		showSchList.clear();
		
		ArrayList<ScheduleVO> dataList = new ArrayList<ScheduleVO>();

		SequenceDate sequenceDate1;

		// 查询昨天的的日程信息

		ArrayList<ScheduleVO> list = null;
		if (isFromTopRefresh) {
			list = dao.getSchedule(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, SolarCalendar.thisDay, true, 15);
		} else {

			// Calendar.add rolls over month and year, so on the first day of a month this still
			// gives the last day of the previous month; MONTH is zero-based, hence the +1 below.
			Calendar calendar = Calendar.getInstance();

			// 昨天
			calendar.add(Calendar.DAY_OF_MONTH, -1);
			int yesterYear = calendar.get(Calendar.YEAR);
			int yesterMonth = calendar.get(Calendar.MONTH) + 1;
			int yesterDay = calendar.get(Calendar.DAY_OF_MONTH);

			list = dao.getScheduleByDay(yesterYear, yesterMonth, yesterDay);

		}

		if ((list != null && list.size() != 0)) {
			for (ScheduleVO scheduleVO : list) {

				// Each row gets a "year-MM-dd" string built with formatNum, which SequenceDate
				// sorts on further down.
				String showDate = scheduleVO.getScheduleYear()
						+ "-"
						+ CommonUtils.formatNum(scheduleVO.getScheduleMonth())
						+ "-"
						+ CommonUtils.formatNum(scheduleVO.getScheduleDay());
				scheduleVO.setSequenceDate(showDate);
				dataList.add(scheduleVO);
			}
			list.clear();
		}

		ArrayList<ScheduleVO> todayVo = dao.getScheduleByDay(SolarCalendar.thisYear,
				SolarCalendar.thisMonth, SolarCalendar.thisDay);
		// The placeholder is added only when the DAO returns null; an empty but non-null list adds
		// no row for today.
		if (todayVo == null) {
			Log.i("test", "if");
			ScheduleVO tempTodayVo = new ScheduleVO();
			tempTodayVo.setScheduleMonth(SolarCalendar.thisMonth);
			tempTodayVo.setScheduleYear(SolarCalendar.thisYear);
			tempTodayVo.setScheduleDay(SolarCalendar.thisDay);
			tempTodayVo.setSequenceDate(SolarCalendar.thisYear + "-"
					+ CommonUtils.formatNum(tempTodayVo.getScheduleMonth())
					+ "-"
					+ CommonUtils.formatNum(tempTodayVo.getScheduleDay()));

			String lunarDay = lunarDao.getLunarByYearMonthDay(tempTodayVo.getScheduleYear(), tempTodayVo.getScheduleMonth(), tempTodayVo.getScheduleDay()).getFestival();

			// The "今日*@@*" prefix marks this row as today's placeholder; getView detects it and
			// strips the marker, showing either the festival name or the no-schedule text.
			if (TextUtils.isEmpty(lunarDay) || lunarDay.length() == 0) {
				tempTodayVo.setScheduleContent("今日*@@*" + "无日程");
			}else {
				tempTodayVo.setScheduleContent("今日*@@*" + lunarDay);
			}

			dataList.add(tempTodayVo);
		}
		
		list = dao.getSchedule(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay , false , 0);

		if (list != null && list.size() != 0) {
			for (ScheduleVO scheduleVO : list) {
				// Rows of the SCHEDULEMEMO type are left out of this second query; rows from the
				// first query are kept whatever their type.
				if (scheduleVO.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
					dataList.add(scheduleVO);
				}
			}
			list.clear();

		}
		sequenceDate1 = new SequenceDate();
		Collections.sort(dataList, sequenceDate1);

		String date = null;
		for (ScheduleVO scheduleVO : dataList) {
			// add fake item
			if (date == null || (!date.equals("" + scheduleVO.getScheduleYear() + scheduleVO.getScheduleMonth()))) {
				ScheduleVO dateScheduleVO = new ScheduleVO();
				dateScheduleVO.setScheduleYear(scheduleVO.getScheduleYear());
				dateScheduleVO.setScheduleMonth(scheduleVO.getScheduleMonth());
				// Adding 50 to the day marks the row as a header: real days 1 to 31 become 51 to
				// 81, and getView tests for a day above 50. For example, a first row on day 5 of
				// March yields a March header with day 55.
				dateScheduleVO.setScheduleDay(scheduleVO.getScheduleDay() + 50);
				showSchList.add(dateScheduleVO);
				
				date =  "" + scheduleVO.getScheduleYear()
						+ scheduleVO.getScheduleMonth();
			}
				
			showSchList.add(scheduleVO);
		}
		isFromTopRefresh = false;
	}

	@Override
	public int getCount() {
		// Returns the list size; 0 when empty.
		return showSchList.size() != 0 ? showSchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; otherwise an out-of-range position throws from
		// ArrayList.get.
		return showSchList.size() != 0 ? showSchList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		final ScheduleVO vo = showSchList.get(position);

		LayoutInflater inflater;
		inflater = LayoutInflater.from(mContext);
		// The recycled view is reused as is. Because every branch below sets its own visibility,
		// no state from the row previously shown in it is kept.
		if (view == null) {
			view = inflater.inflate(R.layout.per_day_schedule_list_item, null);
		}
		TextView mScheduleDetail = (TextView) view
				.findViewById(R.id.schedule_list_item_detail);
		LinearLayout mScheduleDateLayout = (LinearLayout) view
				.findViewById(R.id.schedule_list_item_Date_layout);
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
		LinearLayout mScheduleDetailTextLayout = (LinearLayout) view
				.findViewById(R.id.schedule_list_item_detail_text_layout);

		final TextView topMargin = (TextView) view
				.findViewById(R.id.schedule_month_top_margin);
		// Three row kinds share one layout and are told apart by toggling three sections:
		// new-schedule, month header (day above 50), and schedule content.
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
			if (vo.getScheduleDay() > 50) {
				mCurrentShowMonth = vo.getScheduleMonth();
				mMonthTagDate.setText(vo.getScheduleYear() + "年"
						+ mCurrentShowMonth + "月");
				mScheduleTagLayout.setVisibility(View.VISIBLE);
				mScheduleContentLayout.setVisibility(View.GONE);
				mScheduleNewSchLayout.setVisibility(View.GONE);
				topMargin.setVisibility(View.VISIBLE);

				boolean isMinMonth = true;
				ScheduleVO titleVo = showSchList.get(position);
				// The header shows the year only if no other header in showSchList has the same
				// year and an earlier month. For example, with March and April headers in one
				// year, March shows "year年3月" and April shows "4月"; the text set a few lines above
				// is overwritten either way.
				for (ScheduleVO itemVo : showSchList) {
					if (itemVo.getScheduleDay() > 50 && itemVo.getScheduleYear()==titleVo.getScheduleYear() &&  itemVo.getScheduleMonth() < titleVo.getScheduleMonth()) {
						isMinMonth = false;
					}
				}
				if (isMinMonth) {
					mMonthTagDate.setText(vo.getScheduleYear() + "年"
							+ mCurrentShowMonth + "月");
				} else {
					mMonthTagDate.setText(mCurrentShowMonth + "月");
				}

				// Returning true consumes every touch on the header, so header rows do not respond
				// to presses.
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

				// position - 1 is always valid here: showSchList begins with a header, so a
				// content row is never at index 0.
				ScheduleVO lastVo = showSchList.get(position - 1);
				// A row on the same day as the one before it hides its date column, so each day's
				// date is drawn once. The top margin is kept only when a new day follows another
				// schedule row, not directly after a header.
				if (vo.getScheduleYear() == lastVo.getScheduleYear()
						&& vo.getScheduleMonth() == lastVo.getScheduleMonth()
						&& vo.getScheduleDay() == lastVo.getScheduleDay()) {

					mScheduleDateLayout.setVisibility(View.GONE);
					topMargin.setVisibility(View.GONE);
				} else {
					mScheduleDateLayout.setVisibility(View.VISIBLE);
					if (lastVo.getScheduleDay() > 50) {
						topMargin.setVisibility(View.GONE);
					} else {
						topMargin.setVisibility(View.VISIBLE);
					}

				}

				String content = vo.getScheduleContent();

				if (vo.getScheduleDay() == SolarCalendar.thisDay + 1) {
				}
				if (content != null) {
					if (content.startsWith("今日*@@*")) {
						mScheduleDetail.setText(content.replace("*@@*", ""));
						mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
								vo.getScheduleYear(), vo.getScheduleMonth(),
								vo.getScheduleDay()));
					} else {
						mScheduleDetail.setText(content);
						if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_BIRTH) {
							// Remind IDs 4 to 8 on type 0 are the repeating kinds also labelled
							// further down. Here fields are joined directly, so a null field
							// appears as the text "null".
							if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
									&& vo.getScheduleTypeID() == 0) {
								String detailStr = vo.getPeriod()
										+ vo.getPeriodTime() + "点"
										+ vo.getPeriodTimeMin()
										+ vo.getScheduleName();
								detailStr = detailStr.trim();
								if (detailStr.equals("") || detailStr == null) {
									mScheduleDetail.setText("无事件");
								} else {
									if (isTomorrow(vo)) {
										detailStr = "明天" + detailStr;
									}
									mScheduleDetail.setText(detailStr);
								}
							} else if (vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_MEMORIAL
									&& vo.getScheduleTypeID() != CalendarConstant.SCHEDULE_TYPE_SCHEDULEMEMO) {
								// Each part is added only when it is non-null, non-empty and not
								// the literal string "null", each followed by a space where the
								// code adds one, so missing fields leave no gaps.
								String detailStr = "";
								if (vo.getPeriod() != null
										&& !vo.getPeriod().equals("")
										&& !vo.getPeriod().equals("null")) {
									detailStr += vo.getPeriod() + " ";
								}
								if (vo.getPeriodTime() != null
										&& !vo.getPeriodTime().equals("")
										&& !vo.getPeriodTime().equals("null")) {
									detailStr += vo.getPeriodTime() + "点";
								}
								if (vo.getPeriodTimeMin() != null
										&& !vo.getPeriodTimeMin().equals("")
										&& !vo.getPeriodTimeMin().equals("null")) {
									detailStr += vo.getPeriodTimeMin() + " ";
								}
								
								if (vo.getScheduleName() != null && vo.getScheduleName().length() != 0 && !vo.getScheduleName().equals("null")) {
									detailStr += vo.getScheduleName() + " ";
								}
								
								
								
								if (vo.getScheduleContent() != null
										&& !vo.getScheduleContent().equals("")
										&& !vo.getScheduleContent().equals(
												"null")) {
									// 旧编辑界面保存的"时段、时间、分类、内容"按分隔符拆开显示
									if (content.contains(CalendarConstant.SEPARATOR)) {
										// With limit -1, trailing empty pieces are kept. Pieces 1
										// to 4 are joined with spaces and piece 0 is dropped,
										// which needs at least five pieces.
										String[] showContent = content.split(CalendarConstant.SEC_SEPARATOR, -1);
										content = (showContent[1] + " " + showContent[2] + " " + showContent[3] + " " + showContent[4]).trim();
									}
									detailStr += content + " ";
								}
								if (isTomorrow(vo)) {
									detailStr = "明天" + detailStr;
								}
								mScheduleDetail.setText(detailStr);
							}
						}
						mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(
								vo.getScheduleYear(), vo.getScheduleMonth(),
								vo.getScheduleDay()));
						if (0 != vo.getAlarmTime()) {

							/* 设置闹钟提示 */

							/* 闹钟时间 */
							Calendar calendar = ScheduleAlarmHelper.getTime(vo
									.getAlarmTime());
							int hour = calendar.get(Calendar.HOUR_OF_DAY);
							int mimute = calendar.get(Calendar.MINUTE);

							String hourOfDayString;

							// The hour is mapped to a period label whose first character is shown.
							// 0–10 and 11–12 keep the 24-hour value, while 13–18 and 19–23
							// subtract 12. For example, 14:05 shows the first character of "下午"
							// followed by 2:05.
							if (hour >= 0 && hour < 11) {
								hourOfDayString = "上午";
							} else if (hour >= 11 && hour <= 12) {
								hourOfDayString = "中午";
							} else if (hour > 12 && hour < 19) {
								hourOfDayString = "下午";
								hour -= 12;
							} else {
								hourOfDayString = "晚上";
								hour -= 12;
							}
							mScheduleAlarmTime.setText(hourOfDayString
									.substring(0, 1)
									+ hour
									+ ":"
									+ CommonUtils.formatNum(mimute));
							mScheduleAlarmLayout.setVisibility(View.VISIBLE);
						} else {
							mScheduleAlarmLayout.setVisibility(View.GONE);
						}
						// This runs after the branch above, so the alarm row ends hidden whichever
						// way the alarm test went.
						mScheduleAlarmLayout.setVisibility(View.GONE);
					}
				}
				mScheduleDate.setText("" + CommonUtils.formatNum(vo.getScheduleDay()));

				// Styling keys on the sign of this value: 0 gets today's background (grey if
				// finished), negative gets grey styling, positive gets orange icons unless
				// finished.
				int d_value = CalendarUtils.dValueForToday(vo.getScheduleYear(), vo.getScheduleMonth(), vo.getScheduleDay());

				if (d_value == 0) {
					if (vo.getIsFinish() == 1) {
						mScheduleDetailTextLayout.setBackgroundResource(R.drawable.all_list_gray_bg);
						mScheduleDetail.setTextColor(mContext.getResources()
								.getColor(R.color.schedule_item_text_color_pre));
					} else {
						mScheduleDetailTextLayout
								.setBackgroundResource(R.drawable.schedule_item_bg_today);
						mScheduleDetail.setTextColor(Color.WHITE);
					}
					if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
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
							.getResources()
							.getDrawable(R.drawable.ic_schedule_grey));
					if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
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
					if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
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
						mScheduleDetail
								.setTextColor(mContext
										.getResources()
										.getColor(
												R.color.schedule_item_text_color_normal));
					}
				}
				// The most recently saved schedule overrides the date-based styling above. The
				// adapter reference is passed on so its colour can be changed afterwards.
				if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
					mScheduleDetailTextLayout.setBackgroundResource(R.drawable.all_list_gray_new);
					mScheduleDetail.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					CalendarUtils.changeItemColor(allScheduleListAdapter);
				}
			}
		}
		// Birthday and memorial rows show a day count from getForMyBrithday followed by "天";
		// repeating reminders show their repeat label instead.
		if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH || vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
			mScheduleIconTime.setText(""
					+ CalendarUtils.getForMyBrithday(vo.getScheduleYear(),
							vo.getScheduleMonth(), vo.getScheduleDay()) + "天");
			mScheduleIconLayout.setVisibility(View.VISIBLE);
		} else {
			if (4 <= vo.getRemindID() && vo.getRemindID() <= 8
					&& vo.getScheduleTypeID() == 0) {
				// 4 shows 每天, 5 the schedule's week string, 6 the day number with 号, and both 7
				// and 8 show 每年.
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
		}

		// Like the alarm row, the icon layout is hidden at the end of every call, after the label
		// text has been set.
		mScheduleIconLayout.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Returns the index of the row whose ID equals CalendarConstant.newSaveScheduleID. It also
	 * returns 0 when there is no match, and index 0 is a header row whenever the list is not
	 * empty.
	 */
	public int getPositionByNewID() {
		if (showSchList != null && showSchList.size() != 0) {
			for (int i = 0; i < showSchList.size(); i++) {
				ScheduleVO vo = showSchList.get(i);
				if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * The position indexes showSchList directly, so header rows are returned too; callers can
	 * check for a day above 50.
	 */
	public ScheduleVO getDataByClickItem(int schedulePosition) {
		return showSchList.get(schedulePosition);
	}

	/**
	 * Compares against the device clock at call time; Calendar.add handles month and year
	 * rollover, and MONTH is zero-based, hence the +1.
	 */
	static boolean isTomorrow(ScheduleVO vo) {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		return vo.getScheduleYear() == tomorrow.get(Calendar.YEAR)
				&& vo.getScheduleMonth() == tomorrow.get(Calendar.MONTH) + 1
				&& vo.getScheduleDay() == tomorrow.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Rebuilds from the DAO and then notifies the ListView; if isFromBottomRefresh is set, the
	 * rebuild only clears that flag and the list stays the same.
	 */
	public void showPreviousYearSchedule() {
		previousYear--;
		initScheduleList();
		notifyDataSetChanged();
	}

	/**
	 * Same flow as the previous-year method: bump the counter, rebuild through initScheduleList
	 * with the current refresh flags, then redraw.
	 */
	public void showNextYearSchedule() {
		nextYear++;
		initScheduleList();
		notifyDataSetChanged();
	}

}
