/*
 * Lists memorial-day schedules in a swipe-menu list. The new button opens AddMemorialActivity
 * without extras, and tapping a row opens it with that row's scheduleID. onResume rebuilds the
 * adapter, so edits made there appear on return. Each row swipes open to an alarm item and a
 * delete item. Page start and end are reported to the analytics agent in onResume and onPause.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.wellaza.easycalendar.adapter.MemorialScheduleAdapter;
import com.wellaza.easycalendar.adapter.MemorialScheduleAdapter.BirthVO;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.addActivity.AddMemorialActivity;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.magic.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.umeng.analytics.MobclickAgent;

public class MemorialDayActivity extends Activity {
	/**
	 * Page name passed to the analytics agent's page start and end calls.
	 */
	private static final String TAG = "MemorialDayActivity";

	private ImageView mMemorialNew, mMemorialBack;

	private SwipeMenuListView mRegularListView;

	private MemorialScheduleAdapter mMemorialScheduleAdapter;

	private ScheduleDAO dao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memorial_day);
		findView();
		setOnClickListener();
		dao = new ScheduleDAO(this);
	}

	private void setOnClickListener() {
		mMemorialNew.setOnClickListener(birthdayNewOnClickListener);
		mMemorialBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The clicked position is mapped to its BirthVO through the adapter, and its scheduleID is
		// passed so the editor opens that existing schedule.
		mRegularListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				BirthVO birthVO = mMemorialScheduleAdapter
						.getDateByClickItem(position);
				Intent intent = new Intent();
				intent.putExtra("scheduleID", birthVO.getScheduleID());
				intent.setClass(MemorialDayActivity.this,
						AddMemorialActivity.class);
				startActivity(intent);
			}
		});
	}

	private void findView() {
		mMemorialNew = (ImageView) findViewById(R.id.memorial_schedule_new);
		mRegularListView = (SwipeMenuListView) findViewById(R.id.memorial_listview);
		mMemorialBack = (ImageView) findViewById(R.id.memorial_schedule_back);
	}

	/**
	 * Launches the editor with no scheduleID extra.
	 */
	private View.OnClickListener birthdayNewOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			dao.getAllMemorialSchedule();
			Intent intent = new Intent();
			intent.setClass(MemorialDayActivity.this,
					AddMemorialActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * The list is rebuilt on every resume, including the first, so the adapter is never used
	 * before onResume has run.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(TAG);
		initScheduleListView();
		super.onResume();
	}

	/**
	 * Each call creates a fresh adapter, which replaces the old one. Deleting a row calls this
	 * again so the list reloads from the adapter's data.
	 */
	private void initScheduleListView() {
		mMemorialScheduleAdapter = new MemorialScheduleAdapter(this);
		mRegularListView.setAdapter(mMemorialScheduleAdapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// 设置提醒按钮
				SwipeMenuItem alarmItem = new SwipeMenuItem(
						MemorialDayActivity.this);
				int width = MemorialDayActivity.this
						.getWindowManager().getDefaultDisplay().getWidth();
				alarmItem.setBackground(R.color.calendar_swipe_menu_item_alarm);
				// Each menu item is one fifth of the screen width; on a 1080 px wide display that
				// is 216 px per item.
				alarmItem.setWidth(width / 5);
				alarmItem.setIcon(R.drawable.schedule_item_alarm);
				menu.addMenuItem(alarmItem);
				// 设置删除按钮
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MemorialDayActivity.this);
				deleteItem.setBackground(R.drawable.calendar_swipe_btn_delete);
				deleteItem.setWidth(width / 5);
				deleteItem.setIcon(R.drawable.schedule_item_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mRegularListView.setMenuCreator(creator);

		mRegularListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// Index follows the order of addMenuItem in the creator: 0 is the alarm
						// item and 1 is the delete item.
						switch (index) {
						case 0:
							// 提醒
							mMemorialScheduleAdapter.alarmScheduleItem(position);
							break;
						case 1:
							// 删除
							mMemorialScheduleAdapter
									.deleteScheduleItem(position);
							initScheduleListView();
							break;
						}
						return false;
					}
				});

		// Both swipe callbacks are empty; swiping only reveals the menu.
		mRegularListView.setOnSwipeListener(new OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

}
