/*
 * Pairs a year and month with that month's date tags; the constructor sets the three fields once
 * and the class has no accessors.
 */
package com.wellaza.easycalendar.dao;

import java.util.ArrayList;

/**
 * 一年中某个月的日期标签，月份没有标签时列表为null（ScheduleDAO.getOneYearTagDatefromDB）
 */
public class ScheduleOneYearTag {

	private int year;//年
	private int month;//月
	private ArrayList<ScheduleDateTag> scheduleDateTagList;//该月的标签

	public ScheduleOneYearTag(int year, int month,
			ArrayList<ScheduleDateTag> scheduleDateTagList) {
		this.year = year;
		this.month = month;
		this.scheduleDateTagList = scheduleDateTagList;
	}

}
