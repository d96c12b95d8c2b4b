/*
 * Builds a PictureWall from the pictureWall member of a server reply; if that member is missing,
 * optJSONObject returns null and the PictureWall constructor throws NullPointerException.
 */
package com.lorrodor.apps.yue.data_model.PictureBrowser;

import com.lorrodor.apps.yue.data_model.Connect_Result;

import org.json.JSONObject;

public class Picture_Browser_Model extends Connect_Result {

	private PictureWall pictureWall;

	public Picture_Browser_Model() {

	}

	public Picture_Browser_Model(JSONObject o) {

		pictureWall = new PictureWall(o.optJSONObject("pictureWall"));

	}

	public PictureWall getPictureWall() {
		return pictureWall;
	}

	public void setPictureWall(PictureWall pictureWall) {
		this.pictureWall = pictureWall;
	}
}
