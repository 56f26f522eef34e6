/*
 * Holds one running-log entry as a mutable bean, with a no-argument constructor, a full
 * constructor, and a getter and setter for each field. The date is stored twice, once as the three
 * int parts and once as the runDate string, and no setter updates one from the other, so callers
 * must set both consistently. Distance, duration, place, effect, content and strength are
 * free-form strings with no parsing or range checks.
 */
package com.wellaza.easycalendar.dao;

public class RunVo
{
	private int runID;//主键
	private int happenedYear;//年
	private int happenedMonth;//月
	private int happenedDay;//日
	private String runDate;//时间
	private String createTime;//创建时间
	private String updateTime;//更新时间
	/**
	 * Kept as a String, so a value such as "5.2" is neither validated nor converted to a number
	 * here.
	 */
	private String runKilometer;//跑步公里
	private String runTime;//跑步时长
	private String runPlace;//跑步地点
	private String runEffect;//跑步效果
	private String content;//跑步内容
	private String strength;//跑步强度
	/**
	 * Leaves every int field at 0 and every String field at null until the setters are called.
	 */
	public RunVo()
	{
		super();
	}
	/**
	 * Assigns each argument to the field of the same name. The ten String parameters follow one
	 * another, so swapping two at a call site compiles silently and stores the values under the
	 * wrong fields.
	 */
	public RunVo(int runID, int happenedYear, int happenedMonth,
			int happenedDay, String runDate, String createTime,
			String updateTime, String runKilometer, String runTime,
			String runPlace, String runEffect, String content, String strength)
	{
		super();
		this.runID = runID;
		this.happenedYear = happenedYear;
		this.happenedMonth = happenedMonth;
		this.happenedDay = happenedDay;
		this.runDate = runDate;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.runKilometer = runKilometer;
		this.runTime = runTime;
		this.runPlace = runPlace;
		this.runEffect = runEffect;
		this.content = content;
		this.strength = strength;
	}
	public int getRunID()
	{
		return runID;
	}
	public void setRunID(int runID)
	{
		this.runID = runID;
	}
	public int getHappenedYear()
	{
		return happenedYear;
	}
	public void setHappenedYear(int happenedYear)
	{
		this.happenedYear = happenedYear;
	}
	public int getHappenedMonth()
	{
		return happenedMonth;
	}
	public void setHappenedMonth(int happenedMonth)
	{
		this.happenedMonth = happenedMonth;
	}
	public int getHappenedDay()
	{
		return happenedDay;
	}
	public void setHappenedDay(int happenedDay)
	{
		this.happenedDay = happenedDay;
	}
	public String getRunDate()
	{
		return runDate;
	}
	public void setRunDate(String runDate)
	{
		this.runDate = runDate;
	}
	public String getCreateTime()
	{
		return createTime;
	}
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
	public String getUpdateTime()
	{
		return updateTime;
	}
	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}
	public String getRunKilometer()
	{
		return runKilometer;
	}
	public void setRunKilometer(String runKilometer)
	{
		this.runKilometer = runKilometer;
	}
	public String getRunTime()
	{
		return runTime;
	}
	public void setRunTime(String runTime)
	{
		this.runTime = runTime;
	}
	public String getRunPlace()
	{
		return runPlace;
	}
	public void setRunPlace(String runPlace)
	{
		this.runPlace = runPlace;
	}
	public String getRunEffect()
	{
		return runEffect;
	}
	public void setRunEffect(String runEffect)
	{
		this.runEffect = runEffect;
	}
	public String getContent()
	{
		return content;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public String getStrength()
	{
		return strength;
	}
	public void setStrength(String strength)
	{
		this.strength = strength;
	}
}
