/*
 * Stores, reads and filters the reminder rows behind birthdays, memorials and countdowns in one
 * SQLite table. Rows are written by save or update and removed by delete; all the other methods
 * read them back as RemindDayVo lists. Most readers match on a stored month and day. The per-day
 * readers instead scan every row and convert lunar ("农历") dates to solar ones through LunarUtils
 * before comparing against the shown date. Each method opens its own database handle from the
 * shared DBOpenHelper and closes it before returning, so an instance can be reused across calls.
 */
package com.wellaza.easycalendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellaza.easycalendar.calendar.LunarUtils;
import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 重要时刻提醒数据库操作方法
 */
public class RemindDayDao {
	/**
	 * Shared by every method; each call asks it for a fresh readable or writable handle and closes
	 * that handle itself.
	 */
	private DBOpenHelper dbOpenHelper = null;
	private Context context = null;
	
	//生日纪念日数据库类型的区分
	public static final int BIRTHDAY_TYPE = 1;		//生日
	public static final int MEMORIAL_TYPE = 2;		//纪念日
	/**
	 * These three values are what remindTypeID holds; the per-day readers compare remindTypeID
	 * with the literal 3 rather than with this constant, so the two must stay equal.
	 */
	public static final int BACKWRADS_TYPE = 3;	//倒计时
	
	/**
	 * Every query, insert, update and delete in this class targets this one table; the columns are
	 * read by name, so renaming a column means editing each projection list below.
	 */
	private static final String DATABASE_TABLE = "remindDay";
	/**
	 * Passed to DBOpenHelper in the constructor, so every instance of this class opens the same
	 * database file.
	 */
	public static final String DATABASE_NAME = "easycalendarschedules.db";
	
	//构造方法
	public RemindDayDao(Context context) {
		this.context = context;
		// Only creates the helper; no database is opened until a method asks for a handle.
		dbOpenHelper = new DBOpenHelper(context,DATABASE_NAME);
	}
	
	//保存日程提醒
	public int save(RemindDayVo remindDayVo) {
		// Writes one row from the object's fields, then works out the ID to hand back and also
		// writes that ID into the object and into CalendarConstant.newSaveScheduleID.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("remindTypeID", remindDayVo.getRemindTypeID());
		values.put("remindDayContent", remindDayVo.getRemindDayContent());
		values.put("remindDayDate",remindDayVo.getRemindDayDate());
		values.put("year", remindDayVo.getYear());
		// Month and day go through CommonUtils.formatNum before storage, and update does the same,
		// so both writers store these columns in one form.
		values.put("month", CommonUtils.formatNum(remindDayVo.getMonth()));
		values.put("day", CommonUtils.formatNum(remindDayVo.getDay()));
		values.put("alarmTime", remindDayVo.getAlarmTime());
		values.put("createTime", remindDayVo.getCreateTime());
		values.put("upDateTime", remindDayVo.getUpDateTime());
		values.put("isLunar", remindDayVo.getIsLunar());
		values.put("birthdayGroup", remindDayVo.getBirthdayGroup());
		//ID为0或-1时用当前时间生成新的ID
		if(remindDayVo.getRemindDayID() == 0 || remindDayVo.getRemindDayID() == -1){
			values.put("remindDayID", TimeUtils.getLongTime());
		}else{
			values.put("remindDayID", remindDayVo.getRemindDayID());
		}
		// The insert and the max read share one transaction, so the transaction is committed only
		// if both run without an exception.
		db.beginTransaction();
		int remindDayID = -1;
		try {
			// db.insert reports a failed insert by returning -1 rather than by throwing, and that
			// return value is not read here; the max query still runs and the transaction is still
			// committed.
			db.insert(DATABASE_TABLE, null, values);
			// The insert and this read run in one transaction. max(remindDayID) is the largest ID
			// in the whole table, and it becomes the return value only when the caller passed ID
			// 0 or -1.
			Cursor cursor = db.rawQuery("select max(remindDayID) from " + DATABASE_TABLE,null);
			// An aggregate query always yields one row. On an empty table max() is NULL, and
			// getLong then gives 0.
			if (cursor.moveToFirst()) {
				// The long from the column is narrowed to int by the cast, so a stored ID beyond
				// int range comes back as its low 32 bits.
				remindDayID = (int)cursor.getLong(0);
			}
			cursor.close();
			db.setTransactionSuccessful();
		}finally {
			// The finally block ends the transaction and closes the handle even when the insert or
			// query throws; without setTransactionSuccessful having run, endTransaction rolls
			// back.
			db.endTransaction();
			db.close();
		}
		// Any ID other than 0 or -1 that the caller passed is returned as it is, in place of the
		// value read from the table.
		if(remindDayVo.getRemindDayID() != 0 && remindDayVo.getRemindDayID() != -1){//ID不是0或-1时沿用提醒对象中原有的ID
			remindDayID = remindDayVo.getRemindDayID();
		}
		// Static shared state: the last save from any instance overwrites it, so a reader must
		// take it before the next save.
		CalendarConstant.newSaveScheduleID = remindDayID;//记录刚刚保存的提醒ID
		// The caller's object is changed in place, so after save its ID matches the returned value
		// rather than the 0 or -1 it may have held.
		remindDayVo.setRemindDayID(remindDayID);
		return remindDayID;
	}
	
	/**
	 * 根据提醒ID获取提醒对象
	 * @param int remindDayID 提醒ID
	 * @return RemindDayVo 根据提醒ID获取的提醒对象，找不到时为null
	 */
	public RemindDayVo getRemindDayByID(int remindDayID) {
		// Although this only reads, it takes a writable handle; it is closed on both branches
		// below.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate","year","month","day",
								"alarmTime", "createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindDayID=?",
				new String[]{String.valueOf(remindDayID)}, null, null, null);
		RemindDayVo remindDayVo = null;
		// remindDayID is matched by equality, so at most the first matching row is used; any
		// further matches are ignored.
		if(cursor.moveToFirst()){//只返回一条数据
			 // The value read here is discarded; the object built below takes its ID from the
			 // parameter, which the where clause already matched.
			 cursor.getInt(cursor.getColumnIndex("remindDayID"));
			 int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			 String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			 String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			 int year = cursor.getInt(cursor.getColumnIndex("year"));
			 int month = cursor.getInt(cursor.getColumnIndex("month"));
			 int day = cursor.getInt(cursor.getColumnIndex("day"));
			 long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			 String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			 String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			 String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			 String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			 
			 // Cursor and handle are closed before the object is built, since every field has
			 // already been copied into locals.
			 cursor.close();
			 db.close();
			 remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					 remindDayContent, remindDayDate, createTime, year,
					 month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
		}else{
			cursor.close();
			db.close();
		}
		// Null means no row matched; callers must check for it.
		return remindDayVo;
	}

	/**
	 * 获取全部的提醒日
	 */
	public ArrayList<RemindDayVo> getAllRemindDay() {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		// Reads every row of every type with no filter.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				null,null, null, null, "month,day asc");
		// Rows arrive ordered by month then day ascending; the calendar type (solar or lunar) is
		// not part of the order, so lunar and solar dates are interleaved by their raw numbers.
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
		}
		
		cursor.close();
		db.close();
		
		// An empty result is turned into null, never an empty list, so callers must null-check
		// rather than test size.
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}

		return remindDayList;
	}
	
	/**
	 * 获取一天需要显示的提醒
	 */
	public ArrayList<RemindDayVo> getAllRemindDayByPerDay(int mShowYear, int mShowMonth, int mShowDay) {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// All rows are fetched and filtered in Java, because lunar rows need a per-row
		// lunar-to-solar conversion that the SQL cannot do.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				null,null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			
			// Zero month or day is treated as 1 for the date arithmetic only; the object already
			// built keeps the stored 0.
			if(month==0){
				month=1;
			}
			if(day==0){
				day=1;
			}
			//先根据阴历的日期判断需要显示的日期,计算出来的年，月日是要显示的该条倒计时的时间
			//公历和阴历的转换问题
			int y = year;
			int m = month;
			int d = day;
			
			if(remindDayVo.getIsLunar().equals("农历")){//当该条提醒时间是农历时间时，农历转换成公历
				// Index 0 of the result is used below as the lunar year containing the shown date,
				// and it is the year into which lunar month and day are converted.
				int arrYear[]=LunarUtils.solarToLunar(mShowYear,mShowMonth,mShowDay);//根据显示的公历日期获取对应的农历日期
				// A lunar row with year 0 or -1 has no fixed year, so it is converted in the shown
				// date's lunar year. The non-countdown branch below makes the same call, so only
				// countdowns with a real year are converted in their own year.
				if(year == 0 || year == -1){
					int arrMonth[]=LunarUtils.lunarToSolar(arrYear[0],month, day);
					y=arrMonth[0];
					m=arrMonth[1];
					d=arrMonth[2];
				}else{
					// 3 is the countdown type; a countdown with a stored lunar year is converted
					// in that year, so it can fall in a different solar year from the one shown.
					if(remindTypeID ==3){
						int arrMonth[]=LunarUtils.lunarToSolar(year,month, day);//倒计时按其自身的农历年转换
						y=arrMonth[0];
						m=arrMonth[1];
						d=arrMonth[2];
					}else{
						int arrMonth[]=LunarUtils.lunarToSolar(arrYear[0],month, day);
						y=arrMonth[0];
						m=arrMonth[1];
						d=arrMonth[2];
					}
					
				}
			}
			// Logs the stored and the converted date of every row under the tag "check", including
			// the reminder text.
			Log.i("check","year = " + year + "mmonth = " + month +",day = " + day + "name = " + remindDayContent );
			Log.i("check","y = " + y + "m = " + m +",d = " + d + "name = " + remindDayContent );
			
			// Month and day are concatenated without padding, so the shown date becomes a string
			// such as year-5-8; both timestamps here are built the same way, so they compare
			// consistently.
			long showTime = TimeUtils.getTimeStemp(mShowYear + "-" + mShowMonth +
					"-" + mShowDay + " 00:00:00");
			long dbTime = 0;
			// For types other than 3 the converted year y is dropped and the shown year is used,
			// so a birthday or memorial recurs each shown year. A countdown uses its own year y
			// and so occurs once.
			if(remindTypeID != 3){
				dbTime = TimeUtils.getTimeStemp(mShowYear + "-" + m +
						"-" + d + " 00:00:00");
			}else{
				dbTime = TimeUtils.getTimeStemp(y+ "-" + m +
						"-" + d + " 00:00:00");
			}
			// A row is added when showTime lies in [dbTime − 259200000, dbTime]; 259200000 is 3 ×
			// 86400000, three days if the timestamps are in milliseconds. Example: a solar
			// birthday on month 5 day 10 shows from day 7 through day 10; on day 11 showTime >
			// dbTime and it is skipped.
			if(remindTypeID != 3){ //remindTypeID == 1 || remindTypeID == 2，提前3天显示
				if(showTime > dbTime){
					
				}else if(showTime< dbTime - 259200000L){
					
				}else{
					remindDayList.add(remindDayVo);
				}
			}else{ //倒计时提前30天显示
				// Same test with 2592000000 = 30 × 86400000; the literal keeps the L suffix
				// because 30 days of milliseconds exceeds int range.
				if(showTime > dbTime){
					
				}else if(showTime < dbTime - 2592000000L){
					
				}else{
					remindDayList.add(remindDayVo);
				}
			}
			
		}
		
		cursor.close();
		db.close();
		// Empty becomes null here as in the other readers.
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}

		return remindDayList;
	}
	/**
	 * 根据年月日，获取从数据库查到的当天的提醒
	 * 农历的提醒先转换成公历再比较
	 * @param mShowYear
	 * @param mShowMonth
	 * @param mShowDay
	 */
	public ArrayList<RemindDayVo> getAllRemindDayByYearMonthDay( int mShowYear,int mShowMonth, int mShowDay) {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Like getAllRemindDayByPerDay, but a row is kept only when its date lands exactly on the
		// shown day, with no lead-in window.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				null,null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month1 = cursor.getInt(cursor.getColumnIndex("month"));
			int day1 = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month1, day1, alarmTime, isLunar,upDateTime, birthdayGroup);
			// As in the per-day reader, zero month or day becomes 1 for the comparison only.
			if(month1==0){
				month1=1;
			}
			if(day1==0){
				day1=1;
			}
			//先根据阴历的日期判断需要显示的日期,计算出来的年，月日是要显示的该条倒计时的时间
			//公历和阴历的转换问题
			int y = year;
			int m = month1;
			int d = day1;
			
			if(remindDayVo.getIsLunar().equals("农历")){//当该条提醒时间是农历时间时，农历转换成公历
				int arrYear[]=LunarUtils.solarToLunar(mShowYear,mShowMonth,mShowDay);//根据显示的公历日期获取对应的农历日期
				// Year 0 or -1 and the non-countdown branch both convert in the shown date's lunar
				// year; only a countdown with a real year uses its own year.
				if(year == 0 || year == -1){
					int arrMonth[]=LunarUtils.lunarToSolar(arrYear[0],month1, day1);
					y=arrMonth[0];
					m=arrMonth[1];
					d=arrMonth[2];
				}else{
					if(remindTypeID ==3){
						int arrMonth[]=LunarUtils.lunarToSolar(year,month1, day1);//倒计时按其自身的农历年转换
						y=arrMonth[0];
						m=arrMonth[1];
						d=arrMonth[2];
					}else{
						int arrMonth[]=LunarUtils.lunarToSolar(arrYear[0],month1, day1);
						y=arrMonth[0];
						m=arrMonth[1];
						d=arrMonth[2];
					}
					
				}
			}
			Log.i("check","year = " + year + "mmonth = " + month1 +",day = " + day1 + "name = " + remindDayContent );
			Log.i("check","y = " + y + "m = " + m +",d = " + d + "name = " + remindDayContent );
			
			long showTime = TimeUtils.getTimeStemp(mShowYear + "-" + mShowMonth +
					"-" + mShowDay + " 00:00:00");
			// Only solar rows of types other than 3 are placed in the shown year. Lunar rows keep
			// the solar year their conversion produced, and countdowns keep their own year. So a
			// lunar date whose conversion falls in another solar year will not match.
			long dbTime = 0;
			if(remindTypeID != 3 && !remindDayVo.getIsLunar().equals("农历")){//农历的已按显示日所在的农历年换成公历
				dbTime = TimeUtils.getTimeStemp(mShowYear + "-" + m +
						"-" + d + " 00:00:00");
			}else{
				dbTime = TimeUtils.getTimeStemp(y+ "-" + m +
						"-" + d + " 00:00:00");
			}
			// Both branches apply the same equality test. Example: a solar memorial stored as
			// month 5 day 10 gives dbTime equal to showTime only when the shown date is month 5
			// day 10 of any year.
			if(remindTypeID != 3){ //remindTypeID == 1 || remindTypeID == 2
				if(showTime == dbTime){
					remindDayList.add(remindDayVo);
				}
			}else{
				if(showTime == dbTime){
					remindDayList.add(remindDayVo);
				}
			}
			
		}
		
		cursor.close();
		db.close();
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}

		return remindDayList;
	}
	
	/**
	 * 获取全部的提醒日生日的记录
	 */
	public ArrayList<RemindDayVo> getAllBirthDay() {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The filter is built by concatenating the type constant into the SQL; only type-1 rows
		// are returned, in month and day order.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BIRTHDAY_TYPE,null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup =cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		
		cursor.close();
		db.close();
		
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}

		return remindDayList;
	}
	
	/**
	 * 获取提醒日生日的记录
	 * 处理阴历的问题
	 */
	public ArrayList<RemindDayVo> getBirthDayByMonthDay(int month,int day) {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Two passes: first solar birthday rows whose stored month and day equal the arguments,
		// then lunar birthday rows whose stored month and day equal the lunar date of the
		// arguments.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BIRTHDAY_TYPE + " and month = "+ month + " and day = " + day+ " and isLunar = '"+"公历"+ "' ",null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			// These reads are discarded; the object takes the argument month and day, which the
			// where clause made equal to the stored ones.
			cursor.getInt(cursor.getColumnIndex("month"));
			cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		// Only the first cursor is closed here; the handle stays open for the lunar query and is
		// closed after it.
		cursor.close();
		
		//将公历日期转换成农历，再查询当天的农历记录
		int arrMonth[] = LunarUtils.solarToLunar(SolarCalendar.thisYear, month, day);
		// The conversion uses the shared SolarCalendar.thisYear rather than a caller-given year,
		// so the lunar date matched depends on that value; indexes 1 and 2 of the result are taken
		// as lunar month and day.
		int lunarmonth = arrMonth[1];
		int lunarday = arrMonth[2];
		// Lunar rows are selected by lunar month and day only, ignoring their stored year, so a
		// lunar birthday matches every year on its converted date.
		Cursor cursor1 = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BIRTHDAY_TYPE + " and month = "+ lunarmonth + " and day = " + lunarday+ " and isLunar = '"+"农历"+ "' ",null, null, null, "month,day asc");
		while (cursor1.moveToNext()) {
			int remindDayID = cursor1.getInt(cursor1.getColumnIndex("remindDayID"));
			int remindTypeID = cursor1.getInt(cursor1.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor1.getString(cursor1.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor1.getString(cursor1.getColumnIndex("remindDayDate"));
			int year = cursor1.getInt(cursor1.getColumnIndex("year"));
			int lunarmonth1 = cursor1.getInt(cursor1.getColumnIndex("month"));
			int lunarday1 = cursor1.getInt(cursor1.getColumnIndex("day"));
			long alarmTime = cursor1.getLong(cursor1.getColumnIndex("alarmTime"));
			String createTime = cursor1.getString(cursor1.getColumnIndex("createTime"));
			String upDateTime = cursor1.getString(cursor1.getColumnIndex("upDateTime"));
			String isLunar = cursor1.getString(cursor1.getColumnIndex("isLunar"));
			String birthdayGroup = cursor1.getString(cursor1.getColumnIndex("birthdayGroup"));
			// Unlike the solar pass, these objects keep the stored lunar month and day, not the
			// solar arguments; the list holds solar rows first, then lunar ones.
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					lunarmonth1, lunarday1, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		cursor1.close();
		// The handle opened at the start is closed only now, after both cursors are done.
		db.close();
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}
		
		return remindDayList;
	}
	/**
	 * 获取全部的提醒日纪念日的记录
	 */
	public ArrayList<RemindDayVo> getAllMemorial() {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Same as getAllBirthDay but filtered to type 2.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent","remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + MEMORIAL_TYPE,null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		
		cursor.close();
		db.close();
		
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}

		return remindDayList;
	}
	
	/**
	 * 获取提醒日纪念日的记录
	 */
	public ArrayList<RemindDayVo> getMemorialByMonthDay(int month,int day) {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Same two-pass scheme as getBirthDayByMonthDay, for type 2: solar rows by the given month
		// and day, then lunar rows by their lunar equivalent.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + MEMORIAL_TYPE + " and month = "+ month + " and day = " + day+ " and isLunar = '"+"公历"+ "' ",null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			// Discarded reads; the object gets the argument month and day instead.
			cursor.getInt(cursor.getColumnIndex("month"));
			cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		cursor.close();
		
		//将公历日期转换成农历，再查询当天的农历记录
		int arrMonth[] = LunarUtils.solarToLunar(SolarCalendar.thisYear, month, day);
		// As in the birthday lookup, the lunar date is computed for SolarCalendar.thisYear, and
		// indexes 1 and 2 give lunar month and day.
		int lunarmonth = arrMonth[1];
		int lunarday = arrMonth[2];
		Cursor cursor1 = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + MEMORIAL_TYPE + " and month = "+ lunarmonth + " and day = " + lunarday+ " and isLunar ='"+"农历"+ "' ",null, null, null, "month,day asc");
		while (cursor1.moveToNext()) {
			int remindDayID = cursor1.getInt(cursor1.getColumnIndex("remindDayID"));
			int remindTypeID = cursor1.getInt(cursor1.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor1.getString(cursor1.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor1.getString(cursor1.getColumnIndex("remindDayDate"));
			int year = cursor1.getInt(cursor1.getColumnIndex("year"));
			int lunarmonth1 = cursor1.getInt(cursor1.getColumnIndex("month"));
			int lunarday1 = cursor1.getInt(cursor1.getColumnIndex("day"));
			long alarmTime = cursor1.getLong(cursor1.getColumnIndex("alarmTime"));
			String createTime = cursor1.getString(cursor1.getColumnIndex("createTime"));
			String upDateTime = cursor1.getString(cursor1.getColumnIndex("upDateTime"));
			String isLunar = cursor1.getString(cursor1.getColumnIndex("isLunar"));
			String birthdayGroup = cursor1.getString(cursor1.getColumnIndex("birthdayGroup"));
			// Lunar memorial objects keep the stored lunar month and day.
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					lunarmonth1, lunarday1, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		cursor1.close();
		db.close();
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}
		
		return remindDayList;
	}
	
	/**
	 * 获取全部的倒计时的记录
	 */
	public ArrayList<RemindDayVo> getAllBackWards() {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Returns all type-3 rows, ordered by month and day only, not by year.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BACKWRADS_TYPE,null, null, null, "month,day asc");
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		
		cursor.close();
		db.close();
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}
		return remindDayList;
	}
	
	/**
	 * 获取提醒日倒计时时的记录
	 */
	public ArrayList<RemindDayVo> getBackWardsByMonthDay(int year, int month,int day) {
		ArrayList<RemindDayVo> remindDayList = new ArrayList<RemindDayVo>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Countdowns also filter by year, since they occur once rather than yearly; the first pass
		// needs stored year, month and day all equal to the arguments.
		Cursor cursor = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BACKWRADS_TYPE + " and month = "+ month + " and day = " + day+ " and isLunar = '"+"公历"+ "'"+" and year = "+ year,null, null, null, "month,day asc");
		// Holds the caller's year for the lunar conversion below.
		int lookupYear = year;
		while (cursor.moveToNext()) {
			int remindDayID = cursor.getInt(cursor.getColumnIndex("remindDayID"));
			int remindTypeID = cursor.getInt(cursor.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor.getString(cursor.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor.getString(cursor.getColumnIndex("remindDayDate"));
			// Discarded reads; solar countdown objects take the argument year, month and day,
			// equal to the stored ones through the where clause.
			cursor.getInt(cursor.getColumnIndex("year"));
			cursor.getInt(cursor.getColumnIndex("month"));
			cursor.getInt(cursor.getColumnIndex("day"));
			long alarmTime = cursor.getLong(cursor.getColumnIndex("alarmTime"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String upDateTime = cursor.getString(cursor.getColumnIndex("upDateTime"));
			String isLunar = cursor.getString(cursor.getColumnIndex("isLunar"));
			String birthdayGroup = cursor.getString(cursor.getColumnIndex("birthdayGroup"));
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year,
					month, day, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		cursor.close();
		
		//将公历日期转换成农历，再查询当天的农历记录
		int arrMonth[] = LunarUtils.solarToLunar(lookupYear, month, day);
		// Unlike the birthday and memorial lookups, the conversion uses the caller's year, so the
		// lunar month and day found are those of that specific solar date.
		int lunarmonth = arrMonth[1];
		int lunarday = arrMonth[2];
		// The lunar pass filters its stored year against the same year argument used for the solar
		// pass.
		Cursor cursor1 = db.query(DATABASE_TABLE, 
				new String[]{"remindDayID","remindTypeID", "remindDayContent", "remindDayDate", 
					"year", "month","day","alarmTime","createTime", "upDateTime", "isLunar","birthdayGroup"}, 
				"remindTypeID=" + BACKWRADS_TYPE + " and month = "+ lunarmonth + " and day = " + lunarday+ " and isLunar = '"+"农历"+ "'"+" and year = "+ year,null, null, null, "month,day asc");
		while (cursor1.moveToNext()) {
			int remindDayID = cursor1.getInt(cursor1.getColumnIndex("remindDayID"));
			int remindTypeID = cursor1.getInt(cursor1.getColumnIndex("remindTypeID"));
			String remindDayContent = cursor1.getString(cursor1.getColumnIndex("remindDayContent"));
			String remindDayDate = cursor1.getString(cursor1.getColumnIndex("remindDayDate"));
			int year1 = cursor1.getInt(cursor1.getColumnIndex("year"));
			int lunarmonth1 = cursor1.getInt(cursor1.getColumnIndex("month"));
			int lunarday1 = cursor1.getInt(cursor1.getColumnIndex("day"));
			long alarmTime = cursor1.getLong(cursor1.getColumnIndex("alarmTime"));
			String createTime = cursor1.getString(cursor1.getColumnIndex("createTime"));
			String upDateTime = cursor1.getString(cursor1.getColumnIndex("upDateTime"));
			String isLunar = cursor1.getString(cursor1.getColumnIndex("isLunar"));
			String birthdayGroup = cursor1.getString(cursor1.getColumnIndex("birthdayGroup"));
			// Lunar countdown objects keep the stored year, lunar month and lunar day read from
			// the row.
			RemindDayVo remindDayVo = new RemindDayVo(remindDayID, remindTypeID, 
					remindDayContent,remindDayDate, createTime, year1,
					lunarmonth1, lunarday1, alarmTime, isLunar,upDateTime, birthdayGroup);
			remindDayList.add(remindDayVo);
			
		}
		cursor1.close();
		db.close();
		if (remindDayList == null || remindDayList.size() <= 0) {
			remindDayList = null;
		}
		
		return remindDayList;
	}
	
	
	
	/**
	 * 根据某条提醒的ID，删除数据库上的记录
	 * @param int remindDayID 提醒ID 
	 */
	public void delete(int remindDayID) {
		// Deletes in a transaction and closes the handle in finally; deleting an ID with no
		// matching row changes nothing and raises no error.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The ID goes in as a bound argument, so the where clause is not built by
			// concatenation here.
			db.delete(DATABASE_TABLE, "remindDayID=?", new String[] {String.valueOf(remindDayID)});
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * @param RemindDayVo remindDayVo 提醒对象
	 */
	public void update(RemindDayVo remindDayVo) {
		// Overwrites every column except remindDayID on the row whose ID equals the object's ID;
		// unlike save and delete it runs without an explicit transaction.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put("remindTypeID", remindDayVo.getRemindTypeID());
		values.put("remindDayContent", remindDayVo.getRemindDayContent());
		values.put("remindDayDate",remindDayVo.getRemindDayDate());
		values.put("year", remindDayVo.getYear());
		values.put("month", CommonUtils.formatNum(remindDayVo.getMonth()));
		values.put("day", CommonUtils.formatNum(remindDayVo.getDay()));
		values.put("alarmTime", remindDayVo.getAlarmTime());
		values.put("createTime", remindDayVo.getCreateTime());
		values.put("upDateTime", remindDayVo.getUpDateTime());
		values.put("isLunar", remindDayVo.getIsLunar());
		values.put("birthdayGroup", remindDayVo.getBirthdayGroup());

		// The return value, the count of rows changed, is not read, so an ID with no row leaves
		// the table unchanged and the caller is not told.
		db.update(DATABASE_TABLE, values, "remindDayID=?", new String[]{String.valueOf(remindDayVo.getRemindDayID())});
		db.close();
	}

}
