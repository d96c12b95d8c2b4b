/*
 * Holds one activity entry: exhibit name and id, message id, icon, begin and end times, address,
 * an int click_type and three visibility fields, all reached through direct accessors.
 */
package com.lorrodor.apps.yue.data_model;

public class NGO_Activity_Experience_Model {

	private String exhibitName = "";
	/**
	 * Two visibility fields are booleans starting false, while is_public below is a String
	 * starting "". All three are stored independently, so setting one never changes the others.
	 */
	private boolean is_unpublic;
	private boolean is_show_unpublic;
	private String is_public = "";
	private String messageId = "";
	private String eventIcon = "";
	private String exhibitId = "";
	private String beginTime = "";
	private String endTime = "";
	private String address = "";
	/**
	 * click_type has no initializer and reads 0 until setclick_type is called.
	 */
	private int click_type;

	public String getaddress() {
		return address;
	}

	public String getbeginTime() {
		return beginTime;
	}

	public int getclick_type() {
		return click_type;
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

	public String getis_public() {
		return is_public;
	}

	/**
	 * Boolean getters use the get prefix (getis_show_unpublic) rather than is, following the same
	 * lowercase field spelling as the other accessors.
	 */
	public boolean getis_show_unpublic() {
		return is_show_unpublic;
	}

	public boolean getis_unpublic() {
		return is_unpublic;
	}

	public String getmessageId() {
		return messageId;
	}

	public void setaddress(String address) {
		this.address = address;
	}

	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setclick_type(int click_type) {
		this.click_type = click_type;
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

	public void setis_public(String is_public) {
		this.is_public = is_public;
	}

	public void setis_show_unpublic(boolean is_show_unpublic) {
		this.is_show_unpublic = is_show_unpublic;
	}

	public void setis_unpublic(boolean is_unpublic) {
		this.is_unpublic = is_unpublic;
	}

	public void setmessageId(String messageId) {
		this.messageId = messageId;
	}

}
