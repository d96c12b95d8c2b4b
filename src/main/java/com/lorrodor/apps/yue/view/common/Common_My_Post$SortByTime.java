/*
 * Orders picture-wall entries newest first by comparing their upload times in reverse, so the
 * posts screen can group neighbouring entries by month.
 */
package com.lorrodor.apps.yue.view.common;

import com.lorrodor.apps.yue.data_model.MyPost.PictureWallDetail;

import java.util.Comparator;

/*
 * 按上传时间从新到旧排序
 */
@SuppressWarnings("rawtypes")
class Common_My_Post$SortByTime implements Comparator {
	final Common_My_Post activity;

	Common_My_Post$SortByTime(Common_My_Post activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object argO1, Object argO2) {
		PictureWallDetail org1 = (PictureWallDetail) argO1;
		PictureWallDetail org2 = (PictureWallDetail) argO2;
		// Swapping the operands inverts the natural order, so a later upload time sorts before an
		// earlier one.
		return org2.getUploadTime().compareTo(org1.getUploadTime());
	}
}
