/*
 * Carries eight string values copied from a JSON object, among them partnerid, prepayid, noncestr,
 * timestamp and sign, with a getter and a setter for each.
 */
package com.lorrodor.apps.yue.data_model;

import org.json.JSONObject;

public class Weixin_Model {

	private String result;
	private String partnerid;
	private String sign;
	private String packageProperty;
	private String noncestr;
	private String timestamp;
	private String prepayid;
	private String appid;
	
	/**
	 * Leaves every field null, unlike the JSON constructor, which gives each field at least an
	 * empty string.
	 */
	public Weixin_Model()
	{
		
	}
	/**
	 * Each key is read with optString, so a missing key gives an empty string, and a number
	 * becomes text, so a timestamp of 1500 is stored as "1500". A null jb throws
	 * NullPointerException.
	 */
	public Weixin_Model(JSONObject jb)
	{
		this.result= jb.optString("result");
		this.partnerid= jb.optString("partnerid");
		this.sign= jb.optString("sign");
		this.packageProperty= jb.optString("packageProperty");
		this.noncestr= jb.optString("noncestr");
		this.timestamp= jb.optString("timestamp");
		this.prepayid= jb.optString("prepayid");
		this.appid= jb.optString("appid");
	}
	public String getAppid() {
		return appid;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public String getPackageProperty() {
		return packageProperty;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public String getResult() {
		return result;
	}
	public String getSign() {
		return sign;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public void setPackageProperty(String packageProperty) {
		this.packageProperty = packageProperty;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	
}
