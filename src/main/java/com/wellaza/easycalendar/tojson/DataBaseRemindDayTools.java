/*
 * Parses a JSON reply with Gson and returns its "data" array as DataBaseRemindDay objects. A null
 * or empty string makes fromJson return null, so getData then throws NullPointerException.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseRemindDayTools {
	private List<DataBaseRemindDay> data;

	public List<DataBaseRemindDay> getData() {
		return data;
	}

	public void setData(List<DataBaseRemindDay> data) {
		this.data = data;
	}
	
	public static List<DataBaseRemindDay> getDataBaseRemindDayList(String jsonData) {
		Gson gson = new Gson();
		DataBaseRemindDayTools bas = gson.fromJson(jsonData,
				DataBaseRemindDayTools.class);
		return bas.getData();
	}
}
