/*
 * getList parses JSON with Gson and returns the WellaZaSpecialDay list under "data".
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

import java.util.List;

public class WellaZaSpecialDayTools {

	/**
	 * Gson matches the field name, so the JSON key is "data" even though the accessors say
	 * SpecialDateList.
	 */
	private List<WellaZaSpecialDay> data;

	public List<WellaZaSpecialDay> getSpecialDateList() {
		return data;
	}

	public void setSpecialDateList(List<WellaZaSpecialDay> specialDateList) {
		this.data = specialDateList;
	}
	
	public static List<WellaZaSpecialDay> getList(String jsonData){
		Gson gson=new Gson();
		WellaZaSpecialDayTools bas=gson.fromJson(jsonData, WellaZaSpecialDayTools.class);
		return bas.getSpecialDateList();
	}
	

}
