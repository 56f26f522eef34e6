/*
 * Home-screen widget provider that wires up the widget's two buttons and keeps a timing service
 * running. onUpdate binds a broadcast to the replace button and the settings activity to the
 * settings button. It pushes the layout to every instance of this provider, then schedules a
 * repeating alarm that starts WidgetTimingService every second and also starts the service right
 * away. onDisabled, run when the last instance is removed, cancels that alarm and stops the
 * service.
 */
package com.wellaza.easycalendar.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.WidgetSettingActivity;
import com.wellaza.easycalendar.service.WidgetTimingService;

public class WellaZaTimingWidget extends AppWidgetProvider {
	private static final String TAG = "TestAppWidget";
	private static final String REPLEACE = "com.wellaza.easycalendar.REPLEACE";
	private Intent intentSerivce;
	private Context mContext;
	private boolean run = true;
	private int timeNumber;
	private int timeMinute;
	private int timeSecond;

	/**
	 * 设置小部件的点击事件并更新视图，然后启动定时服务
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Intent intentSetting = new Intent(context, WidgetSettingActivity.class);
		// The broadcast carries only the REPLEACE action, and onReceive here adds nothing beyond
		// the superclass.
		Intent intent = new Intent(REPLEACE);
		// 获得Widget适用的View
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.dian_dian_timing_widget);

		// 点击替换按钮时发送广播
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.time_widget_replace,
				pendingIntent);

		PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, 0, intentSetting, 0);
		remoteViews.setOnClickPendingIntent(R.id.time_widget_setting,
				pendingIntentSetting);
		
		// Updating by ComponentName applies the same views to all instances, not only to the ids
		// passed in.
		ComponentName myComponentName = new ComponentName(context,
				WellaZaTimingWidget.class);
		AppWidgetManager appWidgetManager2 = AppWidgetManager
				.getInstance(context);
		// 这行代码是把视图添加到此AppWidgetProvider类代表的weiget中
		appWidgetManager2.updateAppWidget(myComponentName, remoteViews);
		
		// 每秒通过闹钟启动定时服务
		intentSerivce = new Intent(context, WidgetTimingService.class);
		PendingIntent pendingIntentAlarm = PendingIntent.getService(context, 0, intentSerivce, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An RTC trigger time of 0 is already in the past, so the first alarm fires at once and
		// then every 1000 ms. RTC does not wake the device, so while the device sleeps the alarm
		// waits until it wakes.
		alarmManager.setRepeating(AlarmManager.RTC, 0, 1000, pendingIntentAlarm);
		context.startService(intentSerivce);
	}

	/**
	 * 接收窗口小部件点击时发送的广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	/**
	 * 最后一个窗口小部件被删除时调用
	 */
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// This uses the same context, request code 0 and target service as onUpdate, so the system
		// returns the matching PendingIntent and cancel removes the alarm scheduled there.
		PendingIntent pendingIntentAlarm = PendingIntent.getService(context, 0,
				new Intent(context, WidgetTimingService.class), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntentAlarm);
		context.stopService(new Intent(context, WidgetTimingService.class));
	}
}
