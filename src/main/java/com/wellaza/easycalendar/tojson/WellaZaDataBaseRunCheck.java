package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the sysnCheck reply's "run" list.
 */
public class WellaZaDataBaseRunCheck {
	private String client_id;
	private String updated_at;

	public String getClient_id() {
		return client_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
