/*
 * Orders BackWardsListAdapter.BirthVO entries oldest first by birth year, then month, then day.
 * compare returns 1 when object1's date is later, -1 when it is earlier, and 0 only when all three
 * fields match. Under a stable sort, equal dates keep their incoming order.
 */
package com.wellaza.easycalendar.utils;

import com.wellaza.easycalendar.adapter.BackWardsListAdapter;

import java.util.Comparator;

/**
 * 比较两个时间的大小
 * 
 */
public class SequeceBackWardsYearMonthDay implements Comparator<BackWardsListAdapter.BirthVO> {

	@Override
	public int compare(BackWardsListAdapter.BirthVO object1, BackWardsListAdapter.BirthVO object2) {

		int firstObjectYear = object1.getBirthYear();
		int secondObjectYear = object2.getBirthYear();

		int firstObjectMonth = object1.getBirthMonth();
		int secondObjectMonth = object2.getBirthMonth();

		int firstObjectDay = object1.getBirthDay();
		int secondObjectDay = object2.getBirthDay();

		if (firstObjectYear > secondObjectYear) {

			return 1;

		} else if (firstObjectYear < secondObjectYear) {

			return -1;

		} else {
			// A smaller month goes straight to -1; equal months fall through to the day check, for
			// example month 3 against month 5 gives -1.
			if (firstObjectMonth >= secondObjectMonth) {

				if (firstObjectMonth > secondObjectMonth) {

					return 1;

				} else if (firstObjectMonth < secondObjectMonth) {

					return -1;

				} else {
					// 如果年份相同，月份相同，则比较天数
					if (firstObjectDay >= secondObjectDay) {
						if (firstObjectDay > secondObjectDay) {

							return 1;

						} else if (firstObjectDay < secondObjectDay) {

							return -1;

						} else {
							return 0;
						}
					} else {
						return -1;
					}
				}
			} else {
				return -1;
			}
		}

	}

}
