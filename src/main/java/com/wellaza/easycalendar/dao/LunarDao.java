/*
 * Looks up rows of the lunar table in lunar.db. Each row maps a solar year, month and day to lunar
 * year, month and day strings plus a festival name. The constructor makes sure the database file
 * is copied into place from the raw resource. Each lookup then opens the file, runs one query,
 * copies the wanted columns into a LunarVo, and closes the cursor and database before returning.
 * Single-row lookups read only the first matching row and return null when there is none; the
 * month lookup returns null instead of an empty list.
 */
package com.wellaza.easycalendar.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellaza.easycalendar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LunarDao {
	private static final String DATABASE_TABLE = "lunar";
	public static final String DATABASE_NAME = "lunar.db";// 数据库的名称

	// 数据库的操作对象
	private SQLiteDatabase db = null;
	private Context context = null;
	
	/**
	 * lunar.db in the app's databases folder, where DBOpenHelper.copyDatabaseFile puts it.
	 * OPEN_READWRITE without the create flag fails if the file is missing, so lunar.db must already
	 * be in place before any query runs.
	 */
	File lunar;//获取到数据库文件

	// 构造函数
	public LunarDao(Context context) {
		this.context = context;
		// getDatabasePath only builds the file path; the file itself comes from the copy that
		// follows.
		lunar = context.getDatabasePath(DATABASE_NAME);
		// 首次安装时WelcomeActivity的复制可能还没做完，缺lunar.db就在这里先复制
		DBOpenHelper.copyDatabaseFile(context, true, DATABASE_NAME, R.raw.lunar);
	}

	// 通过id获取农历信息
	public LunarVo getLunarByID(int id) {
		LunarVo lunarVo = null;
		Log.i("addACC","dao ID = "+id);
		// Each lookup opens its own connection into the db field and closes it before returning,
		// so db refers to an open database only while a lookup is running.
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// 开始查询
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id", "year",
				"month", "day", "lunarYear", "lunarMonth", "lunarDay",
				"festival" }, "_id=?", new String[] { String.valueOf(id) },
				null, null, null);
		
		// Only the first matching row is read; with no row the result stays null.
		if (cursor.moveToFirst()) {
			Log.i("addACC","true");
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			String lunarYear = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 关闭游标
			cursor.close();
			db.close();
			// 赋值
			lunarVo = new LunarVo(_id, year, month, day, lunarYear, lunarMonth,
					lunarDay, festival);

		} else {
			cursor.close();
			db.close();
		}

		return lunarVo;
	}

	// 通过年份和节日名称模糊查询农历信息
	public LunarVo getLunarByFestival(int year,String festival) {
		LunarVo lunarVo = null;
		// The festival text is wrapped in % on both sides, so it matches any stored festival
		// containing it. For example, "Day" matches both "Day One" and "Some Day". There is no
		// ORDER BY, so which match comes first is up to SQLite.
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// 开始查询
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id", "year",
				"month", "day", "lunarYear", "lunarMonth", "lunarDay",
				"festival" }, "year = ? and festival like ?", new String[] { String.valueOf(year),"%"+festival+"%" },
				null, null, null);
		
		if (cursor.moveToFirst()) {
			Log.i("addACC","true");
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int year1 = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			String lunarYear = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival1 = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 关闭游标
			cursor.close();
			db.close();
			// 赋值
			lunarVo = new LunarVo(_id, year1, month, day, lunarYear, lunarMonth,
					lunarDay, festival1);

		} else {
			cursor.close();
			db.close();
		}

		return lunarVo;
	}
	
	
	
	/**
	 * The query selects no year, month or day columns. The result takes these from the arguments,
	 * which equal the row's values because they are the WHERE condition.
	 */
	public LunarVo getLunarByYearMonthDay(int year, int month, int day) {
		LunarVo lunarVo = null;
		
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// 开始查询
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id",
				"lunarYear", "lunarMonth", "lunarDay", "festival" },
				"year=? and month=? and day=? ", new String[] {
						String.valueOf(year), String.valueOf(month),
						String.valueOf(day) }, null, null, null);

		if (cursor.moveToFirst()) {
			Log.i("lunarDAO", "getLunarByYearMonthDay");
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			String lunarYear = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 关闭游标
			cursor.close();
			db.close();
			// 赋值
			lunarVo = new LunarVo(_id, year, month, day, lunarYear, lunarMonth,
					lunarDay, festival);
		} else {
			cursor.close();
			db.close();
		}

		return lunarVo;
	}

	// 通过年月来获取整个月份的信息
	public List<LunarVo> getLunarByYearMonth(int year, int month) {
		// Returns one LunarVo per stored day of the month, sorted by day ascending, with year and
		// month taken from the arguments. The two "times" log lines bracket the query and loop to
		// show how long they take.
		Log.i("times", "time start = " + new Date().getTime());
		List<LunarVo> list = new ArrayList<LunarVo>();
		LunarVo lunarVo = null;
		
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id", "day",
				"lunarYear", "lunarMonth", "lunarDay", "festival" },
				"year=? and month=? ", new String[] { String.valueOf(year),
						String.valueOf(month) }, null, null,
				"year,month,day asc");
		while (cursor.moveToNext()) {//给游标移位，遍历整个月的数据
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			String lunarYear = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 赋值
			lunarVo = new LunarVo(_id, year, month, day, lunarYear, lunarMonth,
					lunarDay, festival);
			list.add(lunarVo);
		}
		cursor.close();
		db.close();
		Log.i("times", "time end = " + new Date().getTime());
		// A month with no stored days gives null rather than an empty list.
		if (list.size() <= 0 || list == null) {
			list = null;
		}
		return list;
	}

	// 通过农历获取阳历
	public LunarVo getSolarByLunarYearMonthDay(String lunarYear,
			int lunarMonth, int lunarDay) {

		LunarVo lunarVo = null;
		
		// Maps a lunar date back to its solar year, month and day, which are read from the matched
		// row. lunarMonth and lunarDay are bound as decimal strings, so month 8 is passed as "8".
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id", "year",
				"month", "day", "lunarYear", "lunarMonth", "lunarDay",
				"festival" }, "lunarYear=? and lunarMonth=? and lunarDay=? ",
				new String[] { String.valueOf(lunarYear),
						String.valueOf(lunarMonth), String.valueOf(lunarDay) },
				null, null, null);

		if (cursor.moveToFirst()) {
			Log.i("lunarDAO", "getSolarByLunarYearMonthDay");
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int year = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			String lunarYear1 = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth1 = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay1 = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 关闭游标
			cursor.close();
			db.close();
			// 赋值
			lunarVo = new LunarVo(_id, year, month, day, lunarYear1,
					lunarMonth1, lunarDay1, festival);
		} else {
			cursor.close();
			db.close();
		}

		return lunarVo;
	}

	// 通过年份和节日名称精确查询信息
	public LunarVo getFestivalByYearAndFestival(int year, String festival) {

		LunarVo lunarVo = null;
		
		// festival must equal the stored name exactly, unlike the substring match in
		// getLunarByFestival.
		db = SQLiteDatabase.openDatabase(lunar.getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "_id", "year",
				"month", "day", "lunarYear", "lunarMonth", "lunarDay",
				"festival" }, "year=? and festival=?", new String[] {
				String.valueOf(year), festival }, null, null, null);

		// As in the other single-row lookups, only the first match is used, and null is returned
		// when none exists.
		if (cursor.moveToFirst()) {
			Log.i("lunarDAO", "getFestivalByYearAndFestival");
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			int year1 = cursor.getInt(cursor.getColumnIndex("year"));
			int month = cursor.getInt(cursor.getColumnIndex("month"));
			int day = cursor.getInt(cursor.getColumnIndex("day"));
			String lunarYear = cursor.getString(cursor
					.getColumnIndex("lunarYear"));
			String lunarMonth = cursor.getString(cursor
					.getColumnIndex("lunarMonth"));
			String lunarDay = cursor.getString(cursor
					.getColumnIndex("lunarDay"));
			String festival1 = cursor
					.getString(cursor.getColumnIndex("festival"));
			// 关闭游标
			cursor.close();
			db.close();
			// 赋值
			lunarVo = new LunarVo(_id, year1, month, day, lunarYear, lunarMonth,
					lunarDay, festival1);
		} else {
			cursor.close();
			db.close();
		}

		return lunarVo;
	}

}
