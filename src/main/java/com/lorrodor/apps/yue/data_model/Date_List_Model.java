/*
 * Holds one list entry: exhibit id, name and image, invite order id, a competitor list and a
 * competitor count, end time, state, start-after text, and finish and read flags. One static field
 * holds a single selected Date_Model shared by every instance and thread in the process.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Date_List_Model {
	/**
	 * Because this is static, setting it replaces the selection for all callers. It stays null
	 * until setSelectedDate runs, and access is not synchronized.
	 */
	private static Date_Model selectedDate;

	public static Date_Model getSelectedDate() {
		return selectedDate;
	}

	public static void setSelectedDate(Date_Model date) {
		selectedDate = date;
	}

	private Long endTime;

	private Long exhibitId;
	private String exhibitImage;
	private Long inviteOrderId;

	private ArrayList<Competitor_Model> competitor;

	/**
	 * competitorCount is stored apart from the competitor list; it is neither derived from nor
	 * checked against the list's size.
	 */
	private int competitorCount;

	private String exhibitName;

	/**
	 * eventFinish and readed are boxed Booleans, so they start null. Unboxing an unset value, as
	 * in an if condition, throws NullPointerException.
	 */
	private Boolean eventFinish;

	private Boolean readed;
	private int state;
	private String startAfter;

	public ArrayList<Competitor_Model> getCompetitor() {
		return competitor;
	}

	public int getCompetitorCount() {
		return competitorCount;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Boolean getEventFinish() {
		return eventFinish;
	}

	public Long getExhibitId() {
		return exhibitId;
	}

	public String getExhibitImage() {
		return exhibitImage;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public Long getInviteOrderId() {
		return inviteOrderId;
	}

	public String getStartAfter() {
		return startAfter;
	}

	public int getState() {
		return state;
	}

	public Boolean getreaded() {
		return readed;
	}

	public void setCompetitor(ArrayList<Competitor_Model> competitor) {
		this.competitor = competitor;
	}

	public void setCompetitorCount(int competitorCount) {
		this.competitorCount = competitorCount;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setEventFinish(Boolean eventFinish) {
		this.eventFinish = eventFinish;
	}

	public void setExhibitId(Long exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setExhibitImage(String exhibitImage) {
		this.exhibitImage = exhibitImage;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setInviteOrderId(Long inviteOrderId) {
		this.inviteOrderId = inviteOrderId;
	}

	public void setStartAfter(String startAfter) {
		this.startAfter = startAfter;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setreaded(Boolean readed) {
		this.readed = readed;
	}
}
