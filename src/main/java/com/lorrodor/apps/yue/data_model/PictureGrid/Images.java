/*
 * Describes one image in a picture grid: its sizes, URLs, description, sender details, like and
 * comment counters, the exhibit it belongs to and the users who liked it. The JSON constructor
 * reads scalar keys with opt getters, giving 0, "" or false when a key is missing. It builds the
 * liker list from the "LikeUser" key, which may be an array or a single object. The class is
 * Serializable, and its list holds LikeUser, which is Serializable too, so a whole Images object
 * with its likers can go through Java serialization.
 */
package com.lorrodor.apps.yue.data_model.PictureGrid;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Images implements Serializable {

    /**
     * isLike is stored as whatever integer the JSON holds; no range is checked.
     */
    private int isLike;
    private Long sendTime;
    private int imageWidth;
    private Long imageID;
    private String imageDescribe;
    /**
     * isOwner is a boxed Boolean. optBoolean yields false for a missing key, so it is null only
     * after the no-arg constructor or a null passed to the setter.
     */
    private Boolean isOwner;
    /**
     * comment and commend are separate counters, read from the distinct keys "comment" and
     * "commend".
     */
    private int comment;
    private String imagePathURL;
    private int commend;
    private int imageHeight;
    private String senderIcon;
    /**
     * The field shares its name with its element type. The getter and setter therefore spell that
     * type by its fully qualified name.
     */
    private ArrayList<LikeUser> LikeUser;
    private String smallImage;
    private String senderName;
    private Long sender;
    private String exhibitName;
    private Long exhibitId;

    /**
     * Leaves the LikeUser list null, unlike the JSON constructor.
     */
    public Images()
    {

    }

    public Images(JSONObject jsonObject)
    {
        isLike = jsonObject.optInt("isLike");
        sendTime = jsonObject.optLong("sendTime");
        imageWidth = jsonObject.optInt("imageWidth");
        imageID = jsonObject.optLong("imageID");
        imageDescribe = jsonObject.optString("imageDescribe");
        isOwner = jsonObject.optBoolean("isOwner");
        comment = jsonObject.optInt("comment");
        imagePathURL = jsonObject.optString("imagePathURL");
        commend = jsonObject.optInt("commend");
        imageHeight = jsonObject.optInt("imageHeight");
        senderIcon = jsonObject.optString("senderIcon");
        // The list is created before parsing, so a JSON-built image never returns a null list.
        LikeUser = new ArrayList<>();
        int i;
        // The key is read exactly as "LikeUser". JSON keys are case-sensitive, so input spelled
        // "likeUser" would not be found and the list would stay empty.
        JSONArray jsonArray1 = jsonObject.optJSONArray("LikeUser");
        if (jsonArray1 != null) {

            int length1 = jsonArray1.length();
            for (i = 0; i < length1; i++) {

                JSONObject jsonItem = jsonArray1.optJSONObject(i);
                // Elements that are not objects are skipped. An array of two objects and one
                // number gives two likers.
                if (jsonItem != null) {

                    LikeUser like = new LikeUser(jsonItem);
                    LikeUser.add(like);
                }
            }
        }
        else
        {
            // When the key holds a single object instead of an array, the list gets exactly that
            // one liker.
            JSONObject jsonObject1 = jsonObject.optJSONObject("LikeUser");
            if (jsonObject1 != null) {
                LikeUser like = new LikeUser(jsonObject1);
                LikeUser.add(like);
            }
        }

        // These reads come after the list but depend on nothing before them, so moving them
        // changes nothing.
        smallImage = jsonObject.optString("smallImage");
        senderName = jsonObject.optString("senderName");
        sender = jsonObject.optLong("sender");
        exhibitName = jsonObject.optString("exhibitName");
        exhibitId = jsonObject.optLong("exhibitId");
    }

    public int getCommend() {
        return commend;
    }

    public int getComment() {
        return comment;
    }

    public Long getExhibitId() {
        return exhibitId;
    }

    public String getExhibitName() {
        return exhibitName;
    }

    public String getImageDescribe() {
        return imageDescribe;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public Long getImageID() {
        return imageID;
    }

    public String getImagePathURL() {
        return imagePathURL;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getIsLike() {
        return isLike;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<com.lorrodor.apps.yue.data_model.PictureGrid.LikeUser> getLikeUser() {
        return LikeUser;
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

    public String getSenderName() {
        return senderName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setCommend(int commend) {
        this.commend = commend;
    }

    public void setComment(int comment) {
        this.comment = comment;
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

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    /**
     * Replaces the whole list. A null argument is stored as is.
     */
    public void setLikeUser(ArrayList<com.lorrodor.apps.yue.data_model.PictureGrid.LikeUser> likeUser) {
        LikeUser = likeUser;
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

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }
}
