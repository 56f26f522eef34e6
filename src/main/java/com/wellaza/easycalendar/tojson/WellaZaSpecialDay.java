package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one rest or work day: time is "y-M-d" or "y-M-d hh:mm:ss", event "0" rest, "1" work.
 */
public class WellaZaSpecialDay {
	private String time;
	private String event;

	public String getTime() {
		return time;
	}

	public String getEvent() {
		return event;
	}
}
