/*
 * Stores and reads calendar schedules in a local SQLite database. Each row of the schedule table
 * maps to one ScheduleVO, and the scheduletagdate table links a scheduleID to single
 * year/month/day marks. Each database access opens a handle from the shared dbOpenHelper, runs one
 * query or write, copies each cursor row into a value object, and closes the cursor and database
 * before returning, so no handle outlives a call. Most list queries return null instead of an
 * empty list. Writes also keep two static values in step: WidgetService.scheduleVOList, a list of
 * ScheduleVO objects, and CalendarConstant.newSaveScheduleID, which save and the update methods
 * set.
 */
package com.wellaza.easycalendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellaza.easycalendar.calendar.SolarCalendar;
import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.service.WidgetService;
import com.wellaza.easycalendar.utils.CommonUtils;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;

/**
 * Keeps no results between calls. Apart from the helper built in the constructor, every value a
 * method returns is read fresh from the database, and every write goes straight to it.
 */
public class ScheduleDAO {

	/**
	 * File name handed to DBOpenHelper in the constructor, so all instances built with the same
	 * context address the same database file.
	 */
	public static final String DATABASE_NAME = "easycalendarschedules.db";

	/**
	 * Source of every SQLiteDatabase this class opens. Each method closes the database it got from
	 * here before it returns. destoryDB closes the helper itself.
	 */
	private DBOpenHelper dbOpenHelper = null;
	private Context context = null;

	/**
	 * Main table for schedule rows. The tag table is named inline as "scheduletagdate" in delete
	 * and in the tag methods, so a rename has to touch those strings too.
	 */
	private static final String DATABASE_TABLE = "schedule";

	/**
	 * Stores the context and builds the helper for DATABASE_NAME. Every other method depends on
	 * the helper being set here.
	 */
	public ScheduleDAO(Context context) {
		this.context = context;
		this.dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME);
	}

	/**
	 * Inserts a new row for scheduleVO and returns its ID. A caller ID of 0 or -1 means one must
	 * be assigned. The row is then keyed by TimeUtils.getLongTime(), and the value returned is the
	 * largest scheduleID in the table after the insert. Any other caller ID is stored and returned
	 * unchanged. The final ID is written back into scheduleVO and
	 * CalendarConstant.newSaveScheduleID, and the object is appended to
	 * WidgetService.scheduleVOList.
	 */
	public int save(ScheduleVO scheduleVO) {
		// Writable because this call inserts. The handle is closed in the finally block below,
		// after the transaction ends.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("scheduleTypeID", scheduleVO.getScheduleTypeID());
		values.put("remindID", scheduleVO.getRemindID());
		values.put("scheduleContent", scheduleVO.getScheduleContent());
		values.put("scheduleDate", scheduleVO.getScheduleDate());
		values.put("scheduleYear", scheduleVO.getScheduleYear());
		// Month and day pass through CommonUtils.formatNum here. update writes the plain ints for
		// the same two columns instead.
		values.put("scheduleMonth", CommonUtils.formatNum(scheduleVO
				.getScheduleMonth()));
		values.put("scheduleDay", CommonUtils.formatNum(scheduleVO
				.getScheduleDay()));
		values.put("alarmTime", scheduleVO.getAlarmTime());
		// creatTime is written only here. update leaves it untouched, so it keeps the value from
		// the first save.
		values.put("creatTime", scheduleVO.getCreatTime());
		values.put("upDateTime", scheduleVO.getUpDateTime());
		values.put("period", scheduleVO.getPeriod());
		values.put("periodTime", scheduleVO.getPeriodTime());
		values.put("periodTimeMin", scheduleVO.getPeriodTimeMin());
		values.put("scheduleName", scheduleVO.getScheduleName());
		values.put("repeatContent", scheduleVO.getRepeatContent());
		// Worked case: a scheduleVO with ID 0 or -1 gets a key from TimeUtils.getLongTime(). One
		// with ID 42 is stored under 42, and the check below returns 42.
		if (scheduleVO.getScheduleID() == 0
				|| scheduleVO.getScheduleID() == -1) {
			long id = TimeUtils.getLongTime();
			values.put("scheduleID", id);
		} else {
			values.put("scheduleID", scheduleVO.getScheduleID());
		}

		// Logs a separate TimeUtils.getLongTime() reading. The printed value is not guaranteed to
		// equal the key chosen above.
		Log.i("addNewRepeat", "id = " + TimeUtils.getLongTime());
		// The insert and the max(scheduleID) read share one transaction, so the read sees the row
		// just inserted. The finally block ends the transaction and closes the database even if
		// either step throws.
		db.beginTransaction();
		// Stays -1 only if the max query returns no row.
		int scheduleID = -1;
		try {
			db.insert(DATABASE_TABLE, null, values);
			// Reads the largest key in the whole table, not the key of the inserted row. The two
			// agree only when the new key is the largest one stored.
			Cursor cursor = db.rawQuery(
					"select max(scheduleID) from " + DATABASE_TABLE,
					null);
			if (cursor.moveToFirst()) {
				// getLong followed by the int cast keeps only the low 32 bits of the stored key.
				// That int is what callers and the widget list receive.
				scheduleID = (int) cursor.getLong(0);
			}
			cursor.close();
			// Marks the transaction for commit. Without this call, endTransaction rolls the insert
			// back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		// The max read from the table is kept only when the caller passed 0 or -1. For any other
		// caller value, that value is what gets returned and written back into scheduleVO.
		if (scheduleVO.getScheduleID() != 0
				&& scheduleVO.getScheduleID() != -1) {
			scheduleID = scheduleVO.getScheduleID();
		}
		// Shared static that records the last schedule written. update, updateIsShow and
		// updateIsFinish overwrite it as well.
		CalendarConstant.newSaveScheduleID = scheduleID;
		scheduleVO.setScheduleID(scheduleID);
		// Appended on every save, with no check for an object of the same ID already in the list.
		WidgetService.scheduleVOList.add(scheduleVO);
		return scheduleID;
	}

	/**
	 * Loads the row whose scheduleID equals the argument, or returns null when there is none. Only
	 * the first matching row is read. It asks for a writable database although it only queries.
	 */
	public ScheduleVO getScheduleByID(int scheduleID) {
		final SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		// Every column listed in this projection is read below. getColumnIndex returns -1 for a
		// column left out of it, so the projection and the reads must change together.
		final Cursor cursor = db.query(DATABASE_TABLE, new String[] {
				"scheduleID", "scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" }, "scheduleID=?",
				new String[] { String.valueOf(scheduleID) }, null, null, null);

		// Remains null unless the cursor has a row, which is the not-found result callers must
		// test for.
		ScheduleVO vo = null;

		// moveToFirst is false on an empty result, which sends control to the else branch and
		// returns null.
		if (cursor.moveToFirst()) {
			int schID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			// isShow and isFinish are read as ints. updateIsShow and updateIsFinish are the
			// methods that change them separately from update.
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));
			// Closed in both branches before returning, so the caller gets a detached value object
			// with no open cursor.
			cursor.close();
			db.close();
			// Uses the full eighteen-argument constructor, in the same field order as the
			// projection above.
			vo = new ScheduleVO(schID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

		} else {
			cursor.close();
			db.close();
		}

		return vo;
	}

	/**
	 * Lists remindID 0 schedules relative to the date year-month-day. Dates are compared in SQL as
	 * YYYY-MM-DD strings, so the argument side must come out of CommonUtils.formatNum in the same
	 * two-digit form. If isBefore is true and limitCount is 1, the result is the latest earlier
	 * date. If isBefore is true and limitCount is larger, the result is all earlier dates, oldest
	 * first. Otherwise it is dates on or after the day, oldest first.
	 */
	public ArrayList<ScheduleVO> getSchedule(int year, int month, int day,
			boolean isBefore, int limitCount) {
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		// A readable handle is enough because this method only runs a select.
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		String sql = "";
		Cursor cursor = null;
		// In this branch only limitCount equal to 1 or greater than 1 chooses a query.
		if (isBefore) {
			if (limitCount == 1) {
				// The SQL concatenation prefixes a 0 to months and days below 10, so year 2015,
				// month 3, day 7 becomes '2015-03-07'. String order then follows date order while
				// every year has the same number of digits. The comparison is strictly less-than,
				// so the given day itself is excluded.
				sql = "select * from "
						+ DATABASE_TABLE
						+ " where (scheduleYear || '-' || case  when scheduleMonth < 10   then  0||scheduleMonth else scheduleMonth end  || '-' || case  when scheduleDay < 10   then  0||scheduleDay else scheduleDay end) < '"
						+ year + "-" + CommonUtils.formatNum(month) + "-"
						+ CommonUtils.formatNum(day)
						+ "' and remindID = 0 order by scheduleYear desc ,scheduleMonth desc,scheduleDay desc limit "
						+ limitCount;
				// Descending year, month and day with limit 1 leaves the nearest date before the
				// given one. If several schedules share that date, this ordering does not fix
				// which one is kept.
				cursor = db.rawQuery(sql, null);
			} else if (limitCount > 1) {
				sql = "select * from "
						+ DATABASE_TABLE
						+ " where (scheduleYear || '-' || case  when scheduleMonth < 10   then  0||scheduleMonth else scheduleMonth end  || '-' || case  when scheduleDay < 10   then  0||scheduleDay else scheduleDay end) < '"
						+ year + "-" + CommonUtils.formatNum(month) + "-"
						+ CommonUtils.formatNum(day)
						+ "' and remindID = 0 order by scheduleYear asc ,scheduleMonth asc,scheduleDay asc";
				// Ascending order puts the oldest earlier date first, the opposite of the limit-1
				// query.
				cursor = db.rawQuery(sql, null);
			}
		} else {
			// Uses >=, so schedules on the given day itself are included, unlike the earlier-date
			// branches.
			sql = "select * from "
					+ DATABASE_TABLE
					+ " where (scheduleYear || '-' || case  when scheduleMonth < 10   then  0||scheduleMonth else scheduleMonth end  || '-' || case  when scheduleDay < 10   then  0||scheduleDay else scheduleDay end) >= '"
					+ year + "-" + CommonUtils.formatNum(month) + "-"
					+ CommonUtils.formatNum(day)
					+ "' and remindID = 0 order by scheduleYear asc ,scheduleMonth asc,scheduleDay asc ";
			// Sorted oldest first, starting with the given day if it has rows.
			cursor = db.rawQuery(sql, null);
		}

		// The query is select *, so the table must hold every column read in this loop. moveToNext
		// starts before the first row, which lets the loop cover every row.
		while (cursor.moveToNext()) {
			// Column indexes are looked up by name on each row rather than once before the loop.
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);
			// Only this method fills the sequence date, in the same YYYY-MM-DD layout the WHERE
			// clause compares against. For example, 2015, 3, 7 gives "2015-" plus the formatted 3
			// and 7.
			vo.setSequenceDate(scheduleYear + "-"
					+ CommonUtils.formatNum(scheduleMonth) + "-"
					+ CommonUtils.formatNum(scheduleDay));
			list.add(vo);

		}
		// Cursor first, then database, once the loop has copied every row.
		cursor.close();
		db.close();
		// An empty result becomes null, so callers must check for null rather than size.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有日程用于创建闹钟
	public ArrayList<ScheduleVO> getAllScheduleForAlarm() {
		// Reads every row whatever its type or remindID, in date order. The asc in the order
		// clause applies to scheduleDay only, but year and month already sort ascending by
		// default.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		// Readable handle, closed at the end of the method like every other query here.
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" }, null, null, null, null,
				"scheduleYear,scheduleMonth,scheduleDay asc");

		// Each row becomes a full ScheduleVO. No sequence date is set, unlike getSchedule.
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();

		// With no filter, this is null only when the schedule table holds no rows at all.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有生日日期
	public ArrayList<ScheduleVO> getAllBirthdayDate(boolean isLunar) {
		// Collects one entry per year-and-month pair among scheduleTypeID 96 rows. isLunar selects
		// remindID 8; otherwise the rows have remindID below 8. Only the year, month and day are
		// filled in each ScheduleVO.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = null;
		String sql = "";
		if (isLunar) {
			// Rows are grouped by year and month, and scheduleDay is not part of the grouping.
			// SQLite takes it from one row of each group, so it is only one of that month's days.
			// Sorting is by month alone, so the same month in different years has no fixed order
			// between them.
			sql = "select scheduleYear,scheduleMonth,scheduleDay from "
					+ DATABASE_TABLE
					+ " where  remindID = 8 and scheduleTypeID = 96 group by scheduleYear,scheduleMonth order by scheduleMonth";
			cursor = db.rawQuery(sql, null);
		} else {
			// The non-lunar filter is remindID < 8, which covers every remindID below the single
			// value the lunar branch takes.
			sql = "select scheduleYear,scheduleMonth,scheduleDay from "
					+ DATABASE_TABLE
					+ " where  remindID < 8 and scheduleTypeID = 96 group by scheduleYear,scheduleMonth order by scheduleMonth";
			cursor = db.rawQuery(sql, null);
		}

		// Reads only the three selected columns. Any other getColumnIndex lookup would return -1
		// with this projection.
		while (cursor.moveToNext()) {
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));

			// Built with the no-argument constructor. Fields other than the three set below keep
			// whatever that constructor gives them.
			ScheduleVO schedule = new ScheduleVO();

			schedule.setScheduleYear(scheduleYear);
			schedule.setScheduleMonth(scheduleMonth);
			schedule.setScheduleDay(scheduleDay);

			list.add(schedule);
		}
		cursor.close();
		db.close();

		// Null when no type-96 row falls in the chosen remindID range.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 一键穿越日期列表，有数据的月份
	public ArrayList<ScheduleVO> getAllScheduleDate(boolean isBefore) {
		// Builds a month list. With isBefore, it lists each year-month strictly before
		// SolarCalendar's current month. Otherwise it lists each year-month strictly after it. In
		// both cases the month must hold a row with remindID below 8. Results come one per month,
		// sorted by year then month, with only year, month and day filled.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		final SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = null;
		String sql = "";
		if (isBefore) {
			// Compares 'YYYY-MM' strings, where SQL gives months below 10 a leading 0. With
			// thisYear 2015 and thisMonth 3 formatted to '2015-03', a row from 2014-12 sorts
			// before it and is included.
			sql = "select scheduleYear,scheduleMonth,scheduleDay from "
					+ DATABASE_TABLE
					+ " where (scheduleYear || '-' || case  when scheduleMonth < 10   then  0||scheduleMonth else scheduleMonth end) < '"
					+ SolarCalendar.thisYear + "-"
					+ CommonUtils.formatNum(SolarCalendar.thisMonth)
					+ "' and remindID < 8 group by scheduleYear,scheduleMonth order by scheduleYear,scheduleMonth";
			cursor = db.rawQuery(sql, null);
		} else {
			// The strict > excludes the current month from this query, which is why the current
			// month may be prepended further down.
			sql = "select scheduleYear,scheduleMonth,scheduleDay from "
					+ DATABASE_TABLE
					+ " where (scheduleYear || '-' || case  when scheduleMonth < 10   then  0||scheduleMonth else scheduleMonth end) > '"
					+ SolarCalendar.thisYear + "-"
					+ CommonUtils.formatNum(SolarCalendar.thisMonth)
					+ "' and remindID < 8 group by scheduleYear,scheduleMonth order by scheduleYear,scheduleMonth";
			// Same grouping and ordering as the isBefore branch. Only the comparison differs.
			cursor = db.rawQuery(sql, null);
		}
		// isThisMonth compares the year and month against SolarCalendar.thisYear and
		// SolarCalendar.thisMonth.
		boolean isThisMonth = false;

		while (cursor.moveToNext()) {
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));

			// As in getAllBirthdayDate, scheduleDay is taken from one row of each year-month
			// group.
			ScheduleVO schedule = new ScheduleVO();

			schedule.setScheduleYear(scheduleYear);
			schedule.setScheduleMonth(scheduleMonth);
			schedule.setScheduleDay(scheduleDay);
			// Marks that some row already stands for the current month, so the entry below is not
			// added twice.
			if (schedule.getScheduleMonth() == SolarCalendar.thisMonth
					&& schedule.getScheduleYear() == SolarCalendar.thisYear) {
				isThisMonth = true;
			}
			list.add(schedule);
		}
		// 以后的列表总以当前月份开头
		if (!isBefore && !isThisMonth) {
			// Inserted at index 0 with SolarCalendar.thisDay as its day. The later-dates list
			// therefore always has an entry and never comes back null. The earlier-dates list gets
			// no such entry and can still be null.
			ScheduleVO schedule = new ScheduleVO();

			schedule.setScheduleYear(SolarCalendar.thisYear);
			schedule.setScheduleMonth(SolarCalendar.thisMonth);
			schedule.setScheduleDay(SolarCalendar.thisDay);
			list.add(0, schedule);
		}
		cursor.close();
		db.close();

		// Only the isBefore call can reach this with an empty list.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询规律循环日程
	public ArrayList<ScheduleVO> getAllRegularSchedule() {
		// Returns rows with scheduleTypeID 0 and remindID above 3, sorted by remindID. Rows
		// sharing a remindID have no fixed order among them.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Full eighteen-column projection, matching the reads in the loop.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"remindID > 3 and scheduleTypeID = 0", null, null,
						null, "remindID asc");
		// Rows arrive grouped by remindID because of the ordering above.
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();

		// Null when no type-0 row has remindID above 3.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询规律循环日程
	public ArrayList<ScheduleVO> getAllRegularSchedule(int remindlID,
			boolean isNear) {
		// With isNear, the remindlID argument is ignored and rows with remindID 7 or 8 are
		// returned. Otherwise the result is rows whose remindID equals remindlID. Both branches
		// require scheduleTypeID 0 and apply no ordering, so the row order is whatever SQLite
		// yields.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		Cursor cursor = null;
		if (isNear) {
			// AND binds tighter than OR in SQL, so this clause reads as (type 0 and remind 7) or
			// (type 0 and remind 8).
			cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
					"scheduleTypeID", "remindID", "scheduleContent",
					"scheduleDate", "scheduleYear", "scheduleMonth",
					"scheduleDay", "alarmTime", "creatTime", "isShow",
					"isFinish", "upDateTime", "period", "periodTime",
					"periodTimeMin", "scheduleName", "repeatContent" },
					"scheduleTypeID = 0 and remindID = 7  or scheduleTypeID = 0 and remindID = 8   ",
					null, null, null, null);
		} else {
			// remindlID is concatenated into the clause text as a number rather than passed as a
			// bound argument.
			cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
					"scheduleTypeID", "remindID", "scheduleContent",
					"scheduleDate", "scheduleYear", "scheduleMonth",
					"scheduleDay", "alarmTime", "creatTime", "isShow",
					"isFinish", "upDateTime", "period", "periodTime",
					"periodTimeMin", "scheduleName", "repeatContent" },
					"remindID = " + remindlID + " and scheduleTypeID = 0",
					null, null, null, null);
		}

		// Each matching row becomes a full ScheduleVO, whichever branch produced the cursor.
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();

		// Null when neither branch matched a row.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有普通日程
	public ArrayList<ScheduleVO> getAllNormalSchedule() {
		// Returns scheduleTypeID 0 rows with remindID below 3, in date order. remindID 3 falls
		// into neither this set nor the remindID-above-3 set of getAllRegularSchedule.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Ordering by year, month and day puts the oldest schedules first.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"remindID < 3 and scheduleTypeID = 0", null, null,
						null, "scheduleYear,scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();

		// Null when no type-0 row has remindID below 3.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有生日日程
	public ArrayList<ScheduleVO> getAllBirthSchedule() {
		// Returns all scheduleTypeID 96 rows, ordered by month then day. Year is ignored, so rows
		// from different years interleave by month and day.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Full projection, including the five later columns that getAllOldBirthSchedule leaves
		// out.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleTypeID=96", null, null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-96 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有生日日程（旧字段）
	public ArrayList<ScheduleVO> getAllOldBirthSchedule() {
		// Returns the same rows as getAllBirthSchedule, but only the first thirteen columns are
		// queried and the thirteen-argument constructor is used. period, periodTime,
		// periodTimeMin, scheduleName and repeatContent are never read.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// This projection stops at upDateTime, so a read of any of the five later columns here
		// would get index -1.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime" }, "scheduleTypeID=96", null,
						null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));

			// The shorter constructor leaves the five unread fields at whatever it assigns them.
			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime);

			list.add(vo);

		}
		cursor.close();
		db.close();
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询指定日期的生日日程
	public ArrayList<ScheduleVO> getBirthSchedule(int month, int day) {
		// Returns scheduleTypeID 96 rows on one month and day in any year. month and day are
		// concatenated into the clause as numbers, so 3 and 7 give scheduleMonth = 3 and
		// scheduleDay = 7.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The month/day ordering is fixed by the filter, so rows here have no further defined
		// order.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleTypeID=96 and scheduleMonth = " + month
								+ " and scheduleDay = " + day, null, null,
						null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when nothing of type 96 falls on that month and day.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有纪念日日程
	public ArrayList<ScheduleVO> getAllMemorialSchedule() {
		// Returns all scheduleTypeID 84 rows, ordered by month then day with year ignored, the
		// same layout as the type-96 listing.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Full eighteen-column projection for type 84.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleTypeID=84", null, null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-84 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有纪念日日程（旧字段）
	public ArrayList<ScheduleVO> getAllMemorialOldSchedule() {
		// Type-84 counterpart of getAllOldBirthSchedule. Only thirteen columns are read and the
		// thirteen-argument constructor is used.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The projection ends at upDateTime, matching the shorter constructor below.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime" }, "scheduleTypeID=84", null,
						null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-84 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询指定的纪念日日程
	public ArrayList<ScheduleVO> getMemorialSchedule(int month, int day) {
		// Returns scheduleTypeID 84 rows on one month and day in any year, with both numbers
		// concatenated into the clause.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Because month and day are fixed by the filter, the ordering clause does not decide the
		// order of the returned rows.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" }, "scheduleTypeID=84 and scheduleMonth = "
				+ month + " and scheduleDay = " + day, null, null, null,
				"scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-84 row falls on that month and day.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有倒数日
	public ArrayList<ScheduleVO> getAllBackWardsSchedule() {
		// Returns all scheduleTypeID 83 rows. Unlike the 96 and 84 listings, the year takes part
		// in the ordering, so rows run in full date order.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Full projection, ordered by year, month and day.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" }, "scheduleTypeID=83", null, null, null,
				"scheduleYear,scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-83 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有倒数日（旧字段）
	public ArrayList<ScheduleVO> getAllOldBackWardsSchedule() {
		// Type-83 counterpart of the old-column readers. It uses thirteen columns and the
		// thirteen-argument constructor, still ordered by year, month and day.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime" }, "scheduleTypeID=83", null,
						null, null, "scheduleYear,scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-83 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询指定倒数日
	public ArrayList<ScheduleVO> getBackWardsSchedule(int year, int month,
			int day) {
		// Returns scheduleTypeID 83 rows on one exact date. Year, month and day are all
		// concatenated into the clause, so 2015, 3, 7 matches only that day of that year.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The month/day ordering is fixed by the exact-date filter.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" },
				"scheduleTypeID=83 and scheduleYear = " + year
						+ " and scheduleMonth = " + month + " and scheduleDay = " + day,
				null, null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-83 row is on that date.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询所有备忘日程
	public ArrayList<ScheduleVO> getAllScheduleMemo() {
		// Returns all scheduleTypeID 82 rows, ordered by month then day with year ignored.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Full projection for type 82.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" }, "scheduleTypeID=82", null, null, null,
				"scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-82 row exists.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询指定日期的备忘日程
	public ArrayList<ScheduleVO> getScheduleMemo(int year, int month, int day) {
		// Returns scheduleTypeID 82 rows on one exact year, month and day, with the numbers
		// concatenated into the clause.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "scheduleID",
				"scheduleTypeID", "remindID", "scheduleContent",
				"scheduleDate", "scheduleYear", "scheduleMonth", "scheduleDay",
				"alarmTime", "creatTime", "isShow", "isFinish", "upDateTime",
				"period", "periodTime", "periodTimeMin", "scheduleName",
				"repeatContent" },
				"scheduleTypeID=82 and scheduleYear = " + year
						+ " and scheduleMonth = " + month + " and scheduleDay = " + day,
				null, null, null, "scheduleMonth,scheduleDay asc");

		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no type-82 row is on that date.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询一天内日程
	public ArrayList<ScheduleVO> getScheduleByDay(int queryYear,
			int queryMonth, int queryDay) {
		// Returns the schedules with remindID 0 on exactly one day, highest scheduleID first. The
		// cursor and the database handle are both closed here.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Values go in as bound selection arguments rather than concatenated text, unlike the
		// typed-date queries above.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleYear=? and scheduleMonth=? and scheduleDay=? and remindID = 0",
						new String[] { String.valueOf(queryYear),
								String.valueOf(queryMonth),
								String.valueOf(queryDay) }, null, null,
						"scheduleID desc");
		// Rows arrive highest scheduleID first, per the ordering clause.
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询当月指定日之后的日程
	public ArrayList<ScheduleVO> getScheduleByDayAgo(int queryYear,
			int queryMonth, int queryDay) {
		// Returns remindID 0 rows in the same year and month whose day is strictly after queryDay,
		// sorted by scheduleID rather than by day. For 2015, 3, 7, only days 8 onward of March
		// 2015 qualify, and the result never crosses into April.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The strict > leaves queryDay itself out, which getScheduleByDay covers.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleYear=? and scheduleMonth=? and scheduleDay > ? and remindID = 0",
						new String[] { String.valueOf(queryYear),
								String.valueOf(queryMonth),
								String.valueOf(queryDay) }, null, null,
						"scheduleID asc");
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when no later day in that month has a remindID 0 row.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询一月内日程
	public ArrayList<ScheduleVO> getScheduleByMonth(int queryYear,
			int queryMonth) {

		// Returns every remindID 0 row of one month, sorted by day. Rows sharing a day have no
		// fixed order among them.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// Year and month are bound as string arguments.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleYear=? and scheduleMonth=? and remindID = 0",
						new String[] { String.valueOf(queryYear),
								String.valueOf(queryMonth) }, null, null,
						"scheduleDay asc");
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when the month has no remindID 0 rows.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询一月内指定日之后或之前的日程
	public ArrayList<ScheduleVO> getScheduleByMonthWhereDay(int queryYear,
			int queryMonth, int queryDay, boolean isAfter) {

		// Splits a month around queryDay. With isAfter, days greater than queryDay are kept;
		// otherwise days smaller than it are kept. queryDay itself is in neither half. Both halves
		// hold only remindID 0 rows, highest scheduleID first.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		if (isAfter) {
			// Strict > and < in the two branches keep the given day out of both halves.
			cursor = db
					.query(DATABASE_TABLE, new String[] { "scheduleID",
							"scheduleTypeID", "remindID", "scheduleContent",
							"scheduleDate", "scheduleYear", "scheduleMonth",
							"scheduleDay", "alarmTime", "creatTime", "isShow",
							"isFinish", "upDateTime", "period", "periodTime",
							"periodTimeMin", "scheduleName", "repeatContent" },
							"scheduleYear=? and scheduleMonth=? and scheduleDay>? and remindID = 0",
							new String[] { String.valueOf(queryYear),
									String.valueOf(queryMonth),
									String.valueOf(queryDay) }, null, null,
							"scheduleID desc");
		} else {
			cursor = db
					.query(DATABASE_TABLE, new String[] { "scheduleID",
							"scheduleTypeID", "remindID", "scheduleContent",
							"scheduleDate", "scheduleYear", "scheduleMonth",
							"scheduleDay", "alarmTime", "creatTime", "isShow",
							"isFinish", "upDateTime", "period", "periodTime",
							"periodTimeMin", "scheduleName", "repeatContent" },
							"scheduleYear=? and scheduleMonth=? and scheduleDay<? and remindID = 0",
							new String[] { String.valueOf(queryYear),
									String.valueOf(queryMonth),
									String.valueOf(queryDay) }, null, null,
							"scheduleID desc");
		}

		// The row mapping is the same whichever branch produced the cursor.
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when the chosen half of the month has no rows.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	// 查询一年内日程
	public ArrayList<ScheduleVO> getScheduleByYear(int queryYear) {

		// Returns every remindID 0 row of one year, ordered by month then day.
		ArrayList<ScheduleVO> list = new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// The year is bound as a string argument.
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[] { "scheduleID",
						"scheduleTypeID", "remindID", "scheduleContent",
						"scheduleDate", "scheduleYear", "scheduleMonth",
						"scheduleDay", "alarmTime", "creatTime", "isShow",
						"isFinish", "upDateTime", "period", "periodTime",
						"periodTimeMin", "scheduleName", "repeatContent" },
						"scheduleYear=?  and remindID = 0",
						new String[] { String.valueOf(queryYear) }, null, null,
						"scheduleMonth,scheduleDay asc");
		while (cursor.moveToNext()) {
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));
			int scheduleTypeID = cursor.getInt(cursor
					.getColumnIndex("scheduleTypeID"));
			int remindID = cursor.getInt(cursor.getColumnIndex("remindID"));
			String scheduleContent = cursor.getString(cursor
					.getColumnIndex("scheduleContent"));
			String scheduleDate = cursor.getString(cursor
					.getColumnIndex("scheduleDate"));
			int scheduleYear = cursor.getInt(cursor
					.getColumnIndex("scheduleYear"));
			int scheduleMonth = cursor.getInt(cursor
					.getColumnIndex("scheduleMonth"));
			int scheduleDay = cursor.getInt(cursor
					.getColumnIndex("scheduleDay"));
			long alarmTime = cursor.getLong(cursor
					.getColumnIndex("alarmTime"));
			String creatTime = cursor.getString(cursor
					.getColumnIndex("creatTime"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			int isFinish = cursor.getInt(cursor.getColumnIndex("isFinish"));
			String upDateTime = cursor.getString(cursor
					.getColumnIndex("upDateTime"));
			String period = cursor.getString(cursor
					.getColumnIndex("period"));
			String periodTime = cursor.getString(cursor
					.getColumnIndex("periodTime"));
			String periodTimeMin = cursor.getString(cursor
					.getColumnIndex("periodTimeMin"));
			String scheduleName = cursor.getString(cursor
					.getColumnIndex("scheduleName"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));

			ScheduleVO vo = new ScheduleVO(scheduleID, scheduleTypeID, remindID,
					scheduleContent, scheduleDate, scheduleYear, scheduleMonth,
					scheduleDay, alarmTime, creatTime, isShow, isFinish,
					upDateTime, period, periodTime, periodTimeMin, scheduleName, repeatContent);

			list.add(vo);

		}
		cursor.close();
		db.close();
		// Null when the year has no remindID 0 rows.
		if (list == null || list.size() <= 0) {
			list = null;
		}
		return list;
	}

	/**
	 * Removes the schedule row and every scheduletagdate row pointing at it in one transaction, so
	 * either both deletes commit or neither does. It then drops the matching object from
	 * WidgetService.scheduleVOList.
	 */
	public void delete(int scheduleID) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// The finally block ends the transaction and closes the database even if a delete throws.
		// Without setTransactionSuccessful both deletes would roll back.
		db.beginTransaction();
		try {

			db.delete(DATABASE_TABLE, "scheduleID=?",
					new String[] { String.valueOf(scheduleID) });
			// Tags are deleted by scheduleID, so every tag date of this schedule goes, whatever
			// its year, month or day.
			db.delete("scheduletagdate", "scheduleID=?", new String[] { String
					.valueOf(scheduleID) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		// The match is found first and removed after the loop. Removing inside the for-each would
		// make its iterator throw ConcurrentModificationException. Only the first object with that
		// ID is removed.
		ScheduleVO deleteVO = null;
		for (ScheduleVO vo : WidgetService.scheduleVOList) {
			if (vo.getScheduleID() == scheduleID) {
				deleteVO = vo;
				break;
			}
		}
		if (deleteVO != null) {
			WidgetService.scheduleVOList.remove(deleteVO);
		}
	}

	/**
	 * Overwrites the stored fields of the row keyed by scheduleVO's ID. creatTime, isShow and
	 * scheduleID are not written. If no row has that ID, nothing is inserted.
	 */
	public void update(ScheduleVO scheduleVO) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("scheduleTypeID", scheduleVO.getScheduleTypeID());
		values.put("remindID", scheduleVO.getRemindID());
		values.put("scheduleContent", scheduleVO.getScheduleContent());
		values.put("scheduleDate", scheduleVO.getScheduleDate());
		values.put("alarmTime", scheduleVO.getAlarmTime());
		values.put("scheduleYear", scheduleVO.getScheduleYear());
		// Month and day are written as plain ints, without the CommonUtils.formatNum step that
		// save applies.
		values.put("scheduleMonth", scheduleVO.getScheduleMonth());
		values.put("scheduleDay", scheduleVO.getScheduleDay());
		values.put("upDateTime", scheduleVO.getUpDateTime());
		values.put("period", scheduleVO.getPeriod());
		values.put("periodTime", scheduleVO.getPeriodTime());
		values.put("periodTimeMin", scheduleVO.getPeriodTimeMin());
		values.put("scheduleName", scheduleVO.getScheduleName());
		values.put("repeatContent", scheduleVO.getRepeatContent());
		// isFinish is written here along with the content fields, so an update also carries the
		// object's current finish flag.
		values.put("isFinish", scheduleVO.getIsFinish());

		// A single update with no transaction. The number of changed rows is not examined.
		db
				.update(DATABASE_TABLE, values, "scheduleID=?",
						new String[] { String.valueOf(scheduleVO
								.getScheduleID()) });
		db.close();

		// The cached object is swapped for scheduleVO only when one with the same ID is already in
		// the list. Otherwise the list is left as it was.
		ScheduleVO deleteVO = null;
		for (ScheduleVO vo : WidgetService.scheduleVOList) {
			if (vo.getScheduleID() == scheduleVO.getScheduleID()) {
				deleteVO = vo;
				break;
			}
		}
		if (deleteVO != null) {
			WidgetService.scheduleVOList.remove(deleteVO);
			WidgetService.scheduleVOList.add(scheduleVO);
		}

		// Set even when no row matched the ID.
		CalendarConstant.newSaveScheduleID = scheduleVO.getScheduleID();
	}

	/**
	 * Writes only scheduleTypeID and isShow for the row with scheduleVO's ID. Unlike update, it
	 * does not touch WidgetService.scheduleVOList.
	 */
	public void updateIsShow(ScheduleVO scheduleVO) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// scheduleTypeID is written together with the flag, so the object's type must be current
		// before this call.
		values.put("scheduleTypeID", scheduleVO.getScheduleTypeID());
		values.put("isShow", scheduleVO.getIsShow());

		db
				.update(DATABASE_TABLE, values, "scheduleID=?",
						new String[] { String.valueOf(scheduleVO
								.getScheduleID()) });
		db.close();

		CalendarConstant.newSaveScheduleID = scheduleVO.getScheduleID();

	}

	/**
	 * Writes only scheduleTypeID and isFinish for the row with scheduleVO's ID, and sets
	 * CalendarConstant.newSaveScheduleID like the other updates.
	 */
	public void updateIsFinish(ScheduleVO scheduleVO) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("scheduleTypeID", scheduleVO.getScheduleTypeID());
		values.put("isFinish", scheduleVO.getIsFinish());

		db
				.update(DATABASE_TABLE, values, "scheduleID=?",
						new String[] { String.valueOf(scheduleVO
								.getScheduleID()) });
		db.close();

		CalendarConstant.newSaveScheduleID = scheduleVO.getScheduleID();

	}

	/**
	 * Inserts one scheduletagdate row per element, in list order, each with its own year, month,
	 * day and scheduleID. Existing tags are not removed first. An empty list opens and closes the
	 * database without writing anything.
	 */
	public void saveTagDate(ArrayList<ScheduleDateTag> scheduleDateTagList) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// This starting object is replaced on the first pass and never written.
		ScheduleDateTag mSchduleDate = new ScheduleDateTag();
		for (int i = 0; i < scheduleDateTagList.size(); i++) {
			mSchduleDate = scheduleDateTagList.get(i);
			ContentValues values = new ContentValues();
			values.put("year", mSchduleDate.getYear());
			values.put("month", mSchduleDate.getMonth());
			values.put("day", mSchduleDate.getDay());
			values.put("scheduleID", mSchduleDate.getScheduleID());

			// Each insert runs on its own, with no enclosing transaction.
			db.insert("scheduletagdate", null, values);

		}
		db.close();

	}

	// 更新规律循环日期表
	public void updateRegulerTagDate(
			ArrayList<ScheduleDateTag> scheduleDateTagList) {
		// Replaces the tags of one schedule. The scheduleID of the first element decides which
		// existing tags are deleted, and then every element is inserted. The list must not be
		// empty, since get(0) throws on an empty list. All elements are expected to share that
		// scheduleID, because tags for any other ID in the list are only added, never cleared.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ScheduleDateTag mSchduleDate = new ScheduleDateTag();
		mSchduleDate = scheduleDateTagList.get(0);
		// Deleting before inserting means a tag that appears both before and after the call ends
		// up as a single row.
		db.delete("scheduletagdate", "scheduleID=?", new String[] { String
				.valueOf(mSchduleDate.getScheduleID()) });
		for (int i = 0; i < scheduleDateTagList.size(); i++) {
			mSchduleDate = scheduleDateTagList.get(i);
			ContentValues values = new ContentValues();
			values.put("year", mSchduleDate.getYear());
			values.put("month", mSchduleDate.getMonth());
			values.put("day", mSchduleDate.getDay());
			values.put("scheduleID", mSchduleDate.getScheduleID());

			db.insert("scheduletagdate", null, values);

		}
		db.close();

	}

	// 获得每个月日程列表
	public ArrayList<ScheduleDateTag> getTagDateFormDB(int currentYear,
			int currentMonth) {

		// Reads every tag in the given year and month, sorted by day, into ScheduleDateTag objects
		// that carry the tagID. Returns null when the month has none.
		ArrayList<ScheduleDateTag> scheduleDateTagList = new ArrayList<ScheduleDateTag>();

		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

		// Year and month are bound as string arguments, and all five tag columns are read.
		Cursor cursor = db.query("scheduletagdate", new String[] { "tagID",
				"year", "month", "day", "scheduleID" }, "year=? and month=?",
				new String[] { String.valueOf(currentYear),
						String.valueOf(currentMonth) }, null, null, "day ASC");

		while (cursor.moveToNext()) {
			int tagID = cursor.getInt(cursor.getColumnIndex("tagID"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			int scheduleID = cursor.getInt(cursor.getColumnIndex("scheduleID"));

			ScheduleDateTag scheduleDateTag = new ScheduleDateTag(tagID, year,
					month, day, scheduleID);

			scheduleDateTagList.add(scheduleDateTag);

		}
		cursor.close();
		db.close();
		// Null for a month without tags, which getOneYearTagDatefromDB passes straight into its
		// per-month entries.
		if (scheduleDateTagList == null || scheduleDateTagList.size() <= 0) {
			scheduleDateTagList = null;
		}

		return scheduleDateTagList;

	}

	// 获取一年的日程列表
	public ArrayList<ScheduleOneYearTag> getOneYearTagDatefromDB(int year) {
		// Always yields twelve entries, months 1 through 12 in order. Each comes from a separate
		// getTagDateFormDB call that opens and closes the database. A month without tags gets a
		// null tag list, not an empty one.
		ArrayList<ScheduleOneYearTag> scheduleOneYearTagList = new ArrayList<ScheduleOneYearTag>();

		for (int i = 1; i <= 12; i++) {

			ArrayList<ScheduleDateTag> mScheduleDateTagList = this
					.getTagDateFormDB(year, i);

			// The year and month are stored alongside the tag list, so each entry says which month
			// it covers.
			ScheduleOneYearTag mScheduleOneYearTag = new ScheduleOneYearTag(
					year, i, mScheduleDateTagList);
			scheduleOneYearTagList.add(mScheduleOneYearTag);

		}

		return scheduleOneYearTagList;
	}

	// 获得指定日期标签下的日程ID
	public String[] getScheduleByTagDate(int year, int month, int day) {

		new ArrayList<ScheduleVO>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// distinct is true, so a schedule tagged several times on the same day appears once. IDs
		// are read as strings straight from the scheduleID column.
		Cursor cursor = db.query(true, "scheduletagdate",
				new String[] { "scheduleID" }, "year=? and month=? and day=?",
				new String[] { String.valueOf(year), String.valueOf(month),
						String.valueOf(day) }, null, null, null, null, null);

		// The array is sized from getCount, and the loop writes exactly one slot per row. No match
		// gives an empty array, not null, unlike the list methods.
		String[] scheduleIDStrings = new String[cursor.getCount()];
		int i = 0;
		while (cursor.moveToNext()) {
			String mSchedule = cursor
					.getString(cursor.getColumnIndex("scheduleID"));

			scheduleIDStrings[i] = mSchedule;
			i++;
		}
		// The cursor and the database handle are both closed here.
		cursor.close();
		db.close();

		return scheduleIDStrings;

	}

	/**
	 * Closes the helper itself. The per-call methods already close each database they open, so
	 * this releases what the helper holds.
	 */
	public void destoryDB() {
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
	}
}
