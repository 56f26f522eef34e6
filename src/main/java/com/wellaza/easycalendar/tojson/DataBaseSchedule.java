package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one schedule in the schedule/sysn reply's "data" list. The field names are the JSON
 * keys; id is the client's schedule id, alert the alarm time text.
 */
public class DataBaseSchedule {
	private int id;
	private int show;
	private int year;
	private int month;
	private int day;
	private int a_flag_type;
	private String a_flag;
	private int finish;
	private int remind;
	private String alert;
	private String created_at;
	private String updated_at;
	private String content;
	private String period;
	private String period_hour;
	private String period_minute;
	private String name;

	public int getId() {
		return id;
	}

	public int getShow() {
		return show;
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

	public int getA_flag_type() {
		return a_flag_type;
	}

	public String getA_flag() {
		return a_flag;
	}

	public int getFinish() {
		return finish;
	}

	public int getRemind() {
		return remind;
	}

	public String getAlert() {
		return alert;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public String getContent() {
		return content;
	}

	public String getPeriod() {
		return period;
	}

	public String getPeriod_hour() {
		return period_hour;
	}

	public String getPeriod_minute() {
		return period_minute;
	}

	public String getName() {
		return name;
	}
}
