/*
 * Wraps a server reply whose pictureWallDetail key holds picture entries, parsing them into
 * PictureWallDetail objects on top of what Connect_Result provides.
 */
package com.lorrodor.apps.yue.data_model.MyPost;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_Post_Model extends Connect_Result {
	private ArrayList<PictureWallDetail> pictureWallDetail;

	public My_Post_Model() {
		super();
	}

	/**
	 * Ends with a non-null list in every case. An array adds one entry per JSON object element, a
	 * single object adds one, and a missing key leaves the list empty. The no-argument constructor
	 * instead leaves it null.
	 */
	public My_Post_Model(JSONObject json) {
		super();
		this.pictureWallDetail = new ArrayList<PictureWallDetail>();
		JSONArray pictureWallArray = json.optJSONArray("pictureWallDetail");
		if(pictureWallArray!=null) {
			int len = pictureWallArray.length();
			for(int i=0;i<len;i++) {
				JSONObject item = pictureWallArray.optJSONObject(i);
				if(item!=null) {
					this.pictureWallDetail.add(new PictureWallDetail(item));
				}
			}
		} else {
			JSONObject item = json.optJSONObject("pictureWallDetail");
			if(item!=null) {
				this.pictureWallDetail.add(new PictureWallDetail(item));
			}
		}
	}
	
	public ArrayList<PictureWallDetail> getPictureWallDetail() {
		return pictureWallDetail;
	}

	public void setPictureWallDetail(ArrayList<PictureWallDetail> pictureWallDetail) {
		this.pictureWallDetail = pictureWallDetail;
	}
	
	
}
