package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the version reply's "data" object: newest version, download address, text and
 * whether the update is forced.
 */
public class UpDateMessage {
	private String version;
	private String href;
	private String message;
	private boolean force;

	public String getVersion() {
		return version;
	}

	public String getHref() {
		return href;
	}

	public String getMessage() {
		return message;
	}

	public boolean isForce() {
		return force;
	}
}
