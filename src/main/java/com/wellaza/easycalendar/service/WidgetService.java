/*
 * Keeps every placed WellaZaWidget showing today's date, the lunar date, a seven-day strip and
 * today's schedules, refreshed from background Timer threads. onStartCommand draws the date at
 * once and then starts two timers. The first, timer, runs MyTimerTaskInit, which refreshes
 * everything and, from its run at midnight on, hands the daily refresh to MyTimerTask on timer1.
 * The second, timerData, runs ScheduleTimerTask every two seconds to show the next entry of the
 * shared scheduleVOList. setDate sends a full widget update, which replaces the views, so in each
 * refresh setCalendar's partial update must follow it, and ScheduleTimerTask restores the schedule
 * line within two seconds.
 */
package com.wellaza.easycalendar.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.wellaza.easycalendar.R;
import com.wellaza.easycalendar.alarm.ScheduleAlarmHelper;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.Lunar;
import com.wellaza.easycalendar.widget.WellaZaWidget;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This service keeps WellaZaWidget current: the date and lunar text, a seven-day strip, and a
 * rotating line of today's schedules, all driven by Timers.
 */
public class WidgetService extends Service {

    /**
     * Reused by setDate for each text it builds; it is emptied with setLength(0) after every use,
     * so it is empty between calls.
     */
    private StringBuffer sbDate;
    private int mHour;
    private int mMinute;
    /**
     * Seconds in one day (86400); the timer periods multiply it by 1000 to get milliseconds.
     */
    private int oneDays=60*60*24;
    /**
     * Runs MyTimerTaskInit; that task cancels it and sets it to null once the daily timer1 takes
     * over.
     */
    private Timer timer;
    /**
     * Null until MyTimerTaskInit's midnight run, which creates it to run MyTimerTask once a day.
     */
    private Timer timer1;
    /**
     * Runs ScheduleTimerTask every two seconds.
     */
    private Timer timerData;
    private MyTimerTaskInit myTimerTaskInit;
    private ScheduleTimerTask scheduleTimerTask;
    private MyTimerTask myTimerTask;
    /**
     * Today's schedules, reloaded by getScheduleList at each start and each daily refresh and read
     * by ScheduleTimerTask on every tick; being public static, it is shared by all instances and
     * reachable from other classes.
     */
    public static List<ScheduleVO> scheduleVOList=new ArrayList<ScheduleVO>();
    /**
     * Index of the entry shown last; it starts at -1 so the first increment shows entry 0, and
     * being static it keeps its value while the process lives.
     */
    private static int listPos = -1;

	/**
	 * onStartCommand cancels and replaces timer and timerData before scheduling anything, so the
	 * Timers made here never run a task.
	 */
	public WidgetService() {
		sbDate = new StringBuffer();
        timer =new  Timer();
        timer1=null;
        timerData=new Timer();
        myTimerTaskInit=null;
        scheduleTimerTask=null;
        myTimerTask=null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Queries ScheduleDAO for today's year, month (Calendar months start at 0, hence +1) and day;
	 * a null result becomes an empty list so that ScheduleTimerTask's size check never meets null.
	 */
	private void getScheduleList() {
		Calendar c = Calendar.getInstance();
		c.getTimeInMillis();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		ScheduleDAO scheduleDAO = new ScheduleDAO(WidgetService.this);
		// The previous list object is emptied before the field is pointed at the DAO's new result.
		scheduleVOList.clear();
		scheduleVOList = scheduleDAO.getScheduleByDay(year, month, day);
		if (scheduleVOList == null) {
			scheduleVOList = new ArrayList<ScheduleVO>();
		}
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The date texts are drawn at once, so the widget is not left blank until the first timer
        // run.
        setDate();
        
        Calendar c = Calendar.getInstance();
		c.getTimeInMillis();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		//以下是比较2时间的差数
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Calendar c1 = Calendar.getInstance();
		// Today's midnight is built by parsing the date with time 00:00:00; single-digit months
		// and days still parse under MM and dd. i is the number of whole seconds since midnight,
		// e.g. 64800 for a start at 18:00:00.
		c1.setTime(formatter.parse(mYear+"-"+mMonth+"-"+mDay+" 00:00:00", pos));
		long i = (c.getTimeInMillis()-c1.getTimeInMillis())/1000;
		// The previous task and timer are cancelled first, so a repeated start replaces the
		// refresh timer instead of adding a second one.
		if(myTimerTaskInit != null) {
            myTimerTaskInit.cancel();
            myTimerTaskInit = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        myTimerTaskInit=new MyTimerTaskInit();
        timer = new Timer();
        // The first run happens at once; each later run comes oneDays - i seconds after the previous
        // one, with i taken when the service was started, so the second run falls at midnight.
        timer.schedule(myTimerTaskInit, 0, (oneDays-i)*1000);

        // The list is reloaded before the rotation starts, because the first tick runs at once,
        // with delay 0.
        getScheduleList();
        if(scheduleTimerTask != null) {
            scheduleTimerTask.cancel();
            scheduleTimerTask = null;
        }
        if (timerData != null) {
            timerData.cancel();
            timerData.purge();
            timerData = null;
        }
        scheduleTimerTask=new  ScheduleTimerTask();
        timerData =new  Timer();
        // A new schedule line is shown every 2000 ms.
        timerData.schedule(scheduleTimerTask, 0, 2000);

        return super.onStartCommand(intent, START_REDELIVER_INTENT, startId);
    }



    @Override
    public void onDestroy() {
        // The service starts itself again with an explicit intent before super.onDestroy; that
        // start runs onStartCommand, which schedules the timers anew.
        Intent localIntent = new Intent();
        localIntent.setClass(this, WidgetService.class);
        startService(localIntent);
        super.onDestroy();
    }


    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    //设置日历显示
    private void setCalendar()
    {
        /**日历 **/
        Calendar c = Calendar.getInstance();
        c.getTimeInMillis();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // One calendar per slot of the strip, all set to now; each is a separate instance, so
        // add() on one leaves the others at today.
        Calendar c7 = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Calendar c3 = Calendar.getInstance();
        Calendar c4 = Calendar.getInstance();
        Calendar c5 = Calendar.getInstance();
        Calendar c6 = Calendar.getInstance();
        c7.setTimeInMillis(new Date().getTime());
        c1.setTimeInMillis(new Date().getTime());
        c2.setTimeInMillis(new Date().getTime());
        c3.setTimeInMillis(new Date().getTime());
        c4.setTimeInMillis(new Date().getTime());
        c5.setTimeInMillis(new Date().getTime());
        c6.setTimeInMillis(new Date().getTime());

        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_layout);
        // week is 0 to 6 and the slots go in the order 7, 1, 2, ..., 6, so slot 7 holds day 0 and
        // slot k holds day k. For week w, slot k is moved by k-w days and slot 7 by -w, and only
        // today's slot shows its highlight image. For w=3: c7 -3, c1 -2, c2 -1, c3 today, c4 +1,
        // c5 +2, c6 +3.
        int week = SolarCalendar.getWeekDayIntByDate(mYear, mMonth, mDay);
        switch (week){
            case 0:
                c1.add(Calendar.DATE, 1);
                c2.add(Calendar.DATE, 2);
                c3.add(Calendar.DATE, +3);
                c4.add(Calendar.DATE, +4);
                c5.add(Calendar.DATE, +5);
                c6.add(Calendar.DATE, +6);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 1:
                c7.add(Calendar.DATE, -1);
                c2.add(Calendar.DATE, 1);
                c3.add(Calendar.DATE, 2);
                c4.add(Calendar.DATE,+3);
                c5.add(Calendar.DATE,+4);
                c6.add(Calendar.DATE,+5);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 2:
                c7.add(Calendar.DATE, -2);
                c1.add(Calendar.DATE, -1);
                c3.add(Calendar.DATE, 1);
                c4.add(Calendar.DATE, 2);
                c5.add(Calendar.DATE, 3);
                c6.add(Calendar.DATE, 4);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 3:
                c7.add(Calendar.DATE, -3);
                c1.add(Calendar.DATE, -2);
                c2.add(Calendar.DATE, -1);
                c4.add(Calendar.DATE, 1);
                c5.add(Calendar.DATE, 2);
                c6.add(Calendar.DATE, 3);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 4:
                c7.add(Calendar.DATE, -4);
                c1.add(Calendar.DATE, -3);
                c2.add(Calendar.DATE, -2);
                c3.add(Calendar.DATE, -1);
                c5.add(Calendar.DATE, +1);
                c6.add(Calendar.DATE, +2);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 5:
                c7.add(Calendar.DATE, -5);
                c1.add(Calendar.DATE, -4);
                c2.add(Calendar.DATE, -3);
                c3.add(Calendar.DATE,-2);
                c4.add(Calendar.DATE,-1);
                c6.add(Calendar.DATE, 1);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.VISIBLE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.GONE);
                break;
            case 6:
                c7.add(Calendar.DATE, -6);
                c1.add(Calendar.DATE, -5);
                c2.add(Calendar.DATE, -4);
                c3.add(Calendar.DATE, -3);
                c4.add(Calendar.DATE, -2);
                c5.add(Calendar.DATE, -1);
                remoteView.setViewVisibility(R.id.widget_calendar_image7, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image1, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image2, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image3, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image4, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image5, View.GONE);
                remoteView.setViewVisibility(R.id.widget_calendar_image6, View.VISIBLE);
                break;
            // Any other value leaves all seven calendars at today and changes no highlight.
            default:
                break;
        }

        // Calendar.add rolls over month and year, so the day numbers wrap; on the 30th of a 30-day
        // month, the slot after today shows 1.
        remoteView.setTextViewText(R.id.widget_date_num7, ""+c7.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num1,""+c1.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num2, ""+c2.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num3, ""+c3.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num4, ""+c4.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num5, ""+c5.get(Calendar.DAY_OF_MONTH));
        remoteView.setTextViewText(R.id.widget_date_num6, ""+c6.get(Calendar.DAY_OF_MONTH));

        // Each slot's lunar day text comes from that slot's own shifted calendar.
        remoteView.setTextViewText(R.id.widget_lunar_num7, new Lunar(c7).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num1, new Lunar(c1).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num2, new Lunar(c2).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num3, new Lunar(c3).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num4, new Lunar(c4).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num5, new Lunar(c5).dayToString());
        remoteView.setTextViewText(R.id.widget_lunar_num6, new Lunar(c6).dayToString());

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), WellaZaWidget.class);
        // A partial update adds these texts to every placed WellaZaWidget and keeps the date
        // texts that setDate's full update gave it, also when the host rebuilds the widget.
        widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(componentName), remoteView);
    }
	
	
	//设置时间显示
    private void setDate()
    {
        /** 农历 **/
    	Calendar c = Calendar.getInstance();
    	// The Lunar date is built before setTime, but c already holds the current moment from
    	// getInstance, so both dates agree.
    	Lunar myCalendar = new Lunar(c);
        /** 公历 **/
        c.setTime(new Date());
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // The hour and minute of the latest setDate call are kept in fields.
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_layout);
        
        // Each text is appended to sbDate, handed to its view and then cleared, so the next text
        // starts from an empty buffer.
        sbDate.append(mMonth).append("月");
        sbDate.append(mDay).append("日");
        remoteView.setTextViewText(R.id.widget_SolarDate, sbDate.toString());
        sbDate.setLength(0);
        
        sbDate.append(SolarCalendar.getWeekDayZhouByDate(mYear, mMonth, mDay));
        remoteView.setTextViewText(R.id.widget_week,sbDate.toString() );
        sbDate.setLength(0);
        sbDate.append("农历"+myCalendar.cyclical()+"年");
        remoteView.setTextViewText(R.id.widget_LunarYear,sbDate.toString() );
        sbDate.setLength(0);
        sbDate.append(myCalendar.MonthAndDayToString());
        remoteView.setTextViewText(R.id.widget_LunarDate,sbDate.toString());
        sbDate.setLength(0);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        ComponentName componentName = new ComponentName(getApplicationContext(), WellaZaWidget.class);
        // The full update by component name replaces the whole view set of every WellaZaWidget,
        // which is why the week strip and schedule line must be sent again after it.
        widgetManager.updateAppWidget(componentName, remoteView);
    }

	private final class MyTimerTaskInit extends TimerTask {
        /**
         * Stays false until the first run ends; after that, the next run is the one at midnight
         * and switches timers.
         */
        private boolean hasRun = false;

        @Override
        public void run() {

            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            ParsePosition pos = new ParsePosition(0);
            //以下是转换格式
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH) + 1;
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            Calendar c1 = Calendar.getInstance();
            c1.setTime(formatter.parse(mYear+"-"+mMonth+"-"+mDay+" 00:00:00", pos));
            // Seconds since today's midnight, worked out the same way as in onStartCommand.
            long i = (c.getTimeInMillis()-c1.getTimeInMillis())/1000;
            // A run within the first second after midnight (i == 0), or any run after the first,
            // which falls at midnight give or take a delay, switches over to the once-a-day
            // MyTimerTask on timer1.
            if (i==0 || hasRun) {
            	if (myTimerTask != null) {
            		 myTimerTask = null;
                 }

                 if (timer1!= null) {
                     timer1= new Timer();
                 }
            	myTimerTask =new MyTimerTask();
                timer1= new Timer();
                // A daily period starting at once; MyTimerTask's first run therefore refreshes the
                // widget again right after this run.
                timer1.schedule(myTimerTask, 0, oneDays*1000L);

                // Cancelling timer from inside its own task lets the current run finish but stops
                // any further run on it, so the rest of this method still executes.
                timer.cancel();
                timer.purge();
                timer=null;


                myTimerTaskInit.cancel();
            	myTimerTaskInit = null;

            }
            // Set after the check, so the run at service start (i > 0) leaves timer in place and
            // only the following run switches.
            hasRun = true;
            // The list is reloaded first, then the full date update is sent, then the partial
            // strip update on top of it.
            getScheduleList();
            setDate();
            setCalendar();

        }
    }

    private final class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // The full update from setDate goes before setCalendar's partial one; the list reload
            // in between serves ScheduleTimerTask.
            setDate();
            getScheduleList();
            setCalendar();
        }
    }
   

    private final class ScheduleTimerTask extends TimerTask {

        @Override
        public void run() {
        	// A fresh RemoteViews holds only the views changed on this tick and is sent as a
        	// partial update.
        	RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.widget_layout);
            if (scheduleVOList.size() > 0) {
                // The index advances and wraps, e.g. 0, 1, 2, 0 for three entries; a reload that
                // shortens the list also wraps an index past the new end to 0.
                listPos++;

                if (listPos >= scheduleVOList.size())    {
                    listPos = 0;
                }
                
                ScheduleVO scheduleVO = scheduleVOList.get(listPos);
                String scheduleContent = scheduleVO.getScheduleContent();
                String schedule = "";
                // Old packed content is split into its parts; plain content is shown as it is.
                if (scheduleContent.contains("&$#!^")) {
                    // The limit -1 keeps trailing empty parts. Part 0 is not shown; parts 1 to 4
                    // are joined with spaces after the today prefix.
                    String[] showContent = scheduleContent.split("\\&\\$\\#\\!\\^",-1);
                    if (showContent.length > 1) {
                        schedule = showContent[1]+" "+showContent[2]+" "+showContent[3]+" "+showContent[4];
                        schedule = "今日 "+schedule;
                        remoteView.setTextViewText(R.id.widget_content,schedule);
                    } 
                } else {
                    remoteView.setTextViewText(R.id.widget_content, "今日 " + scheduleContent);
                }
                
                // An alarmTime of 0 means the schedule has no time to show.
                long alarmTime = scheduleVO.getAlarmTime();

                if (alarmTime != 0) {
                    // HOUR_OF_DAY gives 0 to 23, and the branches below cover that range.
                    Calendar calendar = ScheduleAlarmHelper.getTime(alarmTime);
                	int hour = calendar.get(Calendar.HOUR_OF_DAY);
			        int mimute = calendar.get(Calendar.MINUTE);
			        
			        String session;
			        
			        // Labels: 0 to 10 morning, 11 and 12 noon with the hour kept, 13 to 18
			        // afternoon and 19 to 23 evening, with 12 taken off the hour in the last two.
			        // For 14:05, hour becomes 2 under the afternoon label.
			        if (hour >= 0 && hour < 11) {
			        	session = "上午";
			        }
			        else if (hour >= 11 && hour <= 12) {
			        	session = "中午";
			        }
			        else if (hour > 12 && hour < 19) {
			        	session = "下午";
			        	hour -= 12;
			        }
			        else {
			        	session = "晚上";
			        	hour -= 12;
			        }

                    remoteView.setViewVisibility(R.id.widget_icon, View.VISIBLE);
                    remoteView.setViewVisibility(R.id.widget_time, View.VISIBLE);
                    // Only the first character of the session label is shown, then the unpadded
                    // hour, a colon and the minute as CommonUtils.formatNum formats it.
                    remoteView.setTextViewText(R.id.widget_time, session.substring(0,1)+hour+":"+
                    		CommonUtils.formatNum(mimute));
                } 
                else {
                    remoteView.setViewVisibility(R.id.widget_icon, View.GONE);
                    // INVISIBLE keeps the time view's space in the layout, while GONE removes the
                    // icon's.
                    remoteView.setViewVisibility(R.id.widget_time, View.INVISIBLE);
                }
            } else {
                // With no schedules, the icon is hidden and the line says there is no schedule
                // today.
                remoteView.setViewVisibility(R.id.widget_icon, View.GONE);
                remoteView.setTextViewText(R.id.widget_content,"今日无日程");
            }
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
            ComponentName componentName = new ComponentName(getApplicationContext(), WellaZaWidget.class);
            // The partial update changes only the schedule views and leaves the date and the strip
            // as they are.
            widgetManager.partiallyUpdateAppWidget(widgetManager.getAppWidgetIds(componentName), remoteView);
        }
    }

}
