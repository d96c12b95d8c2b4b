package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.BaiduMap;

class Common_Package_Map$1
    implements BaiduMap.OnMapLoadedCallback
{

    final Common_Package_Map activity;

    Common_Package_Map$1(Common_Package_Map common_package_map)
    {
        activity = common_package_map;
    }

    @Override
    public void onMapLoaded()
    {
        Common_Package_Map$MyOverlayManager myoverlaymanager = new Common_Package_Map$MyOverlayManager(activity, activity.baiduMap);
        myoverlaymanager.setOverlayOptions(activity.markerOptions);
        activity.baiduMap.setOnMarkerClickListener(myoverlaymanager);
        myoverlaymanager.addToMap();
        myoverlaymanager.zoomToSpan();
    }
}
