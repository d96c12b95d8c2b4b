package com.lorrodor.apps.yue.view.common;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class Common_Package_Map_Two$1
    implements BaiduMap.OnMarkerClickListener
{

    final Common_Package_Map_Two activity;

    Common_Package_Map_Two$1(Common_Package_Map_Two common_package_map_two)
    {
        activity = common_package_map_two;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        TextView textview = new TextView(activity.getApplicationContext());
        textview.setBackgroundResource(2130839047);
        textview.setTextColor(activity.getResources().getColor(2131558504));
        textview.setTextSize(17F);
        textview.setPadding(30, 20, 30, 35);
        textview.setText(marker.getTitle());
        LatLng latlng = marker.getPosition();
        Common_Package_Map_Two$1$1 oninfowindowclicklistener = new Common_Package_Map_Two$1$1(this);
        activity.infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(textview), latlng, -47, oninfowindowclicklistener);
        activity.baiduMap.showInfoWindow(activity.infoWindow);
        return true;
    }
}
