/*
 * getList reads the PerDayAdvert list from the "data" key of a JSON string; Gson sets the field by
 * reflection, not through setData.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class PerDayAdvertTools {

	private List<PerDayAdvert> data;

	public List<PerDayAdvert> getData() {
		return data;
	}

	public void setData(List<PerDayAdvert> data) {
		this.data = data;
	}
	public static List<PerDayAdvert> getList(String jsonData){
		Gson gson=new Gson();
		PerDayAdvertTools bas=gson.fromJson(jsonData, PerDayAdvertTools.class);
		return bas.getData();
	}
}
