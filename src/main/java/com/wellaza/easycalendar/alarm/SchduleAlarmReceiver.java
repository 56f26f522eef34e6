/*
 * Handles an alarm broadcast by posting a notification built from the "content" and "time" extras,
 * which opens PerDayActivity when tapped, and then calls ScheduleAlarmHelper to move repeating
 * alarms forward and set the next alarm.
 */
package com.wellaza.easycalendar.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellaza.easycalendar.PerDayActivity;
import com.wellaza.easycalendar.R;

/**
 * 闹钟到时收到提醒广播：发出提醒通知，再设置下一个闹钟
 */
public class SchduleAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String content = intent.getStringExtra("content");
		// If there is no "time" extra, the current time is used, both as the notification time and
		// to build the notification ID.
		long time = intent.getLongExtra("time", System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, PerDayActivity.class), 0);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("日程提醒")
				.setContentText(content)
				.setTicker(content)
				.setWhen(time)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.getNotification();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The ID is the alarm time in seconds, so alarms at different seconds get separate
		// notifications, while a second alarm at the same second replaces the first.
		manager.notify((int) (time / 1000), notification);
		// set()只响一次：响过的重复日程先移到下一次，再设置下一个闹钟
		ScheduleAlarmHelper.moveRepeatAlarms(context);
		ScheduleAlarmHelper.setAlart(context);
	}
}
