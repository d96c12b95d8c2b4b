/*
 * Supplies the activity's marker options to the Baidu overlay manager and handles marker taps. A
 * tap empties the previous event's participants and details, takes the event id from the marker
 * title and the distance from its extra bundle, and starts a participant request. It then pops up
 * the info panel.
 */
package com.lorrodor.apps.yue.view.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.lorrodor.apps.yue.R;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;
import com.lorrodor.apps.yue.util.DataFormatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 覆盖物管理器
 */
class Common_Map$MyOverlayManager extends OverlayManager {
	final Common_Map mapActivity;

	private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

	public Common_Map$MyOverlayManager(Common_Map activity, BaiduMap baiduMap) {
		super(baiduMap);
		mapActivity = activity;
	}

	public void setOverlayOptions(List<OverlayOptions> options) {
		overlayOptions = options;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return overlayOptions;
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param marker
	 *            被点击的标记
	 * @return 是否处理了该点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		mapActivity.participantImages.clear();
		mapActivity.updateParticipants();
		mapActivity.clearInfo();

		// Raising the z-index by one draws the tapped marker above overlapping neighbours.
		marker.setZIndex(marker.getZIndex() + 1);
		// The mode is set before the request goes out, because the activity's shared result
		// callback parses a reply by whichever mode is current when it arrives.
		mapActivity.requestMode = mapActivity.MODE_MARKER;

		mapActivity.eventId = marker.getTitle();

		mapActivity.request = new HttpRequestList_Event(mapActivity,
				mapActivity, null);
		mapActivity.request.loadEventParticipants(mapActivity.eventId);

		// 显示详细信息
		mapActivity.distanceView.setText("距离 "
				+ DataFormatHelper.calteDisToOtherUser(Float.valueOf(marker
						.getExtraInfo().getString("dis"))));

		// 加载缩略动画
		Animation popAnim = AnimationUtils.loadAnimation(mapActivity,
				R.anim.popup_show);
		mapActivity.infoLayout.startAnimation(popAnim);
		mapActivity.infoLayout.setVisibility(View.VISIBLE);

		return false;
	}
}
