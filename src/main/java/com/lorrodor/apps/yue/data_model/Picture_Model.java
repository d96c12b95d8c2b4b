/*
 * Holds one photo from a picture wall: its address, wall and detail IDs, uploader ID and nickname,
 * exhibit ID, upload time, description, size and dimensions. All of these are strings moved in and
 * out through getters and setters. It implements Serializable, so whole instances can be written
 * and read back with standard Java serialization.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

public class Picture_Model implements Serializable {
	/**
	 * Fixed serialization version of 1; changing it makes older serialized copies fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private String picture;			// 图片地址
	private String pictureWallId;	// 图片墙ID值
	private String pictureWallDetailId;	// 图片墙详情ID值
	/**
	 * uploadUser holds the uploader's ID and uploadUserName the nickname; they are set separately
	 * and never kept in step here.
	 */
	private String uploadUser; 		// 照片上传者ID值
	private String uploadUserName; 		// 照片上传者昵称
	private String exhibitId; 		// 展览ID
	private String uploadTime; 		// 上传时间
	private String dscr; 	// 照片描述
	/**
	 * Size, width and height are strings, so any arithmetic needs parsing first; like every field
	 * here, they are null until their setters run.
	 */
	private String pictureSize; // 照片大小
	private String width; // 照片宽
	private String height; // 照片高

	public String getDscr() {
		return dscr;
	}

	public String getExhibitId() {
		return exhibitId;
	}

	public String getHeight() {
		return height;
	}

	public String getPicture() {
		return picture;
	}

	public String getPictureSize() {
		return pictureSize;
	}

	public String getPictureWallDetailId() {
		return pictureWallDetailId;
	}
	
	public String getPictureWallId() {
		return pictureWallId;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public String getUploadUser() {
		return uploadUser;
	}
	
	public String getUploadUserName() {
		return uploadUserName;
	}

	public String getWidth() {
		return width;
	}

	public void setDscr(String dscr) {
		this.dscr = dscr;
	}

	public void setExhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPictureSize(String pictureSize) {
		this.pictureSize = pictureSize;
	}
	public void setPictureWallDetailId(String pictureWallDetailId) {
		this.pictureWallDetailId = pictureWallDetailId;
	}

	public void setPictureWallId(String pictureWallId) {
		this.pictureWallId = pictureWallId;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}

	public void setUploadUserName(String uploadUserName) {
		this.uploadUserName = uploadUserName;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
