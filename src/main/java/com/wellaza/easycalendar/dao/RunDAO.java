/*
 * Reads and writes run records in the scheduleRun table of the easycalendarschedules.db database,
 * through a DBOpenHelper built once per instance. Each method asks the helper for a writable
 * database, does one operation and closes it again. Rows map to RunVo objects by column name, and
 * the two list readers return null instead of an empty list. save and updata also publish the
 * affected runID in CalendarConstant.newSaveScheduleID.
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

public class RunDAO {
    private static final String DATABASE_TABLE = "scheduleRun";
    /**
     * Shared by every method; each one opens its own database from it and closes that database
     * before returning.
     */
    private DBOpenHelper dbOpenHelper = null;
    public static final String DATABASE_NAME = "easycalendarschedules.db";

    public RunDAO(Context context) {
        dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME);
    }

    /**
     * 添加，这个过程感觉有些繁琐
     *
     * @param runVo
     * @return 返回刚加入的这条runVo的id
     */
    public int save(RunVo runVo) {
        // 得到一个可写的SQLiteDatabase对象
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 创建一个ContentValues对象
        ContentValues values = new ContentValues();
        // 向该对象添加value
        values.put("happenedYear", runVo.getHappenedYear());
        values.put("happenedMonth", runVo.getHappenedMonth());
        values.put("happenedDay", runVo.getHappenedDay());
        values.put("createTime", runVo.getCreateTime());
        // The table column is spelled updataTime, while RunVo's accessor is getUpdateTime. Every
        // query and write in this class uses the column spelling, and any new one must too.
        values.put("updataTime", runVo.getUpdateTime());
        Log.i("ppppp","updatatime = "+runVo.getUpdateTime());
        values.put("runDate", runVo.getRunDate());
        values.put("runKilometer", runVo.getRunKilometer());
        values.put("runTime", runVo.getRunTime());
        values.put("runPlace",runVo.getRunPlace());
        values.put("runEffect", runVo.getRunEffect());
        values.put("content", runVo.getContent());
        values.put("strength", runVo.getStrength());
        // A non-zero runID means the record already has a key, which is reused. 0 means a new
        // record, keyed by TimeUtils.getLongTime.
        if(runVo.getRunID()!=0){
            values.put("runID",runVo.getRunID());
        }
        else{
            values.put("runID", TimeUtils.getLongTime());
        }

        // 调用insert方法将数据插入到数据库中，再查询最大的runID
        db.beginTransaction();
        int runID=-1;
        try {
            // The insert and the max(runID) read share one transaction. If either throws,
            // endTransaction rolls back, and the finally block still closes the database.
            db.insert(DATABASE_TABLE, null, values);
            Cursor cursor = db.rawQuery("select max(runID) from scheduleRun", null);
            if (cursor.moveToFirst()) {
               // Reads the largest runID in the table as a long and narrows it to int.
               runID = (int) cursor.getLong(0);
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
        // An incoming id takes precedence over the max read. For example, a RunVo with runID 15
        // returns 15 whatever the table's maximum is, while a RunVo with runID 0 gets the max read
        // above.
        if (runVo.getRunID() != 0) {//说明是修饰已存在的schedule
            runID = runVo.getRunID();
        }
        // The chosen id is published in the shared CalendarConstant.newSaveScheduleID and written
        // back into runVo, so the caller's object carries the key after the call.
        CalendarConstant.newSaveScheduleID=runID;
        runVo.setRunID(runID);
        return runID;
    }

    /**
     * Fetches one run by runID with a bound argument and returns it as a RunVo, or null when no
     * row has that id.
     */
    public RunVo getRunByID(int runID) {
        Log.i("addACC","dao ID = "+runID);
        // 得到一个可写的SQLiteDatabase对象
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor = db.query(DATABASE_TABLE, new String[]{"runID","happenedYear", "happenedMonth"
                , "happenedDay", "createTime","updataTime", "runDate", "runKilometer"
                , "runTime", "runPlace", "runEffect", "content", "strength"}, "runID=?", new String[]{String.valueOf(runID)}, null, null, null);
        RunVo runVo = null;
        if(cursor.moveToFirst()) {
            Log.i("addACC","true");
            int id=cursor.getInt(cursor.getColumnIndex("runID"));
            int year = cursor.getInt(cursor.getColumnIndex("happenedYear"));
            int month = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
            int day = cursor.getInt(cursor.getColumnIndex("happenedDay"));
            String createDate = cursor.getString(cursor.getColumnIndex("createTime"));
            String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
            String date = cursor.getString(cursor.getColumnIndex("runDate"));
            String kilometer = cursor.getString(cursor.getColumnIndex("runKilometer"));
            String time = cursor.getString(cursor.getColumnIndex("runTime"));
            String place = cursor.getString(cursor.getColumnIndex("runPlace"));
            String effect = cursor.getString(cursor.getColumnIndex("runEffect"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String strength = cursor.getString(cursor.getColumnIndex("strength"));
            //关闭游标
            cursor.close();
            db.close();
            // Every value was copied into locals first, so building the RunVo after the cursor and
            // database are closed needs neither of them.
            runVo=new RunVo(id,year, month, day,date,createDate, updataTime, kilometer, time, place, effect, content, strength);
        }
        else{
            Log.i("addACC","false");
            //关闭游标和db
            cursor.close();
            db.close();
        }
        return runVo;
    }
    /**
     * Returns the runs whose happenedYear, happenedMonth and happenedDay all equal the arguments,
     * largest runID first, or null when none match.
     */
    public ArrayList<RunVo> getRunByYearMonthDay(int year,int month,int day){
        ArrayList<RunVo> list=new ArrayList<RunVo>();
        // 得到一个可写的SQLiteDatabase对象
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        Cursor cursor=db.query(DATABASE_TABLE, new String[]{"runID","happenedYear", "happenedMonth"
                , "happenedDay", "createTime","updataTime", "runDate", "runKilometer"
                , "runTime", "runPlace", "runEffect", "content", "strength"}, "happenedYear=? and happenedMonth=? and happenedDay=? "
                , new String[]{String.valueOf(year),String.valueOf(month),String.valueOf(day)}, null, null, "runID desc");
        RunVo runVo = null;
        while(cursor.moveToNext()) {
            //1.取得游标中指定列的索引
            //2.通过索引获取数据
            int id = cursor.getInt(cursor.getColumnIndex("runID"));
            int h_year = cursor.getInt(cursor.getColumnIndex("happenedYear"));
            int h_month = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
            int h_day = cursor.getInt(cursor.getColumnIndex("happenedDay"));
            String createDate = cursor.getString(cursor.getColumnIndex("createTime"));
            String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
            String date = cursor.getString(cursor.getColumnIndex("runDate"));
            String kilometer = cursor.getString(cursor.getColumnIndex("runKilometer"));
            String time = cursor.getString(cursor.getColumnIndex("runTime"));
            String place = cursor.getString(cursor.getColumnIndex("runPlace"));
            String effect = cursor.getString(cursor.getColumnIndex("runEffect"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String strength = cursor.getString(cursor.getColumnIndex("strength"));
            runVo=new RunVo(id,h_year,h_month,h_day,date,createDate,updataTime,kilometer,time,place,effect,content,strength);
            //将RunVo 对象放置到List中去
            list.add(runVo);
        }
        //关闭游标和db
        cursor.close();
        db.close();
        if(list.size()<=0||list==null) list=null;
        return list;
    }
    /*
    删除
     */
    public void delete(int runID){
        // 得到一个可写的SQLiteDatabase对象
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // 调用delete方法，删除指定记录
        db.beginTransaction();
        try {
            // Removes the row with that runID. A missing id deletes nothing, raises no error and
            // is not reported to the caller.
            db.delete(DATABASE_TABLE, "runID=?", new String[]{String.valueOf(runID)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns every run, or null when the table is empty. The desc in the order clause applies
     * only to happenedDay, so rows sort by year ascending, then month ascending, then day
     * descending. For example, runs at (1, 2, 5), (1, 2, 9) and (0, 12, 1) come back as (0, 12,
     * 1), (1, 2, 9), (1, 2, 5).
     */
    public ArrayList<RunVo> getAllRun(){
        ArrayList<RunVo> list=new ArrayList<RunVo>();
        // 得到一个可写的SQLiteDatabase对象
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        //查询获得游标
        Cursor cursor=db.query(DATABASE_TABLE,new String[]{"runID","happenedYear", "happenedMonth"
                , "happenedDay", "createTime","updataTime", "runDate", "runKilometer"
                , "runTime", "runPlace", "runEffect", "content", "strength"}, null, null, null, null, "happenedYear,happenedMonth,happenedDay desc");
        RunVo runVo = null;
        while(cursor.moveToNext()) {
            //1.取得游标中指定列的索引
            //2.通过索引获取数据
            int id = cursor.getInt(cursor.getColumnIndex("runID"));
            int year = cursor.getInt(cursor.getColumnIndex("happenedYear"));
            int month = cursor.getInt(cursor.getColumnIndex("happenedMonth"));
            int day = cursor.getInt(cursor.getColumnIndex("happenedDay"));
            String createDate = cursor.getString(cursor.getColumnIndex("createTime"));
            String updataTime = cursor.getString(cursor.getColumnIndex("updataTime"));
            Log.i("ppppp","read updatatime = "+updataTime);
            String date = cursor.getString(cursor.getColumnIndex("runDate"));
            String kilometer = cursor.getString(cursor.getColumnIndex("runKilometer"));
            String time = cursor.getString(cursor.getColumnIndex("runTime"));
            String place = cursor.getString(cursor.getColumnIndex("runPlace"));
            String effect = cursor.getString(cursor.getColumnIndex("runEffect"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String strength = cursor.getString(cursor.getColumnIndex("strength"));
            runVo=new RunVo(id,year,month,day,date,createDate,updataTime,kilometer,time,place,effect,content,strength);
            //将RunVo 对象放置到List中去
            list.add(runVo);
        }
        //关闭游标和db
        cursor.close();
        db.close();
        if(list.size()<=0||list==null) list=null;
        return list;
    }
    /**
     * 更新
     * @param runVo
     */
    public void updata(RunVo runVo){
        // Overwrites every stored column of the row whose runID equals runVo's id. runID is used
        // only in the where clause, so an id with no matching row changes nothing. Afterwards the
        // id is published in CalendarConstant.newSaveScheduleID, as save does.
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        android.content.ContentValues values=new ContentValues();

        values.put("happenedYear", runVo.getHappenedYear());
        values.put("happenedMonth", runVo.getHappenedMonth());
        values.put("happenedDay", runVo.getHappenedDay());
        values.put("createTime", runVo.getCreateTime());
        values.put("updataTime", runVo.getUpdateTime());
        values.put("runDate", runVo.getRunDate());
        values.put("runKilometer", runVo.getRunKilometer());
        values.put("runTime", runVo.getRunTime());
        values.put("runPlace",runVo.getRunPlace());
        values.put("runEffect", runVo.getRunEffect());
        values.put("content", runVo.getContent());
        values.put("strength", runVo.getStrength());

        db.update(DATABASE_TABLE, values, "runID=?", new String[]{String.valueOf(runVo.getRunID())});
        db.close();
        CalendarConstant.newSaveScheduleID=runVo.getRunID();
    }
}
