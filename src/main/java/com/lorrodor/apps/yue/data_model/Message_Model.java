/*
 * Holds one message with sender details, type, extra text, ids and an is_new marker; accessors
 * read and write fields directly. Identity rests only on messageId: equals compares that field
 * alone and hashCode returns a constant. As a result, hash-based collections and list lookups
 * treat two instances with the same messageId as the same message.
 */
package com.lorrodor.apps.yue.data_model;

public class Message_Model {

	private String sender = "";
	private String message = "";
	private String createTime = "";
	private String senderName = "";
	private String receiver = "";
	private String senderImage = "";
	private String commentID = "";
	private String messageType = "";
	private String messageEx = "";
	private String senderCompany = "";
	private String senderPost = "";
	private String messageId = "";
	/**
	 * is_new is a String starting at "0", not a boolean, so callers must compare it as text.
	 */
	private String is_new = "0";
	private String contactExchangeOrderId = "";

	public String getCommentID() {
		return commentID;
	}

	public String getContactExchangeOrderId() {
		return contactExchangeOrderId;
	}

	public String getSenderCompany() {
		return senderCompany;
	}

	public String getSenderPost() {
		return senderPost;
	}

	public void setContactExchangeOrderId(String contactExchangeOrderId) {
		this.contactExchangeOrderId = contactExchangeOrderId;
	}

	public void setSenderCompany(String senderCompany) {
		this.senderCompany = senderCompany;
	}

	public void setSenderPost(String senderPost) {
		this.senderPost = senderPost;
	}

	public String getis_new() {
		return is_new;
	}

	public void setis_new(String is_new) {
		this.is_new = is_new;
	}

	public String getcreateTime() {
		return createTime;
	}

	public String getmessage() {
		return message;
	}

	public String getmessageEx() {
		return messageEx;
	}

	public String getmessageId() {
		return messageId;
	}

	public String getmessageType() {
		return messageType;
	}

	public String getreceiver() {
		return receiver;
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

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public void setcreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setmessage(String message) {
		this.message = message;
	}

	public void setmessageEx(String messageEx) {
		this.messageEx = messageEx;
	}

	public void setmessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setmessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setreceiver(String receiver) {
		this.receiver = receiver;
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

	/**
	 * Returning 0 for every instance keeps hashCode consistent with equals, since any two equal
	 * messages hash alike. It also puts every instance in the same hash bucket, so a HashSet or
	 * HashMap lookup compares against all entries through equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if(this==o) {
			return true;
		} 
		if(o==null) {
			return false;
		} 
		if(!(o instanceof Message_Model)) {
			return false;
		}
		Message_Model nc = (Message_Model) o;
		// Only messageId is compared. For example, two messages that were never given an id both
		// hold "" and compare equal even if their text differs. This object's messageId must be
		// non-null, because equals is called on it.
		if(this.getmessageId().equals(nc.getmessageId())) {
			return true;
		}
		return false;
	}


}
