/*
 * Mutable holder for one sub-item entry. Setters store values unchanged and getters return them,
 * with every String field null until set except label.
 */
package com.lorrodor.apps.yue.data_model;

/** One sub-item (module) of an event package: its id, version and display style. */
public class SubItem_Model {
	private String subItem;
	private String versionId;
	private String style;
	private String customId;
	private String version;
	/**
	 * label starts as an empty string, so getLabel returns "" rather than null when no label was
	 * given.
	 */
	private String label = "";

	public String getsubItem() {
		return subItem;
	}

	public String getversionId() {
		return versionId;
	}

	public String getStyle() {
		return style;
	}

	public String getLabel() {
		return label;
	}

	public void setsubItem(String subItem) {
		this.subItem = subItem;
	}

	public void setversionId(String versionId) {
		this.versionId = versionId;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
