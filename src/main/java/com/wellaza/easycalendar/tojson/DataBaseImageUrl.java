package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one diary picture in the user/talk/sysnPic reply's "data" list; key is the stored
 * picture's name, talk_id the diary entry it belongs to.
 */
public class DataBaseImageUrl {
	private int id;
	private int talk_id;
	private String key;
	private String created_at;
	private String updated_at;

	public int getId() {
		return id;
	}

	public int getTalk_id() {
		return talk_id;
	}

	public String getKey() {
		return key;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
