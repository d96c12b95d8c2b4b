package com.lorrodor.apps.yue.data_model;

/** A row of the navigation drawer: title, icon resource and an optional counter. */
public class Main_SlideDrawer_Model {
	private String title;
	private int icon;
	private String count;
	private boolean counterVisibility;

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return counterVisibility;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
