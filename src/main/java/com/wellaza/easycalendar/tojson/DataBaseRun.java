package com.wellaza.easycalendar.tojson;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one run in the activity/sysn reply's "data" list. The run's time and kilometres come
 * under the keys "long" and "many", the same keys the upload sends.
 */
public class DataBaseRun {
	private String id;
	private int year;
	private int month;
	private int day;
	private String location;
	@SerializedName("long")
	private String howLong;
	@SerializedName("many")
	private String howMany;
	private String a_flag;
	private String content;
	private String effect;
	private String created_at;
	private String updated_at;

	public String getId() {
		return id;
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

	public String getLocation() {
		return location;
	}

	public String getHowLong() {
		return howLong;
	}

	public String getHowMany() {
		return howMany;
	}

	public String getA_flag() {
		return a_flag;
	}

	public String getContent() {
		return content;
	}

	public String getEffect() {
		return effect;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
