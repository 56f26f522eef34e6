/*
 * Plain data holder for one account entry. It holds the date it happened as separate year, month
 * and day ints, creation and update times and the amount as Strings, a type id, subject and
 * content texts, and the repeat and after fields. It has no logic of its own: each field is set
 * through the full constructor or its setter and read through its getter.
 */
package com.wellaza.easycalendar.dao;

public class AccountVo {

	/**
	 * Identifier of the entry; it stays 0 after the no-arg constructor until setAccountID is
	 * called.
	 */
	private int accountID;
	public int getHappenedYear() {
		return happenedYear;
	}

	public void setHappenedYear(int happenedYear) {
		this.happenedYear = happenedYear;
	}

	public int getHappenedMonth() {
		return happenedMonth;
	}

	public void setHappenedMonth(int happenedMonth) {
		this.happenedMonth = happenedMonth;
	}

	public int getHappenedDay() {
		return happenedDay;
	}

	public void setHappenedDay(int happenedDay) {
		this.happenedDay = happenedDay;
	}

	/**
	 * The happened date is kept as three independent ints with no range check, so a month of 13 or
	 * a day of 0 is stored exactly as given.
	 */
	private int happenedYear;
	private int happenedMonth;
	private int happenedDay;
	private String creatTime;
	private String updataTime;
	private int accountTypeId;
	/**
	 * The amount is a String, so any parsing or arithmetic on it is left to the code that reads
	 * it.
	 */
	private String money;
	private String subject;
	private String detailSubject;
	private String content;
	private int isRepeat;
	private String repeatContent;	

	public int getRepeatmotherID() {
		return repeatmotherID;
	}

	public void setRepeatmotherID(int repeatmotherID) {
		this.repeatmotherID = repeatmotherID;
	}

	private int repeatmotherID;
	private int isAfter;
	private String afterContent;

	/**
	 * Leaves every int at 0 and every String at null; the fields are then filled through the
	 * setters.
	 */
	public AccountVo() {

	}

	/**
	 * All sixteen values are positional and neighbours often share a type (three date ints in a
	 * row, then money, subject, detailSubject and content as four Strings in a row), so swapped
	 * arguments still compile; match them against this signature.
	 */
	public AccountVo(int accountID, int happenedYear,int happenedMonth,int happenedDay,String creatTime, String updataTime,
			 int accountTypeId, String money, String subject,
			String detailSubject, String content, int isRepeat,
			String repeatContent, int repeatmotherID,  int isAfter,
			String afterContent) {
		super();
		this.accountID = accountID;
		this.happenedYear = happenedYear;
		this.happenedMonth = happenedMonth;
		this.happenedDay = happenedDay;		
		this.creatTime = creatTime;
		this.updataTime = updataTime;
		this.accountTypeId = accountTypeId;
		this.money = money;
		this.subject = subject;
		this.detailSubject = detailSubject;
		this.content = content;
		this.isRepeat = isRepeat;
		this.repeatContent = repeatContent;
		this.repeatmotherID=repeatmotherID;
		this.isAfter = isAfter;
		this.afterContent = afterContent;		
	}

	public int getAccountID() {
		return accountID;
	}

	public void setAccountID(int accountID) {
		this.accountID = accountID;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getUpdataTime() {
		return updataTime;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}

	

	public int getAccountTypeId() {
		return accountTypeId;
	}

	public void setAccountTypeId(int accountTypeId) {
		this.accountTypeId = accountTypeId;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDetailSubject() {
		return detailSubject;
	}

	public void setDetailSubject(String detailSubject) {
		this.detailSubject = detailSubject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsRepeat() {
		return isRepeat;
	}

	public void setIsRepeat(int isRepeat) {
		this.isRepeat = isRepeat;
	}

	public String getRepeatContent() {
		return repeatContent;
	}

	public void setRepeatContent(String repeatContent) {
		this.repeatContent = repeatContent;
	}

	public int getIsAfter() {
		return isAfter;
	}

	public void setIsAfter(int isAfter) {
		this.isAfter = isAfter;
	}

	public String getAfterContent() {
		return afterContent;
	}

	public void setAfterContent(String afterContent) {
		this.afterContent = afterContent;
	}





}
