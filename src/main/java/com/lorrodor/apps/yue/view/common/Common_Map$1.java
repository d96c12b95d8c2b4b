package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * Map taps and POI taps do nothing here. Marker taps go to the overlay manager registered in
 * addMarkers.
 */
class Common_Map$1 implements BaiduMap.OnMapClickListener {
	final Common_Map mapActivity;

	Common_Map$1(Common_Map activity) {
		mapActivity = activity;
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}

}
