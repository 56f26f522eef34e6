package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the sysnCheck reply's "talkPic" list.
 */
public class WellaZaDataBaseImageUrlCheck {
	private String client_id;

	public String getClient_id() {
		return client_id;
	}
}
