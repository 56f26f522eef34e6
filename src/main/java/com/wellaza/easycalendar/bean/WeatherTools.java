/*
 * Parses JSON with Gson and returns the single Weather object held under the retData key.
 */
package com.wellaza.easycalendar.bean;

import com.google.gson.Gson;

public class WeatherTools {
	private Weather retData;

	
	public static Weather getList(String json) {
		Gson gson =  new Gson();
		WeatherTools weathers = gson.fromJson(json,
				WeatherTools.class);
		return weathers.getRetData();
	}

	public Weather getRetData() {
		return retData;
	}


	public void setRetData(Weather retData) {
		this.retData = retData;
	}
	
}
