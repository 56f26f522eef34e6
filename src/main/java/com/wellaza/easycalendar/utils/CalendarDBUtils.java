/*
 * Expands one schedule's start date and repeat kind (remindID) into year/month/day tags, then
 * stores them all with one ScheduleDAO.saveTagDate call. setScheduleDateTag parses the date, picks
 * how many steps to take and how big each step is, and passes each date to handleDate, which turns
 * it into a tag. daysUntil2049 sets the length of the daily and weekly runs.
 */
package com.wellaza.easycalendar.utils;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleDateTag;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日程数据库的工具方法
 */
public class CalendarDBUtils {

	/**
	 * 按重复方式生成日程的日期标签并存入scheduletagdate表
	 */
	public static void setScheduleDateTag(int remindID, int year, int month,
			int day, int scheduleID, ScheduleDAO dao) {
		ArrayList<ScheduleDateTag> dateTagList = new ArrayList<ScheduleDateTag>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String d = year + "-" + month + "-" + day;
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, cal keeps the current time, so every tag then starts from today.
			cal.setTime(format.parse(d));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long startMillis = cal.getTimeInMillis();
		// Values 0 to 3 give one tag on the date as passed. Any value above 7 or below 0 saves an
		// empty list.
		if (remindID >= 0 && remindID <= 3) {// 有效提醒
			ScheduleDateTag dateTag = new ScheduleDateTag();
			dateTag.setYear(year);
			dateTag.setMonth(month);
			dateTag.setDay(day);
			dateTag.setScheduleID(scheduleID);
			dateTagList.add(dateTag);
		} else if (remindID == 4) { // 每天
			// Daily tags run up to the same date in 2049; year 2049 gives one tag.
			int days = daysUntil2049(cal, year);
			for (int i = 0; i <= days; i++) {
				if (i == 0) {
					// Adding 0 keeps the first tag on the start date itself. The loop makes days +
					// 1 tags.
					cal.add(Calendar.DATE, 0);
				} else {
					cal.add(Calendar.DATE, 1);
				}
				handleDate(cal, scheduleID, dateTagList);
			}
		} else if (remindID == 5) { // 每7天
			// Weekly tags run up to the same date in 2049.
			int weeks = daysUntil2049(cal, year) / 7;
			for (int i = 0; i <= weeks; i++) {
				if (i == 0) {
					cal.add(Calendar.WEEK_OF_MONTH, 0);
				} else {
					cal.add(Calendar.WEEK_OF_MONTH, 1);
				}
				handleDate(cal, scheduleID, dateTagList);
			}
		} else if (remindID == 6) { // 每月
			for (int i = 0; i <= (SolarCalendar.thisYear + 3 - year) * 12; i++) {
				if (i == 0) {
					cal.add(Calendar.MONTH, 0);
				} else {
					// Each month is counted again from the start date, so a clamped day does not
					// drift. From 2024-1-31, step 1 gives Feb 29 and step 2 gives Mar 31.
					cal.setTimeInMillis(startMillis);
					cal.add(Calendar.MONTH, i);
				}

				handleDate(cal, scheduleID, dateTagList);
			}
		} else if (remindID == 7) { // 每年
			for (int i = 0; i <= SolarCalendar.thisYear + 3 - year; i++) {
				if (i == 0) {
					cal.add(Calendar.YEAR, 0);
				} else {
					cal.setTimeInMillis(startMillis);
					cal.add(Calendar.YEAR, i);
				}
				handleDate(cal, scheduleID, dateTagList);
			}
		}
		dao.saveTagDate(dateTagList);

	}

	private static int daysUntil2049(Calendar cal, int year) {
		Calendar end = (Calendar) cal.clone();
		end.add(Calendar.YEAR, 2049 - year);
		// Rounding absorbs a daylight-saving hour. The clone keeps cal unmoved.
		return (int) Math.round((end.getTimeInMillis() - cal.getTimeInMillis()) / 86400000.0);
	}

	private static void handleDate(Calendar cal, int scheduleID,
			ArrayList<ScheduleDateTag> dateTagList) {
		ScheduleDateTag dateTag = new ScheduleDateTag();
		dateTag.setYear(cal.get(Calendar.YEAR));
		// Calendar months count from 0, and the tags count from 1.
		dateTag.setMonth(cal.get(Calendar.MONTH) + 1);
		dateTag.setDay(cal.get(Calendar.DAY_OF_MONTH));
		dateTag.setScheduleID(scheduleID);
		dateTagList.add(dateTag);
	}
}
