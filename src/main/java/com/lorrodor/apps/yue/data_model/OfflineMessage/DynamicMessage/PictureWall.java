/*
 * Persists one picture-wall entry in the offline_PictureWall table through ActiveAndroid: image
 * size and links, counters, exhibit and sender details. The comment list and the liking-user list
 * have no column, so saving the row does not store them. The JSON constructor fills every field
 * from a server object and builds both lists from nested data. LikeUser() and comments() instead
 * query the child tables for rows whose imageID column points at this row.
 */
package com.lorrodor.apps.yue.data_model.OfflineMessage.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "offline_PictureWall")
public class PictureWall extends Model {
    /**
     * 是否点赞
     */
    @Column(name = "isLike")
    public int isLike;
    /**
     * 评论详细信息
     */
    public List<Comments> comments;
    /**
     * 图片宽度
     */
    @Column(name = "imageWidth")
    public int imageWidth;
    /**
     * 图片ID
     */
    @Column(name = "imageID")
    public Long imageID;
    /**
     * 发图时间
     */
    @Column(name = "sendTime")
    public Long sendTime;
    /**
     * 图片描述
     */
    @Column(name = "imageDescribe")
    public String imageDescribe;
    /**
     * 是否为自己发图
     */
    @Column(name = "isOwner")
    public boolean isOwner;
    /**
     * 图片所属展览
     */
    @Column(name = "exhibitName")
    public String exhibitName;
    /**
     * 所属展览ID
     */
    @Column(name = "exhibitId")
    public Long exhibitId;
    /**
     * 图片评论次数
     */
    @Column(name = "comment")
    public int comment;
    /**
     * 图片URL
     */
    @Column(name = "imagePathURL")
    public String imagePathURL;
    /**
     * 图片点赞数
     */
    @Column(name = "commend")
    public int commend;
    /**
     * 图片高度
     */
    @Column(name = "imageHeight")
    public int imageHeight;
    /**
     * 点赞的用户详细信息
     */
    public List<LikeUser> LikeUser;
    /**
     * 小图的地址
     */
    @Column(name = "smallImage")
    public String smallImage;
    /**
     * 发个该图的用户姓名
     */
    @Column(name = "senderName")
    public String senderName;
    /**
     * 发个该图的用户ID
     */
    @Column(name = "sender")
    public Long sender;

    /**
     * ActiveAndroid needs this no-argument constructor to create instances when it reads rows.
     */
    public PictureWall() {

        super();
    }

    /**
     * Stores the two lists by reference, so later changes to the caller's lists show up here.
     */
    public PictureWall(int isLike, List<Comments> comments, int imageWidth,Long imageID,Long sendTime,String imageDescribe,
    boolean isOwner,String exhibitName,Long exhibitId,int comment,String imagePathURL,int commend,int imageHeight,List<LikeUser>
    LikeUser,String smallImage,String senderName,Long sender){
        super();
        this.isLike=isLike;
this.comments=comments;
this.imageWidth=imageWidth;
this.imageID=imageID;
this.sendTime=sendTime;
this.imageDescribe=imageDescribe;
this.isOwner=isOwner;
this.exhibitName=exhibitName;
this.exhibitId=exhibitId;
this.comment=comment;
this.imagePathURL=imagePathURL;
this.commend=commend;
this.imageHeight=imageHeight;
this.LikeUser=LikeUser;
this.smallImage=smallImage;
this.senderName=senderName;
this.sender=sender;
    };

    public PictureWall(JSONObject o) {

        super();
        // Prints the whole incoming object to standard output each time an entry is parsed.
        System.out.println(o.toString());
        this.isLike = o.optInt("isLike");
        // The list is created before parsing, so it is empty rather than null when the key is
        // missing or holds neither an array nor an object.
        this.comments = new ArrayList<Comments>();
        // optJSONArray gives null when the value is not an array; in that case a single object is
        // accepted as a one-element list, so "comments": {...} and "comments": [{...}] give the
        // same result.
        JSONArray temparray=o.optJSONArray("comments");
        if(temparray!=null){

            for (int m = 0, len = temparray.length(); m < len; m++) {
                JSONObject item = temparray.optJSONObject(m);
                // Array entries that are not objects are skipped, so an array of three with one
                // string in it yields two comments.
                if (item != null) {
                    this.comments.add( new Comments(item));
                }
            }
        }else{
            JSONObject temp=o.optJSONObject("comments");
            if(temp!=null){
                this.comments.add( new Comments(temp));
            }
        }

        // Missing numbers become 0, missing text becomes an empty string and a missing isOwner
        // becomes false, so the Long fields are not null after this constructor.
        this.imageWidth = o.optInt("imageWidth");
        this.imageID = o.optLong("imageID");
        this.sendTime = o.optLong("sendTime");
        this.imageDescribe = o.optString("imageDescribe");
        this.isOwner = o.optBoolean("isOwner");
        this.exhibitName = o.optString("exhibitName");
        this.exhibitId = o.optLong("exhibitId");
        this.comment = o.optInt("comment");
        this.imagePathURL = o.optString("imagePathURL");
        this.commend = o.optInt("commend");
        this.imageHeight = o.optInt("imageHeight");
        // Liking users follow the same array-or-single-object rule; each one built here has a null
        // imageID, because LikeUser(JSONObject) reads only name and account.
        this.LikeUser = new ArrayList<LikeUser>();
        JSONArray temparray1=o.optJSONArray("LikeUser");
        if(temparray1!=null){
            for (int m = 0, len = temparray1.length(); m < len; m++) {
                JSONObject item = temparray1.optJSONObject(m);
                if (item != null) {
                    this.LikeUser.add( new LikeUser(item));
                }
            }
        }else{
            JSONObject temp=o.optJSONObject("LikeUser");
            if(temp!=null){
                this.LikeUser.add( new LikeUser(temp));
            }

        }
        this.smallImage = o.optString("smallImage");
        this.senderName = o.optString("senderName");
        this.sender = o.optLong("sender");
    }

    /**
     * Runs a database query instead of returning the field: ActiveAndroid's getMany selects
     * LikeUser rows whose imageID column equals this row's own database id, so it only finds
     * children saved with that link.
     */
    public List<LikeUser> LikeUser(){
        return getMany(LikeUser.class, "imageID");
    }
    /**
     * Same query for Comments rows, independent of the comments field filled by the JSON
     * constructor.
     */
    public List<Comments> comments(){
        return getMany(Comments.class, "imageID");
    }
    public int getCommend() {
        return this.commend;
    }
    public int getComment() {
        return this.comment;
    }
    /**
     * Returns the in-memory list from the constructor or setter, not the database children that
     * comments() queries.
     */
    public List<Comments> getComments() {
        return this.comments;
    }
    public Long getExhibitId() {
        return this.exhibitId;
    }
    public String getExhibitName() {
        return this.exhibitName;
    }
    public String getImageDescribe() {
        return this.imageDescribe;
    }
    public int getImageHeight() {
        return this.imageHeight;
    }
    public Long getImageID() {
        return this.imageID;
    }
    public String getImagePathURL() {
        return this.imagePathURL;
    }
    public int getImageWidth() {
        return this.imageWidth;
    }
    public int getIsLike() {
        return this.isLike;
    }
    public boolean getIsOwner() {
        return this.isOwner;
    }
    /**
     * Returns the in-memory list, which may differ from what LikeUser() reads from the database.
     */
    public List<LikeUser> getLikeUser() {
        return this.LikeUser;
    }
    public Long getSendTime() {
        return this.sendTime;
    }
    public Long getSender() {
        return this.sender;
    }
    public String getSenderName() {
        return this.senderName;
    }
    public String getSmallImage() {
        return this.smallImage;
    }
    public void setCommend(int commend) {
        this.commend = commend;
    }
    public void setComment(int comment) {
        this.comment = comment;
    }
    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }
    public void setExhibitId(Long exhibitId) {
        this.exhibitId = exhibitId;
    }
    public void setExhibitName(String exhibitName) {
        this.exhibitName = exhibitName;
    }
    public void setImageDescribe(String imageDescribe) {
        this.imageDescribe = imageDescribe;
    }
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
    public void setImageID(Long imageID) {
        this.imageID = imageID;
    }
    public void setImagePathURL(String imagePathURL) {
        this.imagePathURL = imagePathURL;
    }
    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }
    public void setLikeUser(List<LikeUser> LikeUser) {
        this.LikeUser = LikeUser;
    }
    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }
    public void setSender(Long sender) {
        this.sender = sender;
    }
    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }
}
