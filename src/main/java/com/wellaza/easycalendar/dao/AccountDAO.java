/*
 * Stores and reads bill records in the scheduleAccount table of the easycalendarschedules.db
 * SQLite database. Each public method opens its own connection from the shared DBOpenHelper, works
 * on that connection and closes it before returning, so no connection is kept between calls. Rows
 * are copied column by column into ContentValues for writes, and read back through the cursor into
 * new AccountVo objects. save and updata also record the affected ID in the static
 * CalendarConstant.newSaveScheduleID, which other code can read after either call. Every list
 * query returns null instead of an empty list when nothing matches.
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

/**
 * 帐单表的操作类
 */

public class AccountDAO {
	/**
	 * Public database file name, passed to DBOpenHelper in the constructor.
	 */
	public static final String DATABASE_NAME = "easycalendarschedules.db";
	/**
	 * Created once per DAO in the constructor and reused by every method to open a fresh database
	 * connection.
	 */
	private DBOpenHelper dbOpenHelper = null;
	/**
	 * Table name used by every insert, query, update and delete below, except the max(accountID)
	 * query in save, which spells the table name out, so both places must change together.
	 */
	private static final String DATABASE_TABLE = "scheduleAccount"; // 帐单表
	/**
	 * Creating the helper only prepares it; the database is opened later, inside each method,
	 * through getWritableDatabase.
	 */
	public AccountDAO(Context context) {
		//构造函数中进行初始化
		dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME);
	}

	/**
	 * 插入帐单新表
	 * @param accountVo
	 * @return
	 */
	public int save(AccountVo accountVo) {
		// 获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// 创建ContentValues对象，用于给列赋值
		ContentValues values = new ContentValues();
		// 对列赋值
		values.put("happenedYear", accountVo.getHappenedYear());
		values.put("happenedMonth", accountVo.getHappenedMonth());
		values.put("happenedDay", accountVo.getHappenedDay());
		values.put("createTime", accountVo.getCreatTime());
		values.put("updataTime", accountVo.getUpdataTime());
		values.put("accountTypeId", accountVo.getAccountTypeId());
		values.put("money", accountVo.getMoney());
		values.put("subject", accountVo.getSubject());
		values.put("detailSubject", accountVo.getDetailSubject());
		values.put("content", accountVo.getContent());
		values.put("isRepeat", accountVo.getIsRepeat());
		values.put("repeatContent", accountVo.getRepeatContent());
		values.put("repeatmotherID", accountVo.getRepeatmotherID());
		values.put("isAfter", accountVo.getIsAfter());
		values.put("afterContent", accountVo.getAfterContent());

		// A caller-supplied nonzero ID is written as the primary value; zero means "no ID yet", so
		// a new one is generated from TimeUtils.getLongTime().
		if (accountVo.getAccountID() != 0) {
			values.put("accountID", accountVo.getAccountID());

		} else {
			// This value is stored as a long, while the ID returned by this method and held in
			// AccountVo is an int.
			values.put("accountID", TimeUtils.getLongTime());

		}
		
		// The insert and the max-ID lookup run in one transaction, so the lookup sees the new row
		// before anything is committed.
		db.beginTransaction(); // 开始事务
		// Debug log of the date fields being saved.
		Log.i("pppp", "years = "+accountVo.getHappenedYear()+", months = "+accountVo.getHappenedMonth()+", days = "+accountVo.getHappenedDay());
		// Stays -1 only if the max query gives no first row.
		int insertedID = -1;// 插入后的帐单ID
		// After the insert, the largest accountID in the table is read as the new row's ID; the
		// cast to int keeps only the low 32 bits of the long value.
		try {
			// 执行插入操作
			db.insert(DATABASE_TABLE, null, values);
			// 获取帐单表中最大的accountID
			Cursor cursor = db.rawQuery(
					"select max(accountID) from scheduleAccount", null);
			// An aggregate query returns one row, so moveToFirst succeeds and insertedID takes the
			// read value.
			if (cursor.moveToFirst())
				insertedID = (int) cursor.getLong(0);
			cursor.close();
			// Without this call, endTransaction rolls back both the insert and the lookup.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			// Runs even if the insert or query throws, so the transaction is always ended and the
			// connection always closed.
			db.endTransaction(); // 处理完成
			db.close();
		}
		// 保存日历最新保存的ID，用于展示具体内容；有传入的ID则用传入的ID，否则用表中最大的ID
		int accountID = accountVo.getAccountID() != 0 ? accountVo.getAccountID() : insertedID;
		// Shared static field; updata writes it too, so it holds the ID from whichever of the two
		// ran last.
		CalendarConstant.newSaveScheduleID = accountID;
		//将ID赋值给accountVo中
		accountVo.setAccountID(accountID);
		// Example: a vo with accountID 12 returns 12 whatever the max query read; a vo with
		// accountID 0 returns the max read from the table and has that value set into it.
		return accountID;
	}

	/**
	 * 通过accountID获取单个accountVo
	 * @param accountID
	 */
	public AccountVo getAccountByID(int accountID) {
		// Debug log of the requested ID; the matching branch logs "true" or "false" below.
		Log.i("addACC", "dao ID = "+accountID);
		AccountVo accountVo = null;
		// 获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// 执行查询表	
		Cursor cursor = db.query(DATABASE_TABLE, new String[] { "accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent" }, "accountID=?",
				new String[] { String.valueOf(accountID) }, null, null, null);

		// 判断结果集
		if (cursor.moveToFirst()) {
			Log.i("addACC", "true");
			// Columns are looked up by name, so the order of names in the projection does not
			// matter, but each name must appear there or getColumnIndex fails.
			int accID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor
					.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor
					.getColumnIndex("happenedMonth"));
			int happenedDay = cursor
					.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor
					.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor
					.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor
					.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor
					.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor
					.getColumnIndex("content"));
			int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor
					.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor
					.getColumnIndex("repeatmotherID"));
			int isAfter = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor
					.getColumnIndex("afterContent"));

			// Cursor and database are closed before the AccountVo is built, since all values have
			// already been copied into locals.
			cursor.close();
			db.close();
			// 插入到类当中
			accountVo = new AccountVo(accID, happenedYear, happenedMonth,
					happenedDay, createTime, updataTime, accountTypeId, money,
					subject, detailSubject, content, isRepeat, repeatContent,
					repeatmotherID, isAfter, afterContent);
		} else {
			// No row matched, so both resources are closed and null is returned.
			Log.i("addACC", "false");
			cursor.close();
			db.close();
		}
		// Null means no row has this accountID; callers must check before use.
		return accountVo;
	}
	
	/**
	 * 按年月日排序获取全部帐单
	 * 从小到大排序
	 */
	public ArrayList<AccountVo> getAllAccount(){
		// Filled from the cursor; an empty list is turned into null at the end.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, null, null,null,null,"happenedYear,happenedMonth,happenedDay asc");
		
		//遍历结果集
		while(cursor.moveToNext()){
			// Same column-by-column copy as getAccountByID, repeated for each row.
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int isRe = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			int isAfter = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			// A new AccountVo is created per row, and the list keeps the cursor's order.
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRe, repeatContent, repeatmotherID,
					isAfter, afterContent);
			list.add(aVo);
		}
		// Closed only after the loop has copied every row.
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// The size test decides the result, so an empty table returns null; example: zero rows
			// gives null, three rows gives a list of three.
			return null;
		} else {
			return list;
		}
	}
	
	/**
	 * 按年月日（从小到大）获取相对应的isRepeat全部帐单
	 * isRepeat,是母帐单还是子帐单
	 * @return
	 */
	public ArrayList<AccountVo> getAccountForIsRepeat( int isRepeat){
		// Same pattern as getAllAccount, but only rows whose isRepeat equals the argument are
		// kept.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, "isRepeat=?",
						new String[]{String.valueOf(isRepeat)}, null, null,"happenedYear,happenedMonth,happenedDay asc");
		
		//遍历结果集
		while(cursor.moveToNext()){
			// The sort order is year, then month, then day, all ascending by SQL default, so
			// 2023-12-31 comes before 2024-01-01.
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			// Read into isRe so the name does not clash with the isRepeat parameter used in the
			// filter.
			int isRe = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			int isAfter = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRe, repeatContent, repeatmotherID,
					isAfter, afterContent);
			list.add(aVo);
		}
		// Closing here, after the loop and before the empty check, means the connection is
		// released on both return paths.
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// An empty match gives null rather than an empty list.
			return null;
		} else {
			return list;
		}
		
	}
	/**
	 * 按年月日（从大到小）获取相对应的isRepeat全部帐单
	 * isRepeat,是母帐单还是子帐单
	 * @return
	 */
	public ArrayList<AccountVo> getAccountForIsRepeatDESC( int isRepeat){
		// Same filter as getAccountForIsRepeat, but each date part is sorted descending, so the
		// newest date comes first.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, "isRepeat=?",
				new String[]{String.valueOf(isRepeat)}, null, null,"happenedYear desc,happenedMonth desc,happenedDay desc");
		//遍历结果集
		while(cursor.moveToNext()){
			// Example order for dates 2024-01-05, 2024-03-01 and 2023-12-31: 2024-03-01,
			// 2024-01-05, then 2023-12-31.
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int isRe = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			int isAfter = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRe, repeatContent, repeatmotherID,
					isAfter, afterContent);
			list.add(aVo);
		}
		// Resources are released before the null or list result is chosen.
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// Null for no match, the same as the other list queries.
			return null;
		} else {
			return list;
		}
		
	}
	/**
	 * 获取相对应的isAfter即需要提醒Boolean值的帐单
	 * @param isAfter
	 * @return
	 */
	public ArrayList<AccountVo> getAccountForIsAfter(int isAfter){
		// Keeps rows whose isAfter equals the argument; no ORDER BY is given, so the row order is
		// whatever SQLite returns.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, "isAfter=?",
						new String[]{String.valueOf(isAfter)}, null, null,null);
		
		//遍历结果集
		while(cursor.moveToNext()){
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			// Named isAft so it does not shadow the isAfter parameter.
			int isAft = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRepeat, repeatContent, repeatmotherID,
					isAft, afterContent);
			list.add(aVo);
		}
		// Closed after reading every matching row.
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// Callers receive null when no row has this isAfter value.
			return null;
		} else {
			return list;
		}
	}
	
	/**
	 * 获取相对应母帐单的子重复帐
	 * @param repeatmotherID
	 * @return
	 */
	public ArrayList<AccountVo> getSonRepeatAccountForMotherID(int repeatmotherID){
		// Keeps rows whose repeatmotherID equals the argument, with no sort order.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, "repeatmotherID=?",
						new String[]{String.valueOf(repeatmotherID)}, null, null, null);
		
		//遍历结果集
		while(cursor.moveToNext()){
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			// Named repeatmother because the parameter already uses repeatmotherID.
			int repeatmother = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			int isAfter = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRepeat, repeatContent, repeatmother,
					isAfter, afterContent);
			list.add(aVo);
		}
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// A parent ID with no matching rows returns null, not an empty list.
			return null;
		} else {
			return list;
		}
	}
	
	/**
	 * 获取指定年月日的帐单，按accountID从大到小排序
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public ArrayList<AccountVo> getAccountByYearMonthDay(int year, int month, int day){
		// Matches rows on all three date parts, and the higher accountID comes first.
		ArrayList<AccountVo> list = new ArrayList<AccountVo>();
		//1：获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		//2：执行查询
		Cursor cursor=db.query(DATABASE_TABLE, new String[]{"accountID",
				"happenedYear", "happenedMonth", "happenedDay", "createTime",
				"updataTime", "accountTypeId", "money", "subject",
				"detailSubject", "content", "isRepeat", "repeatContent",
				"repeatmotherID", "isAfter", "afterContent"}, "happenedYear=? and happenedMonth=? and happenedDay=? " , 
						new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)}, 
						null, null, "accountID desc");									
		//遍历结果集
		while(cursor.moveToNext()){
			// Example: rows on 2024-05-10 with IDs 7, 15 and 9 come back as 15, 9, 7.
			int accountID = cursor.getInt(cursor.getColumnIndex("accountID"));
			int happenedYear = cursor.getInt(cursor.getColumnIndex("happenedYear"));
			int happenedMonth = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
			int happenedDay = cursor.getInt(cursor.getColumnIndex("happenedDay"));
			String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
			String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
			int accountTypeId = cursor.getInt(cursor.getColumnIndex("accountTypeId"));
			String money = cursor.getString(cursor.getColumnIndex("money"));
			String subject = cursor.getString(cursor.getColumnIndex("subject"));
			String detailSubject = cursor.getString(cursor.getColumnIndex("detailSubject"));
			String content = cursor.getString(cursor.getColumnIndex("content"));
			int isRepeat = cursor.getInt(cursor.getColumnIndex("isRepeat"));
			String repeatContent = cursor.getString(cursor.getColumnIndex("repeatContent"));
			int repeatmotherID = cursor.getInt(cursor.getColumnIndex("repeatmotherID"));
			int isAft = cursor.getInt(cursor.getColumnIndex("isAfter"));
			String afterContent = cursor.getString(cursor.getColumnIndex("afterContent"));
			
			AccountVo aVo = new AccountVo(accountID, happenedYear, happenedMonth, happenedDay, createTime,
					updataTime, accountTypeId, money, subject, detailSubject, content, isRepeat, repeatContent, repeatmotherID,
					isAft, afterContent);
			list.add(aVo);
		}
		// Both are closed before the result is checked.
		cursor.close();
		db.close();
		
		//判断结果集是否为零，为零返回空，否则返回数组集合
		if (list.size() <= 0 || list == null) {
			// Null means no bill is stored for that exact day.
			return null;
		} else {
			return list;
		}
	}
	
	/**
	 * 删除数据
	 * @param accountID
	 */
	public void delete(int accountID){
		//1.获取连接对象
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();		
		//2.开始事务
		db.beginTransaction();
		// The delete runs inside a transaction; an ID with no row deletes nothing and throws
		// nothing.
		try{
			//3.执行删除
			db.delete(DATABASE_TABLE, "accountID=?", new String[]{String.valueOf(accountID)});
			//4.设置事务成功
			db.setTransactionSuccessful();
		}finally{
			//5.结束事务
			db.endTransaction();
			// Runs in the finally block, so the connection closes even if the delete throws.
			db.close();
		}
	}
	
	/**
	 * 修改帐单信息
	 *  accountID不要去修改，
	 */
	public void updata(AccountVo accountVo){
		//获取连接
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		
		//创建ContentValues对象，用于给列赋值
		ContentValues values = new ContentValues();
		//对列赋值
		values.put("happenedYear", accountVo.getHappenedYear());
		// Only these columns are written; createTime is never updated, so the first save's value
		// is kept.
		values.put("happenedMonth", accountVo.getHappenedMonth());
		values.put("happenedDay", accountVo.getHappenedDay());
		// The vo's updataTime is written as given; this method does not compute a new time.
		values.put("updataTime", accountVo.getUpdataTime());
		values.put("accountTypeId", accountVo.getAccountTypeId());
		values.put("money", accountVo.getMoney());
		values.put("subject", accountVo.getSubject());
		values.put("detailSubject", accountVo.getDetailSubject());
		values.put("content", accountVo.getContent());
		values.put("isRepeat", accountVo.getIsRepeat());
		values.put("repeatContent", accountVo.getRepeatContent());
		values.put("repeatmotherID", accountVo.getRepeatmotherID());
		values.put("isAfter", accountVo.getIsAfter());
		// The row to change is chosen by the vo's accountID, so that ID must match an existing row
		// or the update changes nothing.
		values.put("afterContent", accountVo.getAfterContent());
		//根据accountID这个ID修改
		db.update(DATABASE_TABLE, values, "accountID=?", new String[]{String.valueOf(accountVo.getAccountID())});
		// The update runs without a transaction and the connection is closed right after; the
		// shared newSaveScheduleID is then set to this ID, the same as after save.
		db.close();
		// 这里记录更改的ID，用于之后跳转至信息详情界面
		CalendarConstant.newSaveScheduleID = accountVo.getAccountID();
	}
}
