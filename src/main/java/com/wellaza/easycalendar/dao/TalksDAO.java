/*
 * Stores and reads message rows in the scheduleTalks table of a SQLite file through DBOpenHelper.
 * Every method opens the database itself and closes it before returning, so no connection is held
 * between calls. save inserts a row and returns its ID, update rewrites every column except the
 * ID, the three finders turn cursor rows into TalksVO objects, and delete removes a row by ID.
 * save and update also write the affected ID into the static CalendarConstant.newSaveScheduleID,
 * which other code can read after the call.
 */
package com.wellaza.easycalendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;

public class TalksDAO
{
	/**
	 * Public, while the table name is private; changing this value points every helper built here
	 * at a different database file.
	 */
	public static final String DATABASE_NAME = "easycalendarschedules.db";
	private static final String DATABASE_TABLE = "scheduleTalks";
	private DBOpenHelper dbOpenHelper = null;
	public TalksDAO(Context context)
	{
		dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME);
	}
	
	/**
	 * 保存留言
	 * @param talksVO
	 */
	public int save(TalksVO talksVO) 
	{
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		int TalksID = -1;
		// A non-zero ID from the caller is written as is. An ID of 0 means a new row, and the key
		// comes from TimeUtils.getLongTime() instead.
		if(talksVO.getTalksID() != 0)
			values.put("talksID", talksVO.getTalksID());
		else{
			values.put("talksID", TimeUtils.getLongTime());
		}
		values.put("year", talksVO.getYear());
		values.put("month", talksVO.getMonth());
		values.put("day", talksVO.getDay());
		values.put("star", talksVO.getStar());
		values.put("isShow", talksVO.getIsShow());

		values.put("createTime", talksVO.getCreateTime());
		values.put("updateTime", talksVO.getUpdateTime());

		values.put("content", talksVO.getContent());
		// The insert and the max(talksID) read run in one transaction, so both see the same
		// database state. If either throws, endTransaction runs without setTransactionSuccessful
		// and rolls the insert back.
		db.beginTransaction();
		try
		{
			db.insert(DATABASE_TABLE, null, values);
			Cursor cursor = db.rawQuery(
					"select max(talksID) from "+DATABASE_TABLE, null);
			if (cursor.moveToFirst())
			{
				// The largest talksID in the table is taken as the new row's ID and narrowed from
				// long to int.
				TalksID = (int) cursor.getLong(0);
			}
			cursor.close();
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		// When the caller supplied an ID, that value replaces the queried maximum, so in that case
		// the returned ID always matches what was inserted.
		if(talksVO.getTalksID() != 0)
			TalksID = talksVO.getTalksID();
		// The ID is published to the static CalendarConstant.newSaveScheduleID and then written
		// back into the argument, so the caller's object carries the returned ID.
		CalendarConstant.newSaveScheduleID = TalksID;
		talksVO.setTalksID(TalksID);//保存新的id
		return TalksID;
	}

	/**
	 * 更新留言
	 * @param talksVO
	 */
	public void update(TalksVO talksVO)
	{
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("year", talksVO.getYear());
		values.put("month", talksVO.getMonth());
		values.put("day", talksVO.getDay());
		values.put("star", talksVO.getStar());
		values.put("isShow", talksVO.getIsShow());

		values.put("createTime", talksVO.getCreateTime());
		values.put("updateTime", talksVO.getUpdateTime());

		values.put("content", talksVO.getContent());
		// Matches on talksID only. If no row has that ID, nothing changes, and because the
		// affected-row count is ignored, no error is raised.
		db.update(DATABASE_TABLE, values, "talksID=?",
				new String[]
				{ String.valueOf(talksVO.getTalksID()) });
		db.close();
		CalendarConstant.newSaveScheduleID = talksVO.getTalksID();
	}

	/**
	 * 获留言
	 * @param talksID 留言ID
	 * @return TalksVO
	 */
	public TalksVO getTalksByID(int talksID)
	{
		TalksVO talksVO = null;
		
		Log.i("addACC", "dao ID = "+talksID);
		// A writable handle is opened even though this method only reads.
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[]
				{ "talksID", "year", "month", "day", "createTime",
						"updateTime", "star", "isShow", "content" }, "talksID=?",
						new String[]
						{ String.valueOf(talksID) }, null, null, null);
		// Only the first matching row is used. With no match, both resources are closed and null
		// is returned.
		if (cursor.moveToFirst())
		{
			int happenedYear = cursor.getInt(cursor.getColumnIndex("year"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("month"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("day"));

			int star = cursor.getInt(cursor.getColumnIndex("star"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
			
			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			cursor.close();
			db.close();
			talksVO = new TalksVO(talksID, happenedYear, happenedMonth, happenedDay, star, isShow, createTime, updateTime, content);

		}
		else
		{
			cursor.close();
			db.close();
		}
		return talksVO;
	}

	/**
	 * 根据年月日获留言
	 * @param year
	 * @param month
	 * @param day
	 * @return ArrayList<TalksVO>
	 */
	public ArrayList<TalksVO> getTalksByYearMonthDay(int year,int month,int day)
	{
		ArrayList<TalksVO> arrayList = new ArrayList<TalksVO>();
		TalksVO talksVO = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db
				.query(DATABASE_TABLE, new String[]
				{ "talksID", "year", "month", "day", "createTime",
						"updateTime", "star", "isShow", "content" }, 
						"year=? and month=? and day=? ",
						new String[]
						{ String.valueOf(year),String.valueOf(month),String.valueOf(day) }, null, null, "talksID desc");
		// Rows arrive with the highest talksID first because of the talksID desc order.
		while (cursor.moveToNext())
		{
			int talksID = cursor.getInt(cursor.getColumnIndex("talksID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("year"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("month"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("day"));

			int star = cursor.getInt(cursor.getColumnIndex("star"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));

			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));

			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			talksVO = new TalksVO(talksID, happenedYear, happenedMonth, happenedDay, star, isShow, createTime, updateTime,content);
			arrayList.add(talksVO);
		}
		cursor.close();
		db.close();
		// An empty result becomes null rather than an empty list, so callers must null-check
		// before iterating.
		if(arrayList.size() <= 0 || arrayList == null)
		{
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * 获取所有留言
	 * 
	 * @return ArrayList<TalksVO>
	 */
	public ArrayList<TalksVO> getAllTalks()
	{
		ArrayList<TalksVO> arrayList = new ArrayList<TalksVO>();
		TalksVO talksVO = null;
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		Cursor cursor = db.query(DATABASE_TABLE,
				new String[]
				{ "talksID", "year", "month", "day", "createTime",
				"updateTime", "star", "isShow", "content" }, null,
				null, null, null, "year,month,day desc");
		while (cursor.moveToNext())
		{
			int talksID = cursor.getInt(cursor.getColumnIndex("talksID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("year"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("month"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("day"));

			int star = cursor.getInt(cursor.getColumnIndex("star"));
			int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));

			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));

			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			
			talksVO = new TalksVO(talksID, happenedYear, happenedMonth, happenedDay, star, isShow, createTime, updateTime,content);
			arrayList.add(talksVO);
		}
		cursor.close();
		db.close();
		if (arrayList.size() <= 0 || arrayList == null)
		{
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 *  根据留言ID删除留言
	 * @param talksID
	 */
	public void delete(int talksID)
	{
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// Deleting an ID that does not exist removes nothing and still commits.
		db.beginTransaction();
		try
		{
			db.delete(DATABASE_TABLE, "talksID=?", new String[]
			{ String.valueOf(talksID) });
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		Log.i("delete", "dao id = "+talksID);
	}

}
