/*
 * Holds one comment: its id, text and send time, the sender's id, name and icon, the comment and
 * user it replies to, and isLike, post and commend strings, plus an is_myself flag.
 */
package com.lorrodor.apps.yue.data_model;

public class Comment_Detail_Model {

	/**
	 * This is the only non-string field. It defaults to false, and its getter is named
	 * getis_myself rather than following the isX pattern.
	 */
	private boolean is_myself;
	/**
	 * The string fields start as empty strings, so getters return "" rather than null until a
	 * setter stores something else, including null.
	 */
	private String sender = "";
	private String content = "";
	private String commentID = "";
	private String sendTime = "";
	private String sendername = "";
	private String senderIcon = "";
	/**
	 * replyCommentId, replyWho and replyName stay empty unless set. The class does not check that
	 * they are filled together.
	 */
	private String replyCommentId = "";
	private String replyWho="";
	private String replyName="";
	private String isLike="";
	private String post="";
	private String commend="";
	
	
	public String getCommend() {
		return commend;
	}

	public String getIsLike() {
		return isLike;
	}

	public String getPost() {
		return post;
	}

	public String getReplyCommentId() {
		return replyCommentId;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyWho() {
		return replyWho;
	}

	public String getcommentID() {
		return commentID;
	}

	public String getcontent() {
		return content;
	}

	public boolean getis_myself() {
		return is_myself;
	}

	public String getsendTime() {
		return sendTime;
	}

	public String getsender() {
		return sender;
	}

	public String getsenderIcon() {
		return senderIcon;
	}

	public String getsendername() {
		return sendername;
	}


	public void setCommend(String commend) {
		this.commend = commend;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setReplyCommentId(String replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyWho(String replyWho) {
		this.replyWho = replyWho;
	}

	public void setcommentID(String commentID) {
		this.commentID = commentID;
	}
	
	public void setcontent(String content) {
		this.content = content;
	}

	public void setis_myself(boolean is_myself) {
		this.is_myself = is_myself;
	}

	public void setsendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setsender(String sender) {
		this.sender = sender;
	}

	public void setsenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

	public void setsendername(String sendername) {
		this.sendername = sendername;
	}
}
