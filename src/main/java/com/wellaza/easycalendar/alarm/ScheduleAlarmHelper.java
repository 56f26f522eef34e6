/*
 * Lets the user pick an alarm time for a schedule item or an anniversary message through a bottom
 * dialog with a digit keypad. The typed text (such as "8点30分") is converted to an epoch time and
 * stored on the record through its DAO and upload call. Then one system alarm is re-armed for the
 * nearest future alarm across schedules and anniversary records. The flow runs from
 * showAlarmDialog or showAlarmRemindDialog, which pick the edited item and build the dialog, to
 * the OK handler, which goes through perpareToSaveAlarm and saveAlarm or saveRemindAlarm, and then
 * to setAlart and openAlarm or closeAlarm. The static context, adapter and AlarmManager are shared
 * by every instance and by the static methods, and each constructor call overwrites them.
 */
package com.wellaza.easycalendar.alarm;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.userupload.UPLoadUserInfo;
import com.wellaza.easycalendar.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleAlarmHelper {

	/**
	 * Shared by all instances and the static methods; the constructor always overwrites it, while
	 * openAlarm only fills it when it is still null.
	 */
	private static Context mContext;
	/**
	 * Refreshed after every dialog change; setAlart checks it for null because the static paths
	 * can run before any helper is built.
	 */
	private static BaseAdapter mNotifyAdapter;

	/**
	 * A negative value is read as a date already past; saveAlarm compares it with zero to choose
	 * between this period and the next.
	 */
	private int d_value = 0;// 距离日期的天数值，用于计算闹钟的年月日
	String sessionText = "";// 时间段文字（上午、中午、下午、晚上）
	/**
	 * Built up by the keypad as hour digits, "点", minute digits and "分", for example "8点30分"; the
	 * period label is kept apart in sessionText.
	 */
	String showAlarmTimeText = "";// 显示的时分文本
	/**
	 * At most one of this field and itemAlarmRemindVO is set after a dialog opens, because each
	 * dialog method nulls the other; saveAlarm and the OK handler branch on which one is set.
	 */
	private ScheduleVO itemAlarmScheduleVO = null;// 当每个item里的闹钟设置时用到的ScheduleVO类
	private RemindDayVo itemAlarmRemindVO = null;// 当是纪念日消息来闹钟设置时用到的ReminDayVO类
	private ScheduleDAO dao = null;// 数据库访问

	/**
	 * Obtained lazily in openAlarm when no constructor has run yet in this process.
	 */
	private static AlarmManager mAlarmManager;

	// 闹钟界面控件
	private AlertDialog mAddAlarmDialog;
	private Button mAddAlarmOK;
	private Button mAddAlarmCancel;
	private Button mButtonTimeAm;
	private Button mButtonTimeNoon;
	private Button mButtonTimePm;
	private Button mButtonTimeEvening;
	private TextView mAddAlarmTimeText;
	private GridView mAddAlarmGridView;

	/**
	 * Each new helper replaces the static context and adapter, so the static methods always act on
	 * the most recently constructed helper's context.
	 */
	public ScheduleAlarmHelper(Context context, BaseAdapter notify_adapter) {
		mContext = context;
		mNotifyAdapter = notify_adapter;
		mAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * 设置闹钟，到时间时发送提醒广播
	 * 
	 * @param id
	 * @param content
	 * @param actionTime
	 */
	public static void openAlarm(int id, String content, long actionTime,
			Context context) {
		// The content and fire time travel as extras to SchduleAlarmReceiver;
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even if it is in the
		// stopped state.
		Intent mIntent = new Intent();
		mIntent.setAction("com.wellaza.easycalendar.ALARM_RECEIVE");
		mIntent.putExtra("content", content);
		mIntent.putExtra("time", actionTime);
		mIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		if (mContext == null) {
			mContext = context;
		}
		mIntent.setClass(mContext, SchduleAlarmReceiver.class);

		// With FLAG_UPDATE_CURRENT a second call with the same request code reuses the existing
		// PendingIntent and replaces its extras, and AlarmManager.set with an equal PendingIntent
		// replaces the earlier alarm, so one id keeps a single pending alarm.
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, id,
				mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
		}
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the time is reached.
		mAlarmManager
				.set(AlarmManager.RTC_WAKEUP, actionTime, mPendingIntent); // 提交闹钟，准备在约定时间通知

	}

	/**
	 * cancel() only removes a PendingIntent whose request code matches and whose intent is equal
	 * apart from extras, so the "_id" extra plays no part in matching, while the action does.
	 */
	public static void closeAlarm(int id, Context context) {
		// The action and target class match openAlarm, so the rebuilt PendingIntent is equal to
		// the one scheduled under the same request code.
		Intent mIntent = new Intent();
		mIntent.setAction("com.wellaza.easycalendar.ALARM_RECEIVE");
		mIntent.putExtra("_id", id);
		mIntent.setClass(context, SchduleAlarmReceiver.class);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, id,
				mIntent, 0);

		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(mPendingIntent);
	}

	/** 显示设置闹钟的界面或处理点击 */
	public void showAlarmDialog(ScheduleVO itemScheduleVO) {
		// Records which record the OK handler edits; nulling the anniversary record sends the save
		// through the schedule path.
		itemAlarmScheduleVO = itemScheduleVO;
		itemAlarmRemindVO = null;

		// 判断天数值，已便计算闹钟的年月日
		if (itemScheduleVO.getRemindID() == 0) {
			// One-off schedules (remind id 0) measure the day distance from today to their own
			// stored year, month and day, using CalendarUtils.dValueForToday.
			d_value = CalendarUtils.dValueForToday(
					itemAlarmScheduleVO.getScheduleYear(),
					itemAlarmScheduleVO.getScheduleMonth(),
					itemAlarmScheduleVO.getScheduleDay());
		} else if (itemScheduleVO.getRemindID() == 4) {
			// Daily repeat counts from today (saveAlarm takes tomorrow once today's time has
			// passed); ids 1 to 3 match no branch and keep d_value from the previous dialog.
			d_value = 0;
		} else if (itemScheduleVO.getRemindID() == 5) {
			// Uses the current year and month together with the stored day value.
			d_value = CalendarUtils.dValueForToday(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, itemAlarmScheduleVO.getScheduleDay());
		} else if (itemScheduleVO.getRemindID() == 6) {
			// Monthly repeats measure the distance to this month's occurrence of the stored day;
			// saveAlarm moves to next month when this value says it has passed.
			d_value = CalendarUtils.dValueForToday(SolarCalendar.thisYear,
					SolarCalendar.thisMonth, itemAlarmScheduleVO.getScheduleDay());
		} else if (itemScheduleVO.getRemindID() >= 7) {
			// Yearly repeats (ids 7 and up) measure the distance to this year's occurrence of the
			// stored month and day.
			d_value = CalendarUtils.dValueForToday(SolarCalendar.thisYear,
					itemAlarmScheduleVO.getScheduleMonth(),
					itemAlarmScheduleVO.getScheduleDay());
		}

		// Only one-off schedules are refused for a past date; repeating ones open the dialog
		// whatever the sign, because saveAlarm moves them forward.
		if (d_value < 0 && itemScheduleVO.getRemindID() == 0) {
			Toast.makeText(mContext, "时光已逝，无法提醒", Toast.LENGTH_SHORT).show();
		} else if (d_value == 0 && itemAlarmScheduleVO.getScheduleID() == 0
				&& itemScheduleVO.getRemindID() == 0) {
			// A one-off item dated today whose schedule id is 0 is refused rather than given an
			// alarm.
			Toast.makeText(mContext, "今日无事，无法提醒", Toast.LENGTH_SHORT).show();
		} else {// 闹钟设置弹窗
			// The dialog is shown before setContentView, so the custom layout replaces the content
			// that AlertDialog installs when it is first shown.
			mAddAlarmDialog = new AlertDialog.Builder(mContext).create();
			Window dialogWindow = mAddAlarmDialog.getWindow();
			dialogWindow.getAttributes();
			// Anchors the dialog to the bottom of the screen.
			dialogWindow.setGravity(Gravity.BOTTOM);
			mAddAlarmDialog.show();
			mAddAlarmDialog.getWindow().setContentView(
					R.layout.schedule_add_alarm_layout);

			// Width and height are set after the content view is in place, which gives a
			// full-width sheet as tall as its layout.
			mAddAlarmDialog.getWindow().setLayout(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			// The period buttons are looked up on the dialog itself, which works only once the
			// layout has been set after show().
			mButtonTimeAm = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_am);
			mButtonTimeNoon = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_noon);
			mButtonTimePm = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_pm);// 注意前面要加dialog名催
			mButtonTimeEvening = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_evening);

			// The keypad grid, the OK and cancel buttons and the time label are looked up through
			// the window that now holds the custom layout.
			mAddAlarmGridView = (GridView) mAddAlarmDialog.getWindow()
					.findViewById(R.id.schedule_add_alarm_gridview);
			mAddAlarmOK = (Button) mAddAlarmDialog.getWindow().findViewById(
					R.id.schedule_add_alarm_ok);
			mAddAlarmCancel = (Button) mAddAlarmDialog.getWindow()
					.findViewById(R.id.schedule_add_alarm_cancel);
			mAddAlarmTimeText = (TextView) mAddAlarmDialog.getWindow()
					.findViewById(R.id.schedule_add_alarm_time_text);

			mButtonTimeAm = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_am);
			mButtonTimeNoon = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_noon);
			mButtonTimePm = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_pm);
			mButtonTimeEvening = (Button) mAddAlarmDialog
					.findViewById(R.id.new_schedule_evening);

			// Must run after all the view fields are assigned, because the listeners are attached
			// to those fields.
			setOnClickListener();// 加载监听

			// 数字按键适配器
			TimeNumAdapter mTimeNumAdapter = new TimeNumAdapter();
			// A new keypad adapter for each dialog; its buttons write into the same
			// showAlarmTimeText and sessionText fields.
			mAddAlarmGridView.setAdapter(mTimeNumAdapter);
			// 设置界面默认值为空
			resetAlarmTime();

			// Prefills a saved alarm in the keypad's 12-hour style. For example, 19:05 falls in
			// the evening range and shows "7点05分", 14:30 shows "2点30分" under the afternoon label,
			// and 9:05 shows "09点05分" under the morning label.
			if (itemScheduleVO.getAlarmTime() != 0) {// 如果当前日程有设置的时间就要显示出来
				Date mDate = new Date();
				mDate.setTime(itemScheduleVO.getAlarmTime());
				int hourInt = mDate.getHours();
				String hour;
				if (hourInt < 10) {
					hour = "0" + hourInt;
				} else {
					hour = "" + hourInt;
				}
				String minute;
				if (mDate.getMinutes() < 10) {
					minute = "0" + mDate.getMinutes();
				} else {
					minute = "" + mDate.getMinutes();
				}
				// Ranges: 0 to 10 is morning, 11 and 12 are noon as typed, 13 to 18 is afternoon
				// minus 12, and 19 to 23 is evening minus 12.
				if (hourInt >= 0 && hourInt < 11) {
					sessionText = mButtonTimeAm.getText().toString();
				} else if (hourInt >= 11 && hourInt <= 12) {
					sessionText = mButtonTimeNoon.getText().toString();
				} else if (hourInt > 12 && hourInt < 19) {
					sessionText = mButtonTimePm.getText().toString();
					hourInt -= 12;
					hour = "" + hourInt;
				} else {
					sessionText = mButtonTimeEvening.getText().toString();
					hourInt -= 12;
					hour = "" + hourInt;
				}
				showAlarmTimeText = hour + "点" + minute + "分";
				// With a saved time present, the cancel button acts as "删除" and clears the entry
				// instead of closing the dialog.
				mAddAlarmCancel.setText("删除");
			}

			// An empty argument only repaints the label from sessionText and showAlarmTimeText.
			showAlarmTime("");

		}// end闹钟设置弹窗

		// Runs whether the dialog opened or a toast refused it.
		mNotifyAdapter.notifyDataSetChanged();
	}

	/** 纪念日消息里添加闹钟的弹框 */
	public void showAlarmRemindDialog(RemindDayVo itemRemindDayVo) {
		// With itemAlarmScheduleVO null, the OK handler saves through saveRemindAlarm into the
		// remindDay table.
		itemAlarmRemindVO = itemRemindDayVo;// 重新赋值itemAlarmRemindVO;
		itemAlarmScheduleVO = null;

		// 判断天数值，已便计算闹钟的年月日
		d_value = CalendarUtils.dValueForToday(SolarCalendar.thisYear,
				itemAlarmRemindVO.getMonth(),
				itemAlarmRemindVO.getDay());

		// 闹钟设置弹窗

		mAddAlarmDialog = new AlertDialog.Builder(mContext).create();
		// Builds the same dialog as showAlarmDialog, but anniversary records are never refused for
		// a past date; saveRemindAlarm moves them to the next year itself.
		Window dialogWindow = mAddAlarmDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		mAddAlarmDialog.show();
		mAddAlarmDialog.getWindow().setContentView(
				R.layout.schedule_add_alarm_layout);

		mAddAlarmDialog.getWindow().setLayout(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Found on the dialog, which works only after setContentView has installed the layout.
		mButtonTimeAm = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_am);
		mButtonTimeNoon = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_noon);
		mButtonTimePm = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_pm);// 注意前面要加dialog名催
		mButtonTimeEvening = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_evening);

		mAddAlarmGridView = (GridView) mAddAlarmDialog.getWindow()
				.findViewById(R.id.schedule_add_alarm_gridview);
		mAddAlarmOK = (Button) mAddAlarmDialog.getWindow().findViewById(
				R.id.schedule_add_alarm_ok);
		mAddAlarmCancel = (Button) mAddAlarmDialog.getWindow().findViewById(
				R.id.schedule_add_alarm_cancel);
		mAddAlarmTimeText = (TextView) mAddAlarmDialog.getWindow().findViewById(
				R.id.schedule_add_alarm_time_text);

		mButtonTimeAm = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_am);
		mButtonTimeNoon = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_noon);
		mButtonTimePm = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_pm);
		mButtonTimeEvening = (Button) mAddAlarmDialog
				.findViewById(R.id.new_schedule_evening);

		// Attached after every view field is assigned, since the listeners use those fields.
		setOnClickListener();// 加载监听

		// 数字按键适配器
		TimeNumAdapter mTimeNumAdapter = new TimeNumAdapter();
		mAddAlarmGridView.setAdapter(mTimeNumAdapter);
		// 设置界面默认值为空
		resetAlarmTime();

		// Uses the same 24-hour to period-and-12-hour conversion as the schedule dialog; for
		// example, a stored 20:00 shows "8点00分" under the evening label.
		if (itemRemindDayVo.getAlarmTime() != 0) {// 如果当前日程有设置的时间就要显示出来
			Date mDate = new Date();
			mDate.setTime(itemRemindDayVo.getAlarmTime());
			int hourInt = mDate.getHours();
			String hour;
			if (hourInt < 10) {
				hour = "0" + hourInt;
			} else {
				hour = "" + hourInt;
			}
			String minute;
			if (mDate.getMinutes() < 10) {
				minute = "0" + mDate.getMinutes();
			} else {
				minute = "" + mDate.getMinutes();
			}
			if (hourInt >= 0 && hourInt < 11) {
				sessionText = mButtonTimeAm.getText().toString();
			} else if (hourInt >= 11 && hourInt <= 12) {
				sessionText = mButtonTimeNoon.getText().toString();
			} else if (hourInt > 12 && hourInt < 19) {
				sessionText = mButtonTimePm.getText().toString();
				hourInt -= 12;
				hour = "" + hourInt;
			} else {
				sessionText = mButtonTimeEvening.getText().toString();
				hourInt -= 12;
				hour = "" + hourInt;
			}
			showAlarmTimeText = hour + "点" + minute + "分";
			// Switches the cancel button to clearing mode because a time is already shown.
			mAddAlarmCancel.setText("删除");
		}

		showAlarmTime("");
		// end闹钟设置弹窗

		mNotifyAdapter.notifyDataSetChanged();
	}

	/** 为弹窗内的button加载监听 */
	private void setOnClickListener() {
		// Each period button only records its own label in sessionText and repaints; the typed
		// digits stay as they are until OK converts them.
		mButtonTimeAm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sessionText = mButtonTimeAm.getText().toString();
				showAlarmTime("");
			}

		});
		mButtonTimeNoon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sessionText = mButtonTimeNoon.getText().toString();
				showAlarmTime("");
			}

		});
		mButtonTimePm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionText = mButtonTimePm.getText().toString();
				showAlarmTime("");
			}

		});
		mButtonTimeEvening.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionText = mButtonTimeEvening.getText().toString();
				showAlarmTime("");
			}

		});

		// The same button either closes the dialog when labelled "取消" or clears the entry when
		// labelled "删除", falling back to "取消" once both the period and the time are empty.
		mAddAlarmCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("取消".equals(mAddAlarmCancel.getText().toString())) {
					showAlarmTimeText = "";
					showAlarmTime("");
					mAddAlarmDialog.cancel();
				} else if ("删除".equals(mAddAlarmCancel.getText().toString())) {
					backspaceAlarmTime();
					if (TextUtils.isEmpty(sessionText)
							&& TextUtils.isEmpty(showAlarmTimeText)) {
						mAddAlarmCancel.setText("取消");
					}
				}
			}
		});

		// OK dispatches on the period label. Afternoon, evening and noon convert the typed hour to
		// 24-hour form, while morning or no period uses the hour as typed. Each branch then
		// handles an hour without minutes, a full entry, an empty entry that clears the alarm, and
		// anything else, which draws a toast.
		mAddAlarmOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Afternoon adds 12 to hours 0 to 12, so "3点15分" becomes "15点15分" and 12 becomes
				// 24. The lenient parser in saveAlarm rolls 24 over to midnight of the next day;
				// hours above 12 pass through unchanged.
				if ("下午".equals(sessionText)) {
					if (showAlarmTimeText.contains("点")
							&& !showAlarmTimeText.contains("分")) {// 已输入时，没有"分"
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour < 11) {// 如果时间是在0-10，就相当于上下午的12-22点，所以要加上12
							// Switching the period to the morning label means a second OK press
							// after a minute error uses the already converted hour without adding
							// 12 again.
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						} else if (hour >= 11 && hour <= 12) {// 如果时间是在“早上11”或“中午12”
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						// A bare hour such as "20点" gets minutes "00", giving "20点00".
						if (showAlarmTimeText.endsWith("点")) {
							showAlarmTimeText += "00";
						}

						i = showAlarmTimeText.indexOf("点");
						String minuteSubString = showAlarmTimeText
								.substring(i + 1);
						// Minutes 0 to 60 are accepted; otherwise the text is cut back to the hour
						// and its "点", for example "20点75" becomes "20点", so the user can retype
						// the minutes.
						int minute = Integer.parseInt(minuteSubString);
						if (minute < 0 || minute > 60) {
							showAlarmTimeText = showAlarmTimeText.substring(0,
									i + 1);
							showAlarmTime("");

							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
						} else {
							// The trailing "分" is needed because perpareToSaveAlarm reads the
							// minutes between the "点" and "分" markers.
							showAlarmTimeText += "分";
							perpareToSaveAlarm();
							mAddAlarmDialog.cancel();

							// After a save, the single system alarm is re-armed for the nearest
							// future time among all records.
							setAlart(mContext);
						}

					} else if (showAlarmTimeText.contains("点")
							&& showAlarmTimeText.contains("分")) {// 时和分都已输入
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour < 11) {// 如果时间是在0-10，就相当于上下午的12-22点，所以要加上12
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						} else if (hour >= 11 && hour <= 12) {// 如果时间是在“早上11”或“中午12”
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						perpareToSaveAlarm();
						mAddAlarmDialog.cancel();

						setAlart(mContext);
					} else if (showAlarmTimeText.length() == 0) {
						// An empty entry turns off the alarm of whichever record is open by
						// storing 0, and then setAlart chooses the next alarm or cancels.
						if (itemAlarmScheduleVO != null) {
							dao = new ScheduleDAO(mContext);
							itemAlarmScheduleVO.setAlarmTime(0);// 时间显示清空时发起修改日程事件，需要保存
							dao.update(itemAlarmScheduleVO);
							UPLoadUserInfo.upDataSchedule(itemAlarmScheduleVO,
									mContext);

							setAlart(mContext);
						} else if (itemAlarmRemindVO != null) {
							updateRemindAlarm(0);
							setAlart(mContext);
						}
						mAddAlarmDialog.cancel();
					} else {
						// Reached when digits were typed without "点", for example "8".
						Toast.makeText(mContext, "输入日期不全！", Toast.LENGTH_SHORT)
								.show();
					}
				} else if ("晚上".equals(sessionText)) {
					// Evening rejects hours 0 to 4 and leaves the dialog open with the text kept;
					// 5 to 12 become 17 to 24, and hours above 12, such as 20, pass through
					// unchanged.
					if (showAlarmTimeText.contains("点")
							&& !showAlarmTimeText.contains("分")) {// 已输入时，没有"分"
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour <= 4) {// 如果时间是在“比凌晨5还早”
							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
							// Returning here skips the adapter refresh at the end of the handler.
							return;
						} else if (5 <= hour && hour < 11) {// 晚上5-10点要加上12
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						} else if (hour >= 11 && hour <= 12) {// 如果时间是在“早上11”或“中午12”
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						if (showAlarmTimeText.endsWith("点")) {
							showAlarmTimeText += "00";
						}

						i = showAlarmTimeText.indexOf("点");
						String minuteSubString = showAlarmTimeText
								.substring(i + 1);
						int minute = Integer.parseInt(minuteSubString);
						if (minute < 0 || minute > 60) {
							showAlarmTimeText = showAlarmTimeText.substring(0,
									i + 1);
							showAlarmTime("");

							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
						} else {
							showAlarmTimeText += "分";
							perpareToSaveAlarm();
							mAddAlarmDialog.cancel();

							setAlart(mContext);
						}

					} else if (showAlarmTimeText.contains("点")
							&& showAlarmTimeText.contains("分")) {// 时和分都已输入
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour <= 4) {// 如果时间是在“比凌晨5还早”
							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (5 <= hour && hour < 11) {// 晚上5-10点要加上12
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						} else if (hour >= 11 && hour <= 12) {// 如果时间是在“早上11”或“中午12”
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						perpareToSaveAlarm();
						mAddAlarmDialog.cancel();

						setAlart(mContext);
					} else if (showAlarmTimeText.length() == 0) {
						if (itemAlarmScheduleVO != null) {
							dao = new ScheduleDAO(mContext);
							itemAlarmScheduleVO.setAlarmTime(0);// 时间显示清空时发起修改日程事件，需要保存
							dao.update(itemAlarmScheduleVO);
							UPLoadUserInfo.upDataSchedule(itemAlarmScheduleVO,
									mContext);

							setAlart(mContext);
						} else if (itemAlarmRemindVO != null) {
							updateRemindAlarm(0);
							setAlart(mContext);
						}
						mAddAlarmDialog.cancel();
					} else {
						Toast.makeText(mContext, "输入日期不全！", Toast.LENGTH_SHORT)
								.show();
					}
				} else if ("中午".equals(sessionText)) {
					// Noon maps 0 to 2 onto 12 to 14 (so "1点30分" becomes "13点30分"), keeps 11 and
					// 12 as they are, and rejects 3 to 10.
					if (showAlarmTimeText.contains("点")
							&& !showAlarmTimeText.contains("分")) {// 已输入时，没有"分"
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour <= 2) { // 如果时间是在“0-2中午，实际是12-14点”
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						// This test uses the hour as typed, so an hour of 0 to 2 that was just
						// converted still passes.
						if (3 <= hour && hour <= 10) {
							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (hour >= 11 && hour <= 12) {// 11、12点直接按原值
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + showAlarmTimeText;
						}
						if (showAlarmTimeText.endsWith("点")) {
							showAlarmTimeText += "00";
						}

						i = showAlarmTimeText.indexOf("点");
						String minuteSubString = showAlarmTimeText
								.substring(i + 1);
						int minute = Integer.parseInt(minuteSubString);
						if (minute < 0 || minute > 60) {
							showAlarmTimeText = showAlarmTimeText.substring(0,
									i + 1);
							showAlarmTime("");

							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
						} else {
							showAlarmTimeText += "分";
							perpareToSaveAlarm();
							mAddAlarmDialog.cancel();

							setAlart(mContext);
						}

					} else if (showAlarmTimeText.contains("点")
							&& showAlarmTimeText.contains("分")) {// 时和分都已输入
						int i = showAlarmTimeText.indexOf("点");
						String hourSubString = showAlarmTimeText.substring(0, i);
						int hour = Integer.parseInt(hourSubString);
						if (hour >= 0 && hour <= 2) { // 如果时间是在“0-2中午，实际是12-14点”
							sessionText = mButtonTimeAm.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + 12 + showAlarmTimeText;
						}
						if (3 <= hour && hour <= 10) {
							Toast.makeText(mContext, "输入时间有误，请重新输入",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (hour >= 11 && hour <= 12) {// 11、12点直接按原值
							sessionText = mButtonTimeNoon.getText().toString();
							showAlarmTimeText = showAlarmTimeText.substring(i);// 去除时间“点”前面的，模拟24小时制方式
							showAlarmTimeText = hour + showAlarmTimeText;
						}

						perpareToSaveAlarm();
						mAddAlarmDialog.cancel();

						setAlart(mContext);
					} else if (showAlarmTimeText.length() == 0) {
						if (itemAlarmScheduleVO != null) {
							dao = new ScheduleDAO(mContext);
							itemAlarmScheduleVO.setAlarmTime(0);// 时间显示清空时发起修改日程事件，需要保存
							dao.update(itemAlarmScheduleVO);
							UPLoadUserInfo.upDataSchedule(itemAlarmScheduleVO,
									mContext);

							setAlart(mContext);
						} else if (itemAlarmRemindVO != null) {
							updateRemindAlarm(0);
							setAlart(mContext);
						}
						mAddAlarmDialog.cancel();
					} else {
						Toast.makeText(mContext, "输入日期不全！", Toast.LENGTH_SHORT)
								.show();
					}
				} else if (showAlarmTimeText.contains("点")
						&& !showAlarmTimeText.contains("分")) {// 已输入时，没有"分"
					// The index of "点" stays valid after "00" is appended, because the text only
					// grows after it.
					int i = showAlarmTimeText.indexOf("点");
					if (showAlarmTimeText.endsWith("点")) {
						showAlarmTimeText += "00";
					}

					String minuteSubString = showAlarmTimeText
							.substring(i + 1);
					int minute = Integer.parseInt(minuteSubString);
					if (minute < 0 || minute > 60) {
						showAlarmTimeText = showAlarmTimeText.substring(0,
								i + 1);
						showAlarmTime("");

						Toast.makeText(mContext, "输入时间有误，请重新输入",
								Toast.LENGTH_SHORT).show();
					} else {
						showAlarmTimeText += "分";
						perpareToSaveAlarm();
						mAddAlarmDialog.cancel();

						setAlart(mContext);
					}

				} else if (showAlarmTimeText.contains("点")
						&& showAlarmTimeText.contains("分")) {// 时和分都已输入
					// With no afternoon, evening or noon label, a full entry such as "15点20分" is
					// saved as typed in 24-hour form.
					perpareToSaveAlarm();
					mAddAlarmDialog.cancel();

					setAlart(mContext);
				} else if (showAlarmTimeText.length() == 0) {
					if (itemAlarmScheduleVO != null) {
						dao = new ScheduleDAO(mContext);
						itemAlarmScheduleVO.setAlarmTime(0);// 时间显示清空时发起修改日程事件，需要保存
						dao.update(itemAlarmScheduleVO);
						UPLoadUserInfo.upDataSchedule(itemAlarmScheduleVO,
								mContext);

						setAlart(mContext);
					} else if (itemAlarmRemindVO != null) {
						updateRemindAlarm(0);
						setAlart(mContext);
					}
					mAddAlarmDialog.cancel();
				} else {
					Toast.makeText(mContext, "输入日期不全！", Toast.LENGTH_SHORT).show();
				}
				// Also runs after toasts that leave the dialog open.
				mNotifyAdapter.notifyDataSetChanged();
			}
		});

	}

	/** 保存到数据库是，通用的处理方式 */
	public void saveAlarm(int alarmHour, int alarmMinute) {
		// Without a schedule record the dialog was opened for an anniversary message, whose date
		// rules differ.
		if (itemAlarmScheduleVO == null) {// 纪念日消息的闹钟
			saveRemindAlarm(alarmHour, alarmMinute);
			return;
		}
		dao = new ScheduleDAO(mContext);
		// SimpleDateFormat is lenient by default, so out-of-range parts roll over; for example,
		// day 32 of December becomes 1 January, and month 13 becomes January of the next year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d H:m:s");
		// One-off schedules use their own year; the others start from SolarCalendar.thisYear and
		// only yearly repeats change it.
		int alarmYear = itemAlarmScheduleVO.getRemindID() == 0 ? itemAlarmScheduleVO
				.getScheduleYear() : SolarCalendar.thisYear;
		int alarmMonth = itemAlarmScheduleVO.getScheduleMonth();
		int alarmDay = itemAlarmScheduleVO.getScheduleDay();
		Calendar now = Calendar.getInstance();// 今天的提醒时间已过时，每天、每周的取下一次
		// Compares minutes of the day. An alarm at 8:00 (480) seen at 9:15 (555) counts as passed,
		// and so does one at exactly the current minute.
		boolean passed = alarmHour * 60 + alarmMinute <= now.get(Calendar.HOUR_OF_DAY) * 60
				+ now.get(Calendar.MINUTE);
		// Daily: if the time is still ahead today, it fires today; for example, at 9:15 an 8:00
		// alarm goes to tomorrow and a 10:00 alarm stays today.
		if (itemAlarmScheduleVO.getRemindID() == 4) {// 每天的处理方式
			if (d_value >= 0 && !passed) {// 不小于零且今天的提醒时间未过的取当天日期
				alarmMonth = SolarCalendar.thisMonth;
				alarmDay = SolarCalendar.thisDay;
			} else {
				alarmMonth = SolarCalendar.thisMonth;
				// A negative d_value or a time already past today moves the alarm to tomorrow; on the
				// last day of a month the parser rolls the day over into the next month.
				alarmDay = SolarCalendar.thisDay + 1;// 当前时间已经过了提醒时间，所以这里只能取下个自然日
			}
		} else if (itemAlarmScheduleVO.getRemindID() == 6) {// 每月的处理方式
			// 取时间时只取本月或下月
			if (d_value > 0 || (d_value == 0 && !passed)) {
				alarmMonth = SolarCalendar.thisMonth;
			} else {
				alarmMonth = SolarCalendar.thisMonth + 1;// 日期参数在弹框那里的时候已经处理过了，这里取下月
			}
		} else if (itemAlarmScheduleVO.getRemindID() == 5) {// 每周的处理方式
			// 存的星期是1-7（周一到周日），getWeekdayToday的0是周一
			int day = SolarCalendar.getWeekdayToday(alarmDay - 1);
			// Only when the weekday lands on today and its time has passed does it move a week on;
			// a day past the month's end is rolled over by the parser.
			if (day == SolarCalendar.thisDay && passed) {
				day += 7;// 今天的提醒时间已过取下周，超出本月的由解析顺延到下月
			}
			if (day >= 0) {
				alarmMonth = SolarCalendar.thisMonth;
				alarmDay = day;
			} else {// 小于零的取下月，-day是下月的日期
				alarmMonth = SolarCalendar.thisMonth + 1;
				alarmDay = -day;
			}
		} else if (itemAlarmScheduleVO.getRemindID() == 7) {
			// 每年A的处理
			if (d_value > 0 || (d_value == 0 && !passed)) {
				alarmYear = SolarCalendar.thisYear;
			} else {// 今年的提醒时间已过，明年才会提醒
				alarmYear = SolarCalendar.thisYear + 1;
			}
		} else if (itemAlarmScheduleVO.getRemindID() == 8) {
			// 每年B的处理
			if (d_value > 0 || (d_value == 0 && !passed)) {
				alarmYear = SolarCalendar.thisYear;
			} else {// 今年的提醒时间已过，明年才会提醒
				alarmYear = SolarCalendar.thisYear + 1;
			}
		}
		// For example, 7 May at 20:30 gives "2024-5-7 20:30:0", which matches the single-letter
		// pattern fields.
		String start = alarmYear + "-" + alarmMonth + "-" + alarmDay + " "
				+ alarmHour + ":" + alarmMinute + ":" + "0";
		// If parsing fails, 0 is stored, and setAlart skips any time that is not after now.
		long timeStart = 0;
		try {
			timeStart = sdf.parse(start).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		itemAlarmScheduleVO.setAlarmTime(timeStart);// 保存闹钟时间
		// The local update comes first, followed by the upload of the changed schedule.
		dao.update(itemAlarmScheduleVO);
		UPLoadUserInfo.upDataSchedule(itemAlarmScheduleVO, mContext);// 修改日程发起更新请求，
	}

	/**
	 * 闹钟响过后，提醒时间已过的重复日程（每天、每周、每月、每年）按saveAlarm的规则移到下一次
	 */
	public static void moveRepeatAlarms(Context context) {
		// The dates below are worked out from the day the alarm rang.
		SolarCalendar.initToday();// 按响铃这天算
		// Building a helper here overwrites the static context with the given one and keeps
		// whatever adapter is already stored, which may be null.
		ScheduleAlarmHelper helper = new ScheduleAlarmHelper(context, mNotifyAdapter);
		// A d_value of -1 sends daily alarms to tomorrow and monthly and yearly alarms to the next
		// month or year; the weekly branch instead relies on its own passed check.
		helper.d_value = -1;// 已响过，今天（本月、今年）的不再提醒
		ArrayList<ScheduleVO> arrSch = new ScheduleDAO(context).getAllScheduleForAlarm();
		for (int i = 0; arrSch != null && i < arrSch.size(); i++) {
			ScheduleVO vo = arrSch.get(i);
			// Only repeat types 4 to 8 whose stored alarm is set and not in the future are moved.
			if (vo.getRemindID() >= 4 && vo.getRemindID() <= 8 && vo.getAlarmTime() != 0
					&& vo.getAlarmTime() <= System.currentTimeMillis()) {
				helper.itemAlarmScheduleVO = vo;
				// The stored alarm's hour and minute are reused, so only the date moves forward.
				Calendar time = getTime(vo.getAlarmTime());
				helper.saveAlarm(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
			}
		}
	}

	/**
	 * 纪念日消息的闹钟：生日、纪念日在下一次的日期提醒（这个时间已过时取下一年），倒数日在它自己的日期提醒；
	 * 农历的月日在今天所在的农历年（或下一年）换成公历
	 */
	private void saveRemindAlarm(int alarmHour, int alarmMinute) {
		RemindDayVo vo = itemAlarmRemindVO;
		// The lunar flag comes from the record's label text.
		boolean isLunar = "农历".equals(vo.getIsLunar());
		int year = SolarCalendar.thisYear;
		// A countdown keeps its own year; a lunar anniversary starts from the lunar year of today
		// (the first element of solarToLunar); a solar one starts from the current solar year.
		if (vo.getRemindTypeID() == RemindDayDao.BACKWRADS_TYPE) {
			year = vo.getYear();
		} else if (isLunar) {
			year = LunarUtils.solarToLunar(SolarCalendar.thisYear, SolarCalendar.thisMonth, SolarCalendar.thisDay)[0];
		}
		long timeStart = getRemindAlarmTime(vo, year, isLunar, alarmHour, alarmMinute);
		// A birthday or anniversary whose time this year has passed moves to next year; for
		// example, 1 March seen in June becomes 1 March next year. A countdown keeps its date even
		// when it is past.
		if (vo.getRemindTypeID() != RemindDayDao.BACKWRADS_TYPE && timeStart <= System.currentTimeMillis()) {
			timeStart = getRemindAlarmTime(vo, year + 1, isLunar, alarmHour, alarmMinute);
		}
		updateRemindAlarm(timeStart);
	}

	/**
	 * Converts a lunar month and day of the given lunar year to a solar {year, month, day} first;
	 * clearing the Calendar zeroes the seconds and milliseconds, and the month is shifted by one
	 * because Calendar months start at 0.
	 */
	private static long getRemindAlarmTime(RemindDayVo vo, int year, boolean isLunar, int alarmHour, int alarmMinute) {
		int[] date = { year, vo.getMonth(), vo.getDay() };
		if (isLunar) {
			date = LunarUtils.lunarToSolar(year, vo.getMonth(), vo.getDay());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(date[0], date[1] - 1, date[2], alarmHour, alarmMinute);
		return calendar.getTimeInMillis();
	}

	/** 纪念日消息的闹钟时间存到提醒表并上传，0为关闭 */
	private void updateRemindAlarm(long alarmTime) {
		// Writes the time locally, then uploads the anniversary record; passing 0 turns its alarm
		// off.
		itemAlarmRemindVO.setAlarmTime(alarmTime);
		new RemindDayDao(mContext).update(itemAlarmRemindVO);
		UPLoadUserInfo.upDataRemindDay(itemAlarmRemindVO, mContext);
	}

	/**
	 * 点击保存时的处理方式
	 */
	protected void perpareToSaveAlarm() {
		// Expects both markers, as in "20点05分", which gives hour 20 and minute 5; the OK handler
		// appends "分" before calling this.
		int i = showAlarmTimeText.indexOf("点");
		int j = showAlarmTimeText.indexOf("分");
		String hourSubString = showAlarmTimeText.substring(0, i);
		int alarmHour = Integer.parseInt(hourSubString);
		String minuteSubString = showAlarmTimeText.substring(i + 1, j);
		int alarmMinute = Integer.parseInt(minuteSubString);
		// Accepts hours up to 24 and minutes 0 to 60; otherwise it shows a toast and clears the
		// entry without saving.
		if (alarmHour <= 24 && alarmMinute >= 0 && alarmMinute <= 60) {
			saveAlarm(alarmHour, alarmMinute);
		} else {

			Toast.makeText(mContext, "输入时间有误，请重新输入", Toast.LENGTH_SHORT)
					.show();
			resetAlarmTime();
		}
	}

	/**
	 * 重置时间
	 */
	private void resetAlarmTime() {
		// Callers repaint with showAlarmTime afterwards, because this does not touch the label.
		sessionText = "";
		showAlarmTimeText = "";
	}

	/**
	 * 点击删除时显示文本时迅速删除
	 */
	private void backspaceAlarmTime() {
		// Clears the whole typed time and the period label in one press when any time is present;
		// with only a period label chosen, it clears that label.
		if (!TextUtils.isEmpty(showAlarmTimeText)) {
			showAlarmTimeText.substring(0, showAlarmTimeText.length() - 1);
			showAlarmTimeText = "";
			sessionText = "";
			showAlarmTime("");
		} else if (!TextUtils.isEmpty(sessionText)) {
			sessionText = "";
			showAlarmTime("");
		}
	}

	/**
	 * 显示时分
	 */
	private void showAlarmTime(String text) {
		// Appends the text and then paints one of three forms: time only, period only, or both
		// joined by a space, for example "下午 3点".
		showAlarmTimeText += text;
		if (TextUtils.isEmpty(sessionText)) {
			mAddAlarmTimeText.setText(showAlarmTimeText);
		} else if (TextUtils.isEmpty(showAlarmTimeText)) {
			mAddAlarmTimeText.setText(sessionText);
		} else {
			mAddAlarmTimeText.setText(sessionText + " " + showAlarmTimeText);
		}
	}

	/**
	 * 根据数据库中的日程设置最近一次的闹钟
	 * 
	 */
	public static void setAlart(Context context) {
		// The adapter may still be null when this is reached from a static path.
		if (mNotifyAdapter != null) {
			mNotifyAdapter.notifyDataSetChanged();
		}
		// 闹钟的提醒设置
		ScheduleDAO alarmDao = new ScheduleDAO(context);
		// Anniversary records with a nonzero alarm are wrapped as schedules carrying only content
		// and time, so one scan covers both kinds.
		ArrayList<ScheduleVO> arrSch = alarmDao.getAllScheduleForAlarm();
		// 纪念日消息的闹钟以日程的形式加在后面，一起找最近的一个
		ArrayList<RemindDayVo> arrRemind = new RemindDayDao(context).getAllRemindDay();
		if (arrRemind != null) {
			if (arrSch == null) {
				arrSch = new ArrayList<ScheduleVO>();
			}
			for (RemindDayVo remindDayVo : arrRemind) {
				if (remindDayVo.getAlarmTime() != 0) {
					ScheduleVO remindSchedule = new ScheduleVO();
					remindSchedule.setScheduleContent(remindDayVo.getRemindDayContent());
					remindSchedule.setAlarmTime(remindDayVo.getAlarmTime());
					arrSch.add(remindSchedule);
				}
			}
		}
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		String content = "";// 用于提醒的日程内容
		// Seeds the candidate with the first record's time and its name plus content.
		if (arrSch != null && arrSch.size() != 0) {
			// 先取第一条日程的名称和内容
			if (arrSch.get(0).getScheduleName() != null
					&& arrSch.get(0).getScheduleName().length() != 0) {
				content += arrSch.get(0).getScheduleName();
			}
			if (arrSch.get(0).getScheduleContent() != null
					&& arrSch.get(0).getScheduleContent().length() != 0) {
				content += arrSch.get(0).getScheduleContent();
			}
			long time = arrSch.get(0).getAlarmTime();
			// Keeps the earliest time strictly after now; a past seed is replaced by the first
			// future one. For example, at 10:00 with times 9:00, 12:00 and 11:00, the seed 9:00 is
			// replaced by 12:00, which is then beaten by 11:00.
			for (ScheduleVO vo : arrSch) {
				if (vo.getAlarmTime() > mCalendar.getTimeInMillis()) {

					if (time < mCalendar.getTimeInMillis()) {
						time = vo.getAlarmTime();
						content = vo.getScheduleName() + vo.getScheduleContent();
						if (time > vo.getAlarmTime()) {
							time = vo.getAlarmTime();
							content = vo.getScheduleName() + vo.getScheduleContent();
						}
					} else {
						if (time > vo.getAlarmTime()) {
							time = vo.getAlarmTime();
							content = vo.getScheduleName() + vo.getScheduleContent();
						}
					}
				}
			}
			// A null name adds the text "null", which is removed below.
			if (time > mCalendar.getTimeInMillis()) {
				// A null name or content concatenated above shows as the text "null", which is
				// removed here, as is "-1"; the marker "&$#!^" is turned into a space.
				content = content.replace("&$#!^", " ").replace("null", "")
						.replace("-1", "");
				// The fixed request code 32 keeps a single pending alarm, and each call replaces
				// the previous one.
				ScheduleAlarmHelper.openAlarm(32, content, time, context);
				return;
			}
		}
		// 没有将来的闹钟时，取消已设置的闹钟
		closeAlarm(32, context);
	}

	/**
	 * Wraps epoch milliseconds in a Calendar in the default time zone; a null argument throws
	 * NullPointerException on unboxing.
	 */
	public static Calendar getTime(Long longTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(longTime);
		return cal;

	}

	// 内部adapter类
	public class TimeNumAdapter extends BaseAdapter {
		// 按键数组，-1 为“点”，-2 为“分”
		int[] num = { 1, 2 , 4, 6, 8, -1, 0, 3, 5, 7, 9, -2 };

		@Override
		public int getCount() {
			// Twelve keys: the ten digits plus the "点" and "分" markers, laid out in the order of
			// the num array.
			return num.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new view is inflated on every call, and the Button itself is returned; each listener
		 * captures its own position in the array.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(mContext);

			View view = inflater.inflate(R.layout.alarm_button_item2, null);
			Button mButton = (Button) view.findViewById(R.id.alarm_btn_item);
			// Negative entries are the marker keys rather than digits.
			if (num[position] < 0) {
				if (num[position] == -1) {
					mButton.setText("点");
					mButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 未输入数字时不处理
							if (!showAlarmTimeText.contains("点")
									&& !TextUtils.isEmpty(showAlarmTimeText)) {
								// The text holds digits only here, and the digit key caps it at
								// five characters, so parseInt stays within int range; hours 0 to
								// 24 get "点", and anything else clears the entry.
								int hour = Integer.parseInt(showAlarmTimeText);
								if (hour >= 0 && hour <= 24) {
									showAlarmTime("点");
								} else {
									showAlarmTimeText = "";
									showAlarmTime("");

									Toast.makeText(mContext, "输入时间有误，请重新输入",
											Toast.LENGTH_SHORT).show();
								}
							}

						}
					});
				} else if (num[position] == -2) {
					mButton.setText("分");
					mButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Works only after "点" and before "分"; a bare hour gets "00", so "8点"
							// becomes "8点00分", while an out-of-range minute such as "8点75" is cut
							// back to "8点".
							if (showAlarmTimeText.contains("点")
									&& !showAlarmTimeText.contains("分")) {// 已输入时，没有"分"
								if (showAlarmTimeText.endsWith("点")) {
									showAlarmTimeText += "00";
								}

								int i = showAlarmTimeText.indexOf("点");
								String minuteSubString = showAlarmTimeText
										.substring(i + 1);
								int minute = Integer.parseInt(minuteSubString);
								if (minute < 0 || minute > 60) {
									showAlarmTimeText = showAlarmTimeText
											.substring(0, i + 1);
									showAlarmTime("");

									Toast.makeText(mContext, "输入时间有误，请重新输入",
											Toast.LENGTH_SHORT).show();
								} else {
									showAlarmTime("分");
								}

							}
						}
					});
				}
			} else {
				mButton.setText(num[position] + "");
				mButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any digit switches the cancel button to clearing mode.
						mAddAlarmCancel.setText("删除");
						// After a complete entry, or once the text reaches five characters, the
						// next digit starts a new entry; for example, "8点30分" followed by 5 gives
						// "5".
						if (showAlarmTimeText.contains("分")
								|| showAlarmTimeText.length() >= 5) {
							showAlarmTimeText = "";
						}
						showAlarmTime(num[position] + "");
					}
				});
			}

			return mButton;
		}

	}

}
