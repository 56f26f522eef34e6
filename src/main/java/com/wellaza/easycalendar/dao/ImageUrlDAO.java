/*
 * Stores and reads rows of the scheduleImageUrl table in easycalendarschedules.db, each row tying
 * an image path string to a talksID. Every method gets a database from the DBOpenHelper, runs one
 * insert or query, and closes the database before returning, so no connection outlives a call.
 * save assigns an id when the ImageUrlVO has none and reports the id through the object and
 * CalendarConstant.newSaveScheduleID. The readers rebuild ImageUrlVO objects from cursor rows, and
 * the two list readers return null rather than an empty list when nothing matches.
 */
package com.wellaza.easycalendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description ImageUrl数据管理的类
 */
//图片表的数据库操作
public class ImageUrlDAO {
	private static final String DATABASE_TABLE = "scheduleImageUrl";
	public static final String DATABASE_NAME = "easycalendarschedules.db";

	/**
	 * Built once per DAO with the schedules database name; each method asks it for a database and
	 * closes that database itself.
	 */
	private DBOpenHelper dbOpenHelper = null;

	public ImageUrlDAO(Context context) {
		dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME);
	}

	/**
	 * 保存图片数据，imageUrlID为0时用当前时间作为新的id
	 * 
	 * @param imageUrlVO
	 *            要保存的图片信息
	 * @return int 保存后的图片id，同时写回imageUrlVO并记录到CalendarConstant.newSaveScheduleID
	 */
	public int save(ImageUrlVO imageUrlVO) {

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// An id of 0 means the image is unsaved, so the new row gets TimeUtils.getLongTime() as
		// its id; a nonzero id is written as given.
		if (imageUrlVO.getImageUrlID() != 0) {
			values.put("imageUrlID", imageUrlVO.getImageUrlID());
		} else {
			values.put("imageUrlID", TimeUtils.getLongTime());
		}

		values.put("talksID", imageUrlVO.getTalksID());
		values.put("createTime", imageUrlVO.getCreateTime());
		values.put("updateTime", imageUrlVO.getUpdateTime());
		values.put("imageUrl", imageUrlVO.getImageUrl());

		int imageUrlID = -1;

		// The insert and the max lookup run in one transaction, so the max read sees the row just
		// inserted; endTransaction and close sit in finally so they run even if either step
		// throws.
		db.beginTransaction();
		try {
			db.insert(DATABASE_TABLE, null, values);

			// 插入后查询当前最大的图片id
			Cursor cursor = db.rawQuery(
					"select max(imageUrlID) from scheduleImageUrl", null);

			if (cursor.moveToFirst()) {
				// The column is read as a long and cast to int, which keeps only its low 32 bits.
				imageUrlID = (int) cursor.getLong(0);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}

		// A caller-supplied id wins over the max read. For example, imageUrlID 7 returns 7
		// whatever the table's max is; only an id of 0 takes the value read back from the table.
		imageUrlID = imageUrlVO.getImageUrlID() != 0 ? imageUrlVO
				.getImageUrlID() : imageUrlID;
		CalendarConstant.newSaveScheduleID = imageUrlID;
		imageUrlVO.setImageUrlID(imageUrlID);

		return imageUrlID;

	}

	// 根据图片的id读取信息
	public ImageUrlVO getImageByID(int imageUrlID) {
		ImageUrlVO imageUrlVO = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "imageUrlID",
				"talksID", "createTime", "updateTime", "imageUrl" },
				"imageUrlID=?", new String[] { String.valueOf(imageUrlID) },
				null, null, null);

		// With no row for this id the result stays null; the cursor and the database are closed on
		// both branches.
		if (cursor.moveToFirst()) {
			int talksID = cursor.getInt(cursor.getColumnIndex("talksID"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			String imageUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));

			cursor.close();
			db.close();

			imageUrlVO = new ImageUrlVO(imageUrlID, talksID, createTime,
					updateTime, imageUrl);
		} else {
			cursor.close();
			db.close();
		}

		return imageUrlVO;
	}

	// 根据说说id来查询图片集合
	public List<ImageUrlVO> getImageByTalksID(int talksID) {
		ImageUrlVO imageUrlVO = null;
		List<ImageUrlVO> imageUrlList = new ArrayList<ImageUrlVO>();

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "imageUrlID",
				"talksID", "createTime", "updateTime", "imageUrl" },
				"talksID=?", new String[] { String.valueOf(talksID) }, null,
				null, null);

		while (cursor.moveToNext()) {
			int imageUrlID = cursor.getInt(cursor.getColumnIndex("imageUrlID"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			String imageUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));

			imageUrlVO = new ImageUrlVO(imageUrlID, talksID, createTime,
					updateTime, imageUrl);

			imageUrlList.add(imageUrlVO);
		}
		cursor.close();
		db.close();
		// No matching row yields null, not an empty list, so callers must check for null before
		// iterating.
		if (imageUrlList.size() <= 0 || imageUrlList == null) {
			imageUrlList = null;
		}

		return imageUrlList;

	}

	public List<ImageUrlVO> getAllImageUrl() {
		List<ImageUrlVO> ImageUrllist = new ArrayList<ImageUrlVO>();
		ImageUrlVO imageUrlVO = null;

		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

		// Rows come back sorted by imageUrlID from highest to lowest.
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "imageUrlID",
				"talksID", "createTime", "updateTime", "imageUrl" }, null,
				null, null, null, "imageUrlID desc");

		while (cursor.moveToNext()) {
			int imageUrlID = cursor.getInt(cursor.getColumnIndex("imageUrlID"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updateTime = cursor.getString(cursor
					.getColumnIndex("updateTime"));
			String imageUrl = cursor.getString(cursor
					.getColumnIndex("imageUrl"));
			int talksID = cursor.getInt(cursor.getColumnIndex("talksID"));

			imageUrlVO = new ImageUrlVO(imageUrlID, talksID, createTime,
					updateTime, imageUrl);

			ImageUrllist.add(imageUrlVO);
		}
		cursor.close();
		db.close();
		if (ImageUrllist.size() <= 0 || ImageUrllist == null) {
			ImageUrllist = null;
		}

		return ImageUrllist;
	}

}
