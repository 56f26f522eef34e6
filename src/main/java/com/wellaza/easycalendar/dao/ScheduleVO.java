/*
 * Carries one schedule between the database, the lists and the edit screens as mutable fields,
 * each with a getter and a setter. The two argument constructors match the two row shapes read
 * from the table. The no-argument constructor plus setters builds a new schedule before it is
 * saved.
 */
package com.wellaza.easycalendar.dao;

/**
 * 日程表schedule的一行。sequenceDate和weekString不存入数据库：sequenceDate是列表排序用的
 * "yyyy-MM-dd"，weekString是列表显示用的星期文字。
 */
public class ScheduleVO {

	private int scheduleID;//日程ID，0表示尚未保存
	private int scheduleTypeID;//日程类型（CalendarConstant）
	private int remindID;//重复方式
	private String scheduleContent;//日程内容
	/**
	 * Kept alongside the three numeric date fields; nothing in this class keeps the text and the
	 * numbers in step.
	 */
	private String scheduleDate;//显示用的日期文字
	private int scheduleYear;//年
	private int scheduleMonth;//月
	private int scheduleDay;//日
	private long alarmTime;//提醒时间（毫秒），0为不提醒
	private String creatTime;//创建时间
	private int isShow;//0显示，1隐藏
	private int isFinish;//0未完成，1完成
	private String upDateTime;//更新时间
	private String period;//上下午
	private String periodTime;//时
	private String periodTimeMin;//分
	private String scheduleName;//标签名称
	private String repeatContent;//重复内容
	/**
	 * Zero-padded text sorts as plain strings in date order: "2015-03-09" comes before
	 * "2015-11-02", but an unpadded "2015-3-9" would sort after it, because '3' is greater than
	 * '1'.
	 */
	private String sequenceDate;//排序用的日期
	private String weekString;//星期

	/**
	 * Every int and long field starts at 0 and every String at null, so a fresh object already
	 * reads as unsaved, with no alarm, shown and unfinished.
	 */
	public ScheduleVO() {
	}

	/**
	 * Rows read with the columns up to upDateTime only (the "Old" queries).
	 */
	public ScheduleVO(int scheduleID, int scheduleTypeID, int remindID,
			String scheduleContent, String scheduleDate, int scheduleYear,
			int scheduleMonth, int scheduleDay, long alarmTime, String creatTime,
			int isShow, int isFinish, String upDateTime) {
		// The fields from period through repeatContent stay null in this shape, so code holding
		// such an object must not rely on them.
		this.scheduleID = scheduleID;
		this.scheduleTypeID = scheduleTypeID;
		this.remindID = remindID;
		this.scheduleContent = scheduleContent;
		this.scheduleDate = scheduleDate;
		this.scheduleYear = scheduleYear;
		this.scheduleMonth = scheduleMonth;
		this.scheduleDay = scheduleDay;
		this.alarmTime = alarmTime;
		this.creatTime = creatTime;
		this.isShow = isShow;
		this.isFinish = isFinish;
		this.upDateTime = upDateTime;
	}

	/**
	 * A full row of the schedule table.
	 */
	public ScheduleVO(int scheduleID, int scheduleTypeID, int remindID,
			String scheduleContent, String scheduleDate, int scheduleYear,
			int scheduleMonth, int scheduleDay, long alarmTime, String creatTime,
			int isShow, int isFinish, String upDateTime, String period,
			String periodTime, String periodTimeMin, String scheduleName,
			String repeatContent) {
		// Sets the same first thirteen fields as the shorter constructor, then the five time and
		// label fields; sequenceDate and weekString stay null here.
		this.scheduleID = scheduleID;
		this.scheduleTypeID = scheduleTypeID;
		this.remindID = remindID;
		this.scheduleContent = scheduleContent;
		this.scheduleDate = scheduleDate;
		this.scheduleYear = scheduleYear;
		this.scheduleMonth = scheduleMonth;
		this.scheduleDay = scheduleDay;
		this.alarmTime = alarmTime;
		this.creatTime = creatTime;
		this.isShow = isShow;
		this.isFinish = isFinish;
		this.upDateTime = upDateTime;
		this.period = period;
		this.periodTime = periodTime;
		this.periodTimeMin = periodTimeMin;
		this.scheduleName = scheduleName;
		this.repeatContent = repeatContent;
	}

	/**
	 * The accessors below only read or replace a field; none checks or converts its value.
	 */
	public int getScheduleID() {
		return scheduleID;
	}

	public void setScheduleID(int scheduleID) {
		this.scheduleID = scheduleID;
	}

	public int getScheduleTypeID() {
		return scheduleTypeID;
	}

	public void setScheduleTypeID(int scheduleTypeID) {
		this.scheduleTypeID = scheduleTypeID;
	}

	public int getRemindID() {
		return remindID;
	}

	public void setRemindID(int remindID) {
		this.remindID = remindID;
	}

	public String getScheduleContent() {
		return scheduleContent;
	}

	public void setScheduleContent(String scheduleContent) {
		this.scheduleContent = scheduleContent;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public int getScheduleYear() {
		return scheduleYear;
	}

	public void setScheduleYear(int scheduleYear) {
		this.scheduleYear = scheduleYear;
	}

	public int getScheduleMonth() {
		return scheduleMonth;
	}

	public void setScheduleMonth(int scheduleMonth) {
		this.scheduleMonth = scheduleMonth;
	}

	public int getScheduleDay() {
		return scheduleDay;
	}

	public void setScheduleDay(int scheduleDay) {
		this.scheduleDay = scheduleDay;
	}

	public long getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(long alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public int getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}

	public String getUpDateTime() {
		return upDateTime;
	}

	public void setUpDateTime(String upDateTime) {
		this.upDateTime = upDateTime;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriodTime() {
		return periodTime;
	}

	public void setPeriodTime(String periodTime) {
		this.periodTime = periodTime;
	}

	public String getPeriodTimeMin() {
		return periodTimeMin;
	}

	public void setPeriodTimeMin(String periodTimeMin) {
		this.periodTimeMin = periodTimeMin;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getRepeatContent() {
		return repeatContent;
	}

	public void setRepeatContent(String repeatContent) {
		this.repeatContent = repeatContent;
	}

	public String getSequenceDate() {
		return sequenceDate;
	}

	public void setSequenceDate(String sequenceDate) {
		this.sequenceDate = sequenceDate;
	}

	public String getWeekString() {
		return weekString;
	}

	public void setWeekString(String weekString) {
		this.weekString = weekString;
	}
}
