/*
 * Keeps an ongoing foreground notification showing the current week as seven cells, Sunday to
 * Saturday, each with its solar day of month and a lunar text read from LunarDao (a festival name
 * when present, else the lunar day). Each start first runs setDay, which walks a Calendar from
 * this week's Sunday through Saturday and fills the per-day fields and the title. onStartCommand
 * then copies those fields into both the collapsed and expanded RemoteViews, shows the marker on
 * today's cell, and posts the notification with startForeground. The two RemoteViews are created
 * once per instance and reused across starts, and onDestroy takes the notification down.
 */
package com.wellaza.easycalendar.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.wellaza.easycalendar.PerDayActivity;
import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.LunarDao;
import com.wellaza.easycalendar.dao.LunarVo;
import com.wellaza.easycalendar.utils.Lunar;

import java.util.Calendar;

public class NotifiCalendarService extends Service {

    /**
     * Per-weekday lunar text: the festival name from LunarDao when one is stored for that date,
     * otherwise the lunar day text.
     */
    private String tuesdayLunarday;
    private String wednesdayLunarday;
    private String thursdayLunarday;
    private String fridayLunarday;
    private String saturdayLunarday;
    private String sundayLunarday;
    private String mondayLunarday;
    private LunarDao lDao;
    /**
     * Scratch record reused for each of the seven day lookups and finally for today's lookup,
     * which supplies the lunar month.
     */
    private LunarVo lVo;
    /**
     * Solar day-of-month numbers, 1 to 31, per weekday cell; only the day is kept, so a week
     * crossing a month end holds values like 30, 31, 1.
     */
    private int fridaySolarday;
    private int saturdaySolarday;
    private int sundaySolarday;
    private int mondaySolarday;
    private int tuesdaySolarday;
    private int wednesdaySolarday;
    private int thursdaySolarday;
    /**
     * Title text for the expanded layout, built at the end of setDay.
     */
    private String lunarInfo;

    /**
     * Collapsed and expanded notification layouts, created once per service instance and updated
     * in place on later starts.
     */
    RemoteViews remoteViews;
    RemoteViews bigRemoteViews;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes binding yield no interface; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (remoteViews == null) {
            remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notify_calendar_layout);
        }
        if (bigRemoteViews == null) {
            bigRemoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notify_calendar_big_layout);
        }
        // setDay has to run first, because every setter below and the switch on thisWeekDay read
        // fields that it fills.
        setDay();
        // Ids ending in 7 hold Sunday and ids ending in 1 to 6 hold Monday to Saturday, matching
        // the order in which setDay walks the week.
        remoteViews.setTextViewText(R.id.notifi_date_num7, "" + sundaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num1, "" + mondaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num2, "" + tuesdaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num3, "" + wednesdaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num4, "" + thursdaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num5, "" + fridaySolarday);
        remoteViews.setTextViewText(R.id.notifi_date_num6, "" + saturdaySolarday);

        // A lunar cell shows a festival name when LunarDao stores one for that date, so its text
        // may be longer than a plain lunar day.
        remoteViews.setTextViewText(R.id.notifi_lunar_num7, sundayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num1, mondayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num2, tuesdayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num3, wednesdayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num4, thursdayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num5, fridayLunarday);
        remoteViews.setTextViewText(R.id.notifi_lunar_num6, saturdayLunarday);

        // The expanded layout reuses the same view ids, so it receives the same fourteen values.
        bigRemoteViews.setTextViewText(R.id.notifi_date_num7, "" + sundaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num1, "" + mondaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num2, "" + tuesdaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num3, "" + wednesdaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num4, "" + thursdaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num5, "" + fridaySolarday);
        bigRemoteViews.setTextViewText(R.id.notifi_date_num6, "" + saturdaySolarday);

        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num7, sundayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num1, mondayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num2, tuesdayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num3, wednesdayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num4, thursdayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num5, fridayLunarday);
        bigRemoteViews.setTextViewText(R.id.notifi_lunar_num6, saturdayLunarday);

        // Only the expanded layout gets the month, week-of-year and lunar-year title.
        bigRemoteViews.setTextViewText(R.id.notifi_calendar_title, lunarInfo);
        // thisWeekDay counts from 0 for Sunday to 6 for Saturday; each case shows the marker image
        // of today's cell and hides the other six, in both layouts. A value outside 0 to 6 matches
        // no case and leaves the visibilities from the previous start on the reused views.
        switch (thisWeekDay) {
            // Sunday uses the image id ending in 7, like its text cells.
            case 0:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            // Monday to Saturday map to image1 to image6; for example, a Wednesday, with
            // thisWeekDay 3, shows only image3.
            case 1:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            case 2:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            case 3:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            case 4:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);


                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            case 5:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.VISIBLE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.GONE);
                break;
            case 6:
                remoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                remoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.VISIBLE);

                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image7, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image1, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image2, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image3, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image4, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image5, View.GONE);
                bigRemoteViews.setViewVisibility(R.id.notifi_calendar_image6, View.VISIBLE);
                break;
        }

        // The builder supplies the icon, ticker, timestamp and collapsed content; the fields
        // assigned after it add what the builder is not given here.
        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker("点点日历")
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .getNotification();
        notification.contentView = remoteViews;
        // bigContentView exists only from API level 16, so older devices get only the collapsed
        // layout.
        if (Build.VERSION.SDK_INT >= 16) {
            notification.bigContentView = bigRemoteViews;
        }
        // This assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Tapping the notification body launches PerDayActivity through contentIntent, which is
        // set directly on the built notification.
        Intent noticeIntent = new Intent(this, PerDayActivity.class);
        // Request code 0 with no flags returns an existing matching PendingIntent unchanged if
        // there is one, otherwise creates one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, noticeIntent, 0);
        notification.contentIntent = pendingIntent;
        // The fixed id 1 makes each start replace the same notification instead of adding another,
        // and it keeps the service in the foreground.
        startForeground(1, notification);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent; the intent is never read, so this only reruns the redraw.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Today's date; the month is 1-based, since 1 is subtracted for Calendar and the month is
     * passed unchanged to LunarDao.
     */
    private int mShowYear;
    private int mShowMonth;
    private int mShowDay;
    /**
     * Today's weekday, 0 for Sunday to 6 for Saturday, written by setDay and read by the switch in
     * onStartCommand.
     */
    private int thisWeekDay;

    /**
     * Fills every weekday field for the Sunday-to-Saturday week containing today, then builds the
     * title; onStartCommand only copies these fields into the views.
     */
    private void setDay() {
        lDao = new LunarDao(getApplicationContext());
        mShowYear = SolarCalendar.getThisYear();
        mShowMonth = SolarCalendar.getThisMonth();
        mShowDay = SolarCalendar.getThisDay();

        // The switch below steps back week days to reach Sunday, so week is taken as 0 for Sunday
        // through 6 for Saturday.
        int week = SolarCalendar.getWeekDayIntByDate(mShowYear, mShowMonth, mShowDay);
        // getInstance starts from the current instant; set() changes only the date fields, so the
        // time of day is kept.
        Calendar c = Calendar.getInstance();
        thisWeekDay = week;
        // Move the calendar back to the Sunday of the current week
        switch (week) {
            // Each case sets today and subtracts week days. For example, week 3 on the 2nd of a
            // month steps back three days, and Calendar.add rolls into the previous month, and
            // year if needed, so sundaySolarday can exceed the later days' numbers.
            case 0:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                break;
            case 1:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -1);
                break;
            case 2:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -2);
                break;
            case 3:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -3);
                break;
            case 4:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -4);
                break;
            case 5:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -5);
                break;
            case 6:
                c.set(mShowYear, mShowMonth - 1, mShowDay);
                c.add(Calendar.DAY_OF_MONTH, -6);
                break;
        }
        //星期天
        sundaySolarday = c.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is 0-based, hence the + 1 to match the 1-based month that LunarDao takes.
        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // A festival name wins only when it is non-null and non-empty; otherwise the plain lunar
        // day text is shown.
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            sundayLunarday = lVo.getFestival();
        } else {
            sundayLunarday = lVo.getLunarDay();
        }

        //星期一
        c.add(Calendar.DAY_OF_MONTH, 1);
        mondaySolarday = c.get(Calendar.DAY_OF_MONTH);

        // This uses the same lookup and festival rule as for Sunday, now for the Monday date held
        // in c.
        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            mondayLunarday = lVo.getFestival();
        } else {
            mondayLunarday = lVo.getLunarDay();
        }
        //星期二
        c.add(Calendar.DAY_OF_MONTH, 1);
        tuesdaySolarday = c.get(Calendar.DAY_OF_MONTH);

        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            tuesdayLunarday = lVo.getFestival();
        } else {
            tuesdayLunarday = lVo.getLunarDay();
        }
        //星期三
        c.add(Calendar.DAY_OF_MONTH, 1);
        wednesdaySolarday = c.get(Calendar.DAY_OF_MONTH);

        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            wednesdayLunarday = lVo.getFestival();
        } else {
            wednesdayLunarday = lVo.getLunarDay();
        }
        //星期四
        c.add(Calendar.DAY_OF_MONTH, 1);
        thursdaySolarday = c.get(Calendar.DAY_OF_MONTH);

        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            thursdayLunarday = lVo.getFestival();
        } else {
            thursdayLunarday = lVo.getLunarDay();
        }
        //星期五
        c.add(Calendar.DAY_OF_MONTH, 1);
        fridaySolarday = c.get(Calendar.DAY_OF_MONTH);

        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            fridayLunarday = lVo.getFestival();
        } else {
            fridayLunarday = lVo.getLunarDay();
        }
        //星期六
        c.add(Calendar.DAY_OF_MONTH, 1);
        // After six add(1) calls, c holds the Saturday, six days after the computed Sunday.
        saturdaySolarday = c.get(Calendar.DAY_OF_MONTH);

        lVo = lDao.getLunarByYearMonthDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        if (lVo.getFestival() != null && lVo.getFestival().length() != 0) {
            saturdayLunarday = lVo.getFestival();
        } else {
            saturdayLunarday = lVo.getLunarDay();
        }
        // The calendar is reset to today, so the week number and cyclical year describe today and
        // not the Saturday where the walk ended.
        c.set(mShowYear, mShowMonth - 1, mShowDay);
        // Lunar is built from today's calendar, and its cyclical() text becomes the year part of
        // the title.
        Lunar lunar = new Lunar(c);
        // WEEK_OF_YEAR follows the default locale's first day of week and minimal days in the
        // first week, so the number can differ between locales for the same date.
        int weekofyear = c.get(Calendar.WEEK_OF_YEAR);
        // Today's own record supplies the lunar month text for the title.
        lVo = lDao.getLunarByYearMonthDay(mShowYear, mShowMonth, mShowDay);
        // For example, mShowMonth 5 and week 20 give "5月 第20周 ", followed by the cyclical year
        // text, "年" and the lunar month text.
        lunarInfo = mShowMonth + "月" + " 第" + weekofyear + "周 " + lunar.cyclical() + "年" + lVo.getLunarMonth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForeground(true) also removes the notification posted under id 1.
        stopForeground(true);
    }
}
