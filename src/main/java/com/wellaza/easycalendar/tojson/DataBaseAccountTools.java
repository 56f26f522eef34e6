/*
 * getList parses JSON with a new Gson and returns the DataBaseAccount list under the top-level
 * "data" key, or null when that key is absent.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseAccountTools {
	private List<DataBaseAccount> data;

	public List<DataBaseAccount> getData() {
		return data;
	}

	public void setData(List<DataBaseAccount> data) {
		this.data = data;
	}

	public static List<DataBaseAccount> getList(String jsonData) {
		Gson gson = new Gson();
		DataBaseAccountTools bas = gson.fromJson(jsonData,
				DataBaseAccountTools.class);
		return bas.getData();
	}
}
