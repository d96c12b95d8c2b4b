/*
 * Holds one contact's job, icon, phone, name and account as plain strings, read and written
 * through getters and setters that do no checking.
 */
package com.lorrodor.apps.yue.data_model;

public class Activity_Contact_Model {
	
	/**
	 * Every field starts as an empty string rather than null, so a getter called before its setter
	 * returns "". A setter can still store null.
	 */
	private String userJob="";
	private String userIcon="";
	private String userPhone="";
	private String username="";
	private String userAccount="";
	
	public String getUserAccount() {
		return userAccount;
	}
	public String getuserIcon() {
		return userIcon;
	}
	public String getuserJob() {
		return userJob;
	}
	public String getuserPhone() {
		return userPhone;
	}
	public String getusername() {
		return username;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setuserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
	public void setuserJob(String userJob) {
		this.userJob = userJob;
	}
	public void setuserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public void setusername(String username) {
		this.username = username;
	}

}
