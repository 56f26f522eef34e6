/*
 * Lets the user swipe day by day through a ViewPager of 2000 PerDayScheduleFragment pages built
 * around one chosen date. setDateAndList fills the list so that index 1000 is the chosen date,
 * lower indices are earlier days and higher ones are later days. The adapter serves pages straight
 * from that list. A broadcast receiver takes a date sent from the main screen and turns it into a
 * page index by stepping a Calendar one day at a time. The chosen date must be set through the
 * setters before onCreateView, because both the list and the receiver read it.
 */
package com.wellaza.easycalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;

public class PerDayFragment extends Fragment {
	private ViewPager viewPager;
	private PerDayScheduleFragment lastFragment;
	private PerDayScheduleFragment pdFragment;
	private PerDayScheduleFragment afterFragment;
	private PdPagerAdapter adapter;
	private BroadcastReceiver receiver;
	private ArrayList<PerDayScheduleFragment> list = new ArrayList<PerDayScheduleFragment>();
	public static final String PER_DAY_YEAR = "PER_DAY_YEAR";
	public static final String PER_DAY_MONTH = "PER_DAY_MONTH";
	public static final String PER_DAY_DAY = "PER_DAY_DAY";
	public static final String PER_DAY_WEEKDAY = "PER_DAY_WEEKDAY";
	public static final String PER_DAY_LUNAR_MONTH = "PER_DAY_LUNAR_MONTH";
	public static final String PER_DAY_LUNAR_DAY = "PER_DAY_LUNAR_DAY";
	public static final String PER_DAY_CREATTIME = "PER_DAY_CREATTIME";
	/**
	 * 记录需要显示的年月日，当程序再次加载该Fragment时，能标识显示。
	 */
	private int mShowYear,mShowMonth,mShowDay;
	
	/**
	 * Last date taken from the broadcast, where -1 marks a missing extra.
	 */
	private int perDayYear,perDayMonth,perDayDay;
	
	public static final String INTENT_PER_DAY="com.wellaza.easycalendar.PER_DAY_ACTIVITY";
	
	public void setmShowYear(int mShowYear) {
		this.mShowYear = mShowYear;
	}

	public int getmShowYear() {
		return mShowYear;
	}

	public void setmShowMonth(int mShowMonth) {
		this.mShowMonth = mShowMonth;
	}

	public int getmShowMonth() {
		return mShowMonth;
	}

	public void setmShowDay(int mShowDay) {
		this.mShowDay = mShowDay;
	}

	public int getmShowDay() {
		return mShowDay;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_per_day, container, false);
		
		viewPager=(ViewPager)view.findViewById(R.id.per_day_viewPager);
		// The pages are hosted by the activity's fragment manager, not by this fragment's child
		// manager.
		adapter = new PdPagerAdapter(getActivity().getSupportFragmentManager());
		setDateAndList();
		
		setViewPagerAdapter();
		
		initReceiver();
		
		return view;
	}

	private void initReceiver(){
		// If the view is created again, the earlier receiver is unregistered first so that two
		// receivers never handle the same broadcast.
		if(receiver != null){
			getActivity().unregisterReceiver(receiver);
		}
		receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("com.wellaza.easycalendar.MainActivityToPerDay")){
					perDayYear = intent.getIntExtra("perDayYear", -1);
					perDayMonth = intent.getIntExtra("perDayMonth", -1);
					perDayDay = intent.getIntExtra("perDayDay", -1);
					// A date with any part missing is ignored.
					if(perDayYear!=-1&&perDayMonth!=-1&&perDayDay!=-1){
						Calendar c = Calendar.getInstance();
						int i=1;
						// Later target: step forward from the chosen date for up to 999 days; a
						// target three days later matches when i is 3, giving page 1003. If there
						// is no match, the last page, 1999, is shown.
						if((perDayYear==mShowYear&&perDayMonth==mShowMonth
								&&perDayDay>mShowDay)||perDayYear==mShowYear&&perDayMonth>mShowMonth||
								perDayYear>mShowYear){
							c.set(mShowYear,mShowMonth-1,mShowDay);
							int item = list.size()-1;
							while(1000+i<list.size()){
								c.add(Calendar.DAY_OF_MONTH, 1);
								if(c.get(Calendar.YEAR)==perDayYear&&
										(c.get(Calendar.MONTH)+1)==perDayMonth
										&&c.get(Calendar.DAY_OF_MONTH)==perDayDay){
									item = 1000+i;
									break;
								}
								i++;
							}
							viewPager.setCurrentItem(item);
						}else if(perDayYear!=mShowYear||perDayMonth!=mShowMonth
								||perDayDay!=mShowDay){
							// Earlier target: start at the target and step forward until reaching
							// the chosen date, so i counts the days back; a target two days
							// earlier matches when i is 2, giving page 998. If there is no match
							// within 1000 steps, page 0 is shown.
							c.set(perDayYear, perDayMonth-1, perDayDay);
							int item = 0;
							while(1000-i>=0){
								c.add(Calendar.DAY_OF_MONTH, 1);
								if(c.get(Calendar.YEAR)==mShowYear&&
										(c.get(Calendar.MONTH)+1)==mShowMonth
										&&c.get(Calendar.DAY_OF_MONTH)==mShowDay){
									item = 1000-i;
									break;
								}
								i++;
							}
							viewPager.setCurrentItem(item);
						}else{
							// A date equal to the chosen one goes back to the centre page.
							viewPager.setCurrentItem(1000);
						}
					}
				}
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.MainActivityToPerDay");
		// Registered on the activity and released in onDestroy.
		getActivity().registerReceiver(receiver, filter);		
	}
	
	private void setViewPagerAdapter() {
		viewPager.setAdapter(adapter);
		// Opens on index 1000, the chosen date.
		viewPager.setCurrentItem(1000);
	}

	private void setDateAndList() {
		// Clearing keeps the list at 2000 pages when the view is rebuilt, instead of adding
		// another 2000.
		if(list.size()!=0){
			list.clear();
		}
		
		Calendar c=Calendar.getInstance();
		c.set(mShowYear,mShowMonth-1,mShowDay);
		// Starts one day before the first page because the loop adds a day before each use: for i
		// from 0 to 999 this gives the days from chosen minus 1000 to chosen minus 1, at indices 0
		// to 999.
		c.add(Calendar.DAY_OF_MONTH, -1001);
		for(int i=0;i<1000;i++){
			c.add(Calendar.DAY_OF_MONTH, 1);
			lastFragment = new PerDayScheduleFragment();
			lastFragment.setmShowYear(c.get(Calendar.YEAR));
			lastFragment.setmShowMonth(c.get(Calendar.MONTH)+1);
			lastFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
			list.add(lastFragment);
			lastFragment = null;
		}
		
		//初始化主fragment
		pdFragment = new PerDayScheduleFragment();
		pdFragment.setmShowYear(mShowYear);
		pdFragment.setmShowMonth(mShowMonth);
		pdFragment.setmShowDay(mShowDay);
		list.add(pdFragment);
		
		// Resets to the chosen date; this loop runs 999 times, giving the days from chosen plus 1
		// to chosen plus 999, at indices 1001 to 1999.
		c.set(mShowYear,mShowMonth-1,mShowDay);
		for(int i=1;i<1000;i++){
			c.add(Calendar.DAY_OF_MONTH, 1);
			afterFragment = new PerDayScheduleFragment();
			afterFragment.setmShowYear(c.get(Calendar.YEAR));
			afterFragment.setmShowMonth(c.get(Calendar.MONTH)+1);
			afterFragment.setmShowDay(c.get(Calendar.DAY_OF_MONTH));
			list.add(afterFragment);
			afterFragment = null;
		}
	}
	
	@Override
	public void onDestroy() {
		// Undoes the registration made in initReceiver.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	class PdPagerAdapter extends FragmentPagerAdapter{

		public PdPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are the prebuilt fragments, so a position's offset from 1000 equals its day
			// offset from the chosen date.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}
	
}
