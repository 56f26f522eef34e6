package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the user server's plain reply, e.g. {"success":false,"message":"..."}.
 */
public class WellaZaResult {
	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
