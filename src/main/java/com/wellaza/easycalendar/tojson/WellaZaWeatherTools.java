/*
 * getList parses a JSON reply with a new Gson and returns its "data" array as WellaZaWeather
 * objects, or null if the key is absent.
 */
package com.wellaza.easycalendar.tojson;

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
	
	public static List<WellaZaWeather> getList(String jsonData) {
		Gson gson = new Gson();
		WellaZaWeatherTools bas = gson.fromJson(jsonData,
				WellaZaWeatherTools.class);
		return bas.getData();
	}
}
