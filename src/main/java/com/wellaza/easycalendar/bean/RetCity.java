package com.wellaza.easycalendar.bean;

/**
 * Gson model of one entry of the city lookup reply's "retData" list. No field is read yet.
 */
public class RetCity {
}
