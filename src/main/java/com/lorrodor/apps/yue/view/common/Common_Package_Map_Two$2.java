package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class Common_Package_Map_Two$2
    implements BaiduMap.OnMapClickListener
{

    final Common_Package_Map_Two activity;

    Common_Package_Map_Two$2(Common_Package_Map_Two common_package_map_two)
    {
        activity = common_package_map_two;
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
