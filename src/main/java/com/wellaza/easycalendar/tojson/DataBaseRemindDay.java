package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one remind day in the user/remind/get reply's "data" list; child_model is the remind
 * type (1 birthday, 2 memorial, 3 countdown), column the birthday group.
 */
public class DataBaseRemindDay {
	private int client_id;
	private int child_model;
	private int year;
	private int month;
	private int day;
	private String created_at;
	private String updated_at;
	private String user_alert;
	private String column;
	private String content;
	private String lunar;

	public int getClient_id() {
		return client_id;
	}

	public int getChild_model() {
		return child_model;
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

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public String getUser_alert() {
		return user_alert;
	}

	public String getColumn() {
		return column;
	}

	public String getContent() {
		return content;
	}

	public String getLunar() {
		return lunar;
	}
}
