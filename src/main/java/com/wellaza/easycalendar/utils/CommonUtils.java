/*
 * Pads an int with leading zeros to at least two digits; longer numbers pass through unchanged.
 */
package com.wellaza.easycalendar.utils;

import java.text.DecimalFormat;

/**
 * 通用工具类
 */
public class CommonUtils {

	/**
	 * 数字补足两位，如3变成"03"，12不变
	 */
	public static String formatNum(int num) {
		return new DecimalFormat("00").format(num);
	}
}
