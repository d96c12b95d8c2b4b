/*
 * Holds eight text properties, each starting empty, and one boolean flag starting false, behind
 * plain getters and setters with no logic.
 */
package com.lorrodor.apps.yue.data_model;

public class Event_Sync_Model {
	/**
	 * A primitive boolean has no null state: isPublics() is false on a new instance until
	 * setPublics(true) is called.
	 */
	private boolean publics;
	private String exhibitName = "";
	private String address = "";
	private String exhibitId = "";
	/**
	 * Stored as text exactly as given; nothing here resolves or checks it.
	 */
	private String defaultSchedular = "";
	private String beginTime = "";
	/**
	 * smallImage and bigImage are independent strings; setting one leaves the other as it was.
	 */
	private String smallImage = "";
	private String endTime = "";
	private String bigImage = "";

	public String getAddress() {
		return address;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getBigImage() {
		return bigImage;
	}

	public String getDefaultSchedular() {
		return defaultSchedular;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExhibitId() {
		return exhibitId;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public boolean isPublics() {
		return publics;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}

	public void setDefaultSchedular(String defaultSchedular) {
		this.defaultSchedular = defaultSchedular;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setPublics(boolean publics) {
		this.publics = publics;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}
}
