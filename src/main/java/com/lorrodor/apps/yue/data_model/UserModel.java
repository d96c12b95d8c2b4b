/*
 * Holds a user's profile as plain strings, with a getter and setter for each field and no parsing
 * or validation. Every field except remark starts as an empty string, so its getter returns ""
 * until a setter stores something else. Values such as cardsCount and creditLevel are also kept as
 * text.
 */
package com.lorrodor.apps.yue.data_model;

public class UserModel {
	private String userid = "";
	/**
	 * The field and its accessors getpassowrd and setpassowrd share this spelling, so a rename
	 * must change all three together.
	 */
	private String passowrd = "";
	private String phoneNumber = "" ;
	private String email ="";
	private String name ="";

	private String sex ="";
	private String iconPath="";
	private String company= "";	
	private String job = "";	
	private String weixin = "";
	private String weibo="";
	private String cardsCount= "";
	private String creditLevel = "";

	/**
	 * The only field without an initializer, so getRemark returns null until setRemark is called.
	 */
	private String remark;


	
	public String getCardsCount() {
		return cardsCount;
	}
	public String getCreditLevel() {
		return creditLevel;
	}
	public String getRemark() {
		return remark;
	}
	public String getWeibo() {
		return weibo;
	}
	public String getWeixin() {
		return weixin;
	}
	
	
	
	
	/**
	 * Accessors from here on use an all-lowercase suffix such as getcompany or setname, while the
	 * ones above use camel case like getWeibo, so callers must match each exact name.
	 */
	public String getcompany() {
		return company;
	}
	public String getemail() {
		return email;
	}
	public String geticonPath() {
		return iconPath;
	}
	public String getjob() {
		return job;
	}
	public String getname() {
		return name;
	}
	public String getpassowrd() {
		return passowrd;
	}
	public String getphoneNumber() {
		return phoneNumber;
	}

	public String getsex() {
		return sex;
	}
	public String getuserid() {
		return userid;
	}
	public void setCardsCount(String cardsCount) {
		this.cardsCount = cardsCount;
	}
	public void setCreditLevel(String creditLevel) {
		this.creditLevel = creditLevel;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public void setcompany(String company) {
		this.company = company;
	}
	public void setemail(String email) {
		this.email = email;
	}
	public void seticonPath(String iconPath) {
		this.iconPath = iconPath;
	}
	public void setjob(String job) {
		this.job = job;
	}
	public void setname(String name) {
		this.name = name;
	}
	public void setpassowrd(String passowrd) {
		this.passowrd = passowrd;
	}
	public void setphoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setsex(String sex) {
		this.sex = sex;
	}
	public void setuserid(String userid) {
		this.userid = userid;
	}
	
	
}
