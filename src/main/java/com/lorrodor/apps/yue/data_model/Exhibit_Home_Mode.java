/*
 * Holds eleven text properties, all starting as the empty string, behind plain getters and
 * setters. Values that sit side by side, such as notices with noticeVersion and pictures with
 * picturesVersion, are not linked: updating one leaves its partner unchanged.
 */
package com.lorrodor.apps.yue.data_model;

public class Exhibit_Home_Mode {
	private String eventid="";
	private String versionid="";
	private String noticeVersion="";
	private String priceVersion="";
	private String picturesVersion="";
	/**
	 * A count kept as text: "12" must be parsed before arithmetic, and Integer.parseInt on the
	 * empty default throws NumberFormatException.
	 */
	private String pictureCount="";
	/**
	 * commonjson and changejson hold whatever text is set, unparsed and unchecked for
	 * well-formedness.
	 */
	private String commonjson="";
	private String changejson="";
	private String price="";
	private String pictures="";
	private String notices="";
	/**
	 * getPictureCount and setPictureCount use an uppercase letter after get or set; every other
	 * accessor here stays lowercase, as in getchangejson.
	 */
	public String getPictureCount() {
		return pictureCount;
	}
	public String getchangejson() {
		return changejson;
	}
	public String getcommonjson() {
		return commonjson;
	}
	public String geteventid() {
		return eventid;
	}
	public String getnoticeVersion() {
		return noticeVersion;
	}
	public String getnotices() {
		return notices;
	}
	public String getpictures() {
		return pictures;
	}
	public String getpicturesVersion() {
		return picturesVersion;
	}
	public String getprice() {
		return price;
	}
	public String getpriceVersion() {
		return priceVersion;
	}
	public String getversionid() {
		return versionid;
	}
	public void setPictureCount(String pictureCount) {
		this.pictureCount = pictureCount;
	}
	public void setchangejson(String changejson) {
		this.changejson = changejson;
	}
	public void setcommonjson(String commonjson) {
		this.commonjson = commonjson;
	}
	public void seteventid(String eventid) {
		this.eventid = eventid;
	}
	public void setnoticeVersion(String noticeVersion) {
		this.noticeVersion = noticeVersion;
	}
	public void setnotices(String notices) {
		this.notices = notices;
	}
	public void setpictures(String pictures) {
		this.pictures = pictures;
	}
	public void setpicturesVersion(String picturesVersion) {
		this.picturesVersion = picturesVersion;
	}
	public void setprice(String price) {
		this.price = price;
	}
	public void setpriceVersion(String priceVersion) {
		this.priceVersion = priceVersion;
	}
	public void setversionid(String versionid) {
		this.versionid = versionid;
	}
	
	
}
