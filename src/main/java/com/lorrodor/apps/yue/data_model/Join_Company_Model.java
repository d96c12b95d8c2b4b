/*
 * Mutable holder for an exhibitor's account, name, stand number, intro and website strings; each
 * setter stores its argument as given and each getter returns it unchanged.
 */
package com.lorrodor.apps.yue.data_model;

public class Join_Company_Model {


	/**
	 * These four fields start as empty strings, so reading them before any setter returns ""
	 * rather than null.
	 */
	private String userAccount="";
	private String exhibitorName ="";
	private String standNumber="";
	private String companyIntro ="";
	/**
	 * Unlike the fields above, website has no initializer and stays null until setWebsite is
	 * called.
	 */
	private String website;
	
	
	
	public String getUserAccount() {
		return userAccount;
	}
	public String getWebsite() {
		return website;
	}
	public String getcompanyIntro() {
		return companyIntro;
	}
	public String getexhibitorName() {
		return exhibitorName;
	}
	public String getstandNumber() {
		return standNumber;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public void setcompanyIntro(String companyIntro) {
		this.companyIntro = companyIntro;
	}
	public void setexhibitorName(String exhibitorName) {
		this.exhibitorName = exhibitorName;
	}
	public void setstandNumber(String standNumber) {
		this.standNumber = standNumber;
	}
	
	
}
