/*
 * Groups six strings tied to a message: a subject plus comment, exhibit, sub-item, new comment and
 * product ids. Each starts as "" and is read or replaced by its own accessor.
 */
package com.lorrodor.apps.yue.data_model;

public class Message_EX_Model {

	private String  subject = "";
	private String commentId = "";
	private String exhibitId = "";
	private String eventSubItem = "";
	private String newCommentId = "";
	private String productId = "";
	
	
	
	
	public String getCommentId() {
		return commentId;
	}
	public String getEventSubItem() {
		return eventSubItem;
	}
	public String getExhibitId() {
		return exhibitId;
	}
	public String getNewCommentId() {
		return newCommentId;
	}
	public String getProductId() {
		return productId;
	}
	/**
	 * The subject accessors keep the field's lowercase spelling (getsubject, setsubject), unlike
	 * the capitalized accessors for the id fields.
	 */
	public String getsubject() {
		return subject;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setEventSubItem(String eventSubItem) {
		this.eventSubItem = eventSubItem;
	}
	public void setExhibitId(String exhibitId) {
		this.exhibitId = exhibitId;
	}
	public void setNewCommentId(String newCommentId) {
		this.newCommentId = newCommentId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setsubject(String subject) {
		this.subject = subject;
	}
	
	
	
	
}
