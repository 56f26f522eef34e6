/*
 * Unwraps the "data" array of a JSON reply into DataBaseTalks objects; a new Gson is built for
 * each call.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseTalksTools {

	private List<DataBaseTalks> data;

	public List<DataBaseTalks> getData() {
		return data;
	}

	public void setData(List<DataBaseTalks> data) {
		this.data = data;
	}

	public static List<DataBaseTalks> getList(String jsonData) {
		Gson gson = new Gson();
		DataBaseTalksTools bas = gson
				.fromJson(jsonData, DataBaseTalksTools.class);
		return bas.getData();
	}
}
