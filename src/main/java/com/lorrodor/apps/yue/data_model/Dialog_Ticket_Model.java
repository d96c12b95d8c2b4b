package com.lorrodor.apps.yue.data_model;

/** One choice of the ticket dialog: its label and its price (0 = free). */
public class Dialog_Ticket_Model {
	private String name;
	private int price;

	public String getname() {
		return name;
	}

	public int getprice() {
		return price;
	}

	public void setname(String name) {
		this.name = name;
	}

	public void setprice(int price) {
		this.price = price;
	}
}
