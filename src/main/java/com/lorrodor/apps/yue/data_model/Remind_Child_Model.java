/*
 * Plain holder for one stored reminder. It is filled through setters and read back through getters
 * with no checks, so every field stays null until it is set, and a getter may return null.
 */
package com.lorrodor.apps.yue.data_model;

/** One stored reminder: id, name, date, minutes before (time), the event's name and id (groupId). */
public class Remind_Child_Model {
	private String id;
	private String name;
	private String date;
	private String time;
	private String exhibitName;
	private String groupId;

	public String getId() {
		return id;
	}

	public String getname() {
		return name;
	}

	public String getdate() {
		return date;
	}

	public String gettime() {
		return time;
	}

	public String getExhibitName() {
		return exhibitName;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setdate(String date) {
		this.date = date;
	}

	public void settime(String time) {
		this.time = time;
	}

	/**
	 * Writes the same time field as settime above. Either spelling may be called, and the later
	 * call wins.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public void setExhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
