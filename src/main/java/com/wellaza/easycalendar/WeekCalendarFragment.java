/*
 * Shows one seven-day week around a chosen date. Each day cell holds the solar day number, a lunar
 * day or festival label, and a list of that day's schedules and reminders. The host sets the shown
 * year, month and day through the setters; onCreateView then creates the three DAOs and binds the
 * views, and every onResume rebuilds the whole week through initView. In initView, setDate must
 * run first, because setList, setAdapter and the click listeners all read the per-day fields it
 * fills. Tapping a day cell broadcasts that date and finishes the activity; tapping a day's add
 * image opens a popup to create a schedule or reminder.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.addActivity.AddNewScheduleActivity;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.view.MyListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekCalendarFragment extends Fragment {

	/**
	 * The date the week is built around; the month is 1-based, since setDate subtracts one before
	 * handing it to Calendar.
	 */
	private int mShowYear;
	private int mShowMonth;
	private int mShowDay;

	/**
	 * Day of month for each of the seven cells in display order; cell 1 is the first day of the
	 * week computed by setDate.
	 */
	private int solar1, solar2, solar3, solar4, solar5, solar6, solar7;
	private int solarYear1, solarYear2, solarYear3, solarYear4, solarYear5,
			solarYear6, solarYear7;
	/**
	 * 1-based months of the seven cells, kept per cell because one week can span two months or two
	 * years.
	 */
	private int solarMonth1, solarMonth2, solarMonth3, solarMonth4,
			solarMonth5, solarMonth6, solarMonth7;
	/**
	 * Text for each cell's lunar line: the festival name when the lunar record has a non-empty
	 * one, otherwise its lunar day.
	 */
	private String lunar1, lunar2, lunar3, lunar4, lunar5, lunar6, lunar7;

	private RelativeLayout weekLayout1, weekLayout2, weekLayout3, weekLayout4,
			weekLayout5, weekLayout6, weekLayout7;
	/**
	 * Each layout's background as inflated, so setDate can reset all seven before marking today;
	 * this seven-null array is replaced in findView.
	 */
	private Drawable[] layoutBackgrounds = new Drawable[7];
	private TextView solarDay1, solarDay2, solarDay3, solarDay4, solarDay5,
			solarDay6, solarDay7;
	private TextView lunarDay1, lunarDay2, lunarDay3, lunarDay4, lunarDay5,
			lunarDay6, lunarDay7;

	private ImageView weekBtn1, weekBtn2, weekBtn3, weekBtn4, weekBtn5,
			weekBtn6, weekBtn7;
	private MyListView listview1, listview2, listview3, listview4, listview5,
			listview6, listview7;

	private WeekListAdapter weekListAdapter1,weekListAdapter2,weekListAdapter3,weekListAdapter4,weekListAdapter5,weekListAdapter6,weekListAdapter7;
	/**
	 * Display rows per day, schedules first and then reminders; the same list instances are reused
	 * across refreshes and handed to the adapters by reference.
	 */
	private List<WeekVo> weeklist1 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist2 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist3 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist4 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist5 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist6 = new ArrayList<WeekVo>();
	private List<WeekVo> weeklist7 = new ArrayList<WeekVo>();

	/**
	 * Kept in a field so the button listeners created in showPopupWindow can dismiss the popup;
	 * each call to showPopupWindow replaces it.
	 */
	private PopupWindow popupWindow;
	
	private LunarDao lDao;
	/**
	 * Scratch holder reused by setDate for each of the seven lunar lookups.
	 */
	private LunarVo lVo;
	private ScheduleDAO sDao;
	private RemindDayDao rDao;

	public int getmShowYear() {
		return mShowYear;
	}

	/**
	 * Must be called before the fragment resumes, since onResume reads this value to build the
	 * week; a later change shows only after the next onResume.
	 */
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
		// Views are bound once here, but their contents are filled in onResume, so findView always
		// runs before the first refresh.
		View view = inflater.inflate(R.layout.fragment_week_calendar,
				container, false);
		// getActivity is available here because the fragment is attached, and each DAO receives it
		// as its context.
		lDao = new LunarDao(getActivity());
		sDao = new ScheduleDAO(getActivity());
		rDao = new RemindDayDao(getActivity());
		findView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume picks up schedules or reminders added in the activities
		// launched from the popup.
		initView();
	}

	/**
	 * The order matters: setDate fills the per-cell dates that setList queries by, setList fills
	 * the lists that setAdapter wraps, and the listeners read the same dates when tapped.
	 */
	private void initView() {

		setDate();
		setList();
		setAdapter();
		setOnClickListener();
	}

	/**
	 * Each listener reads its date fields when tapped, not when registered, so it reports the
	 * dates from the latest setDate; registering again on each resume replaces the earlier
	 * listener.
	 */
	private void setOnClickListener() {
		weekLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The cell's year, 1-based month and day go out as a broadcast with this action,
				// and the activity finishes right after sending it.
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear1);
				intent.putExtra("perDayMonth", solarMonth1);
				intent.putExtra("perDayDay", solar1);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear2);
				intent.putExtra("perDayMonth", solarMonth2);
				intent.putExtra("perDayDay", solar2);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear3);
				intent.putExtra("perDayMonth", solarMonth3);
				intent.putExtra("perDayDay", solar3);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear4);
				intent.putExtra("perDayMonth", solarMonth4);
				intent.putExtra("perDayDay", solar4);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear5);
				intent.putExtra("perDayMonth", solarMonth5);
				intent.putExtra("perDayDay", solar5);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear6);
				intent.putExtra("perDayMonth", solarMonth6);
				intent.putExtra("perDayDay", solar6);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});
		weekLayout7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("com.wellaza.easycalendar.listJumpToPerDay");
				intent.putExtra("perDayYear", solarYear7);
				intent.putExtra("perDayMonth", solarMonth7);
				intent.putExtra("perDayDay", solar7);
				Activity activity = getActivity();
				activity.sendBroadcast(intent);
				activity.finish();
			}
		});

		// The add images open the popup for their own cell's date instead of navigating; the date
		// is passed as arguments so the popup's schedule button can forward it.
		weekBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear1, solarMonth1, solar1);
			}
		});
		weekBtn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear2, solarMonth2, solar2);
			}
		});
		weekBtn3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear3, solarMonth3, solar3);
			}
		});
		weekBtn4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear4, solarMonth4, solar4);
			}
		});
		weekBtn5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear5, solarMonth5, solar5);
			}
		});
		weekBtn6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear6, solarMonth6, solar6);
			}
		});
		weekBtn7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopupWindow(solarYear7, solarMonth7, solar7);
			}
		});
	}

	/**
	 * Builds a fresh popup on each call and dims the activity window to 60 percent opacity while
	 * it is showing. poponDismissListener restores full opacity however the popup closes.
	 */
	private void showPopupWindow(int year, int month, int day) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.image_list_popupwindow, null);
		popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		// Setting a background together with outside-touchable lets a touch outside the popup
		// dismiss it, which also triggers the alpha restore.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		backgroundAlpha(0.6f);
		popupWindow.setOnDismissListener(new poponDismissListener());
		// The popup layout's update and delete buttons are reused here and relabelled as the
		// new-schedule and new-reminder actions.
		Button btnAddSchedule = (Button) contentView
				.findViewById(R.id.image_list_popup_update);
		Button btnAddRemind = (Button) contentView
				.findViewById(R.id.image_list_popup_delete);
		Button btnCancel = (Button) contentView
				.findViewById(R.id.image_list_popup_cancel);
		btnAddSchedule.setText("新建日程");
		btnAddRemind.setText("新建提醒");

		btnAddSchedule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Forwards the tapped cell's date under the same extra names as this fragment's
				// own date fields, with the month still 1-based.
				Intent intent = new Intent();
				intent.putExtra("mShowYear", year);
				intent.putExtra("mShowMonth", month);
				intent.putExtra("mShowDay", day);
				intent.setClass(getActivity(), AddNewScheduleActivity.class);
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		btnAddRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the schedule button, this opens the reminder list without any date
				// extras.
				Intent intent = new Intent(getActivity(),
						RemindListActivity.class);
				getActivity().startActivity(intent);
				popupWindow.dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		// Anchored to the week view pager, so the activity's layout must contain that id; the
		// popup spans the full width at the bottom of the screen.
		popupWindow
				.showAtLocation(
						(View) getActivity().findViewById(
								R.id.week_calendar_viewpager), Gravity.BOTTOM,
						0, 0);
	}

	/**
	 * Changes the alpha of the whole activity window, not just this fragment; 1f is fully opaque.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Registered on every popup so the dimming set in showPopupWindow is undone whichever button
	 * or outside touch closes it.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	/**
	 * Clearing first matters because onResume calls this on every return; without it, each refresh
	 * would append the same entries again.
	 */
	private void setList() {
		weeklist1.clear();
		weeklist2.clear();
		weeklist3.clear();
		weeklist4.clear();
		weeklist5.clear();
		weeklist6.clear();
		weeklist7.clear();

		// One query per cell, using the dates from setDate, so setDate must already have run.
		List<ScheduleVO> scheduleVOList1 = sDao.getScheduleByDay(solarYear1,
				solarMonth1, solar1);
		List<ScheduleVO> scheduleVOList2 = sDao.getScheduleByDay(solarYear2,
				solarMonth2, solar2);
		List<ScheduleVO> scheduleVOList3 = sDao.getScheduleByDay(solarYear3,
				solarMonth3, solar3);
		List<ScheduleVO> scheduleVOList4 = sDao.getScheduleByDay(solarYear4,
				solarMonth4, solar4);
		List<ScheduleVO> scheduleVOList5 = sDao.getScheduleByDay(solarYear5,
				solarMonth5, solar5);
		List<ScheduleVO> scheduleVOList6 = sDao.getScheduleByDay(solarYear6,
				solarMonth6, solar6);
		List<ScheduleVO> scheduleVOList7 = sDao.getScheduleByDay(solarYear7,
				solarMonth7, solar7);

		List<RemindDayVo> remindDayVoList1 = rDao.getAllRemindDayByYearMonthDay(solarYear1, solarMonth1, solar1);
		List<RemindDayVo> remindDayVoList2 = rDao.getAllRemindDayByYearMonthDay(solarYear2, solarMonth2, solar2);
		List<RemindDayVo> remindDayVoList3 = rDao.getAllRemindDayByYearMonthDay(solarYear3, solarMonth3, solar3);
		List<RemindDayVo> remindDayVoList4 = rDao.getAllRemindDayByYearMonthDay(solarYear4, solarMonth4, solar4);
		List<RemindDayVo> remindDayVoList5 = rDao.getAllRemindDayByYearMonthDay(solarYear5, solarMonth5, solar5);
		List<RemindDayVo> remindDayVoList6 = rDao.getAllRemindDayByYearMonthDay(solarYear6, solarMonth6, solar6);
		List<RemindDayVo> remindDayVoList7 = rDao.getAllRemindDayByYearMonthDay(solarYear7, solarMonth7, solar7);
		Log.i("uuuu", "year1 = "+solarYear1+" month1 = "+solarMonth1+" day = "+solar1);
		
		// Each converter is called twice, once for the null check and once for the rows. Null
		// means the DAO gave null or an empty list, and the day then gets no rows of that kind.
		if(changeScheduleVoToSTRList(scheduleVOList1)!=null)
			weeklist1.addAll(changeScheduleVoToSTRList(scheduleVOList1));
		if(changeRemindVoToSTRList(remindDayVoList1)!=null)
			weeklist1.addAll(changeRemindVoToSTRList(remindDayVoList1));
		if(changeScheduleVoToSTRList(scheduleVOList2)!=null)
			weeklist2.addAll(changeScheduleVoToSTRList(scheduleVOList2));
		if(changeRemindVoToSTRList(remindDayVoList2)!=null)
			weeklist2.addAll(changeRemindVoToSTRList(remindDayVoList2));
		if(changeScheduleVoToSTRList(scheduleVOList3)!=null)
			weeklist3.addAll(changeScheduleVoToSTRList(scheduleVOList3));
		if(changeRemindVoToSTRList(remindDayVoList3)!=null)
			weeklist3.addAll(changeRemindVoToSTRList(remindDayVoList3));
		if(changeScheduleVoToSTRList(scheduleVOList4)!=null)
			weeklist4.addAll(changeScheduleVoToSTRList(scheduleVOList4));
		if(changeRemindVoToSTRList(remindDayVoList4)!=null)
			weeklist4.addAll(changeRemindVoToSTRList(remindDayVoList4));
		if(changeScheduleVoToSTRList(scheduleVOList5)!=null)
			weeklist5.addAll(changeScheduleVoToSTRList(scheduleVOList5));
		if(changeRemindVoToSTRList(remindDayVoList5)!=null)
			weeklist5.addAll(changeRemindVoToSTRList(remindDayVoList5));
		if(changeScheduleVoToSTRList(scheduleVOList6)!=null)
			weeklist6.addAll(changeScheduleVoToSTRList(scheduleVOList6));
		if(changeRemindVoToSTRList(remindDayVoList6)!=null)
			weeklist6.addAll(changeRemindVoToSTRList(remindDayVoList6));
		if(changeScheduleVoToSTRList(scheduleVOList7)!=null)
			weeklist7.addAll(changeScheduleVoToSTRList(scheduleVOList7));
		if(changeRemindVoToSTRList(remindDayVoList7)!=null)
			weeklist7.addAll(changeRemindVoToSTRList(remindDayVoList7));
	}
	
	/**
	 * Turns schedules into type 1 rows whose text is the name followed directly by the content,
	 * with no separator; a null or empty input yields null rather than an empty list. Example:
	 * name "Meeting" and content "Room 2" give "MeetingRoom 2".
	 */
	private List<WeekVo> changeScheduleVoToSTRList(List<ScheduleVO> slist){
		List<WeekVo> list1 = new ArrayList<WeekVo>();
		if(!(slist==null||slist.size()==0)){
			for(ScheduleVO vo: slist){
				WeekVo wvo = new WeekVo();
				String str = "";
				if(vo.getScheduleName()!=null&&vo.getScheduleName()!="null")
					str+=vo.getScheduleName();
				if(vo.getScheduleContent()!=null&&vo.getScheduleContent()!="null")
					str+=vo.getScheduleContent();
				wvo.setContent(str);
				wvo.setId(vo.getScheduleID());
				wvo.setType(1);
				wvo.setYear(vo.getScheduleYear());
				wvo.setMonth(vo.getScheduleMonth());
				wvo.setDay(vo.getScheduleDay());
				list1.add(wvo);
			}
		}else{
			list1 = null;
		}
		return list1;
	}
	
	/**
	 * Same as the schedule conversion, but for reminders: type 2 rows holding only the reminder
	 * content plus its id, year, month and day.
	 */
	private List<WeekVo> changeRemindVoToSTRList(List<RemindDayVo> slist){
		List<WeekVo> list2 = new ArrayList<WeekVo>();
		if(!(slist==null||slist.size()==0)){
			for(RemindDayVo vo: slist){
				WeekVo wvo = new WeekVo();
				String str = "";
				if(vo.getRemindDayContent()!=null&&vo.getRemindDayContent()!="null")
					str+=vo.getRemindDayContent();
				wvo.setContent(str);
				wvo.setId(vo.getRemindDayID());
				wvo.setType(2);
				wvo.setYear(vo.getYear());
				wvo.setMonth(vo.getMonth());
				wvo.setDay(vo.getDay());
				list2.add(wvo);
			}
		}else{
			list2 = null;
		}
		return list2;
	}
	
	/**
	 * New adapters are made on every refresh around the reused lists, so the list views show the
	 * rows setList has just filled.
	 */
	private void setAdapter() {
		Log.i("uuuu", "weeklist1.size = "+weeklist1.size());
		weekListAdapter1 = new WeekListAdapter(weeklist1);
		listview1.setAdapter(weekListAdapter1);
		weekListAdapter2 = new WeekListAdapter(weeklist2);
		listview2.setAdapter(weekListAdapter2);
		weekListAdapter3 = new WeekListAdapter(weeklist3);
		listview3.setAdapter(weekListAdapter3);
		weekListAdapter4 = new WeekListAdapter(weeklist4);
		listview4.setAdapter(weekListAdapter4);
		weekListAdapter5 = new WeekListAdapter(weeklist5);
		listview5.setAdapter(weekListAdapter5);
		weekListAdapter6 = new WeekListAdapter(weeklist6);
		listview6.setAdapter(weekListAdapter6);
		weekListAdapter7 = new WeekListAdapter(weeklist7);
		listview7.setAdapter(weekListAdapter7);
	}

	/**
	 * Finds the first day of the shown date's week, then steps one day at a time to fill the seven
	 * cells' dates and lunar labels. It then sets the text views and marks today's cell. Example:
	 * a week-day value of 3 moves back two days; a value of 0 moves back six, so that date lands
	 * in the last cell.
	 */
	private void setDate() {

		int thisWeekDay = SolarCalendar.getWeekDayIntByDate(mShowYear,
				mShowMonth, mShowDay);
		// Holds the current time until a case sets it; for a week-day value outside 0 to 6, no
		// case matches and the week is built around today instead.
		Calendar c = Calendar.getInstance();
		// move back from the shown day to the first day of its week
		switch (thisWeekDay) {
		case 0:
			// Calendar months are 0-based, hence the minus one here and the plus one wherever a
			// month is read back.
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -6);
			break;
		case 1:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			break;
		case 2:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -1);
			break;
		case 3:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -2);
			break;
		case 4:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -3);
			break;
		case 5:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -4);
			break;
		case 6:
			c.set(mShowYear, (mShowMonth - 1), mShowDay);
			c.add(Calendar.DATE, -5);
			break;
		}
		// Year and month are read again from c for every cell because adding a day can roll them
		// over; for example, stepping from 31 December moves the next cell to 1 January of the
		// following year.
		solar1 = c.get(Calendar.DATE);
		solarYear1 = c.get(Calendar.YEAR);
		solarMonth1 = (c.get(Calendar.MONTH) + 1);
		// lVo is used without a null check, so the lookup must return a record for every date in
		// the week.
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar1 = lVo.getFestival();
		else
			lunar1 = lVo.getLunarDay();
		
		// Each step advances c by one day from the previous cell, so cells 1 to 7 hold consecutive
		// dates.
		c.add(Calendar.DATE, 1);
		solar2 = c.get(Calendar.DATE);
		solarYear2 = c.get(Calendar.YEAR);
		solarMonth2 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar2 = lVo.getFestival();
		else
			lunar2 = lVo.getLunarDay();
		
		c.add(Calendar.DATE, 1);
		solar3 = c.get(Calendar.DATE);
		solarYear3 = c.get(Calendar.YEAR);
		solarMonth3 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar3 = lVo.getFestival();
		else
			lunar3 = lVo.getLunarDay();
		
		c.add(Calendar.DATE, 1);
		solar4 = c.get(Calendar.DATE);
		solarYear4 = c.get(Calendar.YEAR);
		solarMonth4 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar4 = lVo.getFestival();
		else
			lunar4 = lVo.getLunarDay();
		
		c.add(Calendar.DATE, 1);
		solar5 = c.get(Calendar.DATE);
		solarYear5 = c.get(Calendar.YEAR);
		solarMonth5 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar5 = lVo.getFestival();
		else
			lunar5 = lVo.getLunarDay();
		
		c.add(Calendar.DATE, 1);
		solar6 = c.get(Calendar.DATE);
		solarYear6 = c.get(Calendar.YEAR);
		solarMonth6 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar6 = lVo.getFestival();
		else
			lunar6 = lVo.getLunarDay();
		
		c.add(Calendar.DATE, 1);
		solar7 = c.get(Calendar.DATE);
		solarYear7 = c.get(Calendar.YEAR);
		solarMonth7 = (c.get(Calendar.MONTH) + 1);
		lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
		if(lVo.getFestival()!=null&&lVo.getFestival().length()!=0)
			lunar7 = lVo.getFestival();
		else
			lunar7 = lVo.getLunarDay();
		
		// Prefixing an empty string turns the int into text; an int passed straight to setText
		// would be read as a string resource id.
		solarDay1.setText("" + solar1);
		solarDay2.setText("" + solar2);
		solarDay3.setText("" + solar3);
		solarDay4.setText("" + solar4);
		solarDay5.setText("" + solar5);
		solarDay6.setText("" + solar6);
		solarDay7.setText("" + solar7);
		lunarDay1.setText(lunar1);
		lunarDay2.setText(lunar2);
		lunarDay3.setText(lunar3);
		lunarDay4.setText(lunar4);
		lunarDay5.setText(lunar5);
		lunarDay6.setText(lunar6);
		lunarDay7.setText(lunar7);

		// The chain is else-if, so at most one of the seven layouts gets the today background.
		// Layouts that do not match keep the background they had when the view was created.
		RelativeLayout[] layouts = { weekLayout1, weekLayout2, weekLayout3,
				weekLayout4, weekLayout5, weekLayout6, weekLayout7 };
		// Resetting first clears a highlight left on another cell by the previous refresh, for
		// example after the current date has moved on.
		for (int i = 0; i < layouts.length; i++)
			layouts[i].setBackgroundDrawable(layoutBackgrounds[i]);
		// Year, month and day are all compared with SolarCalendar's today, so a cell with today's
		// day number in another month is not marked.
		if (solarYear1 == SolarCalendar.getThisYear()
				&& solarMonth1 == SolarCalendar.getThisMonth()
				&& solar1 == SolarCalendar.getThisDay()) {
			weekLayout1
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear2 == SolarCalendar.getThisYear()
				&& solarMonth2 == SolarCalendar.getThisMonth()
				&& solar2 == SolarCalendar.getThisDay()) {
			weekLayout2
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear3 == SolarCalendar.getThisYear()
				&& solarMonth3 == SolarCalendar.getThisMonth()
				&& solar3 == SolarCalendar.getThisDay()) {
			weekLayout3
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear4 == SolarCalendar.getThisYear()
				&& solarMonth4 == SolarCalendar.getThisMonth()
				&& solar4 == SolarCalendar.getThisDay()) {
			weekLayout4
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear5 == SolarCalendar.getThisYear()
				&& solarMonth5 == SolarCalendar.getThisMonth()
				&& solar5 == SolarCalendar.getThisDay()) {
			weekLayout5
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear6 == SolarCalendar.getThisYear()
				&& solarMonth6 == SolarCalendar.getThisMonth()
				&& solar6 == SolarCalendar.getThisDay()) {
			weekLayout6
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		} else if (solarYear7 == SolarCalendar.getThisYear()
				&& solarMonth7 == SolarCalendar.getThisMonth()
				&& solar7 == SolarCalendar.getThisDay()) {
			weekLayout7
					.setBackgroundResource(R.drawable.week_layout_today_backgroud);
		}
	}

	/**
	 * Looks up all seven cells' views by id; setDate writes into these views, so this must run
	 * before the first setDate.
	 */
	private void findView(View view) {

		weekLayout1 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_1);
		weekLayout2 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_2);
		weekLayout3 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_3);
		weekLayout4 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_4);
		weekLayout5 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_5);
		weekLayout6 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_6);
		weekLayout7 = (RelativeLayout) view
				.findViewById(R.id.week_fragment_layout_7);
		// Captured before setDate first runs, so these are the inflated backgrounds and never the
		// today highlight.
		layoutBackgrounds = new Drawable[] { weekLayout1.getBackground(),
				weekLayout2.getBackground(), weekLayout3.getBackground(),
				weekLayout4.getBackground(), weekLayout5.getBackground(),
				weekLayout6.getBackground(), weekLayout7.getBackground() };

		solarDay1 = (TextView) view.findViewById(R.id.week_fragment_solarday_1);
		solarDay2 = (TextView) view.findViewById(R.id.week_fragment_solarday_2);
		solarDay3 = (TextView) view.findViewById(R.id.week_fragment_solarday_3);
		solarDay4 = (TextView) view.findViewById(R.id.week_fragment_solarday_4);
		solarDay5 = (TextView) view.findViewById(R.id.week_fragment_solarday_5);
		solarDay6 = (TextView) view.findViewById(R.id.week_fragment_solarday_6);
		solarDay7 = (TextView) view.findViewById(R.id.week_fragment_solarday_7);

		lunarDay1 = (TextView) view.findViewById(R.id.week_fragment_lunarday_1);
		lunarDay2 = (TextView) view.findViewById(R.id.week_fragment_lunarday_2);
		lunarDay3 = (TextView) view.findViewById(R.id.week_fragment_lunarday_3);
		lunarDay4 = (TextView) view.findViewById(R.id.week_fragment_lunarday_4);
		lunarDay5 = (TextView) view.findViewById(R.id.week_fragment_lunarday_5);
		lunarDay6 = (TextView) view.findViewById(R.id.week_fragment_lunarday_6);
		lunarDay7 = (TextView) view.findViewById(R.id.week_fragment_lunarday_7);

		listview1 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_1);
		listview2 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_2);
		listview3 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_3);
		listview4 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_4);
		listview5 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_5);
		listview6 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_6);
		listview7 = (MyListView) view
				.findViewById(R.id.week_fragment_listview_7);

		weekBtn1 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_1);
		weekBtn2 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_2);
		weekBtn3 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_3);
		weekBtn4 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_4);
		weekBtn5 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_5);
		weekBtn6 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_6);
		weekBtn7 = (ImageView) view
				.findViewById(R.id.week_fragment_add_image_7);

	}
	
	/**
	 * One row of a day's list: type 1 comes from a schedule and type 2 from a reminder, id is that
	 * record's id, and year, month and day come from the record rather than from the cell.
	 */
	class WeekVo{
		int year,month,day,type,id;
		String content;
		
		public int getYear() {
			return year;
		}
		public void setYear(int year) {
			this.year = year;
		}
		public int getMonth() {
			return month;
		}
		public void setMonth(int month) {
			this.month = month;
		}
		public int getDay() {
			return day;
		}
		public void setDay(int day) {
			this.day = day;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
	}
	
	/**
	 * Adapter for one day's rows; it keeps the list passed in rather than copying it.
	 */
	class WeekListAdapter extends BaseAdapter{
		private List<WeekVo> lists;

		public WeekListAdapter(List<WeekVo>  lists) {
			this.lists = lists;
			Log.i("qqqqq", "lists.size = "+lists.size());
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int i) {
			return lists.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {

			// Row views are recycled, so every branch below sets both the text color and the
			// background; skipping either would leave a recycled row with another row's styling.
			WeekVo weekVo = lists.get(i);
			Log.i("qqqqq", "lists.size = "+lists.size());
			String str = weekVo.getContent();
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.per_day_schedule_listview_item3, null);
				viewHolder = new ViewHolder();
				viewHolder.runLayout = (LinearLayout) convertView
						.findViewById(R.id.per_day_schedule_listview_item_layout);
				viewHolder.runTextView = (TextView) convertView
						.findViewById(R.id.per_day_schedule_listview_item_schedule);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Rows dated exactly today get white text, with the today background for schedules and
			// the birthday background for any other type.
			if (weekVo.getYear() == SolarCalendar
					.getThisYear()
					&& weekVo.getMonth() == SolarCalendar
							.getThisMonth()
					&& weekVo.getDay() == SolarCalendar
							.getThisDay()) {
				viewHolder.runTextView.setTextColor(0xffffffff);
				if(weekVo.getType() == 1)
					viewHolder.runLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_today);
				else
					viewHolder.runLayout
					.setBackgroundResource(R.drawable.schedule_item_bg_birthday);
			} else {
				// Outside today, a reminder whose month and day match today's is still highlighted
				// whatever its year, for example a reminder dated 5 March of an earlier year shown
				// on 5 March. Schedules and other dates get the gray background.
				if(weekVo.getMonth() == SolarCalendar
									.getThisMonth()
							&& weekVo.getDay() == SolarCalendar
									.getThisDay()){
					if(weekVo.getType() == 2){
						viewHolder.runTextView.setTextColor(0xffffffff);
						viewHolder.runLayout
						.setBackgroundResource(R.drawable.schedule_item_bg_birthday);
					}else{
						viewHolder.runTextView.setTextColor(getResources()
								.getColor(R.color.all_text_color_one));
						viewHolder.runLayout
						.setBackgroundResource(R.drawable.all_list_gray_bg);
					}
				}else{
					viewHolder.runTextView.setTextColor(getResources()
							.getColor(R.color.all_text_color_one));
					viewHolder.runLayout
					.setBackgroundResource(R.drawable.all_list_gray_bg);
				}
			}
			// Every occurrence of the text "null" is removed before display, including inside
			// longer words.
			viewHolder.runTextView.setText(str.replace("null", ""));

			return convertView;
		}
		
		/**
		 * Holds the two views looked up once per inflated row, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			LinearLayout runLayout;
			TextView runTextView;
		}
	}

}
