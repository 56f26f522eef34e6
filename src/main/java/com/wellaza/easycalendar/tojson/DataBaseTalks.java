/*
 * Receives one diary entry from the sync reply. Gson fills each field from the JSON key of the
 * same name, and the getters only read the values back. The fields mirror TalksVO's, but use the
 * server's names.
 */
package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one picture diary entry in the user/talk/sysn reply's "data" list.
 */
public class DataBaseTalks {
	private int id;
	private String content;
	private int show;
	private int star;
	private int year;
	private int month;
	private int day;
	private String created_at;
	private String updated_at;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public int getShow() {
		return show;
	}

	public int getStar() {
		return star;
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
}
