/*
 * Shows one day: a header with the solar date, weekday and lunar date, then a list of that day's
 * records rebuilt on every resume. The host sets year, month and day through the setters before
 * the view is made, and onSaveInstanceState and onCreateView carry them across recreation.
 * setDayList asks six DAOs for the day's schedules, remind days, memos, accounts, runs and talks,
 * then adds the schedules from ScheduleDAO.getScheduleByDayAgo. Each record becomes one text row,
 * and the empty text shows only when no row was added.
 */
package com.wellaza.easycalendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.AccountDAO;
import com.wellaza.easycalendar.dao.AccountVo;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.MemoVO;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.RunDAO;
import com.wellaza.easycalendar.dao.RunVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.dao.TalksDAO;
import com.wellaza.easycalendar.dao.TalksVO;

import java.util.ArrayList;

/**
 * 每日视图的一页：显示一天的公历、农历日期和这一天的日程、提醒、备忘、帐单、跑步、留言
 */
public class PerDayScheduleFragment extends Fragment {

	private int mShowYear;// fragment显示的年
	private int mShowMonth;// fragment显示的月
	private int mShowDay;// fragment显示的日

	private TextView dayText;
	private TextView dateText;
	private TextView lunarText;
	private TextView emptyText;
	private LinearLayout listLayout;

	public int getmShowYear() {
		return mShowYear;
	}

	public void setmShowYear(int mShowYear) {
		this.mShowYear = mShowYear;
	}

	public int getmShowMonth() {
		return mShowMonth;
	}

	public void setmShowMonth(int mShowMonth) {
		this.mShowMonth = mShowMonth;
	}

	public int getmShowDay() {
		return mShowDay;
	}

	public void setmShowDay(int mShowDay) {
		this.mShowDay = mShowDay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_per_day_schedule,
				container, false);
		// A fragment rebuilt by the system is created without the setters being called, so without
		// these lines all three fields would be 0.
		if (savedInstanceState != null) {
			mShowYear = savedInstanceState.getInt("mShowYear");
			mShowMonth = savedInstanceState.getInt("mShowMonth");
			mShowDay = savedInstanceState.getInt("mShowDay");
		}
		dayText = (TextView) view.findViewById(R.id.per_day_schedule_day_text);
		dateText = (TextView) view.findViewById(R.id.per_day_schedule_date_text);
		lunarText = (TextView) view.findViewById(R.id.per_day_schedule_lunar_text);
		emptyText = (TextView) view.findViewById(R.id.per_day_schedule_empty_text);
		listLayout = (LinearLayout) view.findViewById(R.id.per_day_schedule_list_layout);

		// Concatenated to a String because setText with a bare int would be taken as a resource
		// ID.
		dayText.setText("" + mShowDay);
		dateText.setText(mShowYear + "年" + mShowMonth + "月" + mShowDay + "日 "
				+ SolarCalendar.getWeekDayZhouByDate(mShowYear, mShowMonth, mShowDay));
		LunarVo lVo = new LunarDao(getActivity()).getLunarByYearMonthDay(
				mShowYear, mShowMonth, mShowDay);
		// When no lunar row exists, the lunar text keeps its layout value.
		if (lVo != null) {
			String festival = lVo.getFestival();
			// A null or empty festival adds nothing; otherwise the festival follows after one
			// space.
			lunarText.setText("农历" + lVo.getLunarMonth() + lVo.getLunarDay()
					+ (festival == null || festival.length() == 0 ? "" : " " + festival));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从添加、编辑界面回来时重新读取这一天的记录
		setDayList();
	}

	private void setDayList() {
		// Cleared first because onResume runs on every return, and the rows would otherwise pile
		// up.
		listLayout.removeAllViews();

		ArrayList<ScheduleVO> scheduleList = new ScheduleDAO(getActivity())
				.getScheduleByDay(mShowYear, mShowMonth, mShowDay);
		// A null result from any query is treated as an empty list, so that kind of record adds no
		// rows.
		if (scheduleList != null) {
			for (ScheduleVO vo : scheduleList) {
				addItem("日程：" + getScheduleText(vo));
			}
		}
		ArrayList<RemindDayVo> remindList = new RemindDayDao(getActivity())
				.getAllRemindDayByPerDay(mShowYear, mShowMonth, mShowDay);
		if (remindList != null) {
			for (RemindDayVo vo : remindList) {
				addItem("提醒：" + vo.getRemindDayContent());
			}
		}
		ArrayList<MemoVO> memoList = new MemoDAO(getActivity())
				.getMemoByYearMonthDay(mShowYear, mShowMonth, mShowDay);
		if (memoList != null) {
			for (MemoVO vo : memoList) {
				addItem("备忘：" + vo.getMemoContent());
			}
		}
		ArrayList<AccountVo> accountList = new AccountDAO(getActivity())
				.getAccountByYearMonthDay(mShowYear, mShowMonth, mShowDay);
		if (accountList != null) {
			for (AccountVo vo : accountList) {
				// For example, subject 午饭 and money 25 give 记账：午饭 25元.
				addItem("记账：" + vo.getSubject() + " " + vo.getMoney() + "元");
			}
		}
		ArrayList<RunVo> runList = new RunDAO(getActivity())
				.getRunByYearMonthDay(mShowYear, mShowMonth, mShowDay);
		if (runList != null) {
			for (RunVo vo : runList) {
				addItem("跑步：" + vo.getRunKilometer());
			}
		}
		ArrayList<TalksVO> talksList = new TalksDAO(getActivity())
				.getTalksByYearMonthDay(mShowYear, mShowMonth, mShowDay);
		if (talksList != null) {
			for (TalksVO vo : talksList) {
				addItem("留言：" + vo.getContent());
			}
		}

		// 本月之后的日程
		ArrayList<ScheduleVO> agoList = new ScheduleDAO(getActivity())
				.getScheduleByDayAgo(mShowYear, mShowMonth, mShowDay);
		if (agoList != null) {
			for (ScheduleVO vo : agoList) {
				// These rows carry their own month and day, for example 3月5日：会议.
				addItem(vo.getScheduleMonth() + "月" + vo.getScheduleDay() + "日："
						+ getScheduleText(vo));
			}
		}
		// Visible only when none of the seven queries added a row.
		emptyText.setVisibility(listLayout.getChildCount() == 0 ? View.VISIBLE
				: View.GONE);
	}

	private String getScheduleText(ScheduleVO vo) {
		String text = "";
		// Name and content are joined with no separator, and a null part is skipped: name 会议 with
		// null content gives 会议.
		if (vo.getScheduleName() != null) {
			text += vo.getScheduleName();
		}
		if (vo.getScheduleContent() != null) {
			text += vo.getScheduleContent();
		}
		return text;
	}

	private void addItem(String text) {
		// Inflated against listLayout with attachToRoot false, so the row gets the parent's layout
		// params but is added explicitly by addView.
		View item = LayoutInflater.from(getActivity()).inflate(
				R.layout.per_day_schedule_listview_item3, listLayout, false);
		TextView textView = (TextView) item
				.findViewById(R.id.per_day_schedule_listview_item_schedule);
		textView.setText(text);
		listLayout.addView(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreateView.
		outState.putInt("mShowYear", mShowYear);
		outState.putInt("mShowMonth", mShowMonth);
		outState.putInt("mShowDay", mShowDay);
	}
}
