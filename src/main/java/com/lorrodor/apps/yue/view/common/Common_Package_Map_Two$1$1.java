package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.InfoWindow;

class Common_Package_Map_Two$1$1 implements InfoWindow.OnInfoWindowClickListener {

    final Common_Package_Map_Two$1 markerClickListener;

    Common_Package_Map_Two$1$1(Common_Package_Map_Two$1 listener)
    {
        markerClickListener = listener;
    }

    @Override
    public void onInfoWindowClick()
    {
    }
}
