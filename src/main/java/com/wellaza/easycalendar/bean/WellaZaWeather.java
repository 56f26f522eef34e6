package com.wellaza.easycalendar.bean;

/**
 * Gson model of one entry of the weather reply's "data" list. No field is read yet.
 */
public class WellaZaWeather {
}
