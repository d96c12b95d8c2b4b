/*
 * Serializable record of one ticket: spec, payment state, title, exhibit location and name, price,
 * count, begin and end times, order, ticket and event ids, image references and ticket number.
 * Every field is a String starting as "", and each accessor just stores or returns it. Because
 * price and ticketCount are text, they need parsing before any arithmetic.
 */
package com.lorrodor.apps.yue.data_model;

import java.io.Serializable;

public class MyTicket_Model implements Serializable {

	/**
	 * Keeping this value fixed lets streams written earlier still deserialize; changing it makes
	 * ObjectInputStream reject them with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Deserialization skips these initializers, so a field missing from an older stream is read
	 * back as null rather than "".
	 */
	private String spec ="";
	private String  payState ="";
	private String title = "";
	private String exhibitLocation = "";
	private String price = "";
	private String exhibitName = "";
	private String ticketCount ="";
	private String beginTime = "";
	private String ticketOrderId = "";
	private String endTime = "";
	private String myTicketId = "";
	private String  eventId ="";
	private String bigImageURL = "";
	private String  smallImage = "";
	private String ticketNo = "";
	
	
	
	
	
	/**
	 * Accessor spelling varies by field (getticketNo, getBigImageURL, getprice), so code that
	 * reaches these methods by name must use each exact form.
	 */
	public String getticketNo() {
		return ticketNo;
	}
	public void setticketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}
	public String getBigImageURL() {
		return bigImageURL;
	}
	public String getEventId() {
		return eventId;
	}
	public String getSmallImage() {
		return smallImage;
	}
	public void setBigImageURL(String bigImageURL) {
		this.bigImageURL = bigImageURL;
	}
	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}
	public String getbeginTime() {
		return beginTime;
	}
	public String getendTime() {
		return endTime;
	}
	public String getexhibitLocation() {
		return exhibitLocation;
	}
	public String getexhibitName() {
		return exhibitName;
	}
	public String getmyTicketId() {
		return myTicketId;
	}
	public String getpayState() {
		return payState;
	}
	public String getprice() {
		return price;
	}
	public String getspec() {
		return spec;
	}
	public String getticketCount() {
		return ticketCount;
	}
	public String getticketOrderId() {
		return ticketOrderId;
	}
	public String gettitle() {
		return title;
	}
	public void setbeginTime(String beginTime) {
		this.beginTime = beginTime;
	}
	public void setendTime(String endTime) {
		this.endTime = endTime;
	}
	public void setexhibitLocation(String exhibitLocation) {
		this.exhibitLocation = exhibitLocation;
	}
	public void setexhibitName(String exhibitName) {
		this.exhibitName = exhibitName;
	}
	public void setmyTicketId(String myTicketId) {
		this.myTicketId = myTicketId;
	}
	public void setpayState(String payState) {
		this.payState = payState;
	}
	public void setprice(String price) {
		this.price = price;
	}
	public void setspec(String spec) {
		this.spec = spec;
	}
	public void setticketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}
	public void setticketOrderId(String ticketOrderId) {
		this.ticketOrderId = ticketOrderId;
	}
	public void settitle(String title) {
		this.title = title;
	}
	
	
	
}
