// Stands in for xUtils 2's RequestParams: request headers and form fields, kept in the order added.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
	private List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

	public void addHeader(String name, String value) {
		headers.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public List<Map.Entry<String, String>> getHeaders() {
		return headers;
	}

	public List<Map.Entry<String, String>> getBodyParams() {
		return bodyParams;
	}
}
