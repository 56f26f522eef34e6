/*
 * getAllList parses the whole reply with a new Gson and keeps only the nested object, discarding
 * any other top-level keys.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

/**
 * Gson wrapper whose "data" key holds one WellaZaDataBaseAllCheck object.
 */
public class WellaZaDataBaseAllCheckTools {
	private WellaZaDataBaseAllCheck data;

	public WellaZaDataBaseAllCheck getData() {
		return data;
	}

	public void setData(WellaZaDataBaseAllCheck data) {
		this.data = data;
	}
	
	/**
	 * Returns null when the reply has no "data" key.
	 */
	public static WellaZaDataBaseAllCheck getAllList(String jsonData) {
		Gson gson = new Gson();
		WellaZaDataBaseAllCheckTools bas = gson.fromJson(jsonData,
				WellaZaDataBaseAllCheckTools.class);
		return bas.getData();
	}
	
}
