/*
 * Orders AccountVo records newest first by happened year, then month, then day. compare returns -1
 * when object1 has the later date, 1 when it has the earlier date, and 0 only when all three
 * fields match. Collections.sort and List.sort are stable, so equal dates keep their incoming
 * order.
 */
package com.wellaza.easycalendar.utils;

import com.wellaza.easycalendar.dao.AccountVo;

import java.util.Comparator;

/**
 * 比较两个时间的大小
 * 
 */
public class SequeceAccountYearMonthDay implements Comparator<AccountVo> {

	@Override
	public int compare(AccountVo object1, AccountVo object2) {

		int firstObjectYear = object1.getHappenedYear();
		int secondObjectYear = object2.getHappenedYear();

		int firstObjectMonth = object1.getHappenedMonth();
		int secondObjectMonth = object2.getHappenedMonth();

		int firstObjectDay = object1.getHappenedDay();
		int secondObjectDay = object2.getHappenedDay();

		// Year decides first: year 5 against year 3 gives -1, so the later year sorts ahead.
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
