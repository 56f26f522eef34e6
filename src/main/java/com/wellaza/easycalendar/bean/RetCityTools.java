/*
 * Parses JSON with Gson into this holder and returns the city list found under its retData key.
 */
package com.wellaza.easycalendar.bean;

import com.google.gson.Gson;

import java.util.List;

public class RetCityTools {
	private List<RetCity> retData;

	public List<RetCity> getRetData() {
		return retData;
	}

	public void setRetData(List<RetCity> retData) {
		this.retData = retData;
	}
	
	public static List<RetCity> getList(String json) {
		Gson gson =  new Gson();
		RetCityTools weathers = gson.fromJson(json,
				RetCityTools.class);
		// A null or empty input makes fromJson return null, so this call would throw.
		return weathers.getRetData();
	}
}
