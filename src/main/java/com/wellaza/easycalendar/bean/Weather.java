package com.wellaza.easycalendar.bean;

/**
 * Gson model of the weather reply's "retData" object. No field is read yet.
 */
public class Weather {
}
