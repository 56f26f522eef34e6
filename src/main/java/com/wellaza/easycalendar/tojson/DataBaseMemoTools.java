/*
 * getList turns the "data" array of a JSON reply into DataBaseMemo objects and drops every other
 * top-level key.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseMemoTools {
	private List<DataBaseMemo> data;

	public List<DataBaseMemo> getData() {
		return data;
	}

	public void setData(List<DataBaseMemo> data) {
		this.data = data;
	}
	
	public static List<DataBaseMemo> getList(String jsonData){
		Gson gson=new Gson();
		DataBaseMemoTools bas=gson.fromJson(jsonData, DataBaseMemoTools.class);
		return bas.getData();
	}

}
