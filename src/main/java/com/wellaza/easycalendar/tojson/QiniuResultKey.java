package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the storage upload reply {"key":"..."}; key is the stored picture's name.
 */
public class QiniuResultKey {
	private String key;

	public String getKey() {
		return key;
	}
}
