/*
 * Supplies a list of marker options to the map overlay helper, and shows a text bubble with a
 * marker's title when that marker is clicked. The host activity creates it once the map has
 * loaded, gives it the options list, registers it as the marker-click listener and then adds the
 * overlays.
 */
package com.lorrodor.apps.yue.view.common;

import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 管理地图的marker覆盖物，点击marker时显示气泡
 */
class Common_Package_Map$MyOverlayManager extends OverlayManager
{
    final Common_Package_Map activity;
    private List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

    public void setOverlayOptions(List<OverlayOptions> list)
    {
        // Keeps the caller's list object itself, so later changes to that list show through
        // getOverlayOptions.
        overlayOptions = list;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions()
    {
        return overlayOptions;
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // The bubble is a TextView rendered to a bitmap, and its background and text colour come
        // from numeric resource ids.
        TextView textview = new TextView(activity.getApplicationContext());
        textview.setBackgroundResource(2130839047);
        textview.setTextColor(activity.getResources().getColor(2131558504));
        textview.setTextSize(17F);
        textview.setPadding(30, 20, 30, 35);
        textview.setText(marker.getTitle());
        LatLng latlng = marker.getPosition();
        InfoWindowClickListener oninfowindowclicklistener = new InfoWindowClickListener(this);
        // -47 is passed as the InfoWindow's vertical offset from the marker position; the click
        // listener passed with it has an empty body.
        InfoWindow infowindow = new InfoWindow(BitmapDescriptorFactory.fromView(textview), latlng, -47, oninfowindowclicklistener);
        activity.baiduMap.showInfoWindow(infowindow);
        // Returns false, so the click is not reported as consumed.
        return false;
    }

    public Common_Package_Map$MyOverlayManager(Common_Package_Map map, BaiduMap baidumap)
    {
        super(baidumap);
        activity = map;
    }

    static class InfoWindowClickListener
        implements InfoWindow.OnInfoWindowClickListener
    {

        final Common_Package_Map$MyOverlayManager overlayManager;

        InfoWindowClickListener(Common_Package_Map$MyOverlayManager myoverlaymanager)
        {
            overlayManager = myoverlaymanager;
        }

        @Override
        public void onInfoWindowClick()
        {
        }
    }
}
