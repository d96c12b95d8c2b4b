/*
 * Defines a comment row that ActiveAndroid stores in the offline_Comments table, one column per
 * annotated public field. A Comments can be built from positional values or from a JSONObject. The
 * JSON constructor fills every column except imageID, which stays null until setImageID is called.
 * A comment parsed from JSON and saved straight away is therefore stored with a null imageID.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "offline_Comments")
public class Comments extends Model
{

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
    /**
     * Read with optLong, so a missing commentId becomes 0 rather than null. Several parsed
     * comments without that key would all share the value 0.
     */
    @Column(name = "commentId")
    public Long commentId;
    /**
     * Unlike commentId, this is kept as a string, so an id sent as a number is stored in its text
     * form.
     */
    @Column(name = "replyCommentId")
    public String replyCommentId;
    @Column(name = "imageID")
    public Long imageID;

    /**
     * ActiveAndroid needs this no-argument constructor to rebuild rows when it loads them from the
     * table.
     */
    public Comments()
    {
        super();
    }

    /**
     * Assigns the twelve values in parameter order. Several neighbouring parameters share a type,
     * such as senderIcon and replyName (both String) or sendTime and commentId (both Long), so
     * swapped arguments compile without any warning.
     */
    public Comments(int isLike, String content, Long sender,
                    int commend, String senderIcon, String replyName,
                    Long sendTime, String sendername, String replyWho,
                    Long commentId, String replyCommentId, Long imageID)
    {
        super();
        this.isLike = isLike;
        this.content = content;
        this.sender = sender;
        this.commend = commend;
        this.senderIcon = senderIcon;
        this.replyName = replyName;
        this.sendTime = sendTime;
        this.sendername = sendername;
        this.replyWho = replyWho;
        this.commentId = commentId;
        this.replyCommentId = replyCommentId;
        this.imageID = imageID;
    }

    /**
     * There is no explicit super() call, but Java still runs the Model constructor implicitly.
     * Missing keys give 0 for the ints and longs and the empty string for text, so sender,
     * sendTime and commentId are never null here.
     */
    public Comments(JSONObject json)
    {
        isLike = json.optInt("isLike");
        content = json.optString("content");
        sender = json.optLong("sender");
        commend = json.optInt("commend");
        senderIcon = json.optString("senderIcon");
        replyName = json.optString("replyName");
        sendTime = json.optLong("sendTime");
        sendername = json.optString("sendername");
        replyWho = json.optString("replyWho");
        commentId = json.optLong("commentId");
        replyCommentId = json.optString("replyCommentId");
    }

    public int getCommend()
    {
        return commend;
    }

    public Long getCommentId()
    {
        return commentId;
    }

    public String getContent()
    {
        return content;
    }

    public Long getImageID()
    {
        return imageID;
    }

    public int getIsLike()
    {
        return isLike;
    }

    public String getReplyCommentId()
    {
        return replyCommentId;
    }

    public String getReplyName()
    {
        return replyName;
    }

    public String getReplyWho()
    {
        return replyWho;
    }

    public Long getSendTime()
    {
        return sendTime;
    }

    public Long getSender()
    {
        return sender;
    }

    public String getSenderIcon()
    {
        return senderIcon;
    }

    public String getSendername()
    {
        return sendername;
    }

    public void setCommend(int commend)
    {
        this.commend = commend;
    }

    public void setCommentId(Long commentId)
    {
        this.commentId = commentId;
    }


    public void setContent(String content)
    {
        this.content = content;
    }

    /**
     * Apart from the positional constructor, this setter is the only way this class gives a
     * comment its imageID.
     */
    public void setImageID(Long imageID)
    {
        this.imageID = imageID;
    }

    public void setIsLike(int isLike)
    {
        this.isLike = isLike;
    }

    public void setReplyCommentId(String replyCommentId)
    {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyName(String replyName)
    {
        this.replyName = replyName;
    }

    public void setReplyWho(String replyWho)
    {
        this.replyWho = replyWho;
    }

    public void setSendTime(Long sendTime)
    {
        this.sendTime = sendTime;
    }

    public void setSender(Long sender)
    {
        this.sender = sender;
    }

    public void setSenderIcon(String senderIcon)
    {
        this.senderIcon = senderIcon;
    }

    public void setSendername(String sendername)
    {
        this.sendername = sendername;
    }
}
