package com.wellaza.easycalendar.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 日程数据库easycalendarschedules.db的帮助类。onCreate建好ScheduleDAO、RemindDayDao、AccountDAO、
 * RunDAO、TalksDAO和ImageUrlDAO用到的七张表。
 * The DAOs compare year, month and day as numbers, while save writes month and day through
 * CommonUtils.formatNum ("03"), so those columns are INTEGER: "03" and 3 are then stored alike.
 * Record IDs come from the app (TimeUtils.getLongTime or a given ID), so they are plain INTEGER
 * columns; only tagID counts by itself.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;

	/**
	 * Only hands the context on. Nothing is opened until the first getWritableDatabase or
	 * getReadableDatabase, so a DAO may be built before its activity has a base context.
	 */
	public DBOpenHelper(Context context, String name) {
		super(context, name, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 日程表
		db.execSQL("create table schedule(scheduleID INTEGER, scheduleTypeID INTEGER, remindID INTEGER,"
				+ " scheduleContent TEXT, scheduleDate TEXT, scheduleYear INTEGER, scheduleMonth INTEGER,"
				+ " scheduleDay INTEGER, alarmTime INTEGER DEFAULT 0, creatTime TEXT, isShow INTEGER DEFAULT 0,"
				+ " isFinish INTEGER DEFAULT 0, upDateTime TEXT, period TEXT, periodTime TEXT,"
				+ " periodTimeMin TEXT, scheduleName TEXT, repeatContent TEXT)");
		// 日程日期标签表
		db.execSQL("create table scheduletagdate(tagID INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER,"
				+ " month INTEGER, day INTEGER, scheduleID INTEGER)");
		// 生日、纪念日、倒数日提醒表
		db.execSQL("create table remindDay(remindDayID INTEGER, remindTypeID INTEGER, remindDayContent TEXT,"
				+ " remindDayDate TEXT, year INTEGER, month INTEGER, day INTEGER, alarmTime INTEGER DEFAULT 0,"
				+ " createTime TEXT, upDateTime TEXT, isLunar TEXT, birthdayGroup TEXT)");
		// 帐单表
		db.execSQL("create table scheduleAccount(accountID INTEGER, happenedYear INTEGER, happenedMonth INTEGER,"
				+ " happenedDay INTEGER, createTime TEXT, updataTime TEXT, accountTypeId INTEGER, money TEXT,"
				+ " subject TEXT, detailSubject TEXT, content TEXT, isRepeat INTEGER, repeatContent TEXT,"
				+ " repeatmotherID INTEGER, isAfter INTEGER, afterContent TEXT)");
		// 跑步表
		db.execSQL("create table scheduleRun(runID INTEGER, happenedYear INTEGER, happenedMonth INTEGER,"
				+ " happenedDay INTEGER, createTime TEXT, updataTime TEXT, runDate TEXT, runKilometer TEXT,"
				+ " runTime TEXT, runPlace TEXT, runEffect TEXT, content TEXT, strength TEXT)");
		// 图片说说表
		db.execSQL("create table scheduleTalks(talksID INTEGER, year INTEGER, month INTEGER, day INTEGER,"
				+ " star INTEGER, isShow INTEGER, createTime TEXT, updateTime TEXT, content TEXT)");
		// 图片地址表
		db.execSQL("create table scheduleImageUrl(imageUrlID INTEGER, talksID INTEGER, createTime TEXT,"
				+ " updateTime TEXT, imageUrl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 把raw资源复制到应用的数据库目录下（WelcomeActivity用它放置lunar.db）
	 * 
	 * @param onlyIfAbsent
	 *            true时已有同名文件就不复制；false时总是覆盖
	 * @param fileName
	 *            数据库目录下的文件名
	 * @param rawId
	 *            R.raw中的资源
	 */
	public static synchronized void copyDatabaseFile(Context context, boolean onlyIfAbsent,
			String fileName, int rawId) {
		File file = context.getDatabasePath(fileName);
		if (onlyIfAbsent && file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		// 先写到临时文件再改名，打开lunar.db的一方只会见到完整的文件
		File temp = new File(file.getPath() + ".tmp");
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
			temp.renameTo(file);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
