/*
 * Reads the "data" array of a JSON string into DataBaseImageUrl objects; Gson fills the private
 * field directly by its name, without the setter.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class DataBaseImageUrlTools {
	private List<DataBaseImageUrl> data;
	public List<DataBaseImageUrl> getData() {
		return data;
	}
	public void setData(List<DataBaseImageUrl> data) {
		this.data = data;
	}
	
	public static List<DataBaseImageUrl> getList(String jsonData){
		Gson gson=new Gson();
		DataBaseImageUrlTools bas=gson.fromJson(jsonData, DataBaseImageUrlTools.class);
		return bas.getData();
	}

}
