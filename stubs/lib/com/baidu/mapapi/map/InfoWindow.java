// Stand-in for the Baidu map SDK InfoWindow: a bubble shown above a map position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public final BitmapDescriptor bitmap;
    public final LatLng position;
    public final int yOffset;
    public final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
