/*
 * Parses JSON with Gson and returns the WellaZaWeather list stored under the data key. It returns
 * null when that key is absent.
 */
package com.wellaza.easycalendar.bean;

import com.google.gson.Gson;

import java.util.List;

public class WellaZaWeatherTools {
	
	private List<WellaZaWeather> data;

	public List<WellaZaWeather> getData() {
		return data;
	}

	public void setData(List<WellaZaWeather> data) {
		this.data = data;
	}
	
	public static List<WellaZaWeather> getList(String json) {
		Gson gson =  new Gson();
		WellaZaWeatherTools weathers = gson.fromJson(json,
				WellaZaWeatherTools.class);
		return weathers.getData();
	}
}
