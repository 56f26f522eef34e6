/*
 * Passes RemindDayDao.BIRTHDAY_TYPE to the parent, which then ignores extra "remindTypeID" and
 * reads "scheduleID".
 */
package com.wellaza.easycalendar.addActivity;

import com.wellaza.easycalendar.dao.RemindDayDao;

/**
 * 添加、修改生日：类型固定，修改时的提醒ID在int "scheduleID"里
 */
public class AddBirthdayActivity extends AddRemindDayActivity {

	public AddBirthdayActivity() {
		super(RemindDayDao.BIRTHDAY_TYPE);
	}
}
