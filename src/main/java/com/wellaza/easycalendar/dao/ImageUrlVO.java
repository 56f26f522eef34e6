/*
 * Carries one row of the scheduleImageUrl table between ImageUrlDAO and its callers: an id, the
 * talksID the image belongs to, the create and update time strings, and the image path.
 */
package com.wellaza.easycalendar.dao;

/**
 * @description 用于存放从本地获取到的图片地址的信息
 */
public class ImageUrlVO {

	private int imageUrlID;
	private int talksID;
	private String createTime;
	private String updateTime;
	private String imageUrl;

	public ImageUrlVO() {
	}

	/**
	 * Leaves imageUrlID at 0, which ImageUrlDAO.save takes as the signal to generate a new id.
	 */
	public ImageUrlVO(int talksID, String createTime, String updateTime,
			String imageUrl) {
		this.talksID = talksID;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.imageUrl = imageUrl;
	}

	/**
	 * Used by the ImageUrlDAO readers to rebuild a stored row with its known id.
	 */
	public ImageUrlVO(int imageUrlID, int talksID, String createTime,
			String updateTime, String imageUrl) {
		this.imageUrlID = imageUrlID;
		this.talksID = talksID;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.imageUrl = imageUrl;
	}

	public int getImageUrlID() {
		return imageUrlID;
	}

	public void setImageUrlID(int imageUrlID) {
		this.imageUrlID = imageUrlID;
	}

	public int getTalksID() {
		return talksID;
	}

	public void setTalksID(int talksID) {
		this.talksID = talksID;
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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

}
