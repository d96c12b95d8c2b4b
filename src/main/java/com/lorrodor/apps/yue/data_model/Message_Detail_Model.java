/*
 * Holds one message: its text, creation time, sender and receiver ids, names and images, a message
 * id and a boolean is_from_or_to, all through direct accessors.
 */
package com.lorrodor.apps.yue.data_model;

public class Message_Detail_Model {
	
	/**
	 * Each string field starts as "", so a partly filled record returns empty strings rather than
	 * null for any field not set.
	 */
	private String sender = "";
	private String message = "";
	private String createTime = "";
	private String senderName = "";
	private String receiver = "";
	private String receiverName = "";
	private String senderImage= "";
	private String receiverImage = "";
	
	private String myMessageId = "";
	/**
	 * is_from_or_to has no initializer and reads false until set. The class never derives it from
	 * sender or receiver, so the caller must keep it consistent with them.
	 */
	private boolean is_from_or_to;
	public String getcreateTime() {
		return createTime;
	}
	public boolean getis_from_or_to() {
		return is_from_or_to;
	}
	public String getmessage() {
		return message;
	}
	public String getmyMessageId() {
		return myMessageId;
	}
	public String getreceiver() {
		return receiver;
	}
	public String getreceiverImage() {
		return receiverImage;
	}
	public String getreceiverName() {
		return receiverName;
	}
	public String getsender() {
		return sender;
	}
	public String getsenderImage() {
		return senderImage;
	}
	public String getsenderName() {
		return senderName;
	}
	
	public void setcreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setis_from_or_to(boolean is_from_or_to) {
		this.is_from_or_to = is_from_or_to;
	}
	public void setmessage(String message) {
		this.message = message;
	}
	public void setmyMessageId(String myMessageId) {
		this.myMessageId = myMessageId;
	}
	public void setreceiver(String receiver) {
		this.receiver = receiver;
	}
	public void setreceiverImage(String receiverImage) {
		this.receiverImage = receiverImage;
	}
	public void setreceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public void setsender(String sender) {
		this.sender = sender;
	}
	public void setsenderImage(String senderImage) {
		this.senderImage = senderImage;
	}
	public void setsenderName(String senderName) {
		this.senderName = senderName;
	}
	

}
