/*
 * Holds a key, a value, a clazz string and a list of label strings, all readable and replaceable
 * through accessors.
 */
package com.lorrodor.apps.yue.data_model;

import java.util.ArrayList;

public class Label_Model {

	private String key = "";
	private String value = "";
	private String clazz = "";
	/**
	 * Starts as an empty list. getLables returns this same list object, so items a caller adds or
	 * removes through it change this model. setLables stores the caller's list reference instead
	 * of copying it.
	 */
	private ArrayList<String> lables = new ArrayList<String>();
	private String my = "";
	private String event = "";
	private String music = "";
	private String movie = "";
	private String food = "";
	private String book = "";
	private String sports = "";
	private String travel = "";

	
	public String getClazz() {
		return clazz;
	}

	public String getKey() {
		return key;
	}

	public ArrayList<String> getLables() {
		return lables;
	}

	
	public String getValue() {
		return value;
	}


	public void setClazz(String clazz) {
		this.clazz = clazz;
	}


	public void setKey(String key) {
		this.key = key;
	}


	public void setLables(ArrayList<String> lables) {
		this.lables = lables;
	}


	public void setValue(String value) {
		this.value = value;
	}
	
}
