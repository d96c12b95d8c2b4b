/*
 * Holds one comment on a picture, filled either through its setters or in one step from a JSON
 * object. The JSON constructor reads each key with the lenient org.json opt getters, so a missing
 * or mistyped key never throws. Instead it leaves a default: 0 for the numeric fields and an empty
 * string for the text fields.
 */
package com.lorrodor.apps.yue.data_model.PictureDetailComment;

import org.json.JSONObject;

public class Comments
{
    private int isLike;
    private String content;
    /**
     * sender, sendTime and commentId are boxed Longs. After the JSON constructor they hold 0 when
     * their key is missing, and they are null only when the object was built by the no-arg
     * constructor and never set.
     */
    private Long sender;
    private int commend;
    private String senderIcon;
    private String replyName;
    private Long sendTime;
    private String sendername;
    private String replyWho;
    private Long commentId;
    private String replyCommentId;

    /**
     * Leaves every reference field null and both ints at 0. Reading a Long getter into a primitive
     * before the matching setter runs will throw NullPointerException on unboxing.
     */
    public Comments()
    {

    }
    /**
     * Each key is read on its own, so the order of these assignments has no effect on the result.
     */
    public Comments(JSONObject jsonObject)
    {
        isLike = jsonObject.optInt("isLike");
        content = jsonObject.optString("content");
        sender = jsonObject.optLong("sender");
        commend = jsonObject.optInt("commend");
        senderIcon = jsonObject.optString("senderIcon");
        replyName = jsonObject.optString("replyName");
        sendTime = jsonObject.optLong("sendTime");
        sendername = jsonObject.optString("sendername");
        replyWho = jsonObject.optString("replyWho");
        commentId = jsonObject.optLong("commentId");
        // replyCommentId is read as a string while commentId is read as a long. A numeric reply id
        // such as 42 therefore comes back as "42", and a missing one as "".
        replyCommentId = jsonObject.optString("replyCommentId");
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
