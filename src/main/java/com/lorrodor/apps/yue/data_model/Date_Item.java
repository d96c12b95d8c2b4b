/*
 * Maps one JSON object onto protected fields for user image, credit level, name, price, gender,
 * myFriend value, invite order id, account and phone number. Subclasses can read and write these
 * fields directly.
 */
package com.lorrodor.apps.yue.data_model;

import org.json.JSONObject;

public class Date_Item {
	/**
	 * Protected, so subclasses and classes in this package can use these fields without going
	 * through the setters.
	 */
	protected String userImage;
	protected int creditLevel;
	protected String userName;
	protected Double price;
	protected String userGender;
	protected int myFriend;
	protected Long inviteOrderId;
	protected String userAccount;
	protected String phoneNumber;

	public Date_Item(JSONObject connResultJSon) {
		this.userImage = connResultJSon.optString("userImage");
		// Missing or unparsable ints, and the long id, fall back to 0, and missing strings fall
		// back to "". So the constructor does not throw on absent keys.
		this.creditLevel = connResultJSon.optInt("creditLevel");
		this.userName = connResultJSon.optString("userName");
		// optDouble returns NaN, not 0, when price is missing or not numeric. Check Double.isNaN
		// before showing or comparing it.
		this.price = connResultJSon.optDouble("price");
		this.userGender = connResultJSon.optString("userGender");
		this.myFriend = connResultJSon.optInt("myFriend");
		this.inviteOrderId = connResultJSon.optLong("inviteOrderId");
		this.userAccount = connResultJSon.optString("userAccount");
		this.phoneNumber = connResultJSon.optString("phoneNumber");

	}

	/**
	 * Leaves the ints at 0 and every object field null, unlike the JSON constructor, which fills
	 * them all.
	 */
	public Date_Item() {
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public Long getInviteOrderId() {
		return inviteOrderId;
	}

	public int getMyFriend() {
		return myFriend;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public Double getPrice() {
		return price;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setInviteOrderId(Long inviteOrderId) {
		this.inviteOrderId = inviteOrderId;
	}

	public void setMyFriend(int myFriend) {
		this.myFriend = myFriend;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
