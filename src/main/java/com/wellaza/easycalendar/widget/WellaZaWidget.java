/*
 * On every update the provider only starts WidgetService. The manager and the appWidgetIds it
 * receives are not passed on.
 */
package com.wellaza.easycalendar.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.wellaza.easycalendar.service.WidgetService;

/**
 * 日历小部件：界面由WidgetService绘制，这里只负责启动服务
 */
public class WellaZaWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		context.startService(new Intent(context, WidgetService.class));
	}
}
