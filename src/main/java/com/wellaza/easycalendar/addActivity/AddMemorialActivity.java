/*
 * Passes RemindDayDao.MEMORIAL_TYPE to the parent, which then ignores extra "remindTypeID" and
 * reads "scheduleID".
 */
package com.wellaza.easycalendar.addActivity;

import com.wellaza.easycalendar.dao.RemindDayDao;

/**
 * 添加、修改纪念日：类型固定，修改时的提醒ID在int "scheduleID"里
 */
public class AddMemorialActivity extends AddRemindDayActivity {

	public AddMemorialActivity() {
		super(RemindDayDao.MEMORIAL_TYPE);
	}
}
