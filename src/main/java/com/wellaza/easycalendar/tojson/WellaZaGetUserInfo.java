package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the sign-in reply's "data" object: id is the user token, sex 1 man, 0 woman, avatar
 * the picture's address ("0" when the sign-in account's own picture is to be used).
 */
public class WellaZaGetUserInfo {
	private String id;
	private String name;
	private int sex;
	private String avatar;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getSex() {
		return sex;
	}

	public String getAvatar() {
		return avatar;
	}
}
