/*
 * Holds one picture-wall post both as an ActiveAndroid row in the PictureWall table and as an
 * object filled from a server JSON object. The JSON constructor reads every scalar with org.json
 * opt getters, so absent keys become 0, false or an empty string instead of throwing. It also
 * builds the comments and LikeUser lists in memory. Those two lists carry no Column annotation, so
 * saving the row does not store them; comments() and LikeUser() instead query their child tables.
 * Getters and setters pass values and list references through unchanged.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name="PictureWall")
public class PictureWall extends Model{

	/**
	 * Stored as an int, not a boolean; the JSON constructor reads it with optInt, so a missing key
	 * gives 0.
	 */
	@Column(name = "isLike")
	public int isLike;
	
	/**
	 * Not a column: filled only by the JSON constructor or setComments, and null after the
	 * no-argument constructor.
	 */
	public List<Comments> comments;
	
	@Column(name = "imageWidth")
	public int imageWidth;
	
	@Column(name = "imageID")
	public Long imageID;
	
	@Column(name = "sendTime")
	public Long sendTime;
	
	@Column(name = "imageDescribe")
	public String imageDescribe;
	
	@Column(name = "isOwner")
	public boolean isOwner;
	
	@Column(name = "exhibitName")
	public String exhibitName;
	
	@Column(name = "exhibitId")
	public Long exhibitId;
	
	@Column(name = "comment")
	public int comment;
	
	@Column(name = "imagePathURL")
	public String imagePathURL;
	
	@Column(name = "commend")
	public int commend;
	
	@Column(name = "imageHeight")
	public int imageHeight;
	
	/**
	 * Same rule as comments: kept only in memory. The field shares its name with the LikeUser type
	 * and the LikeUser() method.
	 */
	public List<LikeUser> LikeUser;
	
	@Column(name = "smallImage")
	public String smallImage;
	
	@Column(name = "senderName")
	public String senderName;
	
	@Column(name = "sender")
	public Long sender;

	/**
	 * ActiveAndroid creates models through a no-argument constructor when it loads rows. All
	 * fields keep Java defaults here, so both lists stay null.
	 */
	public PictureWall() {
		super();
	}

	/**
	 * Stores every argument as given, including the two list references, without copying them or
	 * checking for null.
	 */
	public PictureWall(int isLike, List<Comments> comments, int imageWidth,
			Long imageID, Long sendTime, String imageDescribe,
			boolean isOwner, String exhibitName, Long exhibitId, int comment,
			String imagePathURL, int commend, int imageHeight,
			List<LikeUser> LikeUser, String smallImage, String senderName,
			Long sender) {
		super();
		this.isLike = isLike;
		this.comments = comments;
		this.imageWidth = imageWidth;
		this.imageID = imageID;
		this.sendTime = sendTime;
		this.imageDescribe = imageDescribe;
		this.isOwner = isOwner;
		this.exhibitName = exhibitName;
		this.exhibitId = exhibitId;
		this.comment = comment;
		this.imagePathURL = imagePathURL;
		this.commend = commend;
		this.imageHeight = imageHeight;
		this.LikeUser = LikeUser;
		this.smallImage = smallImage;
		this.senderName = senderName;
		this.sender = sender;
	}

	/**
	 * Never leaves either list null: each starts empty and gains one element per JSON object
	 * found. For example, comments of [{...}, 5, {...}] gives two entries because optJSONObject
	 * returns null for 5, a lone object gives one, and a missing key leaves the list empty. The
	 * Long fields are boxed from optLong, so imageID, sendTime, exhibitId and sender are 0 rather
	 * than null when absent.
	 */
	public PictureWall(JSONObject jsonObject){
		// Prints the whole incoming object to standard output on every parse.
		System.out.println(jsonObject.toString());
		this.isLike = jsonObject.optInt("isLike");
		this.comments = new ArrayList<Comments>();
		// the server sends either an array or a single object
		JSONArray commentsArray = jsonObject.optJSONArray("comments");
		if(commentsArray!=null) {
			int len = commentsArray.length();
			for(int i=0;i<len;i++) {
				JSONObject item = commentsArray.optJSONObject(i);
				if(item!=null) {
					this.comments.add(new Comments(item));
				}
			}
		} else {
			JSONObject item = jsonObject.optJSONObject("comments");
			if(item!=null) {
				this.comments.add(new Comments(item));
			}
		}
		this.imageWidth = jsonObject.optInt("imageWidth");
		this.imageID = jsonObject.optLong("imageID");
		this.sendTime = jsonObject.optLong("sendTime");
		this.imageDescribe = jsonObject.optString("imageDescribe");
		this.isOwner = jsonObject.optBoolean("isOwner");
		this.exhibitName = jsonObject.optString("exhibitName");
		this.exhibitId = jsonObject.optLong("exhibitId");
		this.comment = jsonObject.optInt("comment");
		this.imagePathURL = jsonObject.optString("imagePathURL");
		this.commend = jsonObject.optInt("commend");
		this.imageHeight = jsonObject.optInt("imageHeight");
		this.LikeUser = new ArrayList<LikeUser>();
		// Read with the key LikeUser, matching the field name. A value that is neither an array
		// nor an object, such as a string, leaves the list empty.
		JSONArray likeUserArray = jsonObject.optJSONArray("LikeUser");
		if(likeUserArray!=null) {
			int len = likeUserArray.length();
			for(int i=0;i<len;i++) {
				JSONObject item = likeUserArray.optJSONObject(i);
				if(item!=null) {
					this.LikeUser.add(new LikeUser(item));
				}
			}
		} else {
			JSONObject item = jsonObject.optJSONObject("LikeUser");
			if(item!=null) {
				this.LikeUser.add(new LikeUser(item));
			}
		}
		this.smallImage = jsonObject.optString("smallImage");
		this.senderName = jsonObject.optString("senderName");
		this.sender = jsonObject.optLong("sender");
	}

	/**
	 * Goes to the database, not the in-memory field. ActiveAndroid's getMany selects LikeUser rows
	 * whose imageID column equals this record's database id, not the imageID field.
	 */
	public List<LikeUser> LikeUser() {
		return getMany(LikeUser.class, "imageID");
	}
	
	/**
	 * Same database lookup as LikeUser(), but for Comments rows, keyed on the imageID column.
	 */
	public List<Comments> comments() {
		return getMany(Comments.class, "imageID");
	}
	
	public int getCommend() {
		return commend;
	}


	public int getComment() {
		return comment;
	}


	public List<Comments> getComments() {
		return comments;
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
	 * Returns the live list, so a caller that adds to it changes this object.
	 */
	public List<LikeUser> getLikeUser() {
		return LikeUser;
	}


	public Long getSendTime() {
		return sendTime;
	}


	public Long getSender() {
		return sender;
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


	public void setLikeUser(List<LikeUser> likeUser) {
		LikeUser = likeUser;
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
