/*
 * Holds one gift entry's description, picture, id, status and value strings, bound at construction
 * to a My_Gifts instance.
 */
package com.lorrodor.apps.yue.data_model;

public  class My_Gifts$results{

	/**
	 * These fields have no initializers, so each getter returns null until its setter runs.
	 */
	private String  dscr;
    private String picture ;
    private String myGiftId;
    private String status;
    private String value;
	
	/**
	 * Final and assigned once in the constructor, so an entry stays tied to the My_Gifts it was
	 * built with.
	 */
	final My_Gifts gifts;
	
	
	public My_Gifts$results(My_Gifts gifts) {
		this.gifts = gifts;
	}
	public String getDscr() {
		return dscr;
	}
	public String getMyGiftId() {
		return myGiftId;
	}
	public String getPicture() {
		return picture;
	}
	public String getStatus() {
		return status;
	}
	public String getValue() {
		return value;
	}
	public void setDscr(String dscr) {
		this.dscr = dscr;
	}
	public void setMyGiftId(String myGiftId) {
		this.myGiftId = myGiftId;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
 
 }
