package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the sysnCheck reply's "memo" list.
 */
public class WellaZaDataBaseMemoCheck {
	private String client_id;
	private String created_at;

	public String getClient_id() {
		return client_id;
	}

	public String getCreated_at() {
		return created_at;
	}
}
