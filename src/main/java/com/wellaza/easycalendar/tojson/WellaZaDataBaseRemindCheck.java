package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the sysnCheck reply's "remind" list. client_id is an Integer, as the
 * sync compares it with the local int id by equals.
 */
public class WellaZaDataBaseRemindCheck {
	private Integer client_id;
	private String updated_at;

	public Integer getClient_id() {
		return client_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
