/*
 * Shows a year of schedule entries in a swipeable list, opens an editor for a tapped entry, and
 * loads the year before or after when the list is pulled at either edge. onCreateView finds the
 * views and wires the new-entry button and row taps. Each onResume then builds a fresh adapter,
 * attaches the three-action swipe menu and restores the scroll position. Row taps, swipe actions
 * and pulls all work through whichever adapter is current, and editors are started from the host
 * activity with request code 200.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.easycalendar.adapter.OneYearScheduleAdapter;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.addActivity.AddBirthdayActivity;
import com.wellaza.easycalendar.addActivity.AddMemorialActivity;
import com.wellaza.easycalendar.addActivity.AddRegularActivity;
import com.wellaza.easycalendar.addActivity.AddScheduleActivity;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Pulls at either edge reach onRefresh below because the fragment registers itself as the refresh
 * listener.
 */
public class ScheduleFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
	private static final String TAG = "ScheduleFragment";
	ArrayList<ScheduleVO> showYearSchList = new ArrayList<ScheduleVO>();
	/**
	 * Each instance of this fragment holds its own adapter. onResume replaces it each
	 * time, and the listeners read this field when they run, so they always use the newest
	 * adapter.
	 */
	private OneYearScheduleAdapter mOneYearScheduleAdapter;
	private Context mContext;
	private AlertDialog mNewAlertDialog;
	private SwipyRefreshLayout mAllSchedulePullToRefreshView;
	private SwipeMenuListView mAllScheduleListView;
	private ImageView mAllScheduleNewButton;
	private Button mButtonTimeAm;
	private Button mButtonTimePm;
	private Button mButtonTimeNoon;
	private Button mButtonTimeEvening;
	private TextView mNewDateText;
	private TextView mNewDateYearBtn;
	private TextView mNewDateMonthBtn;
	private TextView mNewDateDayBtn;
	private GridView mNewDateGridView;
	private TextView mNewDateOKBtn;
	private String mNewScheduleYear = "";
	private String mNewScheduleMonth = "";
	private String mNewScheduleDay = "";
	private String mNewScheduleDateString = "";
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_layout_schedule,
				container, false);
		mActivity = getActivity();
		mContext = getActivity();
		// findView has to run first, since initView registers listeners on the views it looks up
		// and onResume later uses the same fields.
		findView(view);
		initView();
		return view;
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ScheduleFragment");
	}

	public void onResume() {
		MobclickAgent.onPageStart("ScheduleFragment");
		// The list gets a new adapter each time the fragment comes back to the foreground, for
		// example after an editor started below returns.
		initScheduleListView();
		// scrollPosition is a static field of the adapter class, so the position restored here is
		// shared by all adapter instances rather than kept per fragment.
		mAllScheduleListView
				.setSelection(OneYearScheduleAdapter.scrollPosition);
		super.onResume();
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void initView() {
		// refresh
		mAllSchedulePullToRefreshView.setOnRefreshListener(this);
		//new schedule
		mAllScheduleNewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewScheduleWithCalActivity.class);
				getActivity().startActivity(intent);
			}
		});
		
		mAllScheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The adapter maps the tapped row to its entry. The branches below pick an editor
				// in this order: marker content first, then a remind ID under 4, then the schedule
				// type.
				ScheduleVO vo = mOneYearScheduleAdapter
						.getDataByClickItem(position);
				int mShowYear = vo.getScheduleYear();
				int mShowMonth = vo.getScheduleMonth();
				int mShowDay = vo.getScheduleDay();
				// The weekday is only needed for the date list passed in the first branch.
				int mShowWeek = SolarCalendar.getWeekDayIntByDate(mShowYear,
						mShowMonth, mShowDay);
				// Content holding this marker starts a new schedule on the tapped date, passing
				// year, month, day and weekday as four strings in that order.
				if (vo.getScheduleContent().contains("今日*@@*")) {
					Intent intent = new Intent();
					ArrayList<String> scheduleDate = new ArrayList<String>();
					scheduleDate.add("" + mShowYear);
					scheduleDate.add("" + mShowMonth);
					scheduleDate.add("" + mShowDay);
					scheduleDate.add("" + mShowWeek);
					intent.putStringArrayListExtra("scheduleDate", scheduleDate);
					intent.setClass(mActivity, AddScheduleActivity.class);
					// The activity starts the editor, so the result for request code 200 arrives
					// in the activity's onActivityResult, not in this fragment.
					mActivity.startActivityForResult(intent, 200);
				} else if (vo.getRemindID() < 4) {
					Intent intent = new Intent();
					intent.putExtra("scheduleID", vo.getScheduleID());
					intent.putExtra("scheduleYear", vo.getScheduleYear());
					intent.putExtra("scheduleMonth", vo.getScheduleMonth());
					intent.putExtra("scheduleDay", vo.getScheduleDay());
					intent.putExtra("scheduleContent", vo.getScheduleContent());
					intent.setClass(mActivity, AddScheduleActivity.class);
					mActivity.startActivityForResult(intent, 200);
				} else {
					// Other entries pass only their ID. Birthdays and memorials get their own
					// editors, and every other type goes to the regular editor.
					if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_BIRTH) {
						Intent intent = new Intent();
						intent.setClass(mActivity, AddBirthdayActivity.class);
						intent.putExtra("scheduleID", vo.getScheduleID());
						mActivity.startActivityForResult(intent, 200);
					} else if (vo.getScheduleTypeID() == CalendarConstant.SCHEDULE_TYPE_MEMORIAL) {
						Intent intent = new Intent();
						intent.setClass(mActivity, AddMemorialActivity.class);
						intent.putExtra("scheduleID", vo.getScheduleID());
						mActivity.startActivityForResult(intent, 200);
					} else {
						Intent intent = new Intent();
						intent.setClass(mActivity, AddRegularActivity.class);
						intent.putExtra("scheduleID", vo.getScheduleID());
						mActivity.startActivityForResult(intent, 200);
					}
				}
			}
		});
	}

	private void initScheduleListView() {
		// This replaces the previous adapter, and the listeners below read the field when they
		// fire, so they act on this one.
		mOneYearScheduleAdapter = new OneYearScheduleAdapter(getActivity());
		mAllScheduleListView.setAdapter(mOneYearScheduleAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				int alarmIcon = R.drawable.schedule_item_alarm;

				// Each of the three items is a fifth of the screen width, so the open menu covers
				// three fifths. On a 1080 px wide display that is 216 px per item and 648 px in
				// all.
				Display mDisplay = getActivity().getWindowManager()
						.getDefaultDisplay();
				SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);

				// item1: finish
				deleteItem.setBackground(R.color.material_blue_grey_800);
				deleteItem.setWidth(mDisplay.getWidth() / 5);
				deleteItem.setTitle("完成");
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);

				//item2: alarm
				SwipeMenuItem alarmItem = new SwipeMenuItem(mActivity);
				alarmItem.setBackground(R.color.calendar_swipe_menu_item_alarm);
				alarmItem.setWidth(mDisplay.getWidth() / 5);
				alarmItem.setIcon(alarmIcon);
				menu.addMenuItem(alarmItem);

				// item3: delete
				deleteItem = new SwipeMenuItem(mActivity);
				deleteItem.setBackground(R.drawable.calendar_swipe_btn_delete);
					
				deleteItem.setWidth(mDisplay.getWidth() / 5);
				deleteItem.setIcon(R.drawable.schedule_item_delete);
				menu.addMenuItem(deleteItem);
			}

		};
		// set creator
		mAllScheduleListView.setMenuCreator(creator);
		mAllScheduleListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// index follows the order in which the creator adds the items: 0 finish, 1
						// alarm, 2 delete. Reordering the items changes which action each index
						// triggers.
						switch (index) {
						case 0:
							mOneYearScheduleAdapter.finishScheduleItem(position);
							break;
						case 1:
							mOneYearScheduleAdapter.alarmScheduleItem(position);
							break;
						case 2:
							mOneYearScheduleAdapter.deleteScheduleItem(position);
							break;
						}
						return false;
					}
				});
		// set SwipeListener
		mAllScheduleListView
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {
					}

					@Override
					public void onSwipeEnd(int position) {
					}
				});
	}

	private void findView(View view) {
		mAllScheduleNewButton = (ImageView) view
				.findViewById(R.id.all_schedule_new);
		mAllScheduleListView = (SwipeMenuListView) view
				.findViewById(R.id.all_schedule_listview);
		mAllSchedulePullToRefreshView = (SwipyRefreshLayout) view
				.findViewById(R.id.all_schedule_pull_refresh_view);
		// BOTH lets onRefresh receive pulls at the top and at the bottom of the list.
		mAllSchedulePullToRefreshView
				.setDirection(SwipyRefreshLayoutDirection.BOTH);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A pull in any other direction matches neither branch and does nothing.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			// After a one-second delay, the flag tells the adapter that the change came from the
			// top pull before it loads the previous year. setRefreshing(false) then hides the
			// indicator.
			mAllSchedulePullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mOneYearScheduleAdapter.isFromTopRefresh = true;
					mOneYearScheduleAdapter.showPreviousYearSchedule();
					mAllSchedulePullToRefreshView.setRefreshing(false);
				}
			}, 1000);
		} else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
			// This mirrors the top branch: it marks a bottom pull, loads the next year and then
			// hides the indicator.
			mAllSchedulePullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mOneYearScheduleAdapter.isFromBottomRefresh = true;
					mOneYearScheduleAdapter.showNextYearSchedule();
					mAllSchedulePullToRefreshView.setRefreshing(false);
				}
			}, 1000);
		}
	}
}
