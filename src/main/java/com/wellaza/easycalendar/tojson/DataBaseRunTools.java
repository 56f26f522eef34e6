/*
 * getList maps the "data" array of a JSON string to DataBaseRun objects, giving null when the key
 * is missing.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseRunTools {

	private List<DataBaseRun> data;

	public List<DataBaseRun> getData() {
		return data;
	}

	public void setData(List<DataBaseRun> data) {
		this.data = data;
	}
	
	public static List<DataBaseRun> getList(String jsonData){
		Gson gson=new Gson();
		DataBaseRunTools bas=gson.fromJson(jsonData, DataBaseRunTools.class);
		return bas.getData();
	}
}
