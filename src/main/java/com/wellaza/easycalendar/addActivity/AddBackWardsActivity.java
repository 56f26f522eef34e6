/*
 * Passes RemindDayDao.BACKWRADS_TYPE to the parent, which then ignores extra "remindTypeID" and
 * reads "scheduleID".
 */
package com.wellaza.easycalendar.addActivity;

import com.wellaza.easycalendar.dao.RemindDayDao;

/**
 * 添加、修改倒数日：类型固定，修改时的提醒ID在int "scheduleID"里
 */
public class AddBackWardsActivity extends AddRemindDayActivity {

	public AddBackWardsActivity() {
		super(RemindDayDao.BACKWRADS_TYPE);
	}
}
