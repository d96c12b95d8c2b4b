/*
 * Holds four strings for one picture, pictureId, date, urlBig and urlSmall, with no initializers,
 * so each getter returns null until its setter runs.
 */
package com.lorrodor.apps.yue.data_model;

public class User_Image_Model {
	private String urlBig;

	private String date;

	private String pictureId;

	private String urlSmall;

	
	public String getDate() {
		return date;
	}

	public String getPictureId() {
		return pictureId;
	}

	
	public String getUrlBig() {
		return urlBig;
	}

	public String getUrlSmall() {
		return urlSmall;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPictureId(String pictureId) {
		this.pictureId = pictureId;
	}

	
	public void setUrlBig(String urlBig) {
		this.urlBig = urlBig;
	}

	public void setUrlSmall(String urlSmall) {
		this.urlSmall = urlSmall;
	}

}
