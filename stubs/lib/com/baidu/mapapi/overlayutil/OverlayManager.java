// Stand-in for the Baidu map demo OverlayManager: adds the subclass's overlay options to a BaiduMap, removes them, fits the map to its markers.
package com.baidu.mapapi.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) overlays.add(baiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) overlay.remove();
        overlays.clear();
    }

    /**
     * Estimates the zoom from the current visible span and clamps it to levels 3 to 21, and keeps
     * the zoom when all markers share one point; the SDK's demo class fits a LatLngBounds of the
     * markers instead.
     */
    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        boolean any = false;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || ((Marker) overlay).getPosition() == null) continue;
            LatLng p = ((Marker) overlay).getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
            any = true;
        }
        if (!any) return;
        MapStatus.Builder builder = new MapStatus.Builder().target(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2));
        // Visible span at the current zoom, from the view's top-left corner; one zoom level halves it.
        MapStatus now = baiduMap.getMapStatus();
        LatLng corner = baiduMap.getProjection().fromScreenLocation(new Point(0, 0));
        double ratio = Math.max((maxLat - minLat) / (2 * (corner.latitude - now.target.latitude)),
                (maxLng - minLng) / (2 * (now.target.longitude - corner.longitude)));
        if (ratio > 0 && !Double.isInfinite(ratio)) {
            builder.zoom((float) Math.max(3, Math.min(21, now.zoom - Math.log(ratio) / Math.log(2))));
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
