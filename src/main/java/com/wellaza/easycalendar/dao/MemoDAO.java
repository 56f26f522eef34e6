/*
 * Stores calendar memos in one SQLite table, memo, with the note text, a creation time and the
 * year, month and day the memo is filed under. Each data method first takes a database from the
 * shared helper into the db field and then runs one query, insert, update or delete. Most of these
 * methods close that database again before returning. Readers turn rows into MemoVO objects and
 * return null rather than an empty list when nothing matches. The nested helper creates the table
 * on first use and adds the three date columns when it upgrades an older schema.
 */
package com.wellaza.easycalendar.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.wellaza.easycalendar.constants.CalendarConstant;
import com.wellaza.easycalendar.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MemoDAO {
    private Context mCtx = null;
    /**
     * Holds the handle from the most recent getWritableDatabase call; each data method reassigns
     * it before use, so it carries no state from one call to the next.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    /**
     * _id is declared INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the row id that
     * insert returns is the _id itself. year, month and day are the calendar date a memo belongs
     * to, separate from the created timestamp.
     */
    private static final String DATABASE_CREATE =
            "create table memo(_id INTEGER PRIMARY KEY,"
                    + "note TEXT NOT NULL," + "created INTEGER"
                    + ",year integer"
                    + ",month integer"
                    + ",day integer" + ");";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_NOTE = "note";
    public static final String KEY_CREATED = "created";
    public static final String KEY_YEAR = "year";
    public static final String KEY_MONTH = "month";
    public static final String KEY_DAY = "day";
    /**
     * Projection for getAll. The readers find columns by name, so the order of this array does not
     * affect them.
     */
    String[] strCols = new String[]{
            "_id",
            "note",
            "created",
            "year",
            "month",
            "day"
    };
    private static final String DATABASE_NAME = "easycalendarmemo.db";
    private static final String DATABASE_TABLE = "memo";

    /**
     * mCtx 是当前的Context，不是全局的变量
     *
     * @param ctx
     */
    public MemoDAO(Context ctx) {
        // Building the helper does not open or create the database file; that happens on the first
        // getWritableDatabase call in a data method.
        this.mCtx = ctx;
        dbHelper = new DatabaseHelper(mCtx);
    }

    // Called when you no longer need access to the database.
    public void close() {
        // Closes any database the helper has open; the next data method reopens it through the
        // helper.
        dbHelper.close();
    }

    public ArrayList<MemoVO> getAllMemo() {
        // open database
        db = dbHelper.getWritableDatabase();
        ArrayList<MemoVO> list = new ArrayList<MemoVO>();
        // Rows arrive sorted by created, newest first, and the list keeps that order.
        Cursor cursor = getAll();
        while (cursor.moveToNext()) {

            // Columns are looked up by name, so changing the projection order in strCols does not
            // break this mapping.
            int memoID = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
            long memoCreateTime = cursor.getLong(cursor.getColumnIndex(KEY_CREATED));
            String memoContent = cursor.getString(cursor.getColumnIndex(KEY_NOTE));

            int year = cursor.getInt(cursor.getColumnIndex(KEY_YEAR));
            int month = cursor.getInt(cursor.getColumnIndex(KEY_MONTH));
            int day = cursor.getInt(cursor.getColumnIndex(KEY_DAY));

            MemoVO vo = new MemoVO(memoID, memoContent, memoCreateTime, year, month, day);
            list.add(vo);
        }
        cursor.close();
        db.close();
        // When the table has no rows, callers get null instead of an empty list and must check for
        // it.
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;

    }


    // Return a cursor to all Memo.
    public Cursor getAll() {
        // open database
        db = dbHelper.getWritableDatabase();
        // Rows are sorted by created, newest first. update resets created to the current time, so
        // an edited memo moves to the top of this order. The caller owns the returned cursor and
        // must close it.
        return db.query(DATABASE_TABLE,
                strCols, null, null, null, null,
                KEY_CREATED + " desc"
        );
    }

    /**
     * Inserts a new memo keyed by TimeUtils.getLongTime, with created set to the current time in
     * milliseconds.
     */
    public long save(String Note, int year, int month, int day) {
        Date now = new Date();
        // open database
        db = dbHelper.getWritableDatabase();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.format(now);
        long memoID;
        ContentValues args = new ContentValues();
        args.put(KEY_ROWID, TimeUtils.getLongTime());
        args.put(KEY_NOTE, Note);
        args.put(KEY_CREATED, now.getTime());
        args.put(KEY_YEAR, year);
        args.put(KEY_MONTH, month);
        args.put(KEY_DAY, day);
        // insert returns the new row id, which here equals _id, or -1 on failure. The value is
        // narrowed to int, stored in the shared CalendarConstant.newSaveScheduleID, and widened
        // back to long for the return.
        memoID = (int) db.insert(DATABASE_TABLE, null, args);
        CalendarConstant.newSaveScheduleID=(int)memoID;
        db.close();
        return memoID;

    }

    /**
     * Writes a memo that may already carry an id: a non-zero memoID is used as the key, and 0
     * marks a new memo keyed by TimeUtils.getLongTime. Unlike save, created is copied from the
     * object rather than set to now.
     */
    public long saveMemoVo(MemoVO memoVO) {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        if (memoVO.getMemoID() != 0) {
            values.put(KEY_ROWID, memoVO.getMemoID());
        } else {
            values.put(KEY_ROWID, TimeUtils.getLongTime());
        }
        values.put(KEY_NOTE, memoVO.getMemoContent());
        values.put(KEY_CREATED, memoVO.getMemoCreateTime());
        values.put(KEY_YEAR, memoVO.getYear());
        values.put(KEY_MONTH, memoVO.getMonth());
        values.put(KEY_DAY, memoVO.getDay());
        // The insert and the max(_id) read run in one transaction. If either throws,
        // endTransaction rolls back, and the finally block still closes the database.
        db.beginTransaction();
        int memoID = -1;
        try {
            db.insert(DATABASE_TABLE, null, values);
            Cursor cursor = db.rawQuery("select max(_id) from memo", null);
            if (cursor.moveToFirst()) {
                // Reads the largest _id in the table as a long and narrows it to int.
                memoID = (int) cursor.getLong(0);

            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        // A memo that arrived with its own id gets that id back in place of the max read above.
        // For example, memoID 7 returns 7 whatever the table's largest _id is.
        if (memoVO.getMemoID() != 0) {//说明是修饰已存在的schedule
            memoID = memoVO.getMemoID();
        }
        return memoID;
    }

    /**
     * Deletes the row whose _id equals rowId and returns true when at least one row was removed.
     * rowId is a long, so the built where clause is always a plain number.
     */
    public boolean delete(long rowId) {
        // open database
        db = dbHelper.getWritableDatabase();
        // Delete row from table by id
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;

    }

    /**
     * Returns a distinct cursor over the row with that _id, already moved to its first position.
     * If no row matches, the cursor has a count of 0.
     */
    public Cursor get(long rowId) throws SQLException {
        // open database
        db = dbHelper.getWritableDatabase();
        Cursor mCursor =
                db.query(true, DATABASE_TABLE, new String[]{
                        KEY_ROWID,
                        KEY_NOTE,
                        KEY_CREATED,
                        KEY_YEAR,
                        KEY_MONTH,
                        KEY_DAY

                }, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        db.close();
        return mCursor;
    }

    /**
     * Looks up one memo by _id and returns it as a MemoVO, or null when no row has that id.
     */
    public MemoVO getMemoByID(int id) {
        db = dbHelper.getWritableDatabase();
        Cursor mCursor = db.query(DATABASE_TABLE, new String[]{KEY_ROWID,
                        KEY_NOTE,
                        KEY_CREATED,
                        KEY_YEAR,
                        KEY_MONTH,
                        KEY_DAY},
                KEY_ROWID + "=" + id, null,
                null, null, null);
        MemoVO vo = null;
        if (mCursor.moveToFirst()) {
            int memoId = mCursor.getInt(mCursor.getColumnIndex(KEY_ROWID));
            long createdTime = mCursor.getLong(mCursor.getColumnIndex(KEY_CREATED));
            String note = mCursor.getString(mCursor.getColumnIndex(KEY_NOTE));
            int year = mCursor.getInt(mCursor.getColumnIndex(KEY_YEAR));
            int month = mCursor.getInt(mCursor.getColumnIndex(KEY_MONTH));
            int day = mCursor.getInt(mCursor.getColumnIndex(KEY_DAY));
            db.close();
            vo = new MemoVO(memoId, note, createdTime, year, month, day);
        } else {
            db.close();
        }
        mCursor.close();
        return vo;
    }

    /**
     * Returns the memos whose year, month and day all equal the arguments, passed as bound
     * strings, or null when none match. Values are compared as stored, so callers must use the
     * same month numbering here as when they saved.
     */
    public ArrayList<MemoVO> getMemoByYearMonthDay(int year, int month, int day) {
        db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(DATABASE_TABLE, new String[]{KEY_ROWID,
                        KEY_NOTE,
                        KEY_CREATED,
                        KEY_YEAR,
                        KEY_MONTH,
                        KEY_DAY},
                KEY_YEAR + "=? and " + KEY_MONTH + "=? and " + KEY_DAY + "=? ",
                new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(day)}, null, null, "year,month,day desc");
        ArrayList<MemoVO> list = new ArrayList<MemoVO>();
        while (cursor.moveToNext()) {
            int memoID = cursor.getInt(cursor.getColumnIndex(KEY_ROWID));
            long memoCreateTime = cursor.getLong(cursor.getColumnIndex(KEY_CREATED));
            String memoContent = cursor.getString(cursor.getColumnIndex(KEY_NOTE));

            int year1 = cursor.getInt(cursor.getColumnIndex(KEY_YEAR));
            int month1 = cursor.getInt(cursor.getColumnIndex(KEY_MONTH));
            int day1 = cursor.getInt(cursor.getColumnIndex(KEY_DAY));
            MemoVO vo = new MemoVO(memoID, memoContent, memoCreateTime, year1, month1, day1);
            list.add(vo);
        }
        cursor.close();
        db.close();
        if (list == null || list.size() <= 0) {
            list = null;
        }
        return list;
    }


    /**
     * Rewrites the note and the date of the memo with that _id and resets created to the current
     * time, which moves it to the front of getAll's order. Returns true when a row changed; _id
     * itself is left as is.
     */
    public boolean update(long rowId, String note, int year, int month, int day) {
        db = dbHelper.getWritableDatabase();
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        sdf.format(now);

        ContentValues args = new ContentValues();
        args.put(KEY_NOTE, note);
        args.put(KEY_CREATED, now.getTime());
        args.put(KEY_YEAR, year);
        args.put(KEY_MONTH, month);
        args.put(KEY_DAY, day);
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    // SQLite database, create a table.
    private static class DatabaseHelper extends SQLiteOpenHelper {

        //SQLiteOpenHelper: SQLite数据库的创建和版本管理
        public DatabaseHelper(Context context) {
            // 构造函数，要求父类提供 context, name, factory, version 四个参数
            // Factory: A class used to instantiate SQLiteCursor objects.
            // Open an SQLite database at the specified PATH, using the supplied factories/classes.
            super(context, DATABASE_NAME, null, 10);
        }

        /**
         * Runs only when the database file does not exist yet, creating the memo table with the
         * date columns already included.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // 创建表 In this example, there is just 1 table
            db.execSQL(DATABASE_CREATE);

        }

        /**
         * Runs when the stored version is below the 10 passed to the constructor. Version 8 or
         * earlier always gains the three date columns. Version 9 gains them only when the check
         * finds no year column. Any other old version is left unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion <= 8) {
                db.execSQL("alter table memo add year integer");
                db.execSQL("alter table memo add month integer");
                db.execSQL("alter table memo add day integer");
            } else if (oldVersion == 9) {
                // 测试版本，可能导致2个升级冲突，所以先检查列是否不存在
                if (!checkColumnExists(db, "memo", "year")) {
                    db.execSQL("alter table memo add year integer");
                    db.execSQL("alter table memo add month integer");
                    db.execSQL("alter table memo add day integer");
                }
            }

        }


    }

    /**
     * * 检查column是否存在
     * *
     *
     * @param db         数据库
     * @param tableName  表名
     * @param columnName 列名
     * @return
     */
    public static boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Selects the table's entry in sqlite_master and counts a match when the stored CREATE
            // text contains the column name anywhere. For memo and year the pattern is %year%.
            // SQLite's LIKE ignores ASCII case and matches substrings, so any text containing year
            // counts.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + columnName + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            // A failed query is logged and reported as false, which leads onUpgrade to add the
            // columns.
            Log.e("sqle", "checkColumnExists..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

}
