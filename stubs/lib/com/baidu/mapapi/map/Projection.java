// Stand-in for the Baidu map SDK Projection: screen pixel to map position, Baidu scale 1 px = 2^(18-zoom) Mercator metres.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private static final double METRES_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double perPixel = Math.pow(2, 18 - status.zoom) / METRES_PER_DEGREE;
        double dx = point.x - map.view.getWidth() / 2.0;
        double dy = point.y - map.view.getHeight() / 2.0;
        double cos = Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(status.target.latitude - dy * perPixel * cos, status.target.longitude + dx * perPixel);
    }
}
