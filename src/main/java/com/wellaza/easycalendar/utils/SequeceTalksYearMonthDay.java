/*
 * Orders TalksVO items newest first by year, then month, then day. compare returns -1 when object1
 * has the later date, 1 when it has the earlier date, and 0 only when all three fields match.
 * Under a stable sort, same-day items keep their incoming order.
 */
package com.wellaza.easycalendar.utils;

import com.wellaza.easycalendar.dao.TalksVO;

import java.util.Comparator;

/**
 * 比较两个时间的大小
 * 
 */
public class SequeceTalksYearMonthDay implements Comparator<TalksVO> {

	@Override
	public int compare(TalksVO object1, TalksVO object2) {

		int firstObjectYear = object1.getYear();
		int secondObjectYear = object2.getYear();

		int firstObjectMonth = object1.getMonth();
		int secondObjectMonth = object2.getMonth();

		int firstObjectDay = object1.getDay();
		int secondObjectDay = object2.getDay();

		// Year decides first; months and then days are checked only when the years are equal.
		if (firstObjectYear > secondObjectYear) {

			return -1;

		} else if (firstObjectYear < secondObjectYear) {

			return 1;

		} else {
			if (firstObjectMonth >= firstObjectMonth) {

				if (firstObjectMonth > secondObjectMonth) {

					return -1;

				} else if (firstObjectMonth < secondObjectMonth) {

					return 1;

				} else {
					// 如果年份相同，月份相同，则比较天数
					if (firstObjectDay >= secondObjectDay) {
						if (firstObjectDay > secondObjectDay) {

							return -1;

						} else if (firstObjectDay < secondObjectDay) {

							return 1;

						} else {
							return 0;
						}
					} else {
						return 1;
					}
				}
			} else {
				return 1;
			}
		}

	}

}
