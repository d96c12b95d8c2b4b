/*
 * Stores a user name, an account number and an imageID as one row of the "LikeUser" table through
 * ActiveAndroid.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "LikeUser")
public class LikeUser extends Model {

	@Column(name = "userName")
	public String userName;
	
	/**
	 * The column and JSON key are user_account, while its accessors are named getUserAccount and
	 * setUserAccount.
	 */
	@Column(name = "user_account")
	public Long user_account;
	
	@Column(name = "imageID")
	public Long imageID;

	public LikeUser() {
		super();
	}

	public LikeUser(String userName, Long user_account,Long imageID) {
		super();
		this.userName = userName;
		this.user_account = user_account;
		this.imageID=imageID;
	}

	/**
	 * Reads only userName and user_account; a missing account becomes 0L, a missing name an empty
	 * string, and imageID stays null until setImageID.
	 */
	public LikeUser(JSONObject userModel) {
		super();
		this.userName = userModel.optString("userName");
		this.user_account = userModel.optLong("user_account");
	}
	
	public Long getImageID() {
		return imageID;
	}

	public Long getUserAccount() {
		return user_account;
	}

	public String getUserName() {
		return userName;
	}

	

	public void setImageID(Long imageID) {
		this.imageID = imageID;
	}

	public void setUserAccount(Long user_account) {
		this.user_account = user_account;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
