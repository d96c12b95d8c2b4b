/*
 * Holds thirty text properties behind plain getter and setter pairs, with no logic, validation or
 * conversion between them. Every field starts as the empty string, so a getter returns null only
 * after its setter was handed null. Setters can be called in any order and any number of times,
 * and the last value stored wins. Identifiers, phone numbers, versions and score results are all
 * kept as text, so parsing them is left to whoever reads them.
 */
package com.lorrodor.apps.yue.data_model;

/**
 * Instances are mutable and have no synchronization, so an object shared between threads needs
 * locking by its users.
 */
public class Event_Custom_Model {
	/**
	 * The empty-string defaults let a fresh instance be concatenated, measured or compared with
	 * equals without null checks.
	 */
	private String comment="";
	private String commentButton="";
	private String contact="";
	/**
	 * customId, exhibitId, exhibitRoleId and timeClassId are plain strings, so they must be
	 * compared with equals, not ==.
	 */
	private String customId="";
	private String dialButton="";
	/**
	 * Independent of comment and emailButton: its own pair, getCommemailent and setCommemailent,
	 * reads and writes only this field.
	 */
	private String commemailent="";
	private String emailButton="";
	private String exhibitId="";
	private String exhibitRoleId="";
	private String introduce="";
	private String label="";
	private String link="";
	private String location="";
	private String logo="";
	private String moreButton="";
	/**
	 * Stored exactly as given, so spaces, dashes or a leading plus sign pass through untouched.
	 */
	private String phoneNumber="";
	private String picture="";
	private String pictureLogo="";
	private String pictureWall="";
	private String primaryTitle="";
	private String scoreButton="";
	/**
	 * A score of 4.5 comes back as the string "4.5"; callers must parse it and must also expect
	 * the empty default.
	 */
	private String scoreResult="";
	private String secondaryTitle="";
	private String shareButton="";
	private String smsButton="";
	private String sponsor="";
	private String style="";
	private String table="";
	private String timeClassId="";
	/**
	 * Held as text, so ordering with compareTo is lexical: "10" sorts before "9", and numeric
	 * comparison needs parsing first.
	 */
	private String version="";
	/**
	 * Getters return the stored String itself; since String is immutable, a caller cannot change
	 * the model through it.
	 */
	public String getCommemailent() {
		return commemailent;
	}
	public String getComment() {
		return comment;
	}
	public String getCommentButton() {
		return commentButton;
	}
	public String getContact() {
		return contact;
	}
	public String getCustomId() {
		return customId;
	}
	public String getDialButton() {
		return dialButton;
	}
	public String getEmailButton() {
		return emailButton;
	}
	public String getExhibitId() {
		return exhibitId;
	}
	public String getExhibitRoleId() {
		return exhibitRoleId;
	}
	public String getIntroduce() {
		return introduce;
	}
	public String getLabel() {
		return label;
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
	public String getMoreButton() {
		return moreButton;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
	public String getPicture() {
		return picture;
	}
	public String getPictureLogo() {
		return pictureLogo;
	}
	public String getPictureWall() {
		return pictureWall;
	}
	public String getPrimaryTitle() {
		return primaryTitle;
	}
	public String getScoreButton() {
		return scoreButton;
	}
	public String getScoreResult() {
		return scoreResult;
	}
	public String getSecondaryTitle() {
		return secondaryTitle;
	}
	public String getShareButton() {
		return shareButton;
	}
	public String getSmsButton() {
		return smsButton;
	}
	public String getSponsor() {
		return sponsor;
	}
	public String getStyle() {
		return style;
	}
	public String getTable() {
		return table;
	}
	public String getTimeClassId() {
		return timeClassId;
	}
	public String getVersion() {
		return version;
	}
	/**
	 * Setters accept null and empty strings alike with no check; whatever is passed is what the
	 * matching getter returns next.
	 */
	public void setCommemailent(String commemailent) {
		this.commemailent = commemailent;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setCommentButton(String commentButton) {
		this.commentButton = commentButton;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setCustomId(String customId) {
		this.customId = customId;
	}
	public void setDialButton(String dialButton) {
		this.dialButton = dialButton;
	}
	public void setEmailButton(String emailButton) {
		this.emailButton = emailButton;
	}
	public void setExhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}
	public void setExhibitRoleId(String exhibitRoleId) {
		this.exhibitRoleId = exhibitRoleId;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	public void setLabel(String label) {
		this.label = label;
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
	public void setMoreButton(String moreButton) {
		this.moreButton = moreButton;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setPictureLogo(String pictureLogo) {
		this.pictureLogo = pictureLogo;
	}
	public void setPictureWall(String pictureWall) {
		this.pictureWall = pictureWall;
	}
	public void setPrimaryTitle(String primaryTitle) {
		this.primaryTitle = primaryTitle;
	}
	public void setScoreButton(String scoreButton) {
		this.scoreButton = scoreButton;
	}
	public void setScoreResult(String scoreResult) {
		this.scoreResult = scoreResult;
	}
	public void setSecondaryTitle(String secondaryTitle) {
		this.secondaryTitle = secondaryTitle;
	}
	public void setShareButton(String shareButton) {
		this.shareButton = shareButton;
	}
	public void setSmsButton(String smsButton) {
		this.smsButton = smsButton;
	}
	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setTable(String table) {
		this.table = table;
	}
	public void setTimeClassId(String timeClassId) {
		this.timeClassId = timeClassId;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}
