package com.lorrodor.apps.yue.data_model;

/** A search category tile: its name, number of events and drawable. */
public class Search_Cate_Model {
	private String name;
	private int number;
	private int foodimageid;

	public String getname() {
		return name;
	}

	public int getnumber() {
		return number;
	}

	public int getfoodimageid() {
		return foodimageid;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setnumber(int number) {
		this.number = number;
	}

	public void setfoodimageid(int foodimageid) {
		this.foodimageid = foodimageid;
	}
}
