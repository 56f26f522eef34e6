/*
 * Parses JSON with a new Gson into this wrapper and returns the AlmanacInfo under its "result"
 * key, or null if that key is absent.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

public class AlmanacInfoTools {
	private AlmanacInfo result;

	public AlmanacInfo getResult() {
		return result;
	}

	public void setResult(AlmanacInfo result) {
		this.result = result;
	}
	
	public static AlmanacInfo getResult(String jsonData) {
		Gson gson = new Gson();
		AlmanacInfoTools bas = gson.fromJson(jsonData, AlmanacInfoTools.class);
		return bas.getResult();
	}
}
