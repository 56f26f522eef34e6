/*
 * A mutable holder for one reminder day: an id, a type id, the text, a date kept as a string,
 * creation and update times as strings, year, month and day as ints, an alarm time as a long, a
 * lunar flag as a string and a birthday group. It has a no-argument constructor, a full
 * constructor, an accessor pair per field, and a toString that prints every field for logging.
 */
package com.wellaza.easycalendar.dao;

public class RemindDayVo {
    private int remindDayID;
    private int remindTypeID;
    private String remindDayContent;
    private String remindDayDate;
    private String createTime;
    /**
     * Year and Month are capitalized, so the constructor and setters can assign them without this;
     * getYear and getMonth return them.
     */
    private int Year;
    private int Month;
    private int day;
    /**
     * The only time kept as a long instead of a string; it holds whatever unit the caller stores.
     */
    private long alarmTime;
    /**
     * Starts as an empty string, so an object from the no-argument constructor returns "" from
     * getIsLunar, while every other String field starts as null.
     */
    private String isLunar="";
    private String upDateTime;
    private String birthdayGroup;
    public RemindDayVo() {
    }

    /**
     * The creatTime parameter fills createTime. All arguments are stored unchanged with no checks,
     * so null strings or zero values pass straight through.
     */
    public RemindDayVo(int remindDayID, int remindTypeID, String remindDayContent, String remindDayDate, String creatTime, int year, int month, int day, long alarmTime, String isLunar, String upDateTime, String birthdayGroup) {
        this.remindDayID = remindDayID;
        this.remindTypeID = remindTypeID;
        this.remindDayContent = remindDayContent;
        this.remindDayDate = remindDayDate;
        this.createTime = creatTime;
        Year = year;
        Month = month;
        this.day = day;
        this.alarmTime = alarmTime;
        this.isLunar = isLunar;
        this.upDateTime = upDateTime;
        this.birthdayGroup = birthdayGroup;
    }

    public int getRemindDayID() {
        return remindDayID;
    }

    public void setRemindDayID(int remindDayID) {
        this.remindDayID = remindDayID;
    }

    public int getRemindTypeID() {
        return remindTypeID;
    }

    public void setRemindTypeID(int remindTypeID) {
        this.remindTypeID = remindTypeID;
    }

    public String getRemindDayContent() {
        return remindDayContent;
    }

    public void setRemindDayContent(String remindDayContent) {
        this.remindDayContent = remindDayContent;
    }

    public String getRemindDayDate() {
        return remindDayDate;
    }

    public void setRemindDayDate(String remindDayDate) {
        this.remindDayDate = remindDayDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String creatTime) {
        this.createTime = creatTime;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getIsLunar() {
        return isLunar;
    }

    public void setIsLunar(String isLunar) {
        this.isLunar = isLunar;
    }

    public String getUpDateTime() {
        return upDateTime;
    }

    public void setUpDateTime(String upDateTime) {
        this.upDateTime = upDateTime;
    }

    public String getBirthdayGroup() {
        return birthdayGroup;
    }

    public void setBirthdayGroup(String birthdayGroup) {
        this.birthdayGroup = birthdayGroup;
    }

    @Override
    public String toString() {
        // String concatenation turns a null field into the text null, so unset strings print as
        // 'null' between the quotes.
        return "RemindDayVo{" +
                "remindDayID=" + remindDayID +
                ", remindTypeID=" + remindTypeID +
                ", remindDayContent='" + remindDayContent + '\'' +
                ", remindDayDate='" + remindDayDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", Year=" + Year +
                ", Month=" + Month +
                ", day=" + day +
                ", alarmTime=" + alarmTime +
                ", isLunar='" + isLunar + '\'' +
                ", upDateTime='" + upDateTime + '\'' +
                ", birthdayGroup='" + birthdayGroup + '\'' +
                '}';
    }
}
