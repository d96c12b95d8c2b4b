/*
 * Carries a media item's name, id, icon and intro, together with an account, supplier details, a
 * contact type and an int click_type. Every setter stores its argument unchanged and every getter
 * returns it. String fields start as "", so getters return "" rather than null before being set.
 */
package com.lorrodor.apps.yue.data_model;

public class Media_Model {
	
	
	private String mediaName = "";
	private String mediaID = "";
	private String mediaIcon = "";
	private String mediaIntro = "";
	/**
	 * Accessor names mix styles: supplier, account and contact accessors are capitalized
	 * (getSupplyerName), while media and click accessors keep lowercase (getmediaName). Name-based
	 * lookups must match each one exactly.
	 */
	private String userAccount = "";
	private String supplyerId = "";
	private String supplyerName = "";
	private String supplyerPhone = "";
	private String supplyerEmail = "";
	private String supplyerImage = "";
	/**
	 * click_type is the only int field and has no initializer, so it reads 0 until setclick_type
	 * is called; nothing here limits its range.
	 */
	private int click_type ;
	private String contactType = "";
	
	
	public String getContactType() {
		return contactType;
	}
	public String getSupplyerEmail() {
		return supplyerEmail;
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
	public String getSupplyerPhone() {
		return supplyerPhone;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public int getclick_type() {
		return click_type;
	}
	public String getmediaID() {
		return mediaID;
	}
	public String getmediaIcon() {
		return mediaIcon;
	}
	public String getmediaIntro() {
		return mediaIntro;
	}
	public String getmediaName() {
		return mediaName;
	}
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	public void setSupplyerEmail(String supplyerEmail) {
		this.supplyerEmail = supplyerEmail;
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
	public void setSupplyerPhone(String supplyerPhone) {
		this.supplyerPhone = supplyerPhone;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public void setclick_type(int click_type) {
		this.click_type = click_type;
	}
	public void setmediaID(String mediaID) {
		this.mediaID = mediaID;
	}
	public void setmediaIcon(String mediaIcon) {
		this.mediaIcon = mediaIcon;
	}
	public void setmediaIntro(String mediaIntro) {
		this.mediaIntro = mediaIntro;
	}
	public void setmediaName(String mediaName) {
		this.mediaName = mediaName;
	}
	
	

}
