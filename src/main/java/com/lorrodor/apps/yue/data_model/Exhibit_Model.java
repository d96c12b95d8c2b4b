/*
 * Holds eight text properties behind plain getters and setters with no logic between them.
 */
package com.lorrodor.apps.yue.data_model;

public class Exhibit_Model {
	/**
	 * exhibitRoleId and style have no initializer, so their getters return null on a new instance
	 * while the other six return the empty string; callers need a null check for these two.
	 */
	private String exhibitRoleId;
	private String label="";
	private String style;
	private String versionId="";
	private String subItem="";
	/**
	 * Separate from versionId: each is set and read on its own.
	 */
	private String event_versionId="";
	private String exhibitId="";
	private String value="";
	public String getExhibitRoleId() {
		return exhibitRoleId;
	}
	public String getLabel() {
		return label;
	}
	public String getStyle() {
		return style;
	}
	public String getevent_versionId() {
		return event_versionId;
	}
	public String getexhibitId() {
		return exhibitId;
	}
	public String getsubItem() {
		return subItem;
	}
	public String getvalue() {
		return value;
	}
	public String getversionId() {
		return versionId;
	}
	public void setExhibitRoleId(String exhibitRoleId) {
		this.exhibitRoleId = exhibitRoleId;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public void setevent_versionId(String event_versionId) {
		this.event_versionId = event_versionId;
	}
	public void setexhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}
	public void setsubItem(String subItem) {
		this.subItem = subItem;
	}
	public void setvalue(String value) {
		this.value = value;
	}
	public void setversionId(String versionId) {
		this.versionId = versionId;
	}
	
}
