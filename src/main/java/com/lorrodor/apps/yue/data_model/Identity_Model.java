/*
 * Holds three string values for a role and an invite number, set and read through plain accessors
 * with no validation.
 */
package com.lorrodor.apps.yue.data_model;

public class Identity_Model {

	/**
	 * None of these fields has an initializer, so each getter returns null until its setter is
	 * called.
	 */
	private String exhibitRoleDesc; 
	private String exhibitRoleId; 
	private String inviteNo;
	public String getExhibitRoleDesc() {
		return exhibitRoleDesc;
	}
	public String getExhibitRoleId() {
		return exhibitRoleId;
	}
	public String getInviteNo() {
		return inviteNo;
	}
	public void setExhibitRoleDesc(String exhibitRoleDesc) {
		this.exhibitRoleDesc = exhibitRoleDesc;
	}
	public void setExhibitRoleId(String exhibitRoleId) {
		this.exhibitRoleId = exhibitRoleId;
	}
	public void setInviteNo(String inviteNo) {
		this.inviteNo = inviteNo;
	}
	
	
}
