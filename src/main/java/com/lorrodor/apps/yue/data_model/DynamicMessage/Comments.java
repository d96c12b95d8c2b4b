/*
 * Defines a comment row stored in the "Comments" table through ActiveAndroid's Model. It can be
 * filled field by field, through the twelve-argument constructor, or from a JSON object. The JSON
 * constructor reads each key with an opt* lookup, so a missing key never throws. A missing numeric
 * key gives 0 and a missing text key gives an empty string, never null. Getters and setters read
 * and write the same public fields, which callers can also reach directly.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "Comments")
public class Comments extends Model{
	


	@Column(name = "isLike")	
	public int isLike;

	@Column(name = "content")
	public String content;

	@Column(name = "sender")
	public Long sender;

	@Column(name = "commend")
	public int commend;

	@Column(name = "senderIcon")
	public String senderIcon;

	@Column(name = "replyName")
	public String replyName;

	@Column(name = "sendTime")
	public Long sendTime;

	@Column(name = "sendername")
	public String sendername;

	@Column(name = "replyWho")
	public String replyWho;

	@Column(name = "commentId")
	public Long commentId;

	@Column(name = "replyCommentId")
	public String replyCommentId;

	/**
	 * Only the twelve-argument constructor and setImageID assign this field; after the no-argument
	 * or JSON constructor it stays null.
	 */
	@Column(name = "imageID")
    public Long imageID;

	public Comments() {
		super();
	}

	/**
	 * Copies all twelve arguments into their fields with no checks, so null Long arguments stay
	 * null; the parameter spelled Sender goes into the sender field.
	 */
	public Comments(int isLike, String content, Long Sender, int commend,
			String senderIcon, String replyName, Long sendTime,
			String sendername, String replyWho, Long commentId,
			String replyCommentId,Long imageID) {
		super();
		this.isLike = isLike;
		this.content = content;
		this.sender = Sender;
		this.commend = commend;
		this.senderIcon = senderIcon;
		this.replyName = replyName;
		this.sendTime = sendTime;
		this.sendername = sendername;
		this.replyWho = replyWho;
		this.commentId = commentId;
		this.replyCommentId = replyCommentId;
		this.imageID=imageID;
	}





	/**
	 * Reads eleven keys: sender, sendTime and commentId become 0L rather than null when absent, so
	 * {"content":"hi"} gives sender 0L, isLike 0 and replyName "". imageID is not among the keys
	 * read and stays null. A null argument throws NullPointerException on the first lookup.
	 */
	public Comments(JSONObject commentsModel)
	{
		this.isLike=commentsModel.optInt("isLike");
		this.content = commentsModel.optString("content");
		this.sender = commentsModel.optLong("sender");
		this.commend = commentsModel.optInt("commend");
		this.senderIcon = commentsModel.optString("senderIcon");
		this.replyName = commentsModel.optString("replyName");
		this.sendTime = commentsModel.optLong("sendTime");
		this.sendername = commentsModel.optString("sendername");
		this.replyWho =commentsModel.optString("replyWho");
		this.commentId =commentsModel.optLong("commentId");
			this.replyCommentId =commentsModel.optString("replyCommentId");
	}
	public int getCommend() {
		return commend;
	}

	public Long getCommentId() {
		return commentId;
	}

	public String getContent() {
		return content;
	}

	public Long getImageID() {
		return imageID;
	}
	
	public int getIsLike() {
		return isLike;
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

	public Long getSendTime() {
		return sendTime;
	}

	public Long getSender() {
		return sender;
	}

	public String getSenderIcon() {
		return senderIcon;
	}

	public String getSendername() {
		return sendername;
	}

	public void setCommend(int commend) {
		this.commend = commend;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}
	
	public void setImageID(Long imageID) {
		this.imageID = imageID;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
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

	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}

	public void setSender(Long sender) {
		this.sender = sender;
	}

	public void setSenderIcon(String senderIcon) {
		this.senderIcon = senderIcon;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

}
