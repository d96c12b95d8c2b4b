/*
 * Holds one supplier entry with distance, latitude, longitude, name, id, image, event count and
 * center count, all kept as strings.
 */
package com.lorrodor.apps.yue.data_model;

public class Center_Mode {

	private String distance;
	/**
	 * Coordinates are stored as text. Parsing the empty default with Double.parseDouble throws
	 * NumberFormatException, so check for "" first.
	 */
	private String supplyerlat;
	private String supplyerlng;
	private String supplyerName;
	private String supplyerId;
	private String supplyerImage;
	/**
	 * The counts are strings too, so an unset count reads as "" rather than 0.
	 */
	private String supplyerEventCount;
	private String centerCount;

	/**
	 * Sets every field to an empty string so getters on a new object return "" instead of null.
	 * The explicit super() call only reaches Object.
	 */
	public Center_Mode() {
		super();
		distance = "";
		this.supplyerlat = "";
		this.supplyerlng = "";
		this.supplyerName = "";
		this.supplyerId = "";
		this.supplyerImage = "";
		this.supplyerEventCount = "";
		this.centerCount = "";
	}

	public String getCenterCount() {
		return centerCount;
	}

	public String getDistance() {
		return distance;
	}

	public String getSupplyerEventCount() {
		return supplyerEventCount;
	}

	public String getSupplyerId() {
		return supplyerId;
	}

	public String getSupplyerImage() {
		return supplyerImage;
	}

	public String getSupplyerName() {
		return supplyerName;
	}

	public String getSupplyerlat() {
		return supplyerlat;
	}

	public String getSupplyerlng() {
		return supplyerlng;
	}

	public void setCenterCount(String centerCount) {
		this.centerCount = centerCount;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setSupplyerEventCount(String supplyerEventCount) {
		this.supplyerEventCount = supplyerEventCount;
	}

	public void setSupplyerId(String supplyerId) {
		this.supplyerId = supplyerId;
	}

	public void setSupplyerImage(String supplyerImage) {
		this.supplyerImage = supplyerImage;
	}

	public void setSupplyerName(String supplyerName) {
		this.supplyerName = supplyerName;
	}

	public void setSupplyerlat(String supplyerlat) {
		this.supplyerlat = supplyerlat;
	}

	public void setSupplyerlng(String supplyerlng) {
		this.supplyerlng = supplyerlng;
	}

}
