/*
 * Holds seven lists, each keyed in JSON by its field name, that WellaZaDataBaseAllCheckTools fills
 * with Gson from the object under "data". A key missing from the reply leaves its list null, so
 * each getter's result needs a null test before use.
 */
package com.wellaza.easycalendar.tojson;

import java.util.List;

public class WellaZaDataBaseAllCheck {
	private List<WellaZaDataBaseTalkCheck> talk;
	/**
	 * The JSON key is "talkPic", though the elements are WellaZaDataBaseImageUrlCheck objects.
	 */
	private List<WellaZaDataBaseImageUrlCheck> talkPic;
	private List<WellaZaDataBaseScheduleCheck> schedule;
	private List<WellaZaDataBaseMemoCheck> memo;
	private List<WellaZaDataBaseAccountCheck> account;
	private List<WellaZaDataBaseRunCheck> run;
	/**
	 * Key "remind" holds WellaZaDataBaseRemindCheck objects; renaming any field changes the JSON
	 * key Gson looks for.
	 */
	private List<WellaZaDataBaseRemindCheck> remind;

	public List<WellaZaDataBaseTalkCheck> getTalk() {
		return talk;
	}

	public void setTalk(List<WellaZaDataBaseTalkCheck> talk) {
		this.talk = talk;
	}

	public List<WellaZaDataBaseImageUrlCheck> getTalkPic() {
		return talkPic;
	}

	public void setTalkPic(List<WellaZaDataBaseImageUrlCheck> talkPic) {
		this.talkPic = talkPic;
	}

	public List<WellaZaDataBaseScheduleCheck> getSchedule() {
		return schedule;
	}

	public void setSchedule(List<WellaZaDataBaseScheduleCheck> schedule) {
		this.schedule = schedule;
	}

	public List<WellaZaDataBaseMemoCheck> getMemo() {
		return memo;
	}

	public void setMemo(List<WellaZaDataBaseMemoCheck> memo) {
		this.memo = memo;
	}

	public List<WellaZaDataBaseAccountCheck> getAccount() {
		return account;
	}

	public void setAccount(List<WellaZaDataBaseAccountCheck> account) {
		this.account = account;
	}

	public List<WellaZaDataBaseRunCheck> getRun() {
		return run;
	}

	public void setRun(List<WellaZaDataBaseRunCheck> run) {
		this.run = run;
	}

	public List<WellaZaDataBaseRemindCheck> getRemind() {
		return remind;
	}

	public void setRemind(List<WellaZaDataBaseRemindCheck> remind) {
		this.remind = remind;
	}
	
}
