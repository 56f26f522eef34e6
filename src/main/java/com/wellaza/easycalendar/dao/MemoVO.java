/*
 * A plain serializable holder for one memo row, with the same six values the memo table stores.
 * MemoDAO builds these from cursors and reads them back when saving.
 */
package com.wellaza.easycalendar.dao;

import java.io.Serializable;

public class  MemoVO implements Serializable {
    /**
     * saveMemoVo treats 0 as a memo with no key yet; the no-argument constructor leaves it at 0.
     */
    private int memoID;
    private String memoContent;
    /**
     * Milliseconds since the epoch when MemoDAO.save or update writes the row. saveMemoVo stores
     * whatever value is set here.
     */
    private long memoCreateTime;
    private int year;
    private int month;
    private int day;
    public MemoVO() {

    }

    public MemoVO(int memoID, String memoContent, long memoCreateTime,int year,int month,int day) {
        this.memoID = memoID;
        this.memoContent = memoContent;
        this.memoCreateTime = memoCreateTime;
        this.year=year;
        this.month=month;
        this.day=day;
    }

    public int getMemoID() {
        return memoID;
    }

    public void setMemoID(int memoID) {
        this.memoID = memoID;
    }

    public String getMemoContent() {
        return memoContent;
    }

    public void setMemoContent(String memoContent) {
        this.memoContent = memoContent;
    }

    public long getMemoCreateTime() {
        return memoCreateTime;
    }

    public void setMemoCreateTime(long memoCreateTime) {
        this.memoCreateTime = memoCreateTime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
