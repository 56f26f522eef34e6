package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the sysnCheck reply's "schedule" list.
 */
public class WellaZaDataBaseScheduleCheck {
	private String client_id;
	private String updated_at;

	public String getClient_id() {
		return client_id;
	}

	public String getUpdated_at() {
		return updated_at;
	}
}
