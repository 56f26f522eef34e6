/*
 * Holds one scheduletagdate row as plain fields with getters and setters. CalendarDBUtils fills
 * one per date through the no-argument constructor and setters, which leaves tagID at 0, and
 * passes the list to ScheduleDAO.saveTagDate.
 */
package com.wellaza.easycalendar.dao;

/**
 * 日程日期标签表scheduletagdate的一行：某个日程出现在哪一天
 */
public class ScheduleDateTag {

	private int tagID;//标签ID，由数据库生成
	private int year;//年
	private int month;//月，从1开始
	private int day;//日
	private int scheduleID;//日程ID

	public ScheduleDateTag() {
	}

	/**
	 * Sets all five fields, including tagID, which no setter or getter in this class reaches.
	 */
	public ScheduleDateTag(int tagID, int year, int month, int day,
			int scheduleID) {
		this.tagID = tagID;
		this.year = year;
		this.month = month;
		this.day = day;
		this.scheduleID = scheduleID;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}

}
