/*
 * Holds one picture for the browser view, in memory only, filled by the JSON constructor and then
 * read through getters. It carries the sender's icon but no comment list or comment count, and its
 * liking users are PictureBrowser.LikeUser objects with name and account only. Parsing follows the
 * same rules as the offline model: missing keys become 0, empty strings or false, and the
 * liking-user list accepts either an array or a single object.
 */
package com.lorrodor.apps.yue.data_model.PictureBrowser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PictureWall {


	private String imagePathURL;
	private int commend;
	private Long exhibitId;
	private String senderName;
	private Long imageID;
	private boolean isOwner;
	private int imageHeight;
	private String senderIcon;
	private String exhibitName;
	private int imageWidth;
	private String smallImage;
	private int isLike;
	private Long sendTime;
	private Long sender;
	private String imageDescribe;
	private ArrayList<LikeUser> LikeUser;

	public PictureWall() {

	}

	/**
	 * The argument must not be null: every field is read through o, so a null object throws
	 * NullPointerException on the first optInt call.
	 */
	public PictureWall(JSONObject o) {

		this.isLike = o.optInt("isLike");
		this.sendTime = o.optLong("sendTime");
		this.imageWidth = o.optInt("imageWidth");
		this.imageID = o.optLong("imageID");
		this.imageDescribe = o.optString("imageDescribe");
		this.isOwner = o.optBoolean("isOwner");
		this.exhibitName = o.optString("exhibitName");
		this.exhibitId = o.optLong("exhibitId");
		this.imagePathURL = o.optString("imagePathURL");
		this.commend = o.optInt("commend");
		this.senderIcon = o.optString("senderIcon");
		this.imageHeight = o.optInt("imageHeight");
		// Always non-null after this constructor, and empty when the key is missing or holds
		// neither an array nor an object.
		this.LikeUser = new ArrayList<LikeUser>();
		// An array becomes one entry per object element; a single object in place of an array
		// becomes a one-element list.
		JSONArray temparray1 = o.optJSONArray("LikeUser");
		if (temparray1 != null) {
			for (int m = 0, len = temparray1.length(); m < len; m++) {
				JSONObject item = temparray1.optJSONObject(m);
				// Non-object elements are dropped, so the list can be shorter than the array.
				if (item != null) {
					this.LikeUser.add(new LikeUser(item));
				}
			}
		} else {
			JSONObject temp = o.optJSONObject("LikeUser");
			if (temp != null) {
				this.LikeUser.add(new LikeUser(temp));
			}

		}
		this.smallImage = o.optString("smallImage");
		this.senderName = o.optString("senderName");
		this.sender = o.optLong("sender");

	}

	public int getCommend() {
		return commend;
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

	public boolean getIsOwner() {
		return isOwner;
	}

	/**
	 * Returns the field itself, so a caller that adds or removes users changes this picture's
	 * list.
	 */
	public ArrayList<LikeUser> getLikeUser() {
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

	public void setLikeUser(ArrayList<LikeUser> LikeUser) {
		this.LikeUser = LikeUser;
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
