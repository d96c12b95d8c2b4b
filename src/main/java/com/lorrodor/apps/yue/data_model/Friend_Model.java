/*
 * Holds twenty-nine text properties and one boolean selection flag, each behind a plain getter and
 * setter with no logic between them. Every text field starts as the empty string, so a getter
 * yields null only after its setter was given null. It implements Serializable and carries only
 * Strings and a primitive boolean, so a whole instance, flag included, can pass through Java
 * object serialization. Related values such as user, contactId and myContactId are stored
 * separately and never derived from one another.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

public class Friend_Model implements Serializable {
	private String user = "";
	private String name = "";
	private String iconURL = "";
	private String company = "";
	private String post = "";
	private String sign = "";
	private String weibo = "";
	private String weixin = "";
	private String phoneNumber = "";
	private String email = "";
	/**
	 * age and birthday are kept apart; setting a birthday does not recompute age.
	 */
	private String age = "";
	private String birthday = "";
	private String love = "";
	private String label = "";
	/**
	 * newlabeljson is stored as raw text independent of label; nothing here parses it or keeps the
	 * two in step.
	 */
	private String newlabeljson = "";
	private String contactId = "";
	private String friendType = "";
	private String contactImage = "";
	private String sex = "";
	/**
	 * contactUserAccout, contactUserName and contactUserImage are reached through accessors
	 * carrying these exact names, such as getContactUserAccout.
	 */
	private String contactUserAccout = "";
	private String contactUserName = "";
	private String contactUserImage = "";
	private String ref = "";
	private String myContactId="";
	/**
	 * inblack and inmycard are text, not booleans, so their default is the empty string rather
	 * than false and callers must compare against whatever strings they were set to.
	 */
	private String inblack="";
	private String inmycard="";
	/**
	 * Counts are text: "3" must be parsed before use, and Integer.parseInt on the empty default
	 * throws NumberFormatException.
	 */
	private String attendedEventsCount="";
	private String interestEventsCount="";
	private String creditLevel="";
	
	/**
	 * The only non-String field; it starts false and is read with getis_select. No equals is
	 * defined here, so two objects with identical text can still carry different flags.
	 */
	private boolean is_select=false;
	
	

	/**
	 * Getter casing is mixed, as getAge next to getcompany, and Java names are case-sensitive, so
	 * each must be called as declared.
	 */
	public String getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getContactId() {
		return contactId;
	}

	public String getContactImage() {
		return contactImage;
	}

	public String getContactUserAccout() {
		return contactUserAccout;
	}

	public String getContactUserImage() {
		return contactUserImage;
	}

	public String getContactUserName() {
		return contactUserName;
	}

	public String getFriendType() {
		return friendType;
	}

	public String getLabel() {
		return label;
	}

	public String getLove() {
		return love;
	}

	public String getMyContactId() {
		return myContactId;
	}

	public String getNewlabeljson() {
		return newlabeljson;
	}

	public String getRef() {
		return ref;
	}

	public String getattendedEventsCount() {
		return attendedEventsCount;
	}

	public String getcompany() {
		return company;
	}

	public String getcreditLevel() {
		return creditLevel;
	}

	public String getemail() {
		return email;
	}

	public String geticonURL() {
		return iconURL;
	}

	public String getinblack() {
		return inblack;
	}

	public String getinmycard() {
		return inmycard;
	}

	public String getinterestEventsCount() {
		return interestEventsCount;
	}

	public boolean getis_select() {
		return is_select;
	}

	public String getname() {
		return name;
	}

	public String getphoneNumber() {
		return phoneNumber;
	}

	public String getpost() {
		return post;
	}

	public String getsex() {
		return sex;
	}

	public String getsign() {
		return sign;
	}

	public String getuser() {
		return user;
	}

	public String getweibo() {
		return weibo;
	}

	public String getweixin() {
		return weixin;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setContactImage(String contactImage) {
		this.contactImage = contactImage;
	}

	public void setContactUserAccout(String contactUserAccout) {
		this.contactUserAccout = contactUserAccout;
	}

	public void setContactUserImage(String contactUserImage) {
		this.contactUserImage = contactUserImage;
	}

	public void setContactUserName(String contactUserName) {
		this.contactUserName = contactUserName;
	}

	public void setFriendType(String friendType) {
		this.friendType = friendType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public void setMyContactId(String myContactId) {
		this.myContactId = myContactId;
	}

	public void setNewlabeljson(String newlabeljson) {
		this.newlabeljson = newlabeljson;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public void setattendedEventsCount(String attendedEventsCount) {
		this.attendedEventsCount = attendedEventsCount;
	}

	public void setcompany(String company) {
		this.company = company;
	}

	public void setcreditLevel(String creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setemail(String email) {
		this.email = email;
	}

	public void seticonURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setinblack(String inblack) {
		this.inblack = inblack;
	}

	public void setinmycard(String inmycard) {
		this.inmycard = inmycard;
	}

	public void setinterestEventsCount(String interestEventsCount) {
		this.interestEventsCount = interestEventsCount;
	}

	public void setis_select(boolean is_select) {
		this.is_select = is_select;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setphoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setpost(String post) {
		this.post = post;
	}

	public void setsex(String sex) {
		this.sex = sex;
	}

	public void setsign(String sign) {
		this.sign = sign;
	}

	public void setuser(String user) {
		this.user = user;
	}

	public void setweibo(String weibo) {
		this.weibo = weibo;
	}

	public void setweixin(String weixin) {
		this.weixin = weixin;
	}

}
