package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the reToken reply {"token":"..."}.
 */
public class RefreshToken {
	private String token;

	public String getToken() {
		return token;
	}
}
