/*
 * Receives one account record from the sync reply. Gson fills the private fields by matching their
 * names to JSON keys, which is why they keep the server's snake_case spelling. There are getters
 * only, so the values stay as parsed.
 */
package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one account entry in the account/sysn reply's "data" list.
 */
public class DataBaseAccount {
	private String id;
	private int year;
	private int month;
	private int day;
	private int type;
	private String content;
	private int repeat;
	private int after;
	private String after_content;
	private String repeat_content;
	private String subject;
	private String subject_detail;
	/**
	 * Kept as text, so any number parsing is left to the code that reads it.
	 */
	private String money;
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

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getRepeat() {
		return repeat;
	}

	public int getAfter() {
		return after;
	}

	public String getAfter_content() {
		return after_content;
	}

	public String getRepeat_content() {
		return repeat_content;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubject_detail() {
		return subject_detail;
	}

	public String getMoney() {
		return money;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
