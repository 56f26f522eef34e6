/*
 * getBaseScheduleList parses JSON with Gson and returns the DataBaseSchedule list held under
 * "data"; a JSON null there also yields null.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseScheduleTools {

	private List<DataBaseSchedule> data;

	public List<DataBaseSchedule> getData() {
		return data;
	}

	public void setData(List<DataBaseSchedule> data) {
		this.data = data;
	}

	public static List<DataBaseSchedule> getBaseScheduleList(String jsonData) {
		Gson gson = new Gson();
		DataBaseScheduleTools bas = gson.fromJson(jsonData,
				DataBaseScheduleTools.class);
		return bas.getData();
	}
}
