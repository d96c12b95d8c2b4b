package com.lorrodor.apps.yue.view.common;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lorrodor.apps.yue.data.HttpRequestList_Event;

class Common_Map$2 implements BaiduMap.OnMapStatusChangeListener {
	final Common_Map mapActivity;

	Common_Map$2(Common_Map activity) {
		mapActivity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		mapActivity.updateZoomControl();
		// The center is read from the middle pixel of the map view and converted to a map
		// coordinate.
		LatLng centerMap = mapActivity.baiduMap.getProjection()
				.fromScreenLocation(
						new Point(Common_Map.mapView.getWidth() / 2, Common_Map.mapView
								.getHeight() / 2));

		// Measured in meters from center, the point of the last load, not from the previous pan.
		// Three 800 m pans in one direction reload on the third one, at 2400 m.
		double distance = DistanceUtil.getDistance(centerMap,
				mapActivity.center);

		// 地图中心移动超过 2000 米时重新加载周边活动
		if (distance > 2000) {
			// center moves before the request, so later pans are measured from this new point.
			mapActivity.center = centerMap;
			mapActivity.latitude = String.valueOf(centerMap.latitude);
			mapActivity.longitude = String.valueOf(centerMap.longitude);

			// Set before the request so the callback replaces the markers.
			mapActivity.requestMode = mapActivity.MODE_MOVE;
			mapActivity.request = new HttpRequestList_Event(mapActivity,
					mapActivity, null);
			mapActivity.request.loadNearEvents(mapActivity.latitude,
					mapActivity.longitude, "4", "", "");
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}
}
