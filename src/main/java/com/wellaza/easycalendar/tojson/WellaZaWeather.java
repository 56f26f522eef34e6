package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the weather reply's "data" list. No field is read yet.
 */
public class WellaZaWeather {
}
