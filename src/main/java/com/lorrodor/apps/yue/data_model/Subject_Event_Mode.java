/*
 * Mutable holder for one event shown in a subject list, filled field by field through setters. All
 * values are kept as strings, including ids, scores, prices and the millisecond dates, so callers
 * convert them themselves. Every field is null until its setter runs, except exhibitDistance.
 */
package com.lorrodor.apps.yue.data_model;

/** An event of a subject list; dates are milliseconds as text. */
public class Subject_Event_Mode {
	private String exhibitId;
	private String exhibitName;
	private String exhibitImage;
	private String exhibitLocation;
	private String exhibitCity;
	/**
	 * Start and end dates are milliseconds held as text. To use them as times, callers parse them
	 * with something like Long.parseLong, which throws on null or non-digit text.
	 */
	private String exhibitStartDate;
	private String exhibitEndDate;
	/**
	 * exhibitScore is text as received and stays null until setExhibitScore runs.
	 */
	private String exhibitScore;
	private String exhibitPrice;
	private String exhibitCenter;
	/**
	 * exhibitDistance starts as an empty string, so getExhibitDistance returns "" until a distance
	 * is set, while the other fields stay null.
	 */
	private String exhibitDistance = "";
	private String isParticipate;

	public String getExhibitId() {
		return exhibitId;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public String getExhibitImage() {
		return exhibitImage;
	}

	public String getExhibitLocation() {
		return exhibitLocation;
	}

	public String getExhibitStartDate() {
		return exhibitStartDate;
	}

	public String getExhibitEndDate() {
		return exhibitEndDate;
	}

	public String getExhibitScore() {
		return exhibitScore;
	}

	public String getExhibitDistance() {
		return exhibitDistance;
	}

	public void setExhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setExhibitImage(String exhibitImage) {
		this.exhibitImage = exhibitImage;
	}

	public void setExhibitLocation(String exhibitLocation) {
		this.exhibitLocation = exhibitLocation;
	}

	public void setExhibitCity(String exhibitCity) {
		this.exhibitCity = exhibitCity;
	}

	public void setExhibitStartDate(String exhibitStartDate) {
		this.exhibitStartDate = exhibitStartDate;
	}

	public void setExhibitEndDate(String exhibitEndDate) {
		this.exhibitEndDate = exhibitEndDate;
	}

	public void setExhibitScore(String exhibitScore) {
		this.exhibitScore = exhibitScore;
	}

	public void setExhibitPrice(String exhibitPrice) {
		this.exhibitPrice = exhibitPrice;
	}

	public void setExhibitCenter(String exhibitCenter) {
		this.exhibitCenter = exhibitCenter;
	}

	public void setExhibitDistance(String exhibitDistance) {
		this.exhibitDistance = exhibitDistance;
	}

	public void setIsParticipate(String isParticipate) {
		this.isParticipate = isParticipate;
	}
}
