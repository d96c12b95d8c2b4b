/*
 * Describes one image in an image node: its IDs, full and small image locations, sender details,
 * like state, and a list of LikeUser entries. Values are stored and returned as they are by
 * matching getters and setters. The like list is held by reference, so changes made through
 * getLikeUser, or to the list passed to setLikeUser, show up in this model.
 */
package com.lorrodor.apps.yue.data_model;

import com.lorrodor.apps.yue.data_model.PictureBrowser.LikeUser;

import java.util.ArrayList;

public class NodeImages_Model {
    private String imageDescribe="";    //图片描述
    private String imageID="";        //图片ID
    private String imageNodeID="";    //图片节点ID
    private String imagePathURL="";    //图片URL
    private String sendTime="";    //发送时间
    private String sender="";    //发送者
    private String senderName="";    //发送人姓名
    private String smallImage="";    //小图
    private String senderIcon="";   //发送人头像
    /**
     * Unlike the String fields, this has no initial value, so getLikeUser returns null until
     * setLikeUser has been called.
     */
    private ArrayList<LikeUser> likeUser;//点赞信息
    /**
     * commend and comment are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    private String commend="";//点赞
    private String comment="";//评论
    /**
     * isLike and isOwner are kept as strings rather than booleans and start empty; nothing here
     * checks which text values they hold.
     */
    private String isLike = "";
    private String isOwner = "";
    
    public String getCommend() {
        return commend;
    }
    
    public String getComment() {
        return comment;
    }
    
    public String getImageDescribe() {
        return imageDescribe;
    }
    
    public String getImageID() {
        return imageID;
    }
    
    public String getImageNodeID() {
        return imageNodeID;
    }
    
    public String getImagePathURL() {
        return imagePathURL;
    }
    
    public String getIsLike(){
        return isLike;
    }
    
    public String getIsOwner(){
        return isOwner;
    }
    
    public ArrayList<LikeUser> getLikeUser() {
        return likeUser;
    }
    
    public String getSendTime() {
        return sendTime;
    }
    
    public String getSender() {
        return sender;
    }
    
    public String getSenderIcon() {
        return senderIcon;
    }
    
    public String getSenderName() {
        return senderName;
    }
    
    /**
     * getsmallImage and setsmallImage use a lower-case s, unlike the other accessors, so callers
     * must use these exact names.
     */
    public String getsmallImage() {
        return smallImage;
    }
    
    public void setCommend(String commend) {
        this.commend = commend;
    }
    
    public void setComment(String comment) {
        this.comment = comment;
    }
    
    public void setImageDescribe(String imageDescribe) {
        this.imageDescribe = imageDescribe;
    }
    
    public void setImageID(String imageID) {
        this.imageID = imageID;
    }
    
    public void setImageNodeID(String imageNodeID) {
        this.imageNodeID = imageNodeID;
    }
    
    public void setImagePathURL(String imagePathURL) {
        this.imagePathURL = imagePathURL;
    }
    
    public void setIsLike(String isLike){
        this.isLike = isLike;
    }
    
    public void setIsOwner(String isOwner){
        this.isOwner = isOwner;
    }
    
    public void setLikeUser(ArrayList<LikeUser> likeUser) {
        this.likeUser = likeUser;
    }
    
    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
    
    public void setSender(String sender) {
        this.sender = sender;
    }
    
    public void setSenderIcon(String senderIcon) {
        this.senderIcon = senderIcon;
    }
    
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    
    public void setsmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

}
