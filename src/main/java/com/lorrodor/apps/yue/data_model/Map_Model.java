/*
 * Holds one map entry: ids, coordinates, keyword, image, distance, name, description, start date
 * and an int isInterest, each exposed by a plain getter and setter.
 */
package com.lorrodor.apps.yue.data_model;

public class Map_Model {

	private String mean="";
	private String mapId = "";
	/**
	 * lat and lng, like distance, are kept as strings, so any numeric use needs parsing by the
	 * caller. The default "" makes Double.parseDouble throw NumberFormatException.
	 */
	private String lng = "";
	private String lat ="";
	private String keyWord ="";
	private String exhibitImage = "";
	private String distance = "";
	private String name = "";
	private String desc = "";
	private String startDate = "";
	/**
	 * isInterest has no initializer, so it reads 0 until setIsInterest is called; the class gives
	 * no meaning to any value.
	 */
	private int isInterest ;
	
	
	
	
	public int getIsInterest() {
		return isInterest;
	}
	public void setIsInterest(int isInterest) {
		this.isInterest = isInterest;
	}
	public String getDesc() {
		return desc;
	}
	public String getExhibitImage() {
		return exhibitImage;
	}
	public String getName() {
		return name;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getdistance() {
		return distance;
	}
	public String getkeyWord() {
		return keyWord;
	}
	public String getlat() {
		return lat;
	}
	public String getlng() {
		return lng;
	}
	public String getmapId() {
		return mapId;
	}
	public String getmean() {
		return mean;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setExhibitImage(String exhibitImage) {
		this.exhibitImage = exhibitImage;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setdistance(String distance) {
		this.distance = distance;
	}
	public void setkeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setlat(String lat) {
		this.lat = lat;
	}
	public void setlng(String lng) {
		this.lng = lng;
	}
	public void setmapId(String mapId) {
		this.mapId = mapId;
	}
	public void setmean(String mean) {
		this.mean = mean;
	}
	
	
}
