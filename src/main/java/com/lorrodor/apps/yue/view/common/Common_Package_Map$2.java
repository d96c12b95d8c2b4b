package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class Common_Package_Map$2
    implements BaiduMap.OnMapClickListener
{

    final Common_Package_Map activity;

    Common_Package_Map$2(Common_Package_Map common_package_map)
    {
        activity = common_package_map;
    }

    @Override
    public boolean onMapPoiClick(MapPoi mappoi)
    {
        return false;
    }

    @Override
    public void onMapClick(LatLng latlng)
    {
        activity.baiduMap.hideInfoWindow();
    }
}
