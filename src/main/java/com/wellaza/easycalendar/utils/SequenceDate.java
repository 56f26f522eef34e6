/*
 * Sorts ScheduleVO items by the natural order of getSequenceDate(), logging both values at info
 * level under the tag "compare" on every call.
 */
package com.wellaza.easycalendar.utils;

import android.util.Log;

import com.wellaza.easycalendar.dao.ScheduleVO;

import java.util.Comparator;

/**
 * 比较两个时间的大小
 * 
 */
public class SequenceDate implements Comparator<ScheduleVO> {

	@Override
	public int compare(ScheduleVO lhs, ScheduleVO rhs) {

		Log.i("compare", "lhs  = " + lhs.getSequenceDate() + "rhs = "+rhs.getSequenceDate());
		// A null sequence date on lhs throws NullPointerException here, while the log line above
		// tolerates null.
		return lhs.getSequenceDate().compareTo(rhs.getSequenceDate());
		
	}

}
