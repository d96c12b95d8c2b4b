/*
 * Pairs two text values, id and eid, each starting empty, behind plain getters and setters.
 */
package com.lorrodor.apps.yue.data_model;

public class Fragment_Sync_Yun_Model {
	private String id = "";
	private String eid = "";

	public String geteid() {
		return eid;
	}

	public String getid() {
		return id;
	}

	public void seteid(String eid) {
		this.eid = eid;
	}

	public void setid(String id) {
		this.id = id;
	}

}
