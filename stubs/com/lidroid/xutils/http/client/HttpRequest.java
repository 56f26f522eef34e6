// Stands in for xUtils 2's HttpRequest: only its method enum, which callers name as
// HttpRequest.HttpMethod.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
