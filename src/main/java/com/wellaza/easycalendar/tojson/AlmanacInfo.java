package com.wellaza.easycalendar.tojson;

/**
 * Gson model of the almanac reply's "result" object (lunar date, 宜, 忌, 彭祖百忌, 冲煞, 五行, 凶神, 吉神).
 */
public class AlmanacInfo {
	private String yinli;
	private String yi;
	private String ji;
	private String baiji;
	private String chongsha;
	private String wuxing;
	private String xiongshen;
	private String jishen;

	public String getYinli() {
		return yinli;
	}

	public String getYi() {
		return yi;
	}

	public String getJi() {
		return ji;
	}

	public String getBaiji() {
		return baiji;
	}

	public String getChongsha() {
		return chongsha;
	}

	public String getWuxing() {
		return wuxing;
	}

	public String getXiongshen() {
		return xiongshen;
	}

	public String getJishen() {
		return jishen;
	}
}
