package com.wellaza.easycalendar.tojson;

/**
 * Gson model of one entry of the advert reply's "data" list. No field is read yet.
 */
public class PerDayAdvert {
}
