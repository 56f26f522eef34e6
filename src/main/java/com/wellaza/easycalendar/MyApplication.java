/*
 * Holds weather, city name and special-day data in static fields that any screen can read or
 * replace through the static accessors. It also starts NotifiCalendarService when the application
 * process is created. The static values are null until some caller sets them, and they last only
 * as long as the process.
 */
package com.wellaza.easycalendar;

import android.app.Application;
import android.content.Intent;

import com.wellaza.easycalendar.service.NotifiCalendarService;
import com.wellaza.easycalendar.tojson.WellaZaSpecialDay;
import com.wellaza.easycalendar.tojson.WellaZaWeather;
import com.squareup.leakcanary.RefWatcher;

import java.util.List;

public class MyApplication extends Application{
	private static List<WellaZaWeather> weatherList;
	private static String CityName;
	private static List<WellaZaSpecialDay> specialDayList;
	private static RefWatcher sRefWatcher;
	public static List<WellaZaWeather> getWeatherList() {
		return weatherList;
	}

	public  static void setWeatherList(List<WellaZaWeather> weatherList) {
		MyApplication.weatherList = weatherList;
	}
	
	public static String getCityName() {
		return CityName;
	}
	public static void setCityName(String cityName) {
		CityName = cityName;
	}
	public static List<WellaZaSpecialDay> getSpecialDayList() {
		return specialDayList;
	}
	public static void setSpecialDayList(List<WellaZaSpecialDay> specialDayList) {
		MyApplication.specialDayList = specialDayList;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Uses the application context, so starting the service does not depend on any activity
		// being alive.
		Intent service = new Intent(getApplicationContext(), NotifiCalendarService.class);  
		startService(service);
	}

}
