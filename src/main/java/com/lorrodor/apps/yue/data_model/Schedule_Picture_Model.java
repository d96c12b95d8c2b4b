package com.lorrodor.apps.yue.data_model;

/** A picture-wall picture of a schedule node, with its like and comment counts. */
public class Schedule_Picture_Model extends Picture_Model {
	private static final long serialVersionUID = 1L;
	private String imageID;
	private String commend;	// 点赞数
	private String comment;	// 评论数
	private String isLike;	// "1" = liked by me
	private String isOwner;	// "true" = uploaded by me

	public String getImageID() {
		return imageID;
	}

	public String getCommend() {
		return commend;
	}

	public String getComment() {
		return comment;
	}

	public String getIsLike() {
		return isLike;
	}

	public String getIsOwner() {
		return isOwner;
	}

	public void setCommend(String commend) {
		this.commend = commend;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public void setPcitureSize(String pictureSize) {
		setPictureSize(pictureSize);
	}
}
