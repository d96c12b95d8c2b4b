/*
 * Holds a user's id, photo and name strings and an is_select flag, read and written through plain
 * accessors.
 */
package com.lorrodor.apps.yue.data_model;

public class NameCard_Model {

	/**
	 * No field has an initializer, so the strings read null and is_select reads false until set.
	 */
	private String userid;
	private String photo;
	private String username;
	private boolean is_select;

	public boolean getis_select() {
		return is_select;
	}

	public String getphoto() {
		return photo;
	}

	public String getuserid() {
		return userid;
	}

	public String getusername() {
		return username;
	}

	public void setis_select(boolean is_select) {
		this.is_select = is_select;
	}

	public void setphoto(String photo) {
		this.photo = photo;
	}

	public void setuserid(String userid) {
		this.userid = userid;
	}

	public void setusername(String username) {
		this.username = username;
	}

}
