/*
 * getList returns a single WellaZaGetUserInfo, not a list, parsed by Gson from the reply's "data"
 * key, or null when that key is absent.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

/**
 * Gson wrapper whose "data" key holds a single WellaZaGetUserInfo object.
 */
public class WellaZaGetUserInfoTools {
	private WellaZaGetUserInfo data;

	public WellaZaGetUserInfo getData() {
		return data;
	}

	public void setData(WellaZaGetUserInfo data) {
		this.data = data;
	}
	
	public static WellaZaGetUserInfo getList(String jsonData){
		Gson gson= new Gson();
		WellaZaGetUserInfoTools bas=gson.fromJson(jsonData, WellaZaGetUserInfoTools.class);
		return bas.getData();
	}
	
}
