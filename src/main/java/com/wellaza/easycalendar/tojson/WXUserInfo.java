/*
 * Receives the signed-in WeChat user's profile; Gson fills each field from the key of the same
 * name, and the class offers only getters.
 */
package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the WeChat sns/userinfo reply; sex is 1 man, 2 woman, 0 unknown.
 */
public class WXUserInfo {
	private String openid;
	private String nickname;
	/**
	 * An int, so a reply without sex reads as 0, the unknown value.
	 */
	private int sex;
	private String province;
	private String city;
	private String headimgurl;
	private String unionid;

	public String getOpenid() {
		return openid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getUnionid() {
		return unionid;
	}
}
