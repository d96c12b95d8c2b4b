/*
 * Holds one item of a custom group: titles, logo, picture, introduction, time, location, link,
 * contact, phone, email, comment, sponsor, score, score count, two ids and a list of
 * Table_Option_Model options. It implements Serializable so that a Coustom_Model holding it in
 * pList can be serialized.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;
import java.util.ArrayList;

public class Coustom_date_Model implements Serializable {
	/**
	 * This UID is separate from Coustom_Model's. Changing it makes previously serialized instances
	 * of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 3L;
	private String primaryTitle;

	private String secondaryTitle;

	private String logo;
	private String picture;
	private String introduce;
	/**
	 * time is free text; no date or time format is enforced.
	 */
	private String time;
	private String location;

	private String link;
	private String contact;
	private String phoneNumber;
	private String email;
	private String comment;
	private String sponsor;
	private String score;
	/**
	 * score and scoreCount are strings. Anything computed from them must parse both first and
	 * treat the null default as missing.
	 */
	private String scoreCount;
	/**
	 * customId and customGroupContentId are stored as strings, and nothing here ties them to
	 * Coustom_Model's customGroupsId.
	 */
	private String customId;
	private String customGroupContentId;
	/**
	 * Declared as ArrayList rather than List, so the list type itself is Serializable. Serializing
	 * still throws NotSerializableException if a Table_Option_Model element is not serializable.
	 */
	private ArrayList<Table_Option_Model> optionList;

	public String getComment() {
		return comment;
	}

	public String getContact() {
		return contact;
	}

	public String getCustomGroupContentId() {
		return customGroupContentId;
	}

	public String getCustomId() {
		return customId;
	}

	public String getEmail() {
		return email;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getLink() {
		return link;
	}

	public String getLocation() {
		return location;
	}

	public String getLogo() {
		return logo;
	}

	public ArrayList<Table_Option_Model> getOptionList() {
		return optionList;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPicture() {
		return picture;
	}

	public String getPrimaryTitle() {
		return primaryTitle;
	}

	public String getScore() {
		return score;
	}

	public String getScoreCount() {
		return scoreCount;
	}

	public String getSecondaryTitle() {
		return secondaryTitle;
	}

	public String getSponsor() {
		return sponsor;
	}

	public String getTime() {
		return time;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setCustomGroupContentId(String customGroupContentId) {
		this.customGroupContentId = customGroupContentId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setOptionList(ArrayList<Table_Option_Model> optionList) {
		this.optionList = optionList;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPrimaryTitle(String primaryTitle) {
		this.primaryTitle = primaryTitle;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setScoreCount(String scoreCount) {
		this.scoreCount = scoreCount;
	}

	public void setSecondaryTitle(String secondaryTitle) {
		this.secondaryTitle = secondaryTitle;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
