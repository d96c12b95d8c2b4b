/*
 * Models one message record stored in the "DynamicMessage" table through ActiveAndroid, built from
 * explicit values or from a JSON object. The JSON constructor copies scalar keys with opt* lookups
 * and builds a nested PictureWall when one is present. It turns "exhibits" into a list of Exhibits
 * whether the JSON holds an array or a single object. That list lives only in memory, while
 * exhibits() loads linked Exhibits rows from the database, so the two can differ.
 */
package com.lorrodor.apps.yue.data_model.DynamicMessage;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name = "DynamicMessage")
public class DynamicMessage extends Model {

	@Column(name = "dynamicMessageId")
	public Long dynamicMessageId;
	@Column(name = "messageType")
	public int messageType;
	@Column(name = "pictureWall")
	public PictureWall pictureWall;
	@Column(name = "loveStatus")
	public String loveStatus;
	@Column(name = "userName")
	public String userName;
	@Column(name = "userGender")
	public String userGender;
	public List<Exhibits> exhibits;
	@Column(name = "userImage")
	public String userImage;
	@Column(name = "constellation")
	public String constellation;
	@Column(name = "isTop")
	public int isTop;
	@Column(name = "userAccount")
	public Long userAccount;
	@Column(name = "post")
	public String post;
	@Column(name = "messageTime")
	public Long messageTime;

	/**
	 * Leaves every field at its default, so exhibits, pictureWall and the Long fields are null and
	 * the int fields are 0.
	 */
	public DynamicMessage() {

	}

	/**
	 * The id parameter is stored in dynamicMessageId, and the exhibits list is kept by reference,
	 * so later changes to the caller's list show through getExhibits.
	 */
	public DynamicMessage(Long id, int messageType, PictureWall pictureWall,
			String loveStatus, String userName, String userGender,
			List<Exhibits> exhibits, String userImage, String constellation,
			int isTop, Long userAccount, String post, Long messageTime) {
		super();
		this.dynamicMessageId = id;
		this.messageType = messageType;
		this.pictureWall = pictureWall;
		this.loveStatus = loveStatus;
		this.userName = userName;
		this.userGender = userGender;
		this.exhibits = exhibits;
		this.userImage = userImage;
		this.constellation = constellation;
		this.isTop = isTop;
		this.userAccount = userAccount;
		this.post = post;
		this.messageTime = messageTime;
	}

	/**
	 * Missing scalar keys become 0, 0L or an empty string rather than null, and afterwards
	 * exhibits is always a non-null list, possibly empty.
	 */
	public DynamicMessage(JSONObject dynamicMessageModel) {


		this.dynamicMessageId = dynamicMessageModel.optLong("dynamicMessageId");
		this.messageType = dynamicMessageModel.optInt("messageType");
		// optJSONObject returns null when the key is absent or not an object, and then pictureWall
		// stays null.
		JSONObject pictureWallJson = dynamicMessageModel.optJSONObject("pictureWall");
		this.pictureWall = pictureWallJson != null ? new PictureWall(pictureWallJson) : null;
		this.loveStatus = dynamicMessageModel.optString("loveStatus");
		this.userName = dynamicMessageModel.optString("userName");
		this.userGender = dynamicMessageModel.optString("userGender");
		this.exhibits = new ArrayList<Exhibits>();
		Exhibits exhibits;
		// optJSONArray yields null when "exhibits" is absent or is not an array, which sends
		// control to the single-object branch below.
		JSONArray m_Exhibits=dynamicMessageModel.optJSONArray("exhibits");
		if (m_Exhibits!=null) {
			int count=m_Exhibits.length();
			for (int position = 0; position < count; position++) {
				// Elements that are not objects come back null and are skipped, so [{...}, 5,
				// {...}] yields two Exhibits.
				JSONObject item = m_Exhibits.optJSONObject(position);;
				if (item!=null) {
					exhibits = new Exhibits(item);
					this.exhibits.add(exhibits);
				}
			}
		}
		else {
			// A lone object under "exhibits" becomes a one-element list; a missing key or any
			// other type leaves the list empty.
			JSONObject item = dynamicMessageModel.optJSONObject("exhibits");
			if (item!=null) {
				exhibits = new Exhibits(item);
				this.exhibits.add(exhibits);
			}
		}


		this.userImage = dynamicMessageModel.optString("userImage");
		this.constellation = dynamicMessageModel.optString("constellation");
		this.isTop = dynamicMessageModel.optInt("isTop");
		this.userAccount = dynamicMessageModel.optLong("userAccount");
		this.post = dynamicMessageModel.optString("post");
		this.messageTime =dynamicMessageModel.optLong("messageTime");

	}
	/**
	 * Queries the Exhibits table through getMany, matching its dynamicMessageId column against
	 * this object's Model row id, not the dynamicMessageId field; it reads the database on each
	 * call and ignores the in-memory list.
	 */
	public List<Exhibits> exhibits() {
		return getMany(Exhibits.class, "dynamicMessageId");
	}
	
	public String getConstellation() {
		return constellation;
	}

	public Long getDynamicMessageId() {
		return dynamicMessageId;
	}

	public List<Exhibits> getExhibits() {
		return exhibits;
	}

	public int getIsTop() {
		return isTop;
	}

	public String getLoveStatus() {
		return loveStatus;
	}

	public Long getMessageTime() {
		return messageTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public PictureWall getPictureWall() {
		return pictureWall;
	}

	public String getPost() {
		return post;
	}

	public Long getUserAccount() {
		return userAccount;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setDynamicMessageId(Long dynamicMessageId) {
		this.dynamicMessageId = dynamicMessageId;
	}

	public void setExhibits(List<Exhibits> exhibits) {
		this.exhibits = exhibits;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public void setLoveStatus(String loveStatus) {
		this.loveStatus = loveStatus;
	}

	public void setMessageTime(Long messageTime) {
		this.messageTime = messageTime;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setPictureWall(PictureWall pictureWall) {
		this.pictureWall = pictureWall;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public void setUserAccount(Long userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}



}
