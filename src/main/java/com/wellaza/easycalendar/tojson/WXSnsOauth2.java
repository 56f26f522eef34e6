package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the WeChat sns/oauth2/access_token reply.
 */
public class WXSnsOauth2 {
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public String getOpenid() {
		return openid;
	}
}
