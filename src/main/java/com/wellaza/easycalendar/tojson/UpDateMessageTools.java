/*
 * getUpDate parses JSON with Gson and returns the single UpDateMessage object under "data", or
 * null if it is missing.
 */
package com.wellaza.easycalendar.tojson;

import com.google.gson.Gson;

public class UpDateMessageTools {

	private UpDateMessage data;

	public UpDateMessage getData() {
		return data;
	}

	public void setData(UpDateMessage date) {
		data = date;
	}

	public static UpDateMessage getUpDate(String jsonData) {
		Gson gson = new Gson();
		UpDateMessageTools bas = gson.fromJson(jsonData,
				UpDateMessageTools.class);
		return bas.getData();
	}
}
