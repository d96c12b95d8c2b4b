/*
 * Mutable record of one service entry together with the on-screen state used to rate it.
 * Server-side fields (ids, name, location, contact, coordinates) sit beside fields for the entered
 * star text and comment, the click type, grades and flags. Getters and setters store and return
 * values exactly as given, with no validation. Callers therefore must treat any field except star
 * and comment as possibly null.
 */
package com.lorrodor.apps.yue.data_model;

/** A hotel, transit, dining or device entry of an event package, with its rating state. */
public class Service_Model {
	private String exhibitTransitId;
	private String transitId;
	private String transitTypeId;
	private String transitName;
	private String transitLocation;
	private String introduce;
	private String logo;
	private String phone;
	private String subtitle;
	/**
	 * Coordinates are kept as text, so any caller that needs numbers must parse them and handle
	 * null or malformed values itself.
	 */
	private String lat;
	private String lng;
	/**
	 * star and comment start as empty strings, so getstar and getcomment return "" rather than
	 * null until a value is set, and emptiness checks on them never meet null from a fresh object.
	 */
	private String star = "";
	private String comment = "";
	/**
	 * click_type, grades and stargrade are ints that default to 0, and the two boolean flags
	 * default to false, until their setters run.
	 */
	private int click_type;
	private int grades;
	private int stargrade;
	private boolean is_show_star;
	private boolean is_setgrade;

	public String getexhibitTransitId() {
		return exhibitTransitId;
	}

	public String gettransitName() {
		return transitName;
	}

	public String gettransitLocation() {
		return transitLocation;
	}

	public String getintroduce() {
		return introduce;
	}

	public String getlogo() {
		return logo;
	}

	public String getphone() {
		return phone;
	}

	public String getsubtitle() {
		return subtitle;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getstar() {
		return star;
	}

	public String getcomment() {
		return comment;
	}

	public int getclick_type() {
		return click_type;
	}

	public int getGrades() {
		return grades;
	}

	public int getstargrade() {
		return stargrade;
	}

	public boolean getis_show_star() {
		return is_show_star;
	}

	/**
	 * Boolean getter in the isXxx style, unlike getis_show_star above; both simply return the
	 * stored flag.
	 */
	public boolean isIs_setgrade() {
		return is_setgrade;
	}

	public void setexhibitTransitId(String exhibitTransitId) {
		this.exhibitTransitId = exhibitTransitId;
	}

	public void settransitId(String transitId) {
		this.transitId = transitId;
	}

	public void settransitTypeId(String transitTypeId) {
		this.transitTypeId = transitTypeId;
	}

	public void settransitName(String transitName) {
		this.transitName = transitName;
	}

	public void settransitLocation(String transitLocation) {
		this.transitLocation = transitLocation;
	}

	public void setintroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setlogo(String logo) {
		this.logo = logo;
	}

	public void setphone(String phone) {
		this.phone = phone;
	}

	public void setsubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setstar(String star) {
		this.star = star;
	}

	public void setcomment(String comment) {
		this.comment = comment;
	}

	public void setclick_type(int click_type) {
		this.click_type = click_type;
	}

	public void setGrades(int grades) {
		this.grades = grades;
	}

	public void setis_show_star(boolean is_show_star) {
		this.is_show_star = is_show_star;
	}

	public void setIs_setgrade(boolean is_setgrade) {
		this.is_setgrade = is_setgrade;
	}
}
