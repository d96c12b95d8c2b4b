/*
 * Holds one custom group: its label, id, style, file path and a list of Coustom_date_Model items.
 * Because it is Serializable, every element stored in pList must be serializable too.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;
import java.util.List;

public class Coustom_Model implements Serializable {
	/**
	 * Changing serialVersionUID makes objects serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String groupLabel;
	private String customGroupsId;
	private String stytle;
	private String filePath;
	private List<Coustom_date_Model> pList;

	public String getCustomGroupsId() {
		return customGroupsId;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getGroupLabel() {
		return groupLabel;
	}

	public String getStytle() {
		return stytle;
	}

	public List<Coustom_date_Model> getpList() {
		return pList;
	}

	public void setCustomGroupsId(String customGroupsId) {
		this.customGroupsId = customGroupsId;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setGroupLabel(String groupLabel) {
		this.groupLabel = groupLabel;
	}

	public void setStytle(String stytle) {
		this.stytle = stytle;
	}

	public void setpList(List<Coustom_date_Model> pList) {
		this.pList = pList;
	}

}
