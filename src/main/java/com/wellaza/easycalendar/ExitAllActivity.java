/*
 * Keeps one shared list of activities in a lazily built singleton, and getInstance is synchronized
 * so that concurrent first calls create only one manager.
 */
package com.wellaza.easycalendar;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 退出时要一起关闭的界面
 */
public class ExitAllActivity {

	/**
	 * 记录要一起关闭的Activity（单例）
	 */
	public static class ActivityManager {

		private static ActivityManager instance;

		private List<Activity> activityList = new LinkedList<Activity>();

		private ActivityManager() {
		}

		public static synchronized ActivityManager getInstance() {
			if (instance == null) {
				instance = new ActivityManager();
			}
			return instance;
		}

		// 添加Activity到容器中
		public void addActivity(Activity activity) {
			// Finished activities are pruned through the iterator before each add, because
			// removing them from the list directly while iterating would throw.
			Iterator<Activity> it = activityList.iterator();
			while (it.hasNext()) {
				if (it.next().isFinishing()) {
					it.remove();
				}
			}
			activityList.add(activity);
		}
	}
}
