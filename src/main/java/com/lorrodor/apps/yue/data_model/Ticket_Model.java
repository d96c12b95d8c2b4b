/*
 * Mutable holder for one ticket type. Every value is stored as given and returned unchanged, with
 * price, state and sale times kept as text.
 */
package com.lorrodor.apps.yue.data_model;

/** A ticket type of an event: id, title, description, price, state, sale times, limit. */
public class Ticket_Model {
	private String ticketID;
	private String ticketTitle;
	private String ticketSpe;
	/**
	 * sprice is text, so turning it into a number is left to callers, who must handle null or
	 * non-numeric values.
	 */
	private String sprice;
	private String state;
	private String beginTime;
	private String endTime;
	/**
	 * limitCount is a boxed Integer and can be null when no limit was set. Unboxing it into an int
	 * without a null check throws NullPointerException.
	 */
	private Integer limitCount;

	public String getticketID() {
		return ticketID;
	}

	public String getticketTitle() {
		return ticketTitle;
	}

	public String getticketSpe() {
		return ticketSpe;
	}

	public String getsprice() {
		return sprice;
	}

	public String getstate() {
		return state;
	}

	public String getbeginTime() {
		return beginTime;
	}

	public String getendTime() {
		return endTime;
	}

	public Integer getlimitCount() {
		return limitCount;
	}

	public void setticketID(String ticketID) {
		this.ticketID = ticketID;
	}

	public void setticketTitle(String ticketTitle) {
		this.ticketTitle = ticketTitle;
	}

	public void setticketSpe(String ticketSpe) {
		this.ticketSpe = ticketSpe;
	}

	public void setsprice(String sprice) {
		this.sprice = sprice;
	}

	public void setstate(String state) {
		this.state = state;
	}

	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

	public void setlimitCount(Integer limitCount) {
		this.limitCount = limitCount;
	}
}
