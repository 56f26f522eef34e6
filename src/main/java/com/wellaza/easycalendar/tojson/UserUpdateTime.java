package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the sysnTime reply {"date":"..."}, the time of the last sync.
 */
public class UserUpdateTime {
	private String date;

	public String getDate() {
		return date;
	}
}
