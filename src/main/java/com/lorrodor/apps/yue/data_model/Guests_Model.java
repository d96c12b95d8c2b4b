/*
 * Holds twelve text properties, each starting as the empty string, and one int starting at zero,
 * behind plain getters and setters that do no checks or conversions.
 */
package com.lorrodor.apps.yue.data_model;

public class Guests_Model {
	private String guestID = "";
	private String userIconURL = "";
	/**
	 * username is separate from userAccount, so one can be filled while the other stays empty.
	 */
	private String username = "";
	private String job = "";
	private String intro = "";
	/**
	 * A primitive int with no initializer, so it is 0 on a new instance; setclick_type takes any
	 * value, negatives included, with no range check.
	 */
	private int click_type;
	/**
	 * guestID, userAccount and contactId are separate identifiers; setting one leaves the others
	 * unchanged.
	 */
	private String userAccount = "";
	private String contactId = "";
	private String contactType = "";
	/**
	 * Kept as text exactly as passed, so formatting characters in a number survive.
	 */
	private String contactPhoneNumber = "";
	private String contactCompany = "";
	private String contactPost = "";
	private String contactEmail = "";

	public String getContactCompany() {
		return contactCompany;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public String getContactId() {
		return contactId;
	}

	public String getContactPhoneNumber() {
		return contactPhoneNumber;
	}

	public String getContactPost() {
		return contactPost;
	}

	public String getContactType() {
		return contactType;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public int getclick_type() {
		return click_type;
	}

	public String getguestID() {
		return guestID;
	}

	public String getintro() {
		return intro;
	}

	public String getjob() {
		return job;
	}

	public String getuserIconURL() {
		return userIconURL;
	}

	public String getusername() {
		return username;
	}

	public void setContactCompany(String contactCompany) {
		this.contactCompany = contactCompany;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setContactPhoneNumber(String contactPhoneNumber) {
		this.contactPhoneNumber = contactPhoneNumber;
	}

	public void setContactPost(String contactPost) {
		this.contactPost = contactPost;
	}

	public void setContactType(String contactType) {
		this.contactType = contactType;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setclick_type(int click_type) {
		this.click_type = click_type;
	}

	public void setguestID(String guestID) {
		this.guestID = guestID;
	}

	public void setintro(String intro) {
		this.intro = intro;
	}

	public void setjob(String job) {
		this.job = job;
	}

	public void setuserIconURL(String userIconURL) {
		this.userIconURL = userIconURL;
	}

	public void setusername(String username) {
		this.username = username;
	}

}
