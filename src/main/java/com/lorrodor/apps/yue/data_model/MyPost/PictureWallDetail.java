/*
 * Holds one picture entry parsed from a JSON object: image paths, pixel size, upload time, and the
 * ids of the entry and its exhibit. The JSON constructor does all the work; the rest are plain
 * accessors.
 */
package com.lorrodor.apps.yue.data_model.MyPost;

import org.json.JSONObject;

public class PictureWallDetail {
	private String smallImage;
	private Long uploadTime;
	private String imagePathURL;
	private int imageWidth;
	/**
	 * Read with optInt, so this and imageWidth are 0 when the server omits the size. A ratio of
	 * width to height would then divide by zero.
	 */
	private int imageHeight;
	private Long exhibitId;
	private Long pictureWallDetailId;
	
	public PictureWallDetail() {
		super();
	}

	/**
	 * Missing keys do not throw: the strings become empty and the ints 0. The Long ids and
	 * uploadTime are boxed from optLong, so they are 0 rather than null. The no-argument
	 * constructor instead leaves those Long fields null.
	 */
	public PictureWallDetail(JSONObject json) {
		super();
		this.smallImage = json.optString("smallImage");
		this.uploadTime = json.optLong("uploadTime");
		this.imagePathURL = json.optString("imagePathURL");
		this.imageWidth = json.optInt("imageWidth");
		this.imageHeight = json.optInt("imageHeight");
		this.exhibitId = json.optLong("exhibitId");
		this.pictureWallDetailId = json.optLong("pictureWallDetailId");
	}

	public Long getExhibitId() {
		return exhibitId;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public String getImagePathURL() {
		return imagePathURL;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public Long getPictureWallDetailId() {
		return pictureWallDetailId;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public Long getUploadTime() {
		return uploadTime;
	}

	public void setExhibitId(Long exhibitId) {
		this.exhibitId = exhibitId;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImagePathURL(String imagePathURL) {
		this.imagePathURL = imagePathURL;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setPictureWallDetailId(Long pictureWallDetailId) {
		this.pictureWallDetailId = pictureWallDetailId;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public void setUploadTime(Long uploadTime) {
		this.uploadTime = uploadTime;
	}
}
