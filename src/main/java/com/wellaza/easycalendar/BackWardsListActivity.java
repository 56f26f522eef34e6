/*
 * Lists schedules through BackWardsListAdapter, with a swipe menu on each row. The adapter is
 * rebuilt in onResume, so the list is created anew every time the activity comes back to the
 * front, for example after AddBackWardsActivity closes. Tapping a row opens AddBackWardsActivity
 * with that row's scheduleID, while the new button opens it with no extra. Each row's swipe menu
 * offers an alarm action and a delete action, and a delete rebuilds the list. onResume and onPause
 * also mark the page start and end for Umeng analytics under TAG.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.wellaza.easycalendar.adapter.BackWardsListAdapter;
import com.wellaza.easycalendar.addActivity.AddBackWardsActivity;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

public class BackWardsListActivity extends Activity {
    /**
     * Page name passed to both MobclickAgent.onPageStart and onPageEnd; the two calls use the same
     * value so the start and end pair up.
     */
    private static final String TAG = "BackWardsListActivity";

    private SwipeMenuListView mRegularListView;

    private ImageView mBackWardsListNew;

    private BackWardsListAdapter mBackWardsListAdapter;

    private ImageView mBackWardsListBack;

    /**
     * Created in onCreate after the views are wired; only the new button's listener uses it.
     */
    private ScheduleDAO dao = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_wards_list);
        this.findView();
        this.setOnClickListener();

        dao = new ScheduleDAO(this);
    }

    private void setOnClickListener() {
        mBackWardsListNew.setOnClickListener(birthdayNewOnClickListener);
        mBackWardsListBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackWardsListActivity.this.finish();
            }
        });
        mRegularListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position is mapped through the adapter to its item, and that item's
                // scheduleID is the only extra passed on.
                BackWardsListAdapter.BirthVO  birthVO = mBackWardsListAdapter.getDateByClickItem(i);

                Intent intent = new Intent();
                intent.putExtra("scheduleID",birthVO.getScheduleID());
                intent.setClass(BackWardsListActivity.this, AddBackWardsActivity.class);
                startActivity(intent);
            }
        });
    }
    private View.OnClickListener birthdayNewOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dao.getAllMemorialSchedule();
            Intent intent = new Intent();
            intent.setClass(BackWardsListActivity.this, AddBackWardsActivity.class);
            startActivity(intent);
        }
    };

    private void findView() {
        mBackWardsListNew = (ImageView) findViewById(R.id.back_wards_list_new);
        mRegularListView = (SwipeMenuListView) findViewById(R.id.back_wards_list_listview);
        mBackWardsListBack = (ImageView) findViewById(R.id.back_wards_list_back);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(TAG);

    }

    @Override
    public void onResume() {
        //友盟统计
        MobclickAgent.onPageStart(TAG);
        // The list is built here rather than in onCreate, so a new adapter is created on every
        // resume, including the first one after onCreate.
        initScheduleListView();
        super.onResume();
    }

    /**
     * 初始化列表及滑动菜单
     */
    private void initScheduleListView() {
        // A new adapter replaces the previous one on each call, and the swipe menu creator and
        // listeners below are set again along with it.
        mBackWardsListAdapter = new BackWardsListAdapter(this);

        mRegularListView.setAdapter(mBackWardsListAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "alarm" item
                SwipeMenuItem alarmItem = new SwipeMenuItem(
                        BackWardsListActivity.this);

                Display display = BackWardsListActivity.this.getWindowManager().getDefaultDisplay();
                // set item background
                alarmItem.setBackground(R.color.calendar_swipe_menu_item_alarm);
                // set item width
                alarmItem.setWidth(display.getWidth() / 5);
                // set item icon
                alarmItem.setIcon(R.drawable.schedule_item_alarm);
                // add to menu
                menu.addMenuItem(alarmItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        BackWardsListActivity.this);
                // set item background
                deleteItem.setBackground(R.drawable.calendar_swipe_btn_delete);
                // set item width
                deleteItem.setWidth(display.getWidth() / 5);
                // set a icon
                deleteItem.setIcon(R.drawable.schedule_item_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mRegularListView.setMenuCreator(creator);

        mRegularListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the button's position in the order the creator added them: 0 is the
                // alarm item and 1 is the delete item; any other index does nothing.
                switch (index) {
                    case 0:// alarm
                        mBackWardsListAdapter.alarmScheduleItem(position);
                        break;
                    case 1:// delete
                        mBackWardsListAdapter.deleteScheduleItem(position);
                        // After the adapter deletes the item, the whole list is rebuilt with a new
                        // adapter so the removed row no longer appears.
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

            }
        });

    }
}
