package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one memo in the memo/sysn reply's "data" list.
 */
public class DataBaseMemo {
	private String id;
	private String content;
	private String created_at;
	private int year;
	private int month;
	private int day;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreated_at() {
		return created_at;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
