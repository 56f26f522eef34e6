/*
 * Holds one picture diary entry as mutable fields. The full constructor fills an entry from a
 * stored row, and the no-argument constructor plus setters builds one that is not yet saved. The
 * list reuses this type for month heading rows, marked by star 100, so code that reads star must
 * tell the two apart.
 */
package com.wellaza.easycalendar.dao;

/**
 * 图片说说表scheduleTalks的一行，图片地址由ImageUrlVO按talksID关联
 */
public class TalksVO {

	private int talksID;//说说ID，0表示尚未保存
	private int year;//年
	private int month;//月
	private int day;//日
	private int star;//星级，列表里100表示月份标题行
	private int isShow;//0显示
	private String createTime;//创建时间
	private String updateTime;//更新时间
	private String content;//内容

	/**
	 * talksID starts at 0 here, the value that marks an entry as unsaved; isShow also starts at 0,
	 * which means shown.
	 */
	public TalksVO() {
	}

	/**
	 * Takes the fields in table column order; swapping two int arguments, such as month and day,
	 * still compiles.
	 */
	public TalksVO(int talksID, int year, int month, int day, int star,
			int isShow, String createTime, String updateTime, String content) {
		this.talksID = talksID;
		this.year = year;
		this.month = month;
		this.day = day;
		this.star = star;
		this.isShow = isShow;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.content = content;
	}

	public int getTalksID() {
		return talksID;
	}

	public void setTalksID(int talksID) {
		this.talksID = talksID;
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

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
