/*
 * Splash screen that prepares local data before showing its layout. On first install, or when the
 * stored version differs from the current one, it may copy the bundled lunar database in the
 * background and run schedule migrations. It then imports events from the system calendar provider
 * into the schedule store. Version and first-install state live in two SharedPreferences files
 * read and written here. While the screen is visible, a four-second countdown runs; when it
 * finishes, the calendar screen is started by intent action and this one closes.
 */
package com.wellaza.easycalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.dao.DBOpenHelper;
import com.wellaza.easycalendar.dao.MemoDAO;
import com.wellaza.easycalendar.dao.RemindDayDao;
import com.wellaza.easycalendar.dao.RemindDayVo;
import com.wellaza.easycalendar.dao.ScheduleDAO;
import com.wellaza.easycalendar.dao.ScheduleVO;
import com.wellaza.easycalendar.dao.UpdateSchedule;
import com.wellaza.easycalendar.utils.CalendarDBUtils;
import com.wellaza.easycalendar.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class WelcomeActivity extends Activity {

	
	private ImageView mImageView;
	
	private ScheduleDAO preScheduleDAO = null;
	private RemindDayDao remindDayDao = null;
	private MemoDAO preMemoDAO = null;
	private static final String TAG="WelcomeActivity";
	/**
	 * Stays true until the countdown finishes; onResume only restarts the timer while it is true.
	 */
	private boolean isFirstOpen;
	private DBCopyTask dbCopyTask=null;
	/**
	 * Held so onPause can cancel it and onResume can replace it without two timers running.
	 */
	private TimeCount time = null;
	
	/**
	 * Content URIs filled in at runtime by readSystemCalendar according to the platform level.
	 */
	private static  String calanderURL = "";
    private static  String calanderEventURL = "";
    private static  String calanderRemiderURL="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		preScheduleDAO = new ScheduleDAO(getApplicationContext());
		remindDayDao = new RemindDayDao(getApplicationContext());
		// Order matters: initFirstInstall may start the database copy and migrations before the
		// system calendar import and before the layout is inflated.
		isFirstOpen = true;
		initFirstInstall();			
		readSystemCalendar();
		setContentView(R.layout.calendar_welcome_layout);		
		mImageView = (ImageView) findViewById(R.id.welcomeImg);		
		
	}
	
	/**
	 * Decides whether to copy the bundled database and migrate stored schedules. A fresh install
	 * records the version and clears the first-install flag. Otherwise a stored version that
	 * differs from the current versionName triggers the work when it is empty or below 2.4, and
	 * the new version is stored afterwards so the work runs once per change.
	 */
	private void initFirstInstall(){
		
		if (isAppFirstInstall()){
			
			setVersion();
			
			setAppInstalledFlag();
			
			Calendar c1 = Calendar.getInstance();
			
			
			// The copy runs on an AsyncTask thread, so this method returns before it completes.
			dbCopyTask = new DBCopyTask();
			dbCopyTask.execute(1000);
			preMemoDAO = new MemoDAO(getApplicationContext());
			
			
		}else{
			
			PackageManager manager;         
		    PackageInfo info = null; 
		    manager = getPackageManager();  
		    try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		   String version = info.versionName;
			
			SharedPreferences mSharedPreference2 = getApplicationContext().getSharedPreferences(CalendarConstant.CALENDAR_VERSION, Context.MODE_PRIVATE);
			String  state = mSharedPreference2.getString("versionCode","");
			
			Log.i("ttttt", "version = "+version+",old v = "+state);
			
			// An unchanged version means nothing to do; any change, upgrade or not, at least
			// rewrites the stored version below.
			if(!state.equals(version)){
				// An empty stored version gets the same full copy and migrations as a pre-2.4
				// install.
				if(state==null||state.length()==0){
					dbCopyTask = new DBCopyTask();
					dbCopyTask.execute(1000);
					
					// These migrations run synchronously on this thread, while the database copy
					// started just above may still be running.
					UpdateSchedule.updateScheduleToRemindDay(getApplicationContext());
					UpdateSchedule.updateScheduleContent(getApplicationContext());
					UpdateSchedule.moveScheduleMemoToMemo(getApplicationContext());
					
				}else{
					// "2.2.1" is a special case. It is rewritten
					// as "2.2" so it compares as below 2.4.
					if(state.equals("2.2.1")){
						state="2.2";
					}
					// Stored versions from 2.4 on skip the copy and migrations and only get the
					// version rewrite below.
					if(isVersionBelow24(state)){
						dbCopyTask = new DBCopyTask();
						dbCopyTask.execute(1000);
						
						UpdateSchedule.updateScheduleToRemindDay(getApplicationContext());
						UpdateSchedule.updateScheduleContent(getApplicationContext());
						UpdateSchedule.moveScheduleMemoToMemo(getApplicationContext());
					}
					
				}
				
				SharedPreferences.Editor mEdit2 = mSharedPreference2.edit();
				mEdit2.putString("versionCode", version);
				mEdit2.commit();
				
			}
			
		}
		
	}
	
	
	/**
	 * Compares only the first two dot-separated numbers: "2.3" gives major 2 and minor 3, so true;
	 * "2.10" gives minor 10, so false; "3" has no minor, which defaults to 0, so false. A
	 * non-numeric part makes parseInt throw NumberFormatException.
	 */
	private boolean isVersionBelow24(String v){
		String[] parts = v.split("\\.");
		int major = Integer.parseInt(parts[0]);
		int minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
		return major < 2 || (major == 2 && minor < 4);
	}
	
	/**
	 * Stores the current versionName under the same key that initFirstInstall later compares
	 * against.
	 */
	private void setVersion(){
		  
		  PackageManager manager;         
		  PackageInfo info = null;
		  manager = getPackageManager();  
		  try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		  } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		  }
		  String version = info.versionName;
		   
		  SharedPreferences mSharedPreference = getApplicationContext().getSharedPreferences(CalendarConstant.CALENDAR_VERSION, Context.MODE_PRIVATE);
		  mSharedPreference.edit().putString("versionCode", version).commit();
		 
	}
	
	
	 /**
	  * Builds a schedule record for the given date with content guideStr, saves it, and tags that
	  * day through CalendarDBUtils using the id returned by save.
	  */
	 private void preAddSchedule(int scheduleYear,int scheduleMonth,int scheduleDay,String guideStr,int shceduleID){
	    	
	    	String showDate = handleInfo(scheduleYear, scheduleMonth, scheduleDay, 0, 0, "周四", 0);
	    	
	    	ScheduleVO schedulevo = new ScheduleVO();
	    	schedulevo.setScheduleID(shceduleID);
	    	schedulevo.setScheduleTypeID(0);
	    	schedulevo.setRemindID(0);
	    	schedulevo.setScheduleDate(showDate);
	    	schedulevo.setScheduleContent(guideStr);
	    	schedulevo.setScheduleYear(scheduleYear);
	    	schedulevo.setScheduleMonth(scheduleMonth);
	    	schedulevo.setScheduleDay(scheduleDay);
	    	int scheduleID = preScheduleDAO.save(schedulevo);
	    	
	    	CalendarDBUtils.setScheduleDateTag(0, scheduleYear, scheduleMonth, scheduleDay, scheduleID, preScheduleDAO);
	    }
	 
	 /**
	  * Prepares a countdown reminder (type 3) dated twelve days from today; Calendar.add rolls
	  * month and year over, so 25 December gives 6 January. The display string carries the real
	  * year, while the stored year field is fixed at 1990.
	  */
	 private void preAddBackWardDay(){
	    	
	    	Calendar c = Calendar.getInstance();
	    	c.add(Calendar.DAY_OF_MONTH, 12);
	    	int year = c.get(Calendar.YEAR);
	    	int month = c.get(Calendar.MONTH);
	    	int day = c.get(Calendar.DAY_OF_MONTH);
	    	
	    	Log.i("test","day = "+day);

	    	// Calendar months are 0-based; the stored and displayed month is 1-based.
	    	month++;

	    	String showDate = handleInfo(year, month, day, 0, 0, "周三", 0);

	    	RemindDayVo remindDayVo = new RemindDayVo();
	    	remindDayVo.setRemindTypeID(3);
	    	remindDayVo.setRemindDayDate(showDate);
	    	remindDayVo.setRemindDayContent("倒数提醒");
	    	remindDayVo.setMonth(month);
	    	remindDayVo.setDay(day);
	    	remindDayVo.setYear(1990);
	    	remindDayDao.save(remindDayVo);
	    }
	    
	    /**
	     * Prepares a sample birthday reminder (type 1) in 1990, dated in the current month, except
	     * that December becomes 1. Days above 3 move back by two, so 20 December gives 1/18, 10
	     * May gives 5/8, and 3 May stays 5/3.
	     */
	    private void preAddBirthDay(){
	    	
	    	Calendar c = Calendar.getInstance();
	    	int month = c.get(Calendar.MONTH);
	    	int day = c.get(Calendar.DAY_OF_MONTH);
	    	
	    	month++;
	    	if(month==12){
	    		month=1;
	    	}
	    	if(day>3){
	    		day=day-2;
	    	}

	    	String showDate = handleInfo(1990, month, day, 0, 0, "周三", 0);

	    	RemindDayVo remindDayVo = new RemindDayVo();
	    	remindDayVo.setRemindTypeID(1);
	    	remindDayVo.setRemindDayDate(showDate);
	    	remindDayVo.setRemindDayContent("示例");
	    	remindDayVo.setMonth(month);
	    	remindDayVo.setDay(day);
	    	remindDayVo.setYear(1990);
	    	remindDayDao.save(remindDayVo);
	    }
	   
	    /**
	     * Saves a sample memo dated today, with the month converted to 1-based.
	     */
	    private void preAddMemo1(){
	    	
	    	String preAddStr = "示例：超市会员卡号：6275980336036846";
	    	
	    	Calendar c = Calendar.getInstance();
	    	int year = c.get(Calendar.YEAR);
	    	int month = c.get(Calendar.MONTH);
	    	int day = c.get(Calendar.DAY_OF_MONTH);
	    	
	    	month++;
	    	
	    	preMemoDAO.save(preAddStr, year, month, day);
	    }
	    
	    /**
	     * Same as preAddMemo1 with a different sample text.
	     */
	    private void preAddMemo2(){
	    	
	    	String preAddStr = "示例：示例市示例区示范路100号,示例大厦北侧,十字路口往南500米";
	    	
	    	Calendar c = Calendar.getInstance();
	    	int year = c.get(Calendar.YEAR);
	    	int month = c.get(Calendar.MONTH);
	    	int day = c.get(Calendar.DAY_OF_MONTH);
	    	
	    	month++;
	    	
	    	preMemoDAO.save(preAddStr, year, month, day);
	    }
	 
	    
	    /**
	     * Joins the fields with tabs and a trailing tab, tab, 0, without zero padding: (2020, 3,
	     * 5, 0, 0, w, 0) gives 2020-3-5, tab, 0:0, tab, w, tab, tab, 0.
	     */
	    public String handleInfo(int year,int month,int day,int hour,int min,String week,int remindID){
	    	
	    	return year+"-"+month+"-"+day+"\t"+hour+":"+min+"\t"+week+"\t\t0";
	    	
	    }
	
	@Override
	protected void onResume() {		
		super.onResume();
		// A fresh four-second timer replaces any earlier one, so coming back to the screen
		// restarts the wait in full.
		if(isFirstOpen){
			if(time!=null){
				time.cancel();
			}
			time = new TimeCount(4000, 1000);
			time.start();
		}
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		// Cancelling here stops the timer from launching the next screen while this one is in the
		// background.
		if(time!=null){
			time.cancel();
		}
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Counts down once with a one-second tick that does nothing; only onFinish acts.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Cleared before leaving so a later onResume won't start another timer.
			isFirstOpen = false;
			
			Intent intent = new Intent();
			// The target is resolved by implicit action, so an activity must be registered for
			// this action string or startActivity throws ActivityNotFoundException.
			intent.setAction("com.wellaza.easycalendar.CalendarActivity");
			startActivity(intent);
			
			finish();			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}		
	} 
	
	
	/**
	 * Copies the two bundled raw resources into database files off the main thread.
	 */
	class DBCopyTask extends AsyncTask< Integer, Integer, Integer>{

		@Override
		protected Integer doInBackground(Integer... arg0) {
			
			DBOpenHelper.copyDatabaseFile(getApplicationContext(), false,"lunar.db", R.raw.lunar);					
			DBOpenHelper.copyDatabaseFile(getApplicationContext(), false,"lunar.db-journal", R.raw.lunarbase);
			
			return 123;
		}
		
		@Override
		protected void onPostExecute(Integer result) {		
			super.onPostExecute(result);
		}		
	}
	
	
	private boolean isAppFirstInstall(){
		
		// A missing key defaults to true, so a launch reads as a first install until
		// setAppInstalledFlag writes false.
		SharedPreferences mSharedPreference1 = getApplicationContext().getSharedPreferences(CalendarConstant.CALENDAR_FIRST_INSTALL_FLAG, Context.MODE_PRIVATE);
		return mSharedPreference1.getBoolean(CalendarConstant.CALENDAR_INSTALLED_KEY, true);
		
	}
	
	private void setAppInstalledFlag(){
		
		SharedPreferences sp = getApplicationContext().getSharedPreferences(CalendarConstant.CALENDAR_FIRST_INSTALL_FLAG, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor mEdit1 = sp.edit();
		// commit writes synchronously, so the flag is stored before the method returns.
		mEdit1.putBoolean(CalendarConstant.CALENDAR_INSTALLED_KEY, false);
		mEdit1.commit();
	}
	
	
	/**
	 * Copies each event in the system calendar provider into the schedule store, using the
	 * provider's _id as the schedule id.
	 */
	private void readSystemCalendar(){
		
    	int sysVer = Integer.parseInt(Build.VERSION.SDK);
    	// Platform level 8 and above use the com.android.calendar authority; older levels use the
    	// plain calendar authority.
    	if(sysVer >= 8){
    		calanderURL = "content://com.android.calendar/calendars" ;
    		calanderEventURL = "content://com.android.calendar/events" ;
    		calanderRemiderURL = "content://com.android.calendar/reminders";
    	}else{
    		calanderURL = "content://calendar/calendars";
    		calanderEventURL = "content://calendar/events";
    		calanderRemiderURL = "content://calendar/reminders";
    	} 

		Cursor eventCursor = null;
		// Without calendar read permission the query throws SecurityException; the cursor stays
		// null and the import is skipped.
		try {
			eventCursor = getContentResolver().query(Uri.parse(calanderEventURL), null, null, null, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if(eventCursor==null){
			return;
		}

		while(eventCursor.moveToNext()){
			String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));
			String eventDescription = eventCursor.getString(eventCursor.getColumnIndex("description"));
			long start = eventCursor.getLong(eventCursor.getColumnIndex("dtstart"));
			long end = eventCursor.getLong(eventCursor.getColumnIndex("dtend"));
			int id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));
			
			
			Calendar calendar = Calendar.getInstance();
			// The event start in milliseconds becomes a date in the device's default time zone,
			// with the month converted to 1-based.
			calendar.setTimeInMillis(start);
			int year = calendar.get(calendar.YEAR);
			int month = calendar.get(calendar.MONTH)+1;
			int day = calendar.get(calendar.DAY_OF_MONTH);
			
			Log.i("readCal", "eventTitle = "+eventTitle+"\n"+"\t"+" ,eventDescription = "+eventDescription+"\n"+"\t"+" , start = "+start+"\n"+"\t"+" , end = "+end+"\n"+"\t"+" , year = "+year+"\n"+"\t"+" , month = "+month+"\n"+"\t"+" , day = "+day+"\n"+"\t"+" , id = "+id);
			// Title and description are concatenated with no separator; either may be null, and
			// both null gives empty content.
			String content = "";
			if(eventTitle!=null){
				content+=eventTitle;
			}
			if(eventDescription!=null){
				content+=eventDescription;
			}
			
			ScheduleVO vo = new ScheduleVO();
			vo.setScheduleID(id);
			vo.setScheduleYear(year);
			vo.setScheduleMonth(month);
			vo.setScheduleDay(day);
			vo.setRemindID(0);
			vo.setScheduleContent(content);
			vo.setCreatTime(TimeUtils.getTime());
			
			// Skipping ids already present keeps repeated launches from duplicating events; an
			// existing copy is left as it was.
			if(preScheduleDAO.getScheduleByID(id)==null){
				preScheduleDAO.save(vo);
			}
			
		}
		eventCursor.close();
	}
}
