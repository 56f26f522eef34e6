/*
 * Fragment that lists birthday schedules through BirthScheduleAdapter in a swipe menu list.
 * onCreateView inflates the layout, keeps the host activity as mContext, finds the views, wires
 * the new button and row clicks, and creates the ScheduleDAO. The adapter itself is built in
 * onResume, so the list is rebuilt every time the fragment resumes, for example after
 * AddBirthdayActivity closes. Row taps open AddBirthdayActivity with the row's scheduleID, while
 * the new button opens it without one. Each row's swipe menu offers alarm and delete, and a delete
 * rebuilds the list.
 */
package com.wellaza.easycalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.wellaza.easycalendar.adapter.BirthScheduleAdapter;
import com.wellaza.easycalendar.addActivity.AddBirthdayActivity;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.magic.swipemenulistview.SwipeMenu;
import com.magic.swipemenulistview.SwipeMenuCreator;
import com.magic.swipemenulistview.SwipeMenuItem;
import com.magic.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 生日列表
 */

public class BirthdayFragment extends Fragment {

    private static final String TAG = "BirthdayFragment";


    private ImageView mBirthdayNew;

    //bithday list
    private SwipeMenuListView mRegularListView;

    private BirthScheduleAdapter mBirthScheduleAdapter;

    /**
     * Host activity captured in onCreateView; the row click listener starts activities through it.
     */
    private Context mContext;

    private ScheduleDAO dao = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout_birthday, container, false);
        mContext = getActivity();
        findView(rootView);
        setOnClickListener();

        dao = new ScheduleDAO(getActivity());
        return rootView;
    }

    private void setOnClickListener() {
        mBirthdayNew.setOnClickListener(birthdayNewOnClickListener);
        mRegularListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is translated by the adapter into its BirthVO, and that item's
                // scheduleID is the only extra sent.
                BirthScheduleAdapter.BirthVO  birthVO = mBirthScheduleAdapter.getDateByClickItem(i);

                Intent intent = new Intent();
                intent.putExtra("scheduleID",birthVO.getScheduleID());
                intent.setClass(mContext, AddBirthdayActivity.class);
                mContext.startActivity(intent);
            }
        });
    }
    private View.OnClickListener birthdayNewOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dao.getAllBirthSchedule();
            Intent intent = new Intent();
            intent.setClass(getActivity(), AddBirthdayActivity.class);
            startActivity(intent);
        }
    };

    private void findView(View rootView) {
        mBirthdayNew = (ImageView) rootView.findViewById(R.id.birthday_schedule_new);
        mRegularListView = (SwipeMenuListView) rootView.findViewById(R.id.bithday_listview);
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
        // Building the list here rather than in onCreateView means a new adapter is created each
        // time the fragment becomes active again.
        initScheduleListView();
        super.onResume();
    }

    /**
     * 初始化列表及滑动菜单
     */
    private void initScheduleListView() {
        // Replaces any earlier adapter; the menu creator and listeners below are also set again on
        // each call.
        mBirthScheduleAdapter = new BirthScheduleAdapter(getActivity());

        mRegularListView.setAdapter(mBirthScheduleAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "alarm" item
                SwipeMenuItem alarmItem = new SwipeMenuItem(
                        getActivity());

                Display display = getActivity().getWindowManager().getDefaultDisplay();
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
                        getActivity());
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
                // index follows the order the items were added in the creator: 0 is alarm and 1 is
                // delete; other indices are ignored.
                switch (index) {
                    case 0:// alarm
                        mBirthScheduleAdapter.alarmScheduleItem(position);
                        break;
                    case 1:// delete
                        mBirthScheduleAdapter.deleteScheduleItem(position);
                        // After the deletion the whole list is rebuilt, which also resets the menu
                        // creator and listeners for the new adapter.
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
