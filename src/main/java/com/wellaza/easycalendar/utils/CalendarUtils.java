/*
 * Static helpers for a calendar app: they format a reminder summary line, count days from now to a
 * birthday or target date, derive an age, compare a date with the one held in SolarCalendar, and
 * build loading dialogs. The day counts start from a Calendar set to the current moment in
 * Locale.CHINA and then change only the date fields, so the time of day carries over. Dividing the
 * millisecond difference by 86,400,000 therefore gives whole days. The three dialog builders
 * inflate the same layout and return the dialog unshown. changeItemColor starts a short timer
 * that, when it ends, resets CalendarConstant.newSaveScheduleID and refreshes the given adapter.
 */
package com.wellaza.easycalendar.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarUtils {

	/**
	 * Picks a layout by remind_id: 0 to 4 give date, time, week text and the label
	 * CalendarConstant.remind[remind_id], while 5 to 8 give weekly, monthly, yearly and
	 * lunar-yearly forms. Any other id returns the empty string. Hour and minute are joined
	 * without padding, so id 6 with day 15, hour 8 and minute 5 gives "每月15号\t8:5".
	 */
	public static String handleInfo(int calendarYear, int calendarMonth,
			int calendarDay, int hour, int minute, String week, int remind_id) {

		String info = "";

		if (remind_id >= 0 && remind_id <= 4) {
			info = calendarYear + "-" + calendarMonth + "-" + calendarDay
					+ "\t" + hour + ":" + minute + "\t" + week + "\t\t"
					+ CalendarConstant.remind[remind_id];

		} else if (remind_id == 5) {
			info = "每周" + week + "\t" + hour + ":" + minute;

		} else if (remind_id == 6) {
			info = "每月" + calendarDay + "号" + "\t" + hour + ":" + minute;

		} else if (remind_id == 7) {
			info = "每年" + calendarMonth + "-" + calendarDay + "\t" + hour
					+ ":" + minute;

		} else if (remind_id == 8) {
			info = "每年农历" + calendarMonth + "-" + calendarDay + "\t" + hour
					+ ":" + minute;
		}

		return info;

	}

	/**
	 * 获取下一个生日
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public static long getForMyBrithday(int year, int month, int date) {

		Calendar scalendar = Calendar.getInstance(Locale.CHINA);
		scalendar.setTime(new java.util.Date());// 当前时间

		long nowMillis = scalendar.getTimeInMillis();

		if (scalendar.get(scalendar.MONTH) + 1 > month) {
			// 计算下一个不在当前年，在下一年。
			scalendar.add(scalendar.YEAR, 1);
		}

		// Month and day are set after any year change. Calendar is lenient by default, so a day
		// past the month's end rolls over: day 31 in month 4 lands on the first of month 5.
		scalendar.set(Calendar.MONTH, (month - 1));
		scalendar.set(Calendar.DAY_OF_MONTH, date);

		long targetMillis = scalendar.getTimeInMillis();// 下一个生日

		// Integer division truncates toward zero, so a birthday later today gives 0 and one
		// tomorrow gives 1.
		long dval = (targetMillis - nowMillis) / (1000 * 24 * 3600);
		// This is reached only for a date earlier in the current month; the birthday then falls
		// on the same date next year.
		if (dval < 0) {
			scalendar.add(Calendar.YEAR, 1);
			dval = (scalendar.getTimeInMillis() - nowMillis) / (1000 * 24 * 3600);
		}

		return dval;

	}

	/**
	 * 距离倒数日的天数
	 * 
	 * @param year
	 * @param month
	 * @param date
	 * @return
	 */
	public static long getForMyBackWardsDay(int year, int month, int date) {

		Calendar scalendar = Calendar.getInstance(Locale.CHINA);
		scalendar.setTime(new java.util.Date());// 当前时间

		long nowMillis = scalendar.getTimeInMillis();
		// 1、计算还有多少天？
		scalendar.set(Calendar.YEAR, year);
		// Year, month and day all come from the arguments while the time of day stays at now, so a
		// target three days ahead yields 3.
		scalendar.set(Calendar.MONTH, (month - 1));
		scalendar.set(Calendar.DAY_OF_MONTH, date);

		// This is the target date itself. The count is negative if that date has already passed.
		long targetMillis = scalendar.getTimeInMillis();// 目标日期

		return (targetMillis - nowMillis)
				/ (1000 * 24 * 3600);
	}

	/**
	 * 计算年龄
	 * 
	 * @param brethYear
	 * @param month
	 * @param date
	 * @return
	 */
	public static long getForAge(int brethYear, int month, int date) {

		Calendar scalendar = Calendar.getInstance(Locale.CHINA);
		scalendar.setTime(new java.util.Date());// 当前时间

		long nowMillis = scalendar.getTimeInMillis();
		// 1、计算还有多少天？
		scalendar.set(Calendar.MONTH, (month - 1));
		scalendar.set(Calendar.DAY_OF_MONTH, date);

		long targetMillis = scalendar.getTimeInMillis();// 今年的生日

		long dval = (targetMillis - nowMillis)/ (1000 * 24 * 3600);
	
		// The result is the age reached on the next occurrence of month and day. It starts as the
		// gap between SolarCalendar.thisYear and the birth year, plus one when this year's date is
		// already behind (negative dval), because that occurrence falls next year. For example, a
		// gap of 30 with the date passed gives 31.
		long age = SolarCalendar.thisYear - brethYear;
		
		//出生年份为0，不知道出生日期，默认值为-1
		if(brethYear==0){
			age=-1;
		}else{
		
			if(dval<0){
				age = age+1;
			}
		}
			
		return age;
	}

	/**
	 * Packs each date into a yyyyMMdd integer with two-digit month and day and subtracts them. The
	 * sign gives the order: negative is before the SolarCalendar date and 0 is the same day. The
	 * size is not a day count: in one year, month 3 day 1 against month 2 day 28 gives 301 - 228 =
	 * 73.
	 */
	public static int dValueForToday(int year, int month, int day) {
		int d_value = 0;

		DecimalFormat dfInt = new DecimalFormat("00");
		int forday = Integer.parseInt(year + dfInt.format(month)
				+ dfInt.format(day));

		int thisday = Integer.parseInt(SolarCalendar.thisYear
				+ dfInt.format(SolarCalendar.thisMonth)
				+ dfInt.format(SolarCalendar.thisDay));

		d_value = forday - thisday;
		return d_value;
	}

	/**
	 * Returns a dialog with the loading_dialog style whose content is the dialog_view layout, with
	 * the animation already running on its image. The caller must call show() and later dismiss
	 * it, since the back key cannot close it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.calendar_loading_dailog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Same build as createLoadingDialog, except the tip text says data is syncing.
	 */
	public static Dialog upLoadingDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.calendar_loading_dailog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		view.setText("数据同步中，请稍后");// 设置加载信息
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Same build again, with the tip text saying an image is uploading.
	 */
	public static Dialog upLoadingImgDialog(Context context, String msg) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.calendar_loading_dailog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView view = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		view.setText("图片上传中，请稍后");// 设置加载信息
		// 加载动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		loadingImage.startAnimation(loadingAnimation);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * 定制单项颜色
	 */
	public static void changeItemColor(BaseAdapter mAdapter) {
		// Counts down 1500 ms with 1000 ms ticks, and only the finish acts, so the adapter
		// refreshes about 1.5 s after the call. CountDownTimer posts to the Looper of the creating
		// thread, so call this on a thread with a Looper, normally the UI thread, where
		// notifyDataSetChanged must run.
		UITimeCount time = new UITimeCount(1500, 1000, mAdapter);
		time.start();
	}

	public static class UITimeCount extends CountDownTimer {

		/**
		 * Adapter refreshed on finish; the timer holds it until then.
		 */
		BaseAdapter mBaseAdapter;

		public UITimeCount(long millisInFuture, long countDownInterval,
				BaseAdapter mBaseAdapter) {
			super(millisInFuture, countDownInterval);
			this.mBaseAdapter = mBaseAdapter;
		}

		@Override
		public void onFinish() {

			// The shared id is reset before notifyDataSetChanged, so the redraw already sees -1.
			CalendarConstant.newSaveScheduleID = -1;
			mBaseAdapter.notifyDataSetChanged();
		}

		/**
		 * Ticks are ignored; the override exists only because CountDownTimer declares onTick
		 * abstract.
		 */
		@Override
		public void onTick(long millisUntilFinished) {

		}

	}

}
