package com.lorrodor.apps.yue.view.common;

import com.baidu.mapapi.map.InfoWindow;

class Common_Package_Map$MyOverlayManager$1
    implements InfoWindow.OnInfoWindowClickListener
{

    final Common_Package_Map$MyOverlayManager overlayManager;

    Common_Package_Map$MyOverlayManager$1(Common_Package_Map$MyOverlayManager myoverlaymanager)
    {
        overlayManager = myoverlaymanager;
    }

    @Override
    public void onInfoWindowClick()
    {
    }
}
