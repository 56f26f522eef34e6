/*
 * Shows the countdown-day reminders stored by RemindDayDao in a list view, with each entry grouped
 * under a month header row. The constructor builds the rows once through initScheduleList. Each
 * record becomes a BirthVO, and lunar dates are first converted to solar. The rows are then sorted
 * with SequeceBackWardsYearMonthDay, and a header BirthVO with scheduleID -1 is inserted whenever
 * the year-month changes. getView draws showSchList, fetching each entry's record again by ID for
 * its alarm time and picking colours from the day count to today. The alarm, delete and lookup
 * methods take list-view positions that index the same showSchList.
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
import com.wellaza.easycalendar.utils.SequeceBackWardsYearMonthDay;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * @Description:倒数日日程细腻表单adapter
 */
public class BackWardsListAdapter extends BaseAdapter {
	private Context mContext;
	private ScheduleAlarmHelper mScheduleAlarmHelper;
	private RemindDayDao dao = null;

	/**
	 * Raw records as returned by dao.getAllBackWards(). This field is replaced, not filled, on
	 * each load, so it may become null.
	 */
	private ArrayList<RemindDayVo> birthSchList = new ArrayList<RemindDayVo>();// 所有倒数日日程从数据库获得
	/**
	 * One BirthVO per record, holding solar year, month and day. The list is sorted in place
	 * before grouping.
	 */
	private ArrayList<BirthVO> transBirthSchList = new ArrayList<BirthVO>();// 倒数日转换成VO

	/**
	 * The rows the list view shows: month headers (scheduleID -1) interleaved with the sorted
	 * entries. getCount, getView and every position-taking method index this list.
	 */
	private ArrayList<BirthVO> showSchList = new ArrayList<BirthVO>();// 展示的倒数日

	private int mCurrentShowMonth = 0;// 当前展示月份
	private int tempMonthNum = 0;// 当前月份零时存储月份
	/**
	 * Set in the constructor to one year either side of SolarCalendar.thisYear.
	 */
	private int previousYear, nextYear;

	private int mScheduleMonth;

	/**
	 * Holds this adapter, set by the constructor.
	 */
	private BackWardsListAdapter backWardsListAdapter;
	/**
	 * Indexed by month minus one, so month 3 reads birthMonthTag[2], which is "3月".
	 */
	private String[] birthMonthTag = new String[] { "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月" };

	public BackWardsListAdapter(Context context) {
		mContext = context;
		backWardsListAdapter = this;
		previousYear = SolarCalendar.thisYear - 1;
		nextYear = SolarCalendar.thisYear + 1;
		dao = new RemindDayDao(mContext);
		// The rows are loaded here only. Nothing else in this class calls initScheduleList.
		initScheduleList();
		if (mScheduleAlarmHelper == null) {
			// The helper receives this adapter along with the context.
			mScheduleAlarmHelper = new ScheduleAlarmHelper(mContext, this);
		}
	}

	/** 初始化所有的倒数日 **/
	private void initScheduleList() {
		// The lists are cleared before reloading, so a second call would not duplicate rows.
		transBirthSchList.clear();
		showSchList.clear();
		birthSchList.clear();
		birthSchList = dao.getAllBackWards();
		if (birthSchList != null && birthSchList.size() != 0) {
			for (int i = 0; i < birthSchList.size(); i++) {// 从数据库转VO
				RemindDayVo remindDayVo = birthSchList.get(i);

				BirthVO birthVO = new BirthVO();
				// Only an isLunar value of exactly "农历" takes the lunar path. A null or any other
				// value is treated as solar.
				if (remindDayVo.getIsLunar() != null && remindDayVo.getIsLunar().equals("农历")) {// 农历

					// The converted solar year, month and day (indexes 0, 1, 2) are what the row
					// stores, so sorting, grouping and display all use the solar date. The lunar
					// values survive only in the data text.
					int[] solarInfo = LunarUtils.lunarToSolar(remindDayVo.getYear(), remindDayVo.getMonth(), remindDayVo.getDay());
					birthVO.countDown = (int) CalendarUtils.getForMyBrithday(solarInfo[0], solarInfo[1], solarInfo[2]);
					birthVO.age = (int) CalendarUtils.getForAge(remindDayVo.getYear(), solarInfo[1], solarInfo[2]);
					birthVO.setBirthDay(solarInfo[2]);
					birthVO.setBirthMonth(solarInfo[1]);
					birthVO.setBirthYear(solarInfo[0]);
					// Lunar days up to 10 get the "初" prefix. Month 1 day 3 gives "一月初三", while
					// month 8 day 15 gives "八月十五" through transNumtoCH.
					if (remindDayVo.getDay() <= 10) {
						birthVO.data = transNumtoCH(remindDayVo.getMonth()) + "月" + "初" + transNumtoCH(remindDayVo.getDay());
					} else {
						birthVO.data = transNumtoCH(remindDayVo.getMonth()) + "月" + transNumtoCH(remindDayVo.getDay());
					}

				} else { // 阳历
					birthVO.countDown = (int) CalendarUtils.getForMyBrithday(remindDayVo.getYear(), remindDayVo.getMonth(), remindDayVo.getDay());
					birthVO.age = (int) CalendarUtils.getForAge(remindDayVo.getYear(), remindDayVo.getMonth(), remindDayVo.getDay());
					birthVO.setBirthDay(remindDayVo.getDay());
					birthVO.setBirthMonth(remindDayVo.getMonth());
					birthVO.setBirthYear(remindDayVo.getYear());
					birthVO.data = remindDayVo.getMonth() + "月" + remindDayVo.getDay() + "日";
				}

				birthVO.setScheduleID(remindDayVo.getRemindDayID());
				birthVO.birthName = remindDayVo.getRemindDayContent();

				transBirthSchList.add(birthVO);
			}
			// 排序
			SequeceBackWardsYearMonthDay squ = new SequeceBackWardsYearMonthDay();
			// Sorting must happen before grouping. The grouping loop only compares each row with
			// the one before it, so unsorted rows would produce repeated headers for the same
			// month.
			Collections.sort(transBirthSchList, squ);
			// 分组处理
			String mCurrentStr = "";
			for (BirthVO vo : transBirthSchList) {
				// The key has the form year-month. The empty starting key guarantees a header
				// before the first entry, so showSchList always begins with a header when it is
				// non-empty.
				if (!(mCurrentStr.equals(vo.getBirthYear() + "-" + vo.getBirthMonth()))) {
					mCurrentStr = vo.getBirthYear() + "-" + vo.getBirthMonth();
					BirthVO tempVo = new BirthVO();
					tempVo.setBirthYear(vo.getBirthYear());
					tempVo.setBirthMonth(vo.getBirthMonth());
					// -1 is the marker getView uses to draw a header instead of an entry.
					tempVo.setScheduleID(-1);// 标示月份数据
					showSchList.add(tempVo);
				}
				showSchList.add(vo);
			}
		}
	}

	@Override
	public int getCount() {
		return showSchList != null ? showSchList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns null here. Callers read rows through getDateByClickItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Rows are inflated only when no recycled view is given. Because views are reused,
			// every branch below resets visibility and colours.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.back_wards_list_item, null);
		}
		TextView mBirthName = (TextView) convertView.findViewById(R.id.back_wards_item_name);
		ImageView mMemorialAlarmIcon = (ImageView) convertView.findViewById(R.id.back_wards_item_alarm_tag);
		TextView mScheduleDate = (TextView) convertView.findViewById(R.id.back_wards_item_Date);// 日历号
		TextView mScheduleWeekday = (TextView) convertView.findViewById(R.id.back_wards_item_Weekday);// 星期
		TextView mMonthTagDate = (TextView) convertView.findViewById(R.id.back_wards_item_month_tag_text);
		TextView mScheduleAlarmText = (TextView) convertView.findViewById(R.id.back_wards_item_alarm_text);// 通知时间
		LinearLayout mScheduleAlarmLayout = (LinearLayout) convertView.findViewById(R.id.back_wards_item_alarm_layout);

		RelativeLayout mScheduleContentLayout = (RelativeLayout) convertView.findViewById(R.id.back_wards_item_month_content_layout);
		RelativeLayout mScheduleTagLayout = (RelativeLayout) convertView.findViewById(R.id.back_wards_item_month_tag_layout);

		LinearLayout mItemDateLayout = (LinearLayout) convertView.findViewById(R.id.back_wards_item_Date_layout);
		TextView lastdayNumber = (TextView)convertView.findViewById(R.id.back_wards_item_day_number);
		RelativeLayout mBackWardsContentLayout = (RelativeLayout) convertView.findViewById(R.id.backwards_content_item_layout);

		BirthVO vo = showSchList.get(position);

		if (vo.getScheduleID() == -1) {

			// The header's year is followed by the month label from birthMonthTag. A month outside
			// 1–12 would index out of range.
			mMonthTagDate.setText(vo.getBirthYear() + "年" + birthMonthTag[vo.getBirthMonth() - 1]);

			mScheduleTagLayout.setVisibility(View.VISIBLE);
			mScheduleContentLayout.setVisibility(View.GONE);
			// The listener returns true, so touches on a header never reach the list's item
			// handling.
			mScheduleTagLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 月份标签行消费触摸事件，不响应点击
					return true;
				}
			});
		} else {
			
			// position-1 is always valid for an entry row, because a header precedes the first
			// entry. A header has birthDay 0, so the first entry of each month always shows its
			// date. Only later entries on the same month and day hide it.
			if((vo.getBirthMonth() == showSchList.get(position-1).getBirthMonth()) //判断是否是属于同一个月
					&& (vo.getBirthDay() == showSchList.get(position-1).getBirthDay())){//是否是同一天
				mItemDateLayout.setVisibility(View.GONE);
			}else{
				mItemDateLayout.setVisibility(View.VISIBLE);
			}
			
			// The day count comes from the row's solar date, into which lunar entries were
			// converted.
			int lastday =	TimeUtils.getDateSpace(vo.getBirthYear(), vo.getBirthMonth(), vo.getBirthDay(), SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay);
			// The sign of lastday decides the styling below: a negative value takes the gray "pre"
			// branch.
			lastdayNumber.setText(lastday+"天");
			
			/* 名字 */
			mBirthName.setText(vo.birthName);
			/* 星期 */
			mScheduleWeekday.setText(SolarCalendar.getWeekDayByDate(vo.getBirthYear(), vo.getBirthMonth(), vo.getBirthDay()));
			/* 日历号 */
			mScheduleDate.setText(vo.getBirthDay() + "");

			// The full record is reread from the database on every bind, only to get its alarm
			// time.
			RemindDayVo remindDayVo = dao.getRemindDayByID(showSchList.get(position).getScheduleID());

			if (remindDayVo.getAlarmTime() != 0) {

				Calendar calendar = ScheduleAlarmHelper.getTime(remindDayVo.getAlarmTime());
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int mimute = calendar.get(Calendar.MINUTE);

				String session = null;
				// 上午：大于等于00:00 小于11:00
				// 中午：大于等于11:00 小于等于12:00
				// 下午：大于12:00 小于19:00
				// 晚上：大于等于19:00 小于次日00:00
				if (hour >= 00 && hour < 11) {
					session = "上午";
				} else if (hour >= 11 && hour <= 12) {
					session = "中午";
				} else if (hour > 12 && hour < 19) {
					hour = hour - 12;
					session = "下午";
				} else {
					hour = hour - 12;
					session = "晚上";
				}

				// Only the first character of the session is shown. For 15:05 the text is "下" + 3
				// + ":" + CommonUtils.formatNum(5).
				mScheduleAlarmText.setText(session.substring(0, 1) + hour + ":" + CommonUtils.formatNum(mimute));

				mScheduleAlarmLayout.setVisibility(View.VISIBLE);
			} else {

				mScheduleAlarmLayout.setVisibility(View.GONE);
			}
			// This runs after the branch above, so the alarm row ends hidden whatever the alarm
			// time is. The text is still set.
			mScheduleAlarmLayout.setVisibility(View.GONE);// 不显示闹钟
			// #FD973B 颜色提醒时间
			if (lastday < 0) {

				mBackWardsContentLayout.setBackgroundResource(R.drawable.all_list_gray_bg);
				mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_pre));
				lastdayNumber.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_pre));
				mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
				mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));
			} else {
				
				// This compares both the year and the month against the current month.
				if (SolarCalendar.thisYear == vo.getBirthYear() && SolarCalendar.thisMonth == vo.getBirthMonth()) {

								mBackWardsContentLayout.setBackgroundResource(R.drawable.schedule_item_bg_birthday);
								mBirthName.setTextColor(0xFFFFFFFF);
								lastdayNumber.setTextColor(0xFFFFFFFF);
						// Entries earlier in the current month than today are then repainted gray.
						// Today's entry and later ones keep the birthday style.
						if (SolarCalendar.thisDay > vo.getBirthDay()) {

							mBackWardsContentLayout.setBackgroundResource(R.drawable.all_list_gray_bg);
							lastdayNumber.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
							mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
						}
						mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
						mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));

				} else {
					
					mBackWardsContentLayout.setBackgroundResource(R.drawable.all_list_gray_bg);
					mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					lastdayNumber.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
					mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));
				}

				// The just-saved entry gets its own background. This adapter is passed on for the
				// colour change.
				if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {

					/* 是否为刚保存的日程 */
					mBackWardsContentLayout.setBackgroundResource(R.drawable.all_list_gray_new);
					// The just-saved check sits only inside the non-negative branch, so a saved
					// entry with a negative day count keeps the gray "pre" style.
					mBirthName.setTextColor(mContext.getResources().getColor(R.color.schedule_item_text_color_normal));
					mScheduleAlarmText.setTextColor(Color.parseColor("#FD973B"));
					mMemorialAlarmIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_schedule_orange));

					CalendarUtils.changeItemColor(backWardsListAdapter);
				}
			}
			// Header and content layouts are toggled on every bind to undo a recycled header view.
			mScheduleTagLayout.setVisibility(View.GONE);
			mScheduleContentLayout.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	/**
	 * 获取刚保存的最新日程的 position值
	 */
	public int getPositionByNewID() {
		// Returns the first row whose ID matches. If none does, it returns 0, which is a header
		// row whenever the list is non-empty.
		for (int i = 0; i < showSchList.size(); i++) {
			BirthVO vo = showSchList.get(i);
			if (vo.getScheduleID() == CalendarConstant.newSaveScheduleID) {
				return i;
			}
		}
		return 0;
	}

	public void alarmScheduleItem(int position) {
		// The record is loaded fresh by ID for the dialog. A header position would pass ID -1.
		mScheduleAlarmHelper.showAlarmRemindDialog(dao.getRemindDayByID(showSchList.get(position).getScheduleID()));

	}

	/**
	 * @Description: 点击删除日程
	 * @return: void
	 * @param position
	 *            .
	 */
	public void deleteScheduleItem(int position) {
		// The record is removed locally, then the same ID is passed to UPLoadUserInfo. showSchList
		// is not rebuilt here, so the row stays in this adapter.
		dao.delete(showSchList.get(position).getScheduleID());
		UPLoadUserInfo.deleteRemindDayByID(showSchList.get(position).getScheduleID(), mContext);
	}

	/**
	 * @Description:根据listview 点击的position 获得当前日程
	 * @return: BirthVO
	 * @param position
	 *            .
	 */
	public BirthVO getDateByClickItem(int position) {
		// This may return a header row, which is recognised by scheduleID -1.
		return showSchList.get(position);
	}

	/**
	 * Chinese numerals for 1 to 10; index j holds the numeral for j+1.
	 */
	static String[] normalLunarDays = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	private int transCHtoNum(String chinsesNum) {
		int num = 0;

		// For two-character strings, the first character sets the tens and the second adds the
		// units. "廿三" gives 20+3 = 23, "十五" gives 10+5 = 15, and "三十" gives 30+0. A single
		// character maps to 1 through 10. Unrecognised characters add 0.
		char[] numChars = chinsesNum.toCharArray();// 初，十，廿，三十
		for (int i = 0; i < numChars.length; i++) {
			if (numChars.length > 1) {
				if (i == 0) {
					switch ("" + numChars[0]) {
					case "初":
						num += 0;
						break;
					case "十":
						num = num + 10;
						break;
					case "廿":
						num = num + 20;
						break;
					case "二":
						num = num + 20;
						break;
					case "三":
						num = num + 30;
						break;

					default:
						break;

					}
				} else {

					switch ("" + numChars[1]) {
					case "一":
						num = num + 1;
						break;
					case "二":
						num = num + 2;
						break;
					case "三":
						num = num + 3;
						break;
					case "四":
						num = num + 4;
						break;
					case "五":
						num = num + 5;
						break;
					case "六":
						num = num + 6;
						break;
					case "七":
						num = num + 7;
						break;
					case "八":
						num = num + 8;
						break;
					case "九":
						num = num + 9;
						break;
					case "十":
						num = num + 0;
						break;
					default:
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
					break;
				default:
					break;

				}

			}
		}
		Log.i("test", "num = " + num);
		return num;
	}

	private String transNumtoCH(int dayNum) {
		String numCH = "";
		// Each decimal digit is matched against j+1, so a digit 0 matches nothing and adds no
		// text. Thus 10 becomes "十" and 30 becomes "三十".
		char[] numChars = String.valueOf(dayNum).toCharArray();
		for (int i = 0; i < numChars.length; i++) {
			for (int j = 0; j < 10; j++) {
				if ((Integer.parseInt("" + numChars[i]) == j + 1)) {

					// A leading 2 in a two-digit number gives "二十" only for exactly 20 and "廿"
					// otherwise, so 23 becomes "廿三". A leading 1 gives "十", so 12 becomes "十二".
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
						// Single digits and trailing digits append their numeral. For example, 7
						// becomes "七".
						numCH = numCH + normalLunarDays[j];
					}
				}
			}
		}
		return numCH;
	}

	/** 倒数日VO类 **/
	public class BirthVO {
		int birthYear;
		int birthMonth;
		int birthDay;
		/**
		 * The age and countDown fields are filled from CalendarUtils during loading. For lunar
		 * entries, the age uses the stored lunar year with the solar month and day.
		 */
		int age;
		String birthName;//名称
		/**
		 * Formatted date text: Chinese numerals for lunar entries, and "M月D日" for solar ones.
		 */
		String data;
		int countDown;// 距离天数
		/**
		 * Holds the RemindDayDao record ID, or -1 for a month header row.
		 */
		private int scheduleID;

		public int getBirthMonth() {
			return birthMonth;
		}

		public void setBirthMonth(int birthMonth) {
			this.birthMonth = birthMonth;
		}

		public int getBirthYear() {
			return birthYear;
		}

		public void setBirthYear(int birthYear) {
			this.birthYear = birthYear;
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

	}
}
