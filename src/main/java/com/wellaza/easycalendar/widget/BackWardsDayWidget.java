/*
 * On every update the provider only starts BackWardsDayWidgetService. The manager and the
 * appWidgetIds it receives are not passed to the service.
 */
package com.wellaza.easycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.wellaza.easycalendar.service.BackWardsDayWidgetService;

/**
 * 倒数日小部件：每次更新时启动BackWardsDayWidgetService重新绘制
 */
public class BackWardsDayWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context.startService(new Intent(context, BackWardsDayWidgetService.class));
	}
}
