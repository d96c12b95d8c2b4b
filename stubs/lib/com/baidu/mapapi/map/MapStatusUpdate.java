// Stand-in for the Baidu map SDK MapStatusUpdate: the status change to apply to the map.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(Float.isNaN(change.zoom) ? current.zoom : change.zoom,
                change.target == null ? current.target : change.target);
    }
}
