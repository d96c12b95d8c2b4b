/*
 * Holds three text values, a target id, a subject name and a comment count, each starting as an
 * empty string so getters return "" until a setter changes them; the count is kept as a String,
 * not a number.
 */
package com.lorrodor.apps.yue.data_model;

public class TuCao_Model {
	private String targetId = "";
	private String subjectName = "";
	private String commentCount = "";
	
	
	
	public String getCommentCount() {
		return commentCount;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public String getTargetId() {
		return targetId;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	
	
}
