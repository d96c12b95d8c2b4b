/*
 * Receives location fixes from the Baidu location client, puts each into the owning map activity's
 * my-location layer, and animates the map onto the first fix. It shares the activity's baiduMap
 * and firstLocation fields and ignores fixes once the activity has nulled the static mapView.
 */
package com.lorrodor.apps.yue.view.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 定位SDK监听函数
 */
public class Common_Map$MyLocationListenner implements BDLocationListener {
	final Common_Map mapActivity;

	public Common_Map$MyLocationListenner(Common_Map activity) {
		mapActivity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {

		// map view 销毁后不在处理新接收的位置
		if (location == null || Common_Map.mapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mapActivity.baiduMap.setMyLocationData(locData);
		// Nothing sets firstLocation back to true, so only the first fix of the activity's life
		// moves the map; later fixes only update the location marker.
		if (mapActivity.firstLocation) {
			mapActivity.firstLocation = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mapActivity.baiduMap.animateMapStatus(u);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
