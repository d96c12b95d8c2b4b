/*
 * Carries seven text properties, each starting as the empty string, through plain getters and
 * setters with no logic between them. It implements Serializable and holds only Strings, so whole
 * instances can pass through Java object serialization.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

public class Event_Model implements Serializable {
	private String user = "";
	private String eventIcon = "";
	private String exhibitName = "";
	private String exhibitId = "";
	private String address = "";
	/**
	 * beginTime and endTime are unparsed text; nothing orders or validates them against each
	 * other.
	 */
	private String beginTime = "";
	private String endTime = "";

	/**
	 * Accessors keep a lowercase letter after get or set, as in getaddress, and must be called
	 * with that exact casing.
	 */
	public String getaddress() {
		return address;
	}

	public String getbeginTime() {
		return beginTime;
	}

	public String getendTime() {
		return endTime;
	}

	public String geteventIcon() {
		return eventIcon;
	}

	public String getexhibitId() {
		return exhibitId;
	}

	public String getexhibitName() {
		return exhibitName;
	}

	public String getuser() {
		return user;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	public void seteventIcon(String eventIcon) {
		this.eventIcon = eventIcon;
	}

	public void setexhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setexhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setuser(String user) {
		this.user = user;
	}

}
