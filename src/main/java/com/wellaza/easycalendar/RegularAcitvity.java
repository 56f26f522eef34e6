/*
 * Lists regular schedules in a swipe-menu list and opens AddRegularActivity to create or edit one.
 * onResume rebuilds the adapter, menu creator and menu listener, so the list shows current data
 * each time the screen returns to the foreground. Tapping a row passes that row's scheduleID to
 * the editor, while the new button passes no extra. Each row's swipe menu holds an alarm action
 * and a delete action, and a delete rebuilds the whole list again. Analytics page tracking under
 * TAG starts in onResume and ends in onPause.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.wellaza.easycalendar.adapter.RegularScheduleAdapter;
import com.wellaza.easycalendar.addActivity.AddRegularActivity;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

public class RegularAcitvity extends Activity {

	private static final String TAG = "RegularFragment";
	private Activity mActivity;
	// 增加常规日程
	private ImageView mRegularNew;
	// 返回
	private ImageView mRegularBack;
	// 内容布局
	private SwipeMenuListView mRegularListView;
	// 常规日程数据Adapter
	private RegularScheduleAdapter mRegularScheduleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout_regular);
		// Kept as the Context for the listeners and the swipe items, which run inside anonymous
		// classes.
		mActivity = this;
		// 查找View
		findView();
		setOnClickListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page that onResume opened under the same TAG.
		MobclickAgent.onPageEnd(TAG);
	}

	private void setOnClickListener() {
		mRegularNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, AddRegularActivity.class);
				mActivity.startActivity(intent);
			}
		});
		
		mRegularBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegularAcitvity.this.finish();
			}
		});

		mRegularListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ScheduleVO scheduleVO = mRegularScheduleAdapter
						.getDataByClickItem(position);
				Intent intent = new Intent();
				// The schedule at the tapped position is looked up through the adapter, and only
				// its ID is passed on to the editor.
				intent.putExtra("scheduleID", scheduleVO.getScheduleID());
				intent.setClass(mActivity, AddRegularActivity.class);
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		MobclickAgent.onPageStart(TAG);
		// A fresh adapter is created on every resume rather than once in onCreate, so edits made
		// in AddRegularActivity appear when the user returns.
		initScheduleListView();
		super.onResume();
	}

	/**
	 * 初始化数据
	 */
	private void initScheduleListView() {
		mRegularScheduleAdapter = new RegularScheduleAdapter(mActivity);
		mRegularListView.setAdapter(mRegularScheduleAdapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "alarm" item
				SwipeMenuItem openItem = new SwipeMenuItem(mActivity);
				Display display = mActivity.getWindowManager()
						.getDefaultDisplay();
				openItem.setBackground(R.color.calendar_swipe_menu_item_alarm);
				// Each of the two menu items takes a fifth of the display width; on a
				// 1080-pixel-wide display each is 216 pixels, so the open menu covers 432 pixels.
				openItem.setWidth(display.getWidth() / 5);
				openItem.setIcon(R.drawable.schedule_item_alarm);
				menu.addMenuItem(openItem);
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mActivity);
				deleteItem
						.setBackground(R.drawable.calendar_swipe_btn_delete);
				deleteItem.setWidth(display.getWidth() / 5);
				deleteItem.setIcon(R.drawable.schedule_item_delete);
				menu.addMenuItem(deleteItem);
			}
		};

		mRegularListView.setMenuCreator(creator);
		mRegularListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The index follows the order in which the creator added the items: 0 is
						// the alarm item and 1 is the delete item.
						switch (index) {
						case 0:
							mRegularScheduleAdapter.alarmScheduleItem(position);
							break;
						case 1:
							mRegularScheduleAdapter
									.deleteScheduleItem(position);
							// After a delete the adapter, creator and listeners are all built
							// again, so the list reloads without the removed row.
							initScheduleListView();
							break;
						}
						return false;
					}
				});
		mRegularListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start

			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}
		});
	}

	private void findView() {
		mRegularNew = (ImageView) findViewById(R.id.regular_new);
		mRegularBack = (ImageView) findViewById(R.id.regular_back);
		mRegularListView = (SwipeMenuListView) findViewById(R.id.regular_listview);
	}
}
