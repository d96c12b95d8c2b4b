/*
 * Mutable holder for one search hit. Each getter returns exactly what its setter last stored, with
 * no conversion or checking.
 */
package com.lorrodor.apps.yue.data_model;

/** An event found by search: id, times in milliseconds, address, name and icon. */
public class Search_Result_Model {
	/**
	 * exhibitId is a primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long exhibitId;
	/**
	 * beginTime and endTime are longs that default to 0 until set, so a missing time reads as zero
	 * milliseconds instead of null.
	 */
	private long beginTime;
	private long endTime;
	private String address;
	private String exhibitName;
	private String smallIcon;

	public long getExhibitId() {
		return exhibitId;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getaddress() {
		return address;
	}

	public String getexhibitName() {
		return exhibitName;
	}

	public String getsmallIcon() {
		return smallIcon;
	}

	public void setExhibitId(long exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public void setexhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setsmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}
}
