/*
 * Keeps the countdown home-screen widget current. Each start reads the first countdown entry
 * through RemindDayDao, converts its date to solar when it is marked lunar, and pushes
 * "距离<name>还有" with the remaining day count to every BackWardsDayWidget instance. setDay fills the
 * shared fields, and onStartCommand turns them into a fresh RemoteViews whose layout tap opens
 * AddBackWardsActivity. A receiver for the backwardsUP action restarts the service to redraw, and
 * onDestroy starts it again.
 */
package com.wellaza.easycalendar.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.addActivity.AddBackWardsActivity;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.utils.CalendarUtils;
import com.wellaza.easycalendar.widget.BackWardsDayWidget;

import java.util.List;

public class BackWardsDayWidgetService extends Service {

	private List<RemindDayVo> rVOs;
	private RemindDayDao dao;
	private int updataID = -1;
	private String backWardsName;
	private int year;
	private int month;
	private int day;
	private boolean isLunar = false;
	private int lastDay;
	private RemindDayVo vo;
	private boolean isRegistered = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding always fails with this exception, so the service is only driven through
		// startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The DAO is created on every start before setDay runs, and the receiver's setDay call
		// relies on it already being set.
		dao = new RemindDayDao(this);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.back_wards_day_widget);
		Intent intent1 = new Intent(this, AddBackWardsActivity.class);
		
		
		BroadcastReceiver receiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// A new start redraws the widget with the entry read again.
				if(intent.getAction().equals("com.wellaza.easycalendar.backwardsUP")) {
					setDay();
					startService(new Intent(context, BackWardsDayWidgetService.class));
				}
				
			}
		};
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.wellaza.easycalendar.backwardsUP");
		// 每次启动都会走到这里，接收器只注册一次
		if (!isRegistered) {
			registerReceiver(receiver, filter);
			isRegistered = true;
		}
		
		//初始化数据
		
		setDay();
		
		
		views.setTextViewText(R.id.back_wards_day_text, "距离"+backWardsName+"还有");
		// A count of 10000 or more leaves the number view untouched; because the RemoteViews is
		// new on each start, it shows the layout's default text.
		if(lastDay<10000) {
			views.setTextViewText(R.id.back_wards_day, ""+lastDay);
		}
		
		
		// FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same intent and replaces
		// it on each start.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
    	views.setOnClickPendingIntent(R.id.back_wards_day_layout, pendingIntent);
    	
    	ComponentName cn = new ComponentName(this, BackWardsDayWidget.class);
		AppWidgetManager am = AppWidgetManager.getInstance(this);
		am.updateAppWidget(cn, views);
		
		// The base implementation returns START_STICKY on current API levels whatever flags are
		// passed, so after being killed the service is restarted with a null intent, which this
		// method never reads.
		return super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);
	}

	
	/**
	 * The first countdown of the list (earliest month and day) is shown; with none the DAO gives
	 * null and the widget shows "放假" and 256.
	 */
	private void setDay() {
		rVOs = dao.getAllBackWards();
		if(rVOs != null) {
			if(rVOs.size()>=1){
				vo = rVOs.get(0);
				backWardsName = vo.getRemindDayContent();
				// The date counts as lunar when its marker text contains "农历"; lunarToSolar then
				// returns year, month and day in array slots 0, 1 and 2.
				isLunar = vo.getIsLunar().contains("农历");
				if(isLunar){
	    			int[] solarinfo = LunarUtils
	    					.lunarToSolar(vo.getYear(),vo.getMonth(),vo.getDay());
	    			year = solarinfo[0];
	    			month = solarinfo[1];
	    			day = solarinfo[2];
	    		}else{
	    			year = vo.getYear();
	    			month = vo.getMonth();
	    			day = vo.getDay();
	    		}
	    	lastDay =(int) CalendarUtils.getForMyBackWardsDay(year,month,day);
			}
		}else{
			// Only a null list reaches this fallback; an empty non-null list changes no field, so
			// the previous name and count stay in place.
			backWardsName = "放假";
			lastDay = 256;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restart itself so the widget keeps being updated
		Intent localIntent = new Intent();
	    localIntent.setClass(this, BackWardsDayWidgetService.class);
	    // The restarted instance begins with isRegistered false, so its first start registers the
	    // receiver again.
	    this.startService(localIntent);
	}
}
